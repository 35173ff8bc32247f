/*
 * Holds the display data for one shop header row in the cart, parsed once in the constructor from
 * the cell JSON. It also carries an edit mode that the EditModeCell interface lets other code read
 * and switch. The edit mode is not part of the JSON: it starts as NORMAL and changes only through
 * setEditMode.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.EditModeCell;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;

public class CartShopCellV2 extends ItemCell<Object> implements EditModeCell {

    public EditMode mEditMode = EditMode.NORMAL;

    public boolean mIsSelected;
    public String mShopIconUrl;
    public String mShopName;

    public ClickableText mCheckboxCtrlData;
    public ClickableText mRightTitleCtrlData;

    public String labelTags;

    public CartShopCellV2(JsonObject json) {
        super(json);

        // The selected flag is read by HotPlugMapper straight from the cell JSON, while the other
        // values go through the inherited field accessors.
        mIsSelected = HotPlugMapper.getBoolean(json, "selected");
        mShopIconUrl = getStringValueFromFields("left_icon");
        mShopName = getStringValueFromFields("left_title");

        mCheckboxCtrlData = HotPlugMapper.fromJson(getJsonObjectFromFields("checkbox"), ClickableText.class);
        mRightTitleCtrlData = HotPlugMapper.fromJson(getJsonObjectFromFields("right_title"), ClickableText.class);

        // The label_tags object is kept as its JSON text. When it is absent the field becomes an
        // empty string, so labelTags is never null after construction.
        JsonObject json_label_tags = getJsonObjectFromFields("label_tags");
        if (json_label_tags != null) {
            labelTags = json_label_tags.toString();
        } else {
            labelTags = "";
        }
    }

    @Override
    public EditMode getEditMode() {
        return mEditMode;
    }

    @Override
    public void setEditMode(EditMode mode) {
        mEditMode = mode;
    }
}
