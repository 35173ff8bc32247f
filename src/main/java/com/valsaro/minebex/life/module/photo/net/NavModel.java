/*
 * Describes one album navigation tab, read from JSON by Gson and passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor form a pair: they must handle the same
 * fields in the same order, and CREATOR is what the platform calls to rebuild instances.
 */
package com.valsaro.minebex.life.module.photo.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class NavModel extends MineBexBaseModel implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("selected")
    public boolean selected;
    @SerializedName("type")
    public String type;
    @SerializedName("button")
    public String button;

    public NavModel(){}

    /**
     * Gives a tab with an empty title and type instead of null, and selected false.
     */
    public static NavModel getDefault(){
        NavModel navModel = new NavModel();
        navModel.title = "";
        navModel.type = "";
        return navModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // The boolean is stored as one byte, 1 or 0, and is read back as true for any nonzero
        // value.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
    }

    protected NavModel(Parcel in) {
        this.title = in.readString();
        this.selected = in.readByte() != 0;
        this.type = in.readString();
    }

    public static final Parcelable.Creator<NavModel> CREATOR = new Parcelable.Creator<NavModel>() {
        @Override
        public NavModel createFromParcel(Parcel source) {
            return new NavModel(source);
        }

        @Override
        public NavModel[] newArray(int size) {
            return new NavModel[size];
        }
    };
}
