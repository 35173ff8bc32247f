/*
 * Gson-mapped poll definition made of a subject, a selection mode and a list of text options. The
 * fields carry @Expose, so they are read or written only when Gson is set to honour that
 * annotation.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

/**
 * 投票信息
 */
public class Poll extends BaseModel {

    /**
     * mMultiple holds this value for single choice and MUTIPLE_SELECT, which is 1, for multiple
     * choice.
     */
    public static final int SINGLE_SELECT = 0;

    public static final int MUTIPLE_SELECT = 1;

    /**
     * 0: 单选 1: 多选
     **/
    @Expose
    @SerializedName("multiple")
    public int mMultiple;

    /**
     * 投票主题
     **/
    @Expose
    @SerializedName("subject")
    public String mTitle;

    /**
     * 投票选项
     **/
    @Expose
    @SerializedName("options")
    public List<Option> optionList;

    /**
     * One choice, holding only its display text, which is read from the "option" key.
     */
    public static class Option extends BaseModel {

        /**
         * 投票选项内容
         **/
        @Expose
        @SerializedName("option")
        public String text;
    }

}
