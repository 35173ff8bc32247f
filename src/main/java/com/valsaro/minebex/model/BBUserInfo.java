/*
 * Extends the account user info with a share code and an optional first-login welfare block whose
 * template data stays raw JSON.
 */
package com.valsaro.minebex.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.MinebexUserInfo;

public class BBUserInfo extends MinebexUserInfo {
	/**
	 * Lacks Expose, so a Gson set to skip unexposed fields ignores it.
	 */
	@SerializedName("share_code")
	public String mShareCode;
	@SerializedName("first_login_welfare_info")
	@Expose
	public NewerWelfareInfo mNewerWelfareInfo;

	public static class NewerWelfareInfo {
		@SerializedName("template_name")
		@Expose
		public String mTemplateName;
		@SerializedName("template_data")
		@Expose
		public JsonObject mTemplateData;
	}
}
