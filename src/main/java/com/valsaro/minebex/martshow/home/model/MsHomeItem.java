/*
 * One entry in the home list. The JSON carries a type string and, under a key equal to that type,
 * the payload for that kind of section; Gson fills whichever field matches the key. getItem
 * compares the inherited type against the constants and returns the matching field, or null for an
 * empty or unknown type. The same constant supplies both the key and the compared value, so the
 * two cannot drift apart. Both tracking hooks return empty strings.
 */
package com.valsaro.minebex.martshow.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MsHomeItem extends BizModel {

    /**
     * All type constants except TYPE_AUTUMN and TYPE_EMPTY serve both as the JSON key of a payload
     * field and as a value getItem compares against type.
     */
    public final static String TYPE_ADS_CATEGORY_SCROLL = "type_ads_category_scroll";
    public final static String TYPE_MS_ITEM_SINGLE_TOP = "type_home_item_single_top";
    public final static String TYPE_MS_ITEM_SINGLE = "type_home_item_single";
    public final static String TYPE_MS_ITEM_DOUBLE = "type_home_item_double";
    public static final String TYPE_BRAND = "type_home_brand";
    /**
     * Private, so code outside this class cannot name the ad_img type, though getItem still routes
     * it to mImageBannerModel.
     */
    private static final String AD_IMG = "ad_img";

    public static final String TYPE_HOME_SECTION_TITLE = "type_home_section_title";

    public final static String TYPE_HOME_ITEM_SUB_CATEGORY = "type_home_item_sub_category";
    //秋季专场
    public final static String TYPE_AUTUMN = "type_autumn";

    public final static String TYPE_EMPTY = "type_empty";

    //间隔线
    public final static String TYPE_BUNDLE_LINE = "type_common_line";
    public final static String TYPE_LEFT_ALIGN_TITLE = "type_left_align_title";
    public final static String TYPE_CENTER_ALIGN_TITLE = "type_center_align_title";

    public final static String TYPE_TODAY_SPIKE = "type_today_spike";

    //纯图片广告
    public final static String TYPE_IMG_BANNER_FULL = "type_img_full";

    public final static String TYPE_HORIZONTAL_HOT_SALE_BRAND = "type_horizontal_hot_sale_brand";
    public final static String TYPE_HOT_SALE_BRAND = "type_hot_sale_brand";

    /**
     * 今日热销商品
     * */
    public static final String TYPE_TODAY_HOT_SALE_PRODUCT = "type_today_hot_sale_product";
    /**
     * 宝宝信息
     * */
    public static final String TYPE_BABY_INFO = "type_baby_info";

    /**
     * The key is type_recommend_products, even though the constant and field are named for age
     * recommendations.
     */
    public static final String TYPE_AGE_RECOMMEND = "type_recommend_products";

    @Expose
    @SerializedName(TYPE_LEFT_ALIGN_TITLE)
    public MsHomeLeftAlignTitleModel leftAlignTitleModel;

    @Expose
    @SerializedName(TYPE_CENTER_ALIGN_TITLE)
    public MsHomeCenterAlignTitleModel centerAlignTitleModel;

    @Expose
    @SerializedName(TYPE_TODAY_SPIKE)
    public MsHomeTodaySpikeModel todaySpikeModel;

    //普通空格
    public MsEmptyModel msEmptyModel;

    @Expose
    @SerializedName(TYPE_MS_ITEM_SINGLE_TOP)
    public MsHomePosterTopModel mPosterModelTop;

    @Expose
    @SerializedName(TYPE_MS_ITEM_SINGLE)
    public MsHomePosterModel mPosterModel;

    @Expose
    @SerializedName(TYPE_MS_ITEM_DOUBLE)
    public MsHomeItem1x2Model mItem1x2Model;

    @Expose
    @SerializedName(TYPE_ADS_CATEGORY_SCROLL)
    public MsHomeAdsScrollModel mScrollModel;

    @Expose
    @SerializedName(TYPE_BUNDLE_LINE)
    public BundleLineModel mBundleLineModel;

    @Expose
    @SerializedName(AD_IMG)
    public MsImageBannerModel mImageBannerModel;

    /**
     * Brand entries parse as MsHomeBrandV2Model, not MsHomeBrandModel, despite the field name.
     */
    @Expose
    @SerializedName(TYPE_BRAND)
    public MsHomeBrandV2Model mMsHomeBrandModel;

    @Expose
    @SerializedName(TYPE_HOME_SECTION_TITLE)
    public MsHomeSectionTitle mMsHomeSectionTitle;

    @Expose
    @SerializedName(TYPE_HOME_ITEM_SUB_CATEGORY)
    public MsHomeSubCategoryModel mMsHomeSubCategoryModel;

    @Expose
    @SerializedName(TYPE_HORIZONTAL_HOT_SALE_BRAND)
    public MsHorizontalHotSaleBrandModel msHorizontalHotSaleBrandModel;

    @Expose
    @SerializedName(TYPE_HOT_SALE_BRAND)
    public MsHotSaleBrandModel msHotSaleBrandModel;

    //今日热销商品
    @Expose
    @SerializedName(TYPE_TODAY_HOT_SALE_PRODUCT)
    public MsTodayHotSaleProductModel todayHotSaleProductModel;

    //纯图片广告
    @SerializedName(TYPE_IMG_BANNER_FULL)
    public MsImageFullBannerModel typeImgBannerFull;

    //宝宝信息
    @SerializedName(TYPE_BABY_INFO)
    public MsTypeBabyInfoModel typeBabyInfoModel;

    /**
     * This field, like typeImgBannerFull and typeBabyInfoModel above, has no Expose annotation, so
     * a Gson instance set to require Expose skips it.
     */
    @SerializedName(TYPE_AGE_RECOMMEND)
    public MsHomeAgeRecmdtnModel typeAgeRecmdtnModel;

    /**
     * Runs the type string through a chain of equality checks and returns the single payload field
     * for that type. An empty type, an unrecognised type, or a type whose field Gson left unset
     * all yield null, so callers must null-check. For example, type_home_item_double returns
     * mItem1x2Model.
     */
    public MineBexBaseModel getItem() {
        if(StringUtils.isEmpty(type)){
            return null;
        }
        if(TextUtils.equals(TYPE_MS_ITEM_SINGLE_TOP, type)){
            return mPosterModelTop;
        }else if(TextUtils.equals(TYPE_MS_ITEM_SINGLE, type)){
            return mPosterModel;
        }else if(TextUtils.equals(TYPE_MS_ITEM_DOUBLE, type)){
            return mItem1x2Model;
        }else if(TextUtils.equals(TYPE_ADS_CATEGORY_SCROLL, type)){
            return mScrollModel;
        }else if(TextUtils.equals(TYPE_BUNDLE_LINE, type)){
            return mBundleLineModel;
        }else if(TextUtils.equals(AD_IMG, type)){
            return mImageBannerModel;
        }else if(TextUtils.equals(TYPE_BRAND, type)){
            return mMsHomeBrandModel;
        }else if(TextUtils.equals(TYPE_HOME_SECTION_TITLE, type)){
            return mMsHomeSectionTitle;
        }else if(TextUtils.equals(TYPE_HOME_ITEM_SUB_CATEGORY, type)){
            return mMsHomeSubCategoryModel;
        }else if(TextUtils.equals(TYPE_AUTUMN, type)){
            // TYPE_AUTUMN returns the inherited autumnModel, which has no key declared in this
            // class.
            return autumnModel;
        }else if(TextUtils.equals(TYPE_EMPTY, type)){
            // TYPE_EMPTY returns msEmptyModel, which JSON parsing does not fill under that key.
            return msEmptyModel;
        } else if (TextUtils.equals(TYPE_LEFT_ALIGN_TITLE, type)) {
            return leftAlignTitleModel;
        } else if(TextUtils.equals(TYPE_CENTER_ALIGN_TITLE, type)) {
            return centerAlignTitleModel;
        } else if(TextUtils.equals(TYPE_TODAY_SPIKE, type)) {
            return todaySpikeModel;
        } else if (TextUtils.equals(TYPE_HORIZONTAL_HOT_SALE_BRAND, type)) {
            return msHorizontalHotSaleBrandModel;
        } else if (TextUtils.equals(TYPE_HOT_SALE_BRAND, type)) {
            return msHotSaleBrandModel;

        } else if (TextUtils.equals(TYPE_TODAY_HOT_SALE_PRODUCT, type)) {
            return todayHotSaleProductModel;
        }else if(TextUtils.equals(TYPE_BABY_INFO, type)){
            return typeBabyInfoModel;
        } else if (TextUtils.equals(TYPE_IMG_BANNER_FULL, type)) {
            return typeImgBannerFull;
        }else if (TextUtils.equals(TYPE_AGE_RECOMMEND, type)) {
            return typeAgeRecmdtnModel;
        } else {
            // Any type string not matched above, such as type_unknown, falls through to null.
            return null;
        }
    }

    /**
     * Both overrides return an empty string, so this wrapper supplies no analysis id or track data
     * of its own.
     */
    @Override
    public String analyseId() {
        return "";
    }

    @Override
    public String analyseIdTrackData() {
        return "";
    }
}
