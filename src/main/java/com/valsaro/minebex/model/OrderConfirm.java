/*
 * Holds four strings that Gson reads from the show_title, show_sub_title, op_text and rule_url
 * keys, on top of what CommonData carries; the class also implements Serializable.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderConfirm extends CommonData implements Serializable {

	@Expose
	@SerializedName("show_title")
	public String showtitle;

	@Expose
	@SerializedName("show_sub_title")
	public String showsubtitle;

	@Expose
	@SerializedName("op_text")
	public String optext;

	@Expose
	@SerializedName("rule_url")
	public String ruleurl;
}
