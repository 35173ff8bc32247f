/*
 * Holds the texts for an order confirmation prompt, namely a title and subtitle, an operation
 * label and a rule link, plus the nested confirm_tips object. Being Serializable, it needs
 * ConfirmTipsModel to be Serializable too, which it is.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;

import java.io.Serializable;

public class OrderConfirm extends CommonData implements Serializable {

    @Expose
    @SerializedName ("show_title")
    public String showtitle;
    @Expose
    @SerializedName ("show_sub_title")
    public String showsubtitle;
    @Expose
    @SerializedName ("op_text")
    public String optext;
    @Expose
    @SerializedName ("rule_url")
    public String ruleurl;
    @Expose
    @SerializedName ("confirm_tips")
    public ConfirmTipsModel confirmTips;

    public OrderConfirm() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
