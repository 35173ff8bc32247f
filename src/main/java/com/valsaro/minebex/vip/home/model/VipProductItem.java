/*
 * Gson model of one VIP product with display fields, share info, share template and tracking data.
 * getCms joins the cms prefix and description. The two analyse overrides return the iid as text
 * and the item tracking data.
 */
package com.valsaro.minebex.vip.home.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * Product id and iid are strings here, unlike the int ids in VipHighReturn products.
 */
public class VipProductItem extends MineBexBaseModel {
    /**
     * 图片
     */

    @SerializedName("img")
    public String mImg;

    /**
     * 描述
     */

    @SerializedName("desc")
    public String mDesc;

    /**
     * 商品id
     */

    @SerializedName("product_id")
    public String mProductId;

    /**
     * 商品iid
     */

    @SerializedName("iid")
    public String mIId;

    /**
     * 价格
     */

    @SerializedName("price")
    public int mPrice;

    /**
     * 跳转链接
     */

    @SerializedName("target")
    public String mTarget;

    /**
     * 标题
     */

    @SerializedName("title")
    public String mTitle;

    /**
     * 商品的点击埋点信息
     */

    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    /**
     * 分享按钮跳转链接
     */

    @SerializedName("share_btn_target")
    public String mShareBtnTarget;

    /**
     * 分享按钮文案
     */
    @SerializedName("share_btn_text")
    public String mShareBtnText;

    /**
     * 标签
     */
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    /**
     * cms前缀
     */
    @SerializedName("captain_cms_prefix")
    public String mCmsPrefix;

    /**
     * cms描述
     */
    @SerializedName("captain_cms_desc")
    public String mCmsDesc;

    /**
     * 分享信息
     */
    @SerializedName("share_info")
    public VipShareInfo mShareInfo;

    public int mItemType = 1;//本地标记item类型

    /**
     * Returns "" unless both parts are non-empty: prefix "A" and desc "B" give "AB", while a
     * missing prefix drops the description as well.
     */
    public String getCms() {
        if (TextUtils.isEmpty(mCmsDesc) || TextUtils.isEmpty(mCmsPrefix)) {
            return "";
        }
        return mCmsPrefix + mCmsDesc;
    }

    /**
     * 分享模板名称
     */
    @SerializedName("template_name")
    public String mTemplateName;

    /**
     * 分享模板数据
     */
    @SerializedName("template_data")
    public JsonElement mTemplateData;

    @Override
    public String analyseId() {
        // String concatenation turns a null iid into "null" rather than returning null.
        return mIId + "";
    }

    @Override
    public String analyseIdTrackData() {
        // Reads "default" when the JSON omits item_track_data.
        return mItemTrackData;
    }
}
