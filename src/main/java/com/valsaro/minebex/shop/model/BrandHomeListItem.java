/*
 * Represents one brand home list entry, which can be a goods item, a group holding goods in
 * mBrandGoodList, or a date header built locally. It implements MomentItem so that moment views
 * can render it. Image, title and price come from the goods fields, and ids and promotion data
 * come from inherited fields. Like counts, the moment id, user info and redirect type return fixed
 * zero or null values.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.MomentItem;
import com.valsaro.minebex.c2c.bean.UserInfoItem;

import java.util.ArrayList;
import java.util.List;

public class BrandHomeListItem extends ShopHomeListItem implements MomentItem {

    @Expose
    @SerializedName("goods_img")
    public String mGoodsImg;
    @Expose
    @SerializedName("goods_title")
    public String mGoodsTitle;

    /**
     * Filled only on group entries; BrandHomeData.getProductList flattens these goods and sets
     * each one's render type to 1.
     */
    @Expose
    @SerializedName("goods")
    public List<BrandHomeListItem> mBrandGoodList;

    @Expose
    @SerializedName("price")
    public String mPrice;

    public String mTargetUrl;
    // 商品是否已上新标记 本地逻辑
    private int mProductDateType;
    public static final int PRODUCT_DATE_TYPE_VISIBLE = 1; // 上新
    public static final int PRODUCT_DATE_TYPE_INVISIBLE = 2; // 未上新
    public static final int PRODUCT_DATE_TYPE_GONE = 3; // 不显示
    /**
     * A non-empty value on a group makes the flattening code insert a date header before that
     * group's goods; header items carry only this field and a render type.
     */
    @SerializedName("date")
    public String mDate;

    public String discount_text;
    public int viewType;

    public int getRenderType() {
        return mRenderType;
    }


    public int getProductDateType() {
        return mProductDateType;
    }

    public void setProductDateType(int productDateType) {
        mProductDateType = productDateType;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    @Override
    public String getShowPrice() {
        return mPrice;
    }

    public String getOriginPrice() {
        return mOriPrice;
    }

    @Override
    public String getImageUrl() {
        return mGoodsImg;
    }

    @Override
    public String getContent() {
        return mGoodsTitle;
    }

    /**
     * Builds a new one-element list on every call; a null mGoodsImg still gives one ImgItem, with
     * a null url.
     */
    @Override
    public List<ImgItem> getImgs() {
        List<ImgItem> imgs = new ArrayList<>();
        ImgItem imgItem = new ImgItem();
        imgItem.mUrl = mGoodsImg;
        imgs.add(imgItem);
        return imgs;
    }

    /**
     * Returns null. The like getters below return 0 and the two like setters ignore their
     * argument, so like state is not kept on this item.
     */
    @Override
    public String getMomentId() {
        return null;
    }

    @Override
    public String getItemId() {
        return mIid;
    }

    public UserInfoItem getUserInfo() {
        return null;
    }

    @Override
    public int getStatus() {
        return mPromotionStatus;
    }

    @Override
    public int getIsLiked() {
        return 0;
    }

    public void isLiked(int isLiked) {

    }

    @Override
    public int getLikeUsersCount() {
        return 0;
    }

    public void setLIkeUsersCount(int usersCount) {

    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public int getRedirectType() {
        return 0;
    }

    public String getUid() {
        return null;
    }

    @Override
    public List<String> getPins() {
        return mPins;
    }

    @Override
    public String getPromotionTag() {
        return mPromotionTag;
    }

    @Override
    public int getProductNum() {
        return mPromotionNum;
    }

    /**
     * Pairs with analyseIdName: the id value is the inherited iid, and its key name is "iid".
     */
    @Override
    public String analyseId() {
        return mIid;
    }

    @Override
    public String analyseIdName() {
        return "iid";
    }
}
