/*
 * Builds the model for a cart row with a select-all checkbox and pay/delete buttons, reading it
 * from one cell JSON object. It reads the selected and enabled flags and the title texts, and maps
 * six button or checkbox sub-objects into ClickableText. An optional popup payload is read from
 * the nested detail.action object.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.model.FooterDetailActionPopUpBean;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;

public class CartFooterCell extends ItemCell<Object> {

    public boolean mChecked;
    public boolean mEnabled;
    public String mTitle;
    public String mSubTitle;
    public ClickableText mCheckboxCtrlData;
    public ClickableText mFavoriteCtrlData;
    public ClickableText mPayCtrlData;
    public ClickableText mDeleteCtrlData;
    public ClickableText mPayCtrlDataV2;
    public ClickableText mDeleteCtrlDataV2;

    //详情下拉框的内容弹窗
    public FooterDetailActionPopUpBean footerDetailActionPopUpBean;

    public CartFooterCell(JsonObject cellJson) {
        super(cellJson);
        // These two flags come from the top level of cellJson, while every other value is read
        // from the fields object through the ItemCell helpers.
        mChecked = HotPlugMapper.getBoolean(cellJson, "selected");
        mEnabled = HotPlugMapper.getBoolean(cellJson, "enabled");
        mTitle = getStringValueFromFields("title");
        mSubTitle = getStringValueFromFields("subtitle");
        // Each control is mapped on its own from its fields key, and the plain and _v2 button keys
        // are parsed independently of each other.
        mCheckboxCtrlData = HotPlugMapper.fromJson(getJsonObjectFromFields("checkbox"), ClickableText.class);
        mFavoriteCtrlData = HotPlugMapper.fromJson(getJsonObjectFromFields("favorite"), ClickableText.class);
        mPayCtrlData = HotPlugMapper.fromJson(getJsonObjectFromFields("btn_pay"), ClickableText.class);
        mDeleteCtrlData = HotPlugMapper.fromJson(getJsonObjectFromFields("btn_delete"), ClickableText.class);
        mPayCtrlDataV2 = HotPlugMapper.fromJson(getJsonObjectFromFields("btn_pay_v2"), ClickableText.class);
        mDeleteCtrlDataV2 = HotPlugMapper.fromJson(getJsonObjectFromFields("btn_delete_v2"), ClickableText.class);
        // The popup bean is built only when fields exists, holds "detail", and detail holds
        // "action". In every other case footerDetailActionPopUpBean stays null, so readers must
        // check it.
        if (this.fields != null && this.fields.has("detail") && (getJsonObjectFromFields("detail")).has("action")) {
            this.footerDetailActionPopUpBean = HotPlugMapper
                    .fromJson(getJsonObjectFromFields("detail").getAsJsonObject("action"), FooterDetailActionPopUpBean.class);
        }
    }
}
