/*
 * Model for one row in the cart product list. It builds on the shared product parsing with
 * selection state, price, original-price HTML, quantity, promotion tip, rebate text, four control
 * payloads, scene text and time, and VIP CMS strings. It also holds an edit mode for EditModeCell
 * callers. That mode is not read from JSON: it starts at NORMAL in each new instance and changes
 * only through setEditMode.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.EditModeCell;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.model.NumPickerCtrlData;

/**
 * Item of cart products list.
 *
 */
public class CartProductCell extends CartProductBaseCell implements EditModeCell {

    /**
     * 是否点选
     */
    public boolean mIsSelected;
    /**
     * 售价
     */
    public int mPrice;
    /**
     * 市场价
     */
    public String mOrigPrice;
    /**
     * 商品数量
     */
    public String mProductNum;
    /**
     * 底部显示的提示语
     */
    public String mBottomTip;

    /**
     * Taken from the vip_rebate_fee key in fields.
     */
    public String mProductBackCash;

    // 点选按钮的action
    public ClickableText mCheckboxActionData;
    // SKU的Action
    public ClickableText mSkuActionData;
    // 输入数量的框的action
    public NumPickerCtrlData mNumPickerActionData;
    // 删除选择的action
    public ClickableText mDeleteActionData;

    // 部分降价说明文案
    public String mPriceReduceText;
    //场景化背后的文案
    public String mSceneText;
    //场景化背后文案出现的时间
    public long mSceneTime;

    /**
     * Edit state kept only in memory. A cell rebuilt from JSON starts over at NORMAL, whatever
     * mode the earlier instance had.
     */
    private EditMode mEditMode;

    //cms相关vip返利
    public String showVipCmsDesc;
    public String showVipCmsPrice;
    public String showVipCmsColor;

    public CartProductCell(JsonObject json) {
        super(json);
        // Selection is read from the top-level cell JSON, not from fields.
        mIsSelected = HotPlugMapper.getBoolean(json, "selected");
        mPrice = getIntValueFromFields("price");
        // Original price is the rich_text value nested in price_extras, kept as an HTML string for
        // display.
        mOrigPrice = getHtmlStringValueFromFields("price_extras", "rich_text");
        mProductNum = getStringValueFromFields("num");
        mBottomTip = getStringValueFromFields("promotion");
        mProductBackCash = getStringValueFromFields("vip_rebate_fee");
        mCheckboxActionData = HotPlugMapper.fromJson(getJsonObjectFromFields("checkbox"), ClickableText.class);
        mSkuActionData = HotPlugMapper.fromJson(getJsonObjectFromFields("sku_button"), ClickableText.class);
        mNumPickerActionData = HotPlugMapper.fromJson(getJsonObjectFromFields("stepper"), NumPickerCtrlData.class);
        mDeleteActionData = HotPlugMapper.fromJson(getJsonObjectFromFields("delete_button"), ClickableText.class);
        mPriceReduceText = getStringValueFromFields("price_reduce_title");
        //场景化背后的文案
        mSceneText = getStringValueFromFields("scene");
        //场景化背后文案出现的时间
        if (getFieldElement("scene_time") != null && getFieldElement("scene_time").isJsonPrimitive()) {
            mSceneTime = getFieldElement("scene_time").getAsLong();
        } else {
            mSceneTime = 0L;
        }

        // Set after parsing, so each new cell starts in normal mode.
        mEditMode = EditMode.NORMAL;

        showVipCmsDesc = getStringValueFromFields("show_vip_cms_desc");
        showVipCmsPrice = getStringValueFromFields("show_vip_cms_price");
        showVipCmsColor = getStringValueFromFields("show_vip_cms_color");
    }

    @Override
    public EditMode getEditMode() {
        return mEditMode;
    }

    @Override
    public void setEditMode(EditMode editMode) {
        mEditMode = editMode;
    }

    /**
     * Uses the cellId inherited from ItemCell as this row's analytics id.
     */
    @Override
    public String analyseId() {
        return cellId;
    }
}
