/*
 * One invite record from InviteFriendModel.invite_records, read by Gson from the keys named in
 * @SerializedName: the invitee's nick, the invite time as text, a numeric status and its display
 * text.
 */
package com.valsaro.minebex.module.invite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class InviteItem extends MineBexBaseModel {

	@Expose
	@SerializedName("status")
	public int status;

	@Expose
	@SerializedName("nick")
	public String nick;

	@Expose
	@SerializedName("invite_time")
	public String invite_time;

	@Expose
	@SerializedName("status_desc")
	public String status_desc;

	@Expose
	@SerializedName("desc")
	public String desc;

}
