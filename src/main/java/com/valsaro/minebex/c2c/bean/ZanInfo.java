/*
 * Maps JSON holding zan_users_count, a zan_users array of uid and avatar entries, and
 * zan_self_count. Its fields lack @Expose, so Gson set to require it skips them.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZanInfo {

	public static class ZanUser {
		@SerializedName("uid")
		public String userId;
		@SerializedName("avatar")
		public String avatar;
	}

	@SerializedName("zan_users_count")
	public int zanUsersCount;
	@SerializedName("zan_users")
	public List<ZanUser> zanUsers;
	@SerializedName("zan_self_count")
	public int zanSelfCount;
}
