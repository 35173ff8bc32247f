/*
 * Coupon block for the brand aggregation page: headline texts, a total discount and remaining
 * count, the label strings for each button state, and a list of per-activity coupon groups.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
品牌聚合页优惠券model
 */
public class CouponInfo extends MineBexBaseModel{

	
	@SerializedName("coupon_title")
    public String mCouponTitle;
	@SerializedName("coupon_desc")
    public String mCouponDesc;
	@SerializedName("coupon_total_price")
	public int mTotalDicount;
	@SerializedName("left_num")
    public int mLefNum;
	/**
	 * The JSON key is applid_button exactly as spelled; changing it here would stop this field
	 * from being filled.
	 */
	@SerializedName("applid_button")
    public String mHasGet;
	@SerializedName("apply_button")
    public String mGetting;
	@SerializedName("finish_button")
    public String mGotOut;
	@SerializedName("collected_desc")
    public String mCollectedDesc;
	@SerializedName("for_collecting_desc")
    public String mCollectingDesc;
	@SerializedName("coupon_groups")
    public List<CouponGroups> mCouponLists;

	public CouponInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * One entry of coupon_groups, holding an activity id, a coupon price and a description.
	 */
	public class CouponGroups  extends MineBexBaseModel{
		@SerializedName("activity_id")
		public String mActivityId;
		@SerializedName("coupon_price")
		public int mCouponPrice;
		@SerializedName("desc")
		public String mDesc;

		public CouponGroups() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
