/*
 * User hit from the user search that Gson fills from JSON and that can also pass between Android
 * components as a Parcelable. Parcel writing and reading must handle the same fields in the same
 * order, or values land in the wrong fields. Analytics identify it by its uid.
 */
package com.obterel.yuerbao.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

public class SearchUser extends BaseAnalyseModel implements Parcelable {


    /**
     * Android calls this factory to rebuild a SearchUser from a parcel or to size an array of
     * them.
     */
    public static final Creator<SearchUser> CREATOR = new Creator<SearchUser>() {
        @Override
        public SearchUser createFromParcel(Parcel in) {
            return new SearchUser(in);
        }

        @Override
        public SearchUser[] newArray(int size) {
            return new SearchUser[size];
        }
    };
    @SerializedName("fans_cnt")
    public String fans_cnt;

    @SerializedName("baby_age")
    public String baby_age;

    /**
     * JSON key target_url is stored under the shorter field name target.
     */
    @SerializedName("target_url")
    public String target;

    @SerializedName("uid")
    public int uid;

    @SerializedName("nick")
    public String nick;

    @SerializedName("avatar")
    public String avatar;

    /**
     * Reads uid, nick, avatar, baby_age, fans_cnt in exactly the order writeToParcel writes them;
     * changing either side alone mixes up the values.
     */
    protected SearchUser(Parcel in) {
        uid = in.readInt();
        nick = in.readString();
        avatar = in.readString();
        baby_age = in.readString();
        fans_cnt = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is the contract for the parcel constructor: one int, then four strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeString(baby_age);
        dest.writeString(fans_cnt);
    }

    /**
     * Uid as decimal text, e.g. 42 gives "42".
     */
    @Override
    public String analyseId() {
        return uid +"";
    }

    @Override
    public String analyseIdName() {
        return "id";
    }

    @Override
    public String analyseRecomId() {
        return null;
    }
}
