/*
 * Gson-mapped result of a fan binding call. It holds the success flag and error message, the
 * coupon amount from "coupon_denomination", and the avatar, nickname, background image and target
 * link used for display.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FansBindResult extends MineBexBaseModel {

	//绑定是否成功
	@SerializedName("success")
	public boolean mSuccess;

	//错误提示
	@SerializedName("message")
	public String mMessage;

	//粉丝红包金额
	@SerializedName("coupon_denomination")
	public int mCouponValue;

	//头像
	@SerializedName("avatar")
	public String mAvatar;

	//昵称
	@SerializedName("nick")
	public String mNick;

	//背景图
	@SerializedName("background_img")
	public String mBackgroundImg;

	//跳转链接
	@SerializedName("target_url")
	public String mTarget;

}
