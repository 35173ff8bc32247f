/*
 * Parses the product data that the cart product cells share: list id, image and image badge, title
 * and title tag, sku, delete event and label tags. Subclasses call this constructor first through
 * super(json), so these fields are already filled before they parse their own keys.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.hbhotplugui.model.TextBlock;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;

/**
 * fields中信息较多的数据的baseCell
 *
 */
public class CartProductBaseCell extends ItemCell<Object> {
    public String mListShowId;
    public String mProductImgUrl;
    public String mProductImgTag; // 左上角图标
    public String mTitle;
    public TextBlock mTitleTagData; // 新版本中的标签
    public String mSku;
    public ClickEvent mDeleteEvent;

    public String mLabelTags;

    public CartProductBaseCell(JsonObject json) {
        super(json);
        // Read from the top level of json, not from fields, as the delete action below is too.
        mListShowId = HotPlugMapper.getString(json, "list_show_id");
        mProductImgUrl = getStringValueFromFields("left_icon");
        mProductImgTag = getStringValueFromFields("left_icon_banner");
        mTitle = getStringValueFromFields("title");
        mTitleTagData = HotPlugMapper.fromJson(getJsonObjectFromFields("title_tag"), TextBlock.class);
        mSku = getStringValueFromFields("sku");
        // The delete action sits at the top level of the cell JSON and is turned into a ClickEvent
        // by ClickEventParser.
        mDeleteEvent = ClickEventParser.parse(json.getAsJsonObject("delete_action"));

        // Label tags are kept as raw JSON text. When the key is absent they become "" rather than
        // null, so readers always get a non-null string.
        JsonObject labelTagJson = getJsonObjectFromFields("label_tags");
        if (labelTagJson != null) {
            mLabelTags = labelTagJson.toString();
        } else {
            mLabelTags = "";
        }
    }
}
