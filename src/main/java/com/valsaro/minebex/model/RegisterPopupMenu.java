/*
 * One popup menu entry, with a title and an Ads target, read from JSON keys named like the fields.
 */
package com.valsaro.minebex.model;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.ad.Ads;

public class RegisterPopupMenu extends MineBexBaseModel {
	
	@Expose
	public String title;
	
	@Expose
	public Ads target;

	public RegisterPopupMenu() {
		Class cls = Hack.class;
	}
}
