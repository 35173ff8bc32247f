/*
 * Carries one idle item to be added or updated: title, description, prices and ship fee, address,
 * coordinates and region names, fit-age and category ids with their texts, tags, remote image
 * URLs, local image paths, aid and iid. BBIdleItemAddRequest copies these fields into its
 * parameters, sending iid only when mIId is nonzero. Prices are doubles here; the request
 * multiplies them by 100 and truncates the result to int.
 */
package com.valsaro.minebex.idle.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 要发布的model
 */

public class IdleItemModel extends MineBexBaseModel {

    //标题
    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;

    //商品价格
    @SerializedName("price")
    public double mPrice;

    //原价
    @SerializedName("origin_price")
    public double mOriginPrice;

    //运费
    @SerializedName("ship_fee")
    public double mShipFee;

    //地址信息
    @SerializedName("address")
    public Address mAddress;

    //经纬度
    @SerializedName("lon")
    public double lon;
    @SerializedName("lat")
    public double lat;
    @SerializedName("city")
    public String city;
    @SerializedName("region")
    public String region;
    @SerializedName("province")
    public String province;

    //适合年龄id
    @SerializedName("fit_age_id")
    public int mFitAgeId;

    //年龄描述
    @SerializedName("fit_age_text")
    public String mFitAgeText;

    //分类id
    @SerializedName("cid")
    public int mCid;

    //分类名
    @SerializedName("cate_name")
    public String mCateName;


    //商品标签
    @SerializedName("tags")
    public List<String> mTags;

    //图片地址
    @SerializedName("imgs")
    public List<String> mImgs;

    //图片本地路径
    @SerializedName("local_path_list")
    public List<String> mLocalImgPathList;

    @SerializedName("aid")
    public int aid;

    @SerializedName("iid")
    public int mIId;


    /**
     * On first access with mImgs null, creates and stores an empty list, so callers can add URLs
     * directly and later calls return that same list.
     */
    public List<String> getImgUrls() {
        if (mImgs == null) mImgs = new ArrayList<>();
        return mImgs;
    }

    /**
     * Null input is replaced by an empty list so the getter never returns null; a non-null list is
     * stored by reference as given.
     */
    public void setImgUrls(List<String> imgUrls) {
        this.mImgs = imgUrls != null ? imgUrls : new ArrayList<>();
    }

    /**
     * Unlike getImgUrls, this returns null when no local path list has been set.
     */
    public List<String> getLocalImgPathList() {
        return mLocalImgPathList;
    }

    public void setLocalImgPathList(List<String> localImgPathList) {
        this.mLocalImgPathList = localImgPathList;
    }
}
