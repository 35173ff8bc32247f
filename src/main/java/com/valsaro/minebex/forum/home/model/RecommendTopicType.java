/*
 * Recommended topic category that Gson reads from JSON and that Android can pass between
 * components as a Parcelable. The parcel constructor and writeToParcel must use the same order:
 * type as an int, then groups as a typed list of RecommedTopic.
 */
package com.valsaro.minebex.forum.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 推荐话题类型和对应内容
 */

public class RecommendTopicType implements Parcelable {

    @SerializedName("type")
    private int type; // 种类
    @SerializedName("groups")
    private ArrayList<RecommedTopic> groups; // 种类对应的数据

    protected RecommendTopicType(Parcel in) {
        type = in.readInt();
        // createTypedArrayList reads back what writeTypedList wrote, and a null list comes back as
        // null.
        groups = in.createTypedArrayList(RecommedTopic.CREATOR);
    }

    public static final Creator<RecommendTopicType> CREATOR = new Creator<RecommendTopicType>() {
        @Override
        public RecommendTopicType createFromParcel(Parcel in) {
            return new RecommendTopicType(in);
        }

        @Override
        public RecommendTopicType[] newArray(int size) {
            return new RecommendTopicType[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeTypedList(groups);
    }
}
