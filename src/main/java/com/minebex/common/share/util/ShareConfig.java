/*
 * Holds the app keys, default link and flags that the share handlers read through one process-wide
 * instance. Callers fill a Builder's public fields and pass it to init. getInstance throws a
 * NullPointerException until then, so isInitialized lets callers check first.
 */
package com.minebex.common.share.util;

import android.text.TextUtils;

public class ShareConfig {

	private static ShareConfig instance = null;
	/**
	 * 保存图片前申请存储权限时的说明文字
	 */
	public static String storagePermissionTip;
	private final String weiboAppKey;
	private final String qqAppId;
	private final String wechatAppId;
	private final String defaultUrl;
	private final boolean debugMode;
	private final boolean hideQQQzone;

	/**
	 * Calling init again replaces the instance, but SDK objects the handlers have already created
	 * keep the keys they were built with.
	 */
	public static void init(Builder builder){
		instance = builder.build();
	}

	public static ShareConfig getInstance(){
		return ShareUtils.checkNotNull(instance, "ShareConfig was not initialized!");
	}

	public ShareConfig(Builder builder){
		// Null or empty builder values fall back to placeholder strings, so these four getters
		// never return null or empty text.
		weiboAppKey = TextUtils.isEmpty(builder.weiboAppKey) ? "YOUR_WEIBO_APP_KEY" : builder.weiboAppKey;
		qqAppId = TextUtils.isEmpty(builder.qqAppId) ? "YOUR_QQ_APP_ID" : builder.qqAppId;
		wechatAppId = TextUtils.isEmpty(builder.wechatAppId) ? "YOUR_WECHAT_APP_ID" : builder.wechatAppId;
		defaultUrl = TextUtils.isEmpty(builder.url) ? "http://www.shop.example" : builder.url;
		debugMode = builder.debugMode;
		hideQQQzone = builder.hideQQQzone;
	}

	public  String getDefaultUrl() {
		return defaultUrl;
	}

	public String getWeiboAppKey() {
		return weiboAppKey;
	}

	public String getQqAppId() {
		return qqAppId;
	}

	public String getWechatAppId() {
		return wechatAppId;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	/**
	 * 为true时分享面板不显示QQ空间
	 */
	public boolean isHideQQQzone() {
		return hideQQQzone;
	}

	public static boolean isInitialized(){
		return instance != null;
	}

	public static Builder newBuilder(){
		return new Builder();
	}
	
	public static class Builder{

		public String weiboAppKey;
		public String qqAppId;
		public String wechatAppId;
		public String url;
		public boolean debugMode;
		public boolean hideQQQzone;

		private Builder(){};

		public Builder enableDebug(){
			debugMode = true;
			return this;
		}

		public ShareConfig build(){
			return new ShareConfig(this);
		}
	}

}
