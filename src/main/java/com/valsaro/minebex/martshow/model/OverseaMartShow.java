/*
 * Extends the show model with overseas item fields such as prices, labels, images and commission
 * texts. It overrides two id hooks from the base model: analyseIdTrackData returns the raw
 * item_track_data string, and analyseId picks the first non-zero inherited id.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.LabelItem;
import com.valsaro.minebex.model.ProductSelfIcon;
import com.valsaro.minebex.module.oversea.model.OverseaRacommendData;

import java.io.Serializable;
import java.util.List;

public class OverseaMartShow extends MartShow implements Serializable {

	/**
	 * 活动ID
	 */
	@Expose
	@SerializedName("mart_oversea_show_id")
	public int mMartOverseaShowId;
	 
	@Expose
	@SerializedName("follow_num_text")
	public String mFollowNumText;
	
	@Expose
	@SerializedName("country_icon")
	public String mCountryIcon;
	 
	@Expose
	@SerializedName("ship_city")
	public String mShipCity;
	 
	@Expose
	@SerializedName("unit_price")
	public String mUnitPrice;
	
	@SerializedName("item_track_data")
	public String item_track_data;

	@Override
	public String analyseIdTrackData() {
		return item_track_data;
	}
	
	
	/**
	 * 类别
	 */
	@Expose
	public String cat;
	
	@Expose
	public String cat_desc;
	
	/**
	 * 标签数组
	 */
	@Expose
	@SerializedName("label_texts")
	public String[] mLaberTexts;
	
	@Expose
	@SerializedName("label_imgs")
	public String[] mLabelImages;
	
	@SerializedName("product_self_icon")
    public ProductSelfIcon mProductSelfIcon;
	 
	@Override
	public String analyseId() {
		// Checks mIId, then mEId, then mBId. With mIId 0, mEId 57 and mBId 8 it returns "57"; if
		// all three are 0 it returns "0".
		String id = "0";
		if (mIId != 0){
			id = String.valueOf(mIId);
		}else if(mEId != 0){
			id = String.valueOf(mEId);
		}else if(mBId != 0){
			id = String.valueOf(mBId);
		}
		return id;
	}
	

    @Expose @SerializedName("prop_values")
    public List<String> mPropValues;
    
    @SerializedName("recommend_datas")
    public List<OverseaRacommendData> mRecommendDatas;
    
    @Expose @SerializedName("label_img")
    public String mLabelImg;
    
    @Expose @SerializedName("promotion_label_img")
    public String mPromotionLabelImg;
    
    @Expose @SerializedName("item_price")
    public String mItemPrice;
    
    /**
     * discount, price and price_ori are ints, while item_price is held separately as a string.
     */
    @Expose @SerializedName("discount")
    public int mDiscount;
    
    @Expose @SerializedName("price")
    public int mPrice;
    
    @Expose @SerializedName("price_ori")
    public int mPriceOri;
    
    @Expose @SerializedName("thumb_img")
    public String mThumbImg;
    
    @Expose @SerializedName("img")
    public String mImg;
    
    @Expose @SerializedName("label_items")
    public List<LabelItem> mLabelItems;
    
    @Expose @SerializedName("cms_money")
    public int mCmsMoney;
    
    @Expose @SerializedName("captain_cms_prefix")
    public String mCmsPrefix;
    
    @Expose @SerializedName("captain_cms_desc")
    public String mCmsDesc;
}
