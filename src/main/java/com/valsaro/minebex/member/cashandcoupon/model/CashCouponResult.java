/*
 * Mirrors the body of the coupon list call: the page number, whether more pages follow, the
 * coupons on this page, and the text, button label and link to show when the page is empty.
 */
package com.valsaro.minebex.member.cashandcoupon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CashCouponResult extends MineBexBaseModel {

    public boolean success;
    public String message;

    @SerializedName("page")
    public int page;
    @SerializedName("has_more")
    public boolean hasMore;
    @Expose
    @SerializedName("empty_page_desc")
    public String mEmptyPageDesc;//空页面文案
    @Expose
    @SerializedName("empty_page_btn_text")
    public String mEmptyPageBtnText;//空页面按钮文字
    @Expose
    @SerializedName("empty_page_btn_url")
    public String mEmptyPageBtnUrl;//空页面按钮跳转

    @SerializedName("coupon_lists")
    public List<CashCouponItem> mCashCouponList;
}
