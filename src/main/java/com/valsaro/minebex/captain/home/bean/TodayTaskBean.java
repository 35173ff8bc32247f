/*
 * Gson model for the today-task card: title, detail text, target and a list of TaskItem entries.
 * Each task may hold a TextCell, whose int flags are read through isVisible and compared with the
 * OPERATE_TYPE constants.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TodayTaskBean extends MineBexBaseModel {
    @SerializedName("title")
    public String title;
    @SerializedName("detail_text")
    public String detailText;
    @SerializedName("target")
    public String target;
    @SerializedName("items")
    public List<TaskItem> taskList;

    /**
     * An inner class, not a static one, so each instance is tied to an enclosing TodayTaskBean and
     * cannot be built without one.
     */
    public class TaskItem extends MineBexBaseModel {
        @SerializedName("icon")
        public String mIcon;
        @SerializedName("title")
        public String title;
        @SerializedName("task_id")
        public long taskId;
        @SerializedName("text_cell")
        public TextCell textCell;
        @SerializedName("button_type")
        public int buttonType;
        @SerializedName("dialog_content")
        public DialogContent dialogContent;
        @SerializedName("button_text")
        public String buttonText;
        @SerializedName("target")
        public String target;
        @SerializedName("reward")
        public String reward;
        @SerializedName("biz_type")
        public int bizType;

    }

    /**
     * Also an inner class. operateType starts at OPERATE_TYPE_DEFAULT, which equals the int
     * default 0.
     */
    public class TextCell extends MineBexBaseModel {
        public static final int OPERATE_TYPE_DEFAULT = 0;
        public static final int OPERATE_TYPE_DIALOG = 1;
        @SerializedName("visible")
        public int visible;
        @SerializedName("text")
        public String text;
        @SerializedName("operate_type")
        public int operateType = OPERATE_TYPE_DEFAULT;

        /**
         * Only exactly 1 counts as visible; 0, 2 or -1 all return false.
         */
        public boolean isVisible() {
            return visible == 1;
        }
    }
}
