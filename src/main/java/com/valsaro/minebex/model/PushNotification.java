/*
 * Carries a push message parsed from JSON by Gson and passed between Android components as a
 * Parcelable. The int type field is compared against the TYPE_ constants, and the static builders
 * create local messages without any JSON. The Parcel constructor and writeToParcel must read and
 * write the same fields in the same order, or every field after the first mismatch lands in the
 * wrong slot. mFromUId is not part of the parcel, so it is null on the receiving side.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

public class PushNotification extends MineBexBaseModel implements Parcelable {
	/* 打开WebActivity */
	public final static int TYPE_OPEN_WEB = 1;
	/* 打开MainActivity 首页 */
	public final static int TYPE_OPEN_HOME = 2;
	/* 打开MainActivity 我的贝贝 */
	public final static int TYPE_OPEN_MINE = 3;
	/* 打开下载页 */
	public final static int TYPE_OPEN_DOWNLOAD = 4;
	/* 打开秒杀 */
	public final static int TYPE_OPEN_MARTSHOW = 5;
	/* UPDATA MSG COUNT */
	public final static int TYPE_GET_NOTIFICATION_COUNT = 6;
	/* 打开待付款页 */
	public final static int TYPE_OPEN_UNPAY = 7;
	/* 打开产品页,params */
	public final static int TYPE_OPEN_PRODUCT = 8;
	/* 打开分类页 params */
	public final static int TYPE_OPEN_CATEGORY = 9;
	/* 打开对应mainTab params：0为首页，1为我的贝呗快，2为我的。增加无参数情况，显示默认Tab */
	public final static int TYPE_OPEN_TAB = 10;
	/* 打开收藏夹 */
	public final static int TYPE_OPEN_FAVOR = 11;

	/* ADS的跳转 */
	public final static int TYPE_OPEN_ADS = 200;
	/* 邮箱验证 */
	public final static int TYPE_EMAIL_VERIFIED = 100;
	/* 修改用户信息 */
	public final static int TYPE_USER_UPDATE = 101;
	/* 自定义跳转IM */
	public final static int TYPE_OPEN_IM = 400;

	@Expose
	public int type;
	@Expose
	public String title;
	@Expose
	public String desc;
	@Expose
	public String target;
	@Expose
	public String data;
	/* 0表示非静默，1表示静默 */
	@Expose
	public int silent;
	/* 代表背景的颜色 */
	@Expose
	public String color;
	/* 来源描述 */
	@Expose
	public String source;
	/* 版本号 */
	@Expose
	public String ver;
	/**
	 * The custom_data JSON object is parsed into Ads; writeParcelable writes a null ads as null
	 * and readParcelable returns null for it.
	 */
	@Expose
	@SerializedName("custom_data")
	public Ads ads;
	/**
	 * Filled from JSON only; writeToParcel skips it.
	 */
	@Expose
	@SerializedName("from_uid")
	public String mFromUId;

	@Expose
	@SerializedName("push_type")
	public String mPushType;

	@Expose
	@SerializedName("img")
	public String mImg;

	/**
	 * Build 的支付催付消息
	 */
	public static PushNotification buildUnpayNotification() {
		// Builds a local unpaid-order reminder with fixed title and text, then overrides the
		// source set by buildNoParamNotification.
		PushNotification msgBean = buildNoParamNotification(TYPE_OPEN_UNPAY, "还差一步我们就见面啦！", "主人！我是您挑选的商品，只剩15分钟付款时间了，求带走→_→");
		msgBean.source = "催付";
		return msgBean;
	}

	public static PushNotification buildNoParamNotification(int type, String title, String desc) {
		// Sets only type, title, desc and source; every other field keeps its default, such as 0
		// for silent and null for target, data and ads.
		PushNotification msgBean = new PushNotification();
		msgBean.type = type;
		msgBean.title = title;
		msgBean.desc = desc;
		msgBean.source = "";
		return msgBean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public PushNotification() {

	}

	/**
	 * Reads in exactly the order writeToParcel writes: type, title, desc, target, data, silent,
	 * color, source, ver, ads, mImg, mPushType.
	 */
	public PushNotification(Parcel p) {
		type = p.readInt();
		title = p.readString();
		desc = p.readString();
		target = p.readString();
		data = p.readString();
		silent = p.readInt();
		color = p.readString();
		source = p.readString();
		ver = p.readString();
		// The Ads class loader lets the Parcel find the Ads creator.
		ads = p.readParcelable(Ads.class.getClassLoader());
		mImg = p.readString();
		mPushType = p.readString();
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(type);
		p.writeString(title);
		p.writeString(desc);
		p.writeString(target);
		p.writeString(data);
		p.writeInt(silent);
		p.writeString(color);
		p.writeString(source);
		p.writeString(ver);
		p.writeParcelable(ads, flags);
		p.writeString(mImg);
		p.writeString(mPushType);
	}

	/**
	 * Used by Android to rebuild single instances and arrays from a Parcel.
	 */
	public static final Creator<PushNotification> CREATOR = new Creator<PushNotification>() {

		@Override
		public PushNotification createFromParcel(Parcel p) {
			return new PushNotification(p);
		}

		@Override
		public PushNotification[] newArray(int size) {
			return new PushNotification[size];
		}
	};
}
