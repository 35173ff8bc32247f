/*
 * One page of the blocked-user list: the total count, page number, page size, the users on that
 * page and a success flag, each filled by Gson from its JSON key.
 */
package com.valsaro.minebex.module.c2c.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class IMShieldUserList extends MineBexBaseModel{
	@Expose
	@SerializedName("count")
	public int mCount;
	@Expose
	@SerializedName("page")
	public int mPage;
	@Expose
	@SerializedName("page_size")
	public int mPageSize;
	@Expose
	@SerializedName("shield_users")
	public List<IMShieldUser> mShieldUsers;
	@Expose
	@SerializedName("success")
	public boolean mSuccess;
}
