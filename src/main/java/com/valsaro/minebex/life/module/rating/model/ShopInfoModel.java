/*
 * Gson model of shop details: name, image, feature text, district, distance, score, comment data
 * and word numbers, each field marked @Expose.
 */
package com.valsaro.minebex.life.module.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopInfoModel extends MineBexBaseModel{

	@Expose
	@SerializedName("average_cost")
	public String mAverageCost;

	@Expose
	@SerializedName("comment_count")
	public String mCommentCount;

	@Expose
	@SerializedName("name")
	public String mName;

	@Expose
	@SerializedName("image")
	public String mImage;

	@Expose
	@SerializedName("shop_feature")
	public String mShopFeature;

	@Expose
	@SerializedName("district_name")
	public String mDistrictName;

	@Expose
	@SerializedName("distance")
	public String mDistance;

	/**
	 * Only score is a float. Average cost, comment count and distance stay strings as sent, while
	 * most_word, least_word and shop id are ints.
	 */
	@Expose
	@SerializedName("score")
	public float mScore;
	
	@Expose
	@SerializedName("most_word")
	public int mMostWord;
	
	@Expose
	@SerializedName("comment_award_text")
	public String mCommentAwardText;

	@Expose
	@SerializedName("shop_id")
	public int mShopId;

	@Expose
	@SerializedName("least_word")
	public int mLeastWord;
}
