/*
 * Registration response data: the CommonData fields plus one RegisterPopup read from the popup
 * key.
 */
package com.valsaro.minebex.model;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.annotations.Expose;

/**
 * 注册数据
 *
 */
public class RegisterData extends CommonData {

	@Expose
	public RegisterPopup popup;

	public RegisterData() {
		Class cls = Hack.class;
	}
}
