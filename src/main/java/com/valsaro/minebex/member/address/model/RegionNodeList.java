/*
 * Gson-mapped response of the region node lookup: a success flag, a message and the child regions
 * under one parent. Each node is Parcelable so that a list of nodes can be put into a fragment
 * Bundle, which the address select dialog does when it moves between levels.
 */
package com.valsaro.minebex.member.address.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RegionNodeList extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("region_lists")
    public List<RegionNode> mRegionLists;

    public static class RegionNode extends MineBexBaseModel implements Parcelable {
        @Expose
        @SerializedName("id")
        public String mId;

        @Expose
        @SerializedName("name")
        public String mName;

        @Expose
        @SerializedName("parent_id")
        public String mParentId;

        /**
         * Reads the fields in the same order that writeToParcel writes them; changing only one of
         * the two orders would mix up id, name and parent id.
         */
        protected RegionNode(Parcel in) {
            mId = in.readString();
            mName = in.readString();
            mParentId = in.readString();
        }

        /**
         * Android uses this to rebuild nodes, including lists stored with putParcelableArrayList.
         */
        public static final Creator<RegionNode> CREATOR = new Creator<RegionNode>() {
            @Override
            public RegionNode createFromParcel(Parcel in) {
                return new RegionNode(in);
            }

            @Override
            public RegionNode[] newArray(int size) {
                return new RegionNode[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mId);
            dest.writeString(mName);
            dest.writeString(mParentId);
        }
    }
}
