/*
 * Parses a member-card tip row: a rich-text title, an optional title tag, a right-side title with
 * its size, and a right arrow value. Because right_title may arrive either as a plain string or as
 * an object holding text and size, two helpers read it. They check each shape and fall back to an
 * empty text and a size of 12.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.model.ActivityIconData;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

@Deprecated
public class CartTipMemberCardCell extends ItemCell<Object> {
    public ActivityIconData mTitleTagData;
    public String mTitle;  // 标题
    public String mRightTitle;
    public int mRightTitleSize;
    public String mRightArrow;

    public CartTipMemberCardCell(JsonObject json) {
        super(json);
        mTitle = getHtmlStringValueFromFields("title", "rich_text");
        mTitleTagData = HotPlugMapper.fromJson(getJsonObjectFromFields("title_tag"), ActivityIconData.class);
        mRightTitle = getRightTitle(this.getFieldElement("right_title"));
        mRightTitleSize = getRightTitleSize(this.getFieldElement("right_title"));
        mRightArrow = getStringValueFromFields("right_arrow");
    }

    // right_title 可能是 jsonobject 也可能是字符串
    private String getRightTitle(JsonElement right_title_element) {
        // A null element, an object whose text is missing or not a primitive, or an array all give
        // an empty string. For example {"text":"Join"} and "Join" both give Join, while
        // {"text":{}} gives an empty string.
        if (right_title_element != null) {
            if (right_title_element.isJsonObject()) {
                JsonObject json_right_title = right_title_element.getAsJsonObject();
                if (json_right_title.get("text") != null && json_right_title.get("text").isJsonPrimitive()) {
                    return json_right_title.get("text").getAsString();
                }
            } else if (right_title_element.isJsonPrimitive()) {
                return right_title_element.getAsString();
            }
        }
        return "";
    }

    /**
     * Only the object form can carry a size, so a plain string right_title always gets the default
     * of 12.
     */
    private int getRightTitleSize(JsonElement right_title_element) {
        int size = 12;  //默认字体大小
        if (right_title_element != null && right_title_element.isJsonObject()) {
            JsonObject json_right_title = right_title_element.getAsJsonObject();
            if (json_right_title.get("size") != null && json_right_title.get("size").isJsonPrimitive()) {
                return json_right_title.get("size").getAsInt();
            }

        }
        return size;
    }
}
