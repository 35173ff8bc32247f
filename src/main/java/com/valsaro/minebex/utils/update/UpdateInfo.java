/*
 * Update description parsed from the server's JSON with Gson and passed between the service and
 * the dialog as a Parcelable. Parceling writes the whole object as one JSON string and reading
 * parses it back, so the JSON mapping decides what survives an Intent.
 */
package com.valsaro.minebex.utils.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtils;

public class UpdateInfo extends MineBexBaseModel implements Parcelable {

    @Expose @SerializedName("update_title") public String updateTitle;

    @Expose @SerializedName("update_log") public String updateLog;

    @Expose @SerializedName("download_url") public String downloadUrl;

    @Expose @SerializedName("cancel_desc") public String cancelDesc;

    @Expose @SerializedName("confirm_desc") public String confirmDesc;

    @Expose public int code;

    @Expose public String version;

    @Expose @SerializedName("bg_img") public String bgImg;

    @Expose public String file;

    /**
     * Set locally after parsing rather than by the server; true marks a manual check, which opens
     * the dialog instead of downloading silently.
     */
    @Expose public boolean showToast;

    public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            UpdateInfo info = null;
            String json = source.readString();
            // Mirrors writeToParcel: exactly one string is read per object, so the two methods
            // must stay in step.
            info = GsonUtils.fromJsonSafely(json, UpdateInfo.class);
            return info;
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    /**
     * 供自用更新程序
     */
    public boolean mSelfUse;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJsonString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
