/*
 * One cart tip with its activity icons, description, discount text and rule link; lists of these
 * arrive in CartItemList and PromotionCartTips.
 */
package com.valsaro.minebex.settlement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class CardTip extends CommonData {

	@Expose
	@SerializedName("activity_icons")
	public List<ActivityIcon> mActivityIcons;

	@Expose
	@SerializedName("desc")
	public String mDesc;

	@Expose
	@SerializedName("discount")
	public String mDiscount;

	@Expose
	@SerializedName("rule_url")
	public String mRuleUrl;

}
