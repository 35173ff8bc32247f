/*
 * Community join data for the captain: a type, title, message, WeChat name and URL, a list of
 * WeChat entries, and an animated gesture icon. Gson fills it from JSON. It also implements
 * Parcelable so it can travel in a Bundle or Intent. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.valsaro.minebex.captain.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class CaptainCommunityBean extends MineBexBaseModel implements Parcelable {
    public static final String SCENE_SEVEN_DAY_TASK = "seven_day_task";
    /**
     * Possible values of the type field.
     */
    public static final int TYPE_UPLOAD_WX_INFO = 3;
    public static final int TYPE_JOIN_COMMUNITY = 1;
    public static final int TYPE_ADD_MASTER = 2;

    /**
     * 团长入群类型
     */
    @SerializedName("type")
    public int type;
    /**
     * 团长入群标题
     */
    @SerializedName("title")
    public String title;
    /**
     * 团长入群消息
     */
    @SerializedName("content")
    public String message;

    @SerializedName("wx_name")
    public String wxName;
    @SerializedName("wx_url")
    public String wxUrl;
    /**
     * 场景标识
     */
    public String mScene = "";

    /**
     * 微信信息列表
     */
    @SerializedName("wx_list")
    public List<WxInfo> mWxInfoList;

    @SerializedName("gesture_anim_icon")
    public ImageCellBean gesutureAnimIcon;


    /**
     * The no-argument constructor is used by Gson and ordinary code; the Parcel constructor is
     * reached only through CREATOR.
     */
    public CaptainCommunityBean() {
    }

    public static class WxInfo extends MineBexBaseModel implements Parcelable {

        @SerializedName("wx_name")
        public String wxName;
        @SerializedName("wx_url")
        public String wxUrl;

        public WxInfo() {
        }

        /**
         * Reads wxName and then wxUrl, the order writeToParcel writes them.
         */
        protected WxInfo(Parcel in) {
            wxName = in.readString();
            wxUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flag) {
            dest.writeString(wxName);
            dest.writeString(wxUrl);
        }

        public static final Creator<WxInfo> CREATOR = new Creator<WxInfo>() {
            @Override
            public WxInfo createFromParcel(Parcel in) {
                return new WxInfo(in);
            }

            @Override
            public WxInfo[] newArray(int size) {
                return new WxInfo[size];
            }
        };
    }

    protected CaptainCommunityBean(Parcel in) {
        // Reads type, title, wxName, wxUrl and mScene, then a count and that many WxInfo entries,
        // mirroring writeToParcel step by step.
        type = in.readInt();
        title = in.readString();
        wxName = in.readString();
        wxUrl = in.readString();
        mScene = in.readString();
        // Always builds a list, so a bean written with a null list comes back with an empty one.
        mWxInfoList = new ArrayList<>();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            WxInfo info = in.readParcelable(null);
            mWxInfoList.add(info);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(wxName);
        dest.writeString(wxUrl);
        dest.writeString(mScene);
        // A null list is written as count 0. Two entries write 2 followed by two parcelables, and
        // the reader then loops twice.
        int count = mWxInfoList == null ? 0 : mWxInfoList.size();
        dest.writeInt(count);
        for (int i = 0; i < count; i++){
            // writeParcelable stores each entry's class name, which is what lets readParcelable
            // find WxInfo's CREATOR.
            dest.writeParcelable(mWxInfoList.get(i), flag);
        }
    }

    /**
     * Used by the platform to rebuild the bean from a parcel.
     */
    public static final Creator<CaptainCommunityBean> CREATOR = new Creator<CaptainCommunityBean>() {
        @Override
        public CaptainCommunityBean createFromParcel(Parcel in) {
            return new CaptainCommunityBean(in);
        }

        @Override
        public CaptainCommunityBean[] newArray(int size) {
            return new CaptainCommunityBean[size];
        }
    };
}
