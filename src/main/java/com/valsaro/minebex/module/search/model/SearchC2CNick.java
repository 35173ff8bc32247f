/*
 * Gson maps the users array of the nickname search into UserInfoItem entries; the list stays null
 * when the key is absent.
 */
package com.valsaro.minebex.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchC2CNick extends MineBexBaseModel{
	
	@Expose
	@SerializedName("users")
	public List<UserInfoItem> userInfoItems;
}
