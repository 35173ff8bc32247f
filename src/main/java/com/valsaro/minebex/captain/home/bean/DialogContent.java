/*
 * Carries dialog text that Gson reads from JSON and that moves between Android components as a
 * Parcelable. writeToParcel writes six strings, and the Parcel constructor reads them back in the
 * same order. CREATOR calls that constructor to rebuild an instance, and newArray supplies typed
 * arrays.
 */
package com.valsaro.minebex.captain.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DialogContent extends MineBexBaseModel implements Parcelable {

    /**
     * The fully qualified class name, com.valsaro.minebex.captain.home.bean.DialogContent.
     */
    public static final String TAG = DialogContent.class.getName();
    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("img")
    public String img;

    @SerializedName("wechat_text")
    public String wechatText;

    @SerializedName("wechat_operate_text")
    public String wechatOperateText;

    @SerializedName("button_text")
    public String buttonText;

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Reordering one side
     * without the other swaps values; for example, title would receive content. Fields of
     * MineBexBaseModel are not carried through the parcel.
     */
    protected DialogContent(Parcel in) {
        title = in.readString();
        content = in.readString();
        img = in.readString();
        wechatText = in.readString();
        wechatOperateText = in.readString();
        buttonText = in.readString();
    }

    public static final Creator<DialogContent> CREATOR = new Creator<DialogContent>() {
        @Override
        public DialogContent createFromParcel(Parcel in) {
            return new DialogContent(in);
        }

        @Override
        public DialogContent[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, as the Parcelable contract
            // expects.
            return new DialogContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(img);
        dest.writeString(wechatText);
        dest.writeString(wechatOperateText);
        dest.writeString(buttonText);
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
