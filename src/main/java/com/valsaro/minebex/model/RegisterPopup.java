/*
 * Registration popup content: a title, a description and a list of RegisterPopupMenu entries.
 */
package com.valsaro.minebex.model;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RegisterPopup extends MineBexBaseModel {
	
	@Expose
	public String title;
	
	@Expose
	public String desc;
	
	@Expose
	public List<RegisterPopupMenu> menus;

	public RegisterPopup() {
		Class cls = Hack.class;
	}
}
