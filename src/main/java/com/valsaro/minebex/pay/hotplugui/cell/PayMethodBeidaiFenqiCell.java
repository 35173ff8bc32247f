/*
 * Wraps one pay-method JSON cell for Beidai installments. Its getters read string fields by key
 * from the wrapped JSON. It also holds a local flag for whether this method is the chosen payment.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 贝贷分期ui
 */
public class PayMethodBeidaiFenqiCell extends ItemCell<Object> {

    /**
     * This flag is not read from the JSON. It lives only in this object and starts false until
     * setIsBeidaiPay is called.
     */
    private boolean mIsBeidaiPay;

    public PayMethodBeidaiFenqiCell(JsonObject jo) {
        super(jo);
    }

    public String getIcon(){
        return getStringValueFromFields("icon");
    }

    public String getTitle(){
        return getStringValueFromFields("title");
    }

    public String getSubTitle(){
        return getStringValueFromFields("sub_title");
    }

    /**
     * 获取描述
     * @return
     */
    public String getDesc(){
        return getStringValueFromFields("desc");
    }

    /**
     * 选择其它方式时的toast
     * @return
     */
    public String getOtherToast(){
        // This getter and getOtherDesc supply the texts used when a different payment method is
        // chosen.
        return getStringValueFromFields("other_toast");
    }

    /**
     * 选择其它方式时描述
     * @return
     */
    public String getOtherDesc(){
        return getStringValueFromFields("other_desc");
    }

    public void setIsBeidaiPay(boolean isBeidaiPay) {
        this.mIsBeidaiPay = isBeidaiPay;
    }

    public boolean getIsBeidaiPay() {
        return mIsBeidaiPay;
    }
}
