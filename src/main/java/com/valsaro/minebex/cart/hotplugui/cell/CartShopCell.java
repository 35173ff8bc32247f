/*
 * Model for a shop header row in the cart. It reads the group selection flag, the shop icon and
 * name, the group checkbox and right-side control payloads, and label tags kept as raw JSON text.
 * It also carries an edit mode for EditModeCell that starts at NORMAL.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.EditModeCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;

public class CartShopCell extends ItemCell<Object> implements EditModeCell{

    /**
     * 编辑模式
     */
    public EditMode mEditMode;
    /**
     * 是否组选
     */
    public boolean mIsSelected;
    /**
     * 店铺头像
     */
    public String mShopIconUrl;
    /**
     * 店铺名字
     */
    public String mShopName;
    /**
     * 组选点击按钮
     */
    public ClickableText mCheckboxCtrlData;
    /**
     * 店铺右侧按钮
     */
    public ClickableText mRightTitleCtrlData;
    /**
     * 标签
     */
    public String labelTags;

    public CartShopCell(JsonObject cellJson) {
        super(cellJson);
        // Edit mode is not read from JSON; each new instance starts in normal mode.
        mEditMode = EditMode.NORMAL;
        // The selection flag comes from the top-level cell JSON; the other values come from
        // fields.
        mIsSelected = HotPlugMapper.getBoolean(cellJson, "selected");
        mShopIconUrl = getStringValueFromFields("left_icon");
        mShopName = getStringValueFromFields("left_title");
        mCheckboxCtrlData = HotPlugMapper.fromJson(getJsonObjectFromFields("checkbox"), ClickableText.class);
        mRightTitleCtrlData = HotPlugMapper.fromJson(getJsonObjectFromFields("right_title"), ClickableText.class);

        // Absent label_tags gives "" rather than null, so consumers can use the string without a
        // null check.
        JsonObject labelTagJson = getJsonObjectFromFields("label_tags");
        if (labelTagJson != null) {
            labelTags = labelTagJson.toString();
        } else {
            labelTags = "";
        }
    }

    @Override
    public EditMode getEditMode() {
        return mEditMode;
    }

    @Override
    public void setEditMode(EditMode editMode) {
        mEditMode = editMode;
    }
}
