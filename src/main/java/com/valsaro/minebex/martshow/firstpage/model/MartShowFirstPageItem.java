/*
 * Wraps one entry of the first-page list: the server sends a type string plus one object under a
 * key named after it, and Gson fills the matching field. getItem maps the type to that field, and
 * isValidity applies the object's own validity rule to whatever getItem returns. analyseId and
 * analyseIdTrackData forward to the first non-null of the banner, item or theme show. The type
 * strings double as JSON keys, so each constant must stay equal to its @SerializedName value for
 * getItem to find the object.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 数据集合
 */
public class MartShowFirstPageItem extends MineBexBaseModel {
    private static final String AD_IMG = "ad_img"; // 黄色大框
    private static final String PRODUCT_ITEM = "product_item";//单品楼层
    private static final String THEME_SHOW = "theme_show";//主题楼层
    private static final String ACT_ITEM = "activity_item";//单品楼层
    private static final String ACT_SHOW = "activity_show";//形象楼层
    private static final String COMPACT_BANNER_SHOW = "compact_banner_show";//汇总楼层
    private static final String COMPACT_ITEM_SHOW = "compact_item_show";//汇总楼层
    private static final String RECOM_BRAND_SHOW = "recom_brand_show";// 品牌推荐位
    private static final String RECOM_LIST = "recom_list";// 推荐楼层


    /**
     * ===============大乐购样式===============
     */
    //单line
    public static final String TYPE_BUNDLE_LINE = "type_common_line";//线头


    public static final String TYPE_MS_ITEM_DOUBLE = "type_home_item_double";//两列方块
    public static final String TYPE_MS_ITEM_SINGLE = "type_home_item_single";//大横条
    public static final String TYPE_ADS_CATEGORY = "type_ads_category";
    public static final String TYPE_ADS_CATEGORY_SCROLL = "type_ads_category_scroll";
    public static final String TYPE_BRAND = "type_home_brand";




    /**
     * Picks the entry: getItem and isValidity read only the field this value names, even when
     * several fields are filled.
     */
    @Expose
    @SerializedName("type")
    public String mType;
    @Expose
    @SerializedName("ad_img")
    public ProFile mProFile;
    @SerializedName("product_item")
    public ProductItem mProductItem;
    @Expose
    @SerializedName("theme_show")
    public MartShowFirstPageCompactActItem mThemeShow;
    @Expose
    @SerializedName("activity_item")
    public MartShowFirstPageCompactActItem mCompactActItems;
    @Expose
    @SerializedName("activity_show")
    public MartShowFirstPageCompactActShow mCompactActShows;
    @Expose
    @SerializedName("compact_banner_show")
    public MartShowFirstPageCompactBannerShow mCompactBannerShow;
    @Expose
    @SerializedName("compact_item_show")
    public MartShowFirstPageCompactItemShow mCompactItemShow;
    @Expose
    @SerializedName("recom_brand_show")
    public MartShowFirstPageRecomBrandShow mRecomBrandShow;// 品牌推荐
    @SerializedName("recom_list")
    public MartShowFirstPageRecomList mRecomList;// 推荐楼层

    @SerializedName(TYPE_BUNDLE_LINE)
    public BundleLineModel mBundleLineModel;

    @SerializedName(TYPE_MS_ITEM_DOUBLE)
    public MsItemModel mMsItemModel;

    @SerializedName(TYPE_MS_ITEM_SINGLE)
    public MsPosterModel mMsPosterModel;

    @SerializedName(TYPE_ADS_CATEGORY)
    public MsAdsCategoryModel mMsAdsCategory;
    
    @SerializedName(TYPE_ADS_CATEGORY_SCROLL)
    public MsAdsCategoryScrollModel mMsAdsCategoryScroll;
    
    @SerializedName(TYPE_BRAND)
    public MsBrandModel mMsBrandModel;

    // 默认专场海报
    @SerializedName("default_show")
    public MartShowFirstPageDefaultShow mDefaultShow;


    public Object getItem() {
        // An empty or missing type returns null, which isValidity turns into false.
        if (StringUtils.isEmpty(mType)) {
            return null;
        }

        Object object = null;

        // Exact, case-sensitive compares in a fixed order; a type matching no branch, such as an
        // unknown floor, leaves object null.
        if (TextUtils.equals(RECOM_BRAND_SHOW, mType)) {
            object = mRecomBrandShow;
        } else if (TextUtils.equals(THEME_SHOW, mType)) {
            object = mThemeShow;
        } else if (TextUtils.equals(COMPACT_BANNER_SHOW, mType)) {
            object = mCompactBannerShow;
        } else if (TextUtils.equals(COMPACT_ITEM_SHOW, mType)) {
            object = mCompactItemShow;
        } else if (TextUtils.equals(ACT_SHOW, mType)) {
            object = mCompactActShows;
        } else if (TextUtils.equals(ACT_ITEM, mType)) {
            object = mCompactActItems;
        } else if (TextUtils.equals(AD_IMG, mType)) {
            object = mProFile;
        } else if (TextUtils.equals(PRODUCT_ITEM, mType)) {
            object = mProductItem;
        } else if (TextUtils.equals(RECOM_LIST, mType)) {
            object = mRecomList;
        } else if (TextUtils.equals(TYPE_MS_ITEM_DOUBLE, mType)) { //两列商品样式
            object = mMsItemModel;
        } else if (TextUtils.equals(TYPE_MS_ITEM_SINGLE, mType)) { //单列商品样式条
            object = mMsPosterModel;
        } else if (TextUtils.equals(TYPE_BUNDLE_LINE, mType)) { //线头
            object = mBundleLineModel;
        }else if (TextUtils.equals(TYPE_ADS_CATEGORY, mType)) { //模块分类入口
            object = mMsAdsCategory;
        }else if (TextUtils.equals(TYPE_ADS_CATEGORY_SCROLL, mType)) { //多模块分类入口
            object = mMsAdsCategoryScroll;
        }else if (TextUtils.equals(TYPE_BRAND, mType)) { //千人千面品牌推荐
            object = mMsBrandModel;
        } else if (TextUtils.equals("default_show", mType)) { // 默认专场海报
            object = mDefaultShow;
        }
        return object;
    }


    @Override
    public String analyseId() {
        // The order ignores mType: a non-null banner show wins over an item show, which wins over
        // a theme show, so an entry of type compact_item_show that also carries a banner show
        // reports the banner's event id. activity_item and every other type fall through to an
        // empty string.
        if (mCompactBannerShow != null) {
            return mCompactBannerShow.analyseId();
        } else if (mCompactItemShow != null) {
            return mCompactItemShow.analyseId();
        } else if (mThemeShow != null) {
            return mThemeShow.analyseId();
        }
        return "";
    }

    @Override
    public String analyseIdTrackData() {
        // Same order as analyseId, so for unchanged fields the id and its track data come from the
        // same object.
        if (mCompactBannerShow != null) {
            return mCompactBannerShow.analyseIdTrackData();
        } else if (mCompactItemShow != null) {
            return mCompactItemShow.analyseIdTrackData();
        } else if (mThemeShow != null) {
            return mThemeShow.analyseIdTrackData();
        }
        return "";
    }

    // 判断子数据能否展示
    public boolean isValidity() {
        // Starts false, so a null object from getItem, whether from an empty, unknown or unfilled
        // type, is invalid.
        boolean isVa = false;
        Object object = getItem();
        if (object != null) {
            // A non-null object is valid unless its branch below says otherwise;
            // MartShowFirstPageCompactBannerShow, BundleLineModel and MartShowFirstPageDefaultShow
            // have no branch and pass as soon as they are present.
            isVa = true;
            // Each branch casts object and asks its own isValidity, e.g. a compact_item_show with
            // one product makes the entry invalid.
            if (object instanceof MartShowFirstPageCompactItemShow) {
                MartShowFirstPageCompactItemShow compactItemShow = (MartShowFirstPageCompactItemShow) object;
                if (compactItemShow == null || !compactItemShow.isValidity()) {
                    isVa = false;
                }
            } else if (object instanceof MartShowFirstPageCompactActShow) {
                MartShowFirstPageCompactActShow compactActShow = (MartShowFirstPageCompactActShow) object;
                if (compactActShow == null || !compactActShow.isValidity()) {
                    isVa = false;
                }
            } else if (object instanceof MartShowFirstPageCompactActItem) {
                // activity_item 优先，其次 theme_show
                MartShowFirstPageCompactActItem compactActItem = mCompactActItems;
                // This branch reads the fields, not object: mCompactActItems is checked when
                // non-null, else mThemeShow, so with type theme_show and both fields present, a
                // two-item activity_item marks the entry invalid even if the theme show has three
                // items.
                if (compactActItem != null) {
                    if (!compactActItem.isValidity()) {
                        isVa = false;
                    }
                } else {
                    // Reached only when mCompactActItems is null; getItem then returned a non-null
                    // object from theme_show, so mThemeShow is set here.
                    compactActItem = mThemeShow;
                    if (compactActItem != null) {
                        if (!compactActItem.isValidity()) {
                            isVa = false;
                        }
                    }
                }
            } else if (object instanceof MartShowFirstPageRecomBrandShow) {
                MartShowFirstPageRecomBrandShow recomBrandShow = (MartShowFirstPageRecomBrandShow) object;
                if (recomBrandShow == null || !recomBrandShow.isValidity()) {
                    isVa = false;
                }
            } else if (object instanceof ProFile) {
                ProFile proFile = (ProFile) object;
                if (proFile == null || !proFile.isValidity()) {
                    isVa = false;
                }
            } else if (object instanceof ProductItem) {
                ProductItem productItem = (ProductItem) object;
                if (productItem == null || !productItem.isValidity()) {
                    isVa = false;
                }
            } else if (object instanceof MartShowFirstPageRecomList) {
                MartShowFirstPageRecomList recomList = (MartShowFirstPageRecomList) object;
                if (recomList == null || !recomList.isValidity()) {
                    isVa = false;
                }
            } else if (object instanceof MsPosterModel) {
                MsPosterModel posterModel = (MsPosterModel) object;
                if (posterModel == null || !posterModel.isValidity()) {
                    isVa = false;
                }
            } else if (object instanceof MsItemModel) {
                MsItemModel itemModel = (MsItemModel) object;
                if (itemModel == null || !itemModel.isValidity()) {
                    isVa = false;
                }
            } else if (object instanceof MsAdsCategoryModel) {
                MsAdsCategoryModel adsCategoryModel = (MsAdsCategoryModel) object;
                if (adsCategoryModel == null || !adsCategoryModel.isValidity()) {
                    isVa = false;
                }
            } else if (object instanceof MsAdsCategoryScrollModel) {
                MsAdsCategoryScrollModel adsCategoryScrollModel = (MsAdsCategoryScrollModel) object;
                if (adsCategoryScrollModel == null || !adsCategoryScrollModel.isValidity()) {
                    isVa = false;
                }
            } else if (object instanceof MsBrandModel) {
                MsBrandModel brandModel = (MsBrandModel) object;
                if (brandModel == null || !brandModel.isValidity()) {
                    isVa = false;
                }
            }
        }
        return isVa;
    }
}
