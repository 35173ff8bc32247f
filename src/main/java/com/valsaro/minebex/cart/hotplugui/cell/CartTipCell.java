/*
 * Parses a cart tip row from JSON in its constructor: a collapsed flag read from the cell itself,
 * a rich-text title, a subtitle with its own color, and an optional title tag mapped to
 * ActivityIconData.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.model.ActivityIconData;
import com.valsaro.minebex.hbhotplugui.util.ColorUtils;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class CartTipCell extends ItemCell<Object> {
    public boolean mIsCollapsed;

    public String mTitle;
    public String mSubTitle;
    public String mSubTitleColor;
    public ActivityIconData mTitleTagData;

    public CartTipCell(JsonObject json) {
        super(json);
        mIsCollapsed = HotPlugMapper.getBoolean(json, "collaspsed");
        mTitle = getHtmlStringValueFromFields("title", "rich_text");
        mSubTitle = getHtmlStringValueFromFields("subtitle", "text");
        // The subtitle color is read from the same subtitle field as its text and is passed
        // through ColorUtils.formatColor before being stored.
        mSubTitleColor = ColorUtils.formatColor(getValueByStringOrObjectField("subtitle", "color", false));
        mTitleTagData = HotPlugMapper.fromJson(getJsonObjectFromFields("title_tag"), ActivityIconData.class);
    }
}
