/*
 * Describes an available app update, parsed by Gson from the update_info object in UpdateInfos,
 * and passed between components as a Parcelable.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.JsonUtils;

/**
 * 检查更新中的update_info结构
 */
public class UpdateInfo extends MineBexBaseModel implements Parcelable {
	@Expose
	public String version; // "6.6.6"
	@Expose
	public String file;
	@Expose
	public int code;// 2
	/**
	 * No SerializedName, so under Gson's default naming the JSON key is showToast.
	 */
	@Expose
	public boolean showToast;

	@Expose
	@SerializedName("update_title")
	public String updateTitle;
	
	@Expose
	@SerializedName("download_url")
	public String downloadUrl;

	@Expose
	@SerializedName("update_log")
	public String updateLog;

	@Expose
	@SerializedName("bg_img")
	public String bgImg;
	
	@Expose
	@SerializedName("confirm_desc")
	public String confirmDesc;
	
	@Expose
	@SerializedName("cancel_desc")
	public String cancelDesc;
	
	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// One JSON string replaces field-by-field Parcel writes, so there is no field order to
		// keep in step with createFromParcel.
		dest.writeString(toJsonString());
	}

	public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {

		@Override
		public UpdateInfo createFromParcel(Parcel source) {

			// Parses the string written by writeToParcel; the result is whatever
			// JsonUtils.fromJsonClass builds from it.
			UpdateInfo updateInfo = JsonUtils.fromJsonClass(source.readString(), UpdateInfo.class);
			return updateInfo;
		}

		@Override
		public UpdateInfo[] newArray(int size) {

			return new UpdateInfo[size];
		}
	};
}
