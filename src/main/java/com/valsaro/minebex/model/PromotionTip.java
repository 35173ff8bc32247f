/*
 * Gson model of tip texts, an icon, rule links and a list of BackShellLevel entries; with no
 * @SerializedName, each JSON key equals its field name.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class PromotionTip extends MineBexBaseModel {
	@Expose
	public String icon;
	@Expose
	public String tip;
	@Expose
	public String short_message;
	@Expose
	public String message;
	@Expose
	public String rule_url;
	@Expose
	public String order_share_back_shell_msg;
	@Expose
	public String order_share_back_shell_rule_url;
	@Expose
	public List<BackShellLevel> levels;
}
