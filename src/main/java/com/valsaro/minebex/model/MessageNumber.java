/*
 * Holds a tel string and a message string that Gson fills from the tel and message keys.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class MessageNumber extends MineBexBaseModel{
	@Expose
	@SerializedName("tel")
	public String mTel;
	
	@Expose
	@SerializedName("message")
	public String mMessage;

	public MessageNumber() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
