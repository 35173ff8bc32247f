package com.minebex.common.share.util;

import android.text.TextUtils;

/**
 * Process-wide configuration. init must run before getInstance, which throws NullPointerException
 * otherwise.
 */
public class ShareConfig {

	private static ShareConfig instance = null;
	private final String weiboAppKey;
	private final String qqAppId;
	private final String wechatAppId;
	private final String defaultUrl;
	private final boolean debugMode;

	public static void init(ShareConfigBuilder builder){
		// Each call replaces the previous instance.
		instance = builder.build();
	}

	public static ShareConfig getInstance(){
		return ShareUtils.checkNotNull(instance, "ShareConfig was not initialized!");
	}

	public ShareConfig(ShareConfigBuilder builder){
		// Null or empty builder values fall back to fixed placeholder defaults, so the getters
		// never return null.
		weiboAppKey = TextUtils.isEmpty(builder.weiboAppKey) ? "YOUR_WEIBO_APP_KEY" : builder.weiboAppKey;
		qqAppId = TextUtils.isEmpty(builder.qqAppId) ? "YOUR_QQ_APP_ID" : builder.qqAppId;
		wechatAppId = TextUtils.isEmpty(builder.wechatAppId) ? "YOUR_WECHAT_APP_ID" : builder.wechatAppId;
		defaultUrl = TextUtils.isEmpty(builder.url) ? "http://www.shop.example" : builder.url;
		debugMode = builder.debugMode;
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

	public static ShareConfigBuilder newBuilder(){
		return new ShareConfigBuilder();
	}
	
	public static class ShareConfigBuilder{

		public String weiboAppKey;
		public String qqAppId;
		public String wechatAppId;
		public String url;
		public boolean debugMode;

		/**
		 * Private so builders come only from newBuilder.
		 */
		private ShareConfigBuilder(){};

		public ShareConfigBuilder enableDebug(){
			debugMode = true;
			return this;
		}

		public ShareConfig build(){
			return new ShareConfig(this);
		}
	}

}
