/*
 * Baby profile record that is serialised both by Gson, through its SerializedName and Expose
 * annotations, and as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. Selection is stored as the int
 * selected, where 1 means selected, and isSelected and setSelected convert it to and from a
 * boolean. The equals overload compares profiles by gender and, depending on the gender, by nick
 * and birthday.
 */
package com.valsaro.minebex.baby.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BabyProfile extends MineBexBaseModel implements Parcelable, Cloneable {

    public static final String ADD = "add";
    public static final String UPDATE = "update";
    public static final String DELETE = "delete";

    @SerializedName("nick")
    @Expose
    public String nick;
    @SerializedName("gender")
    @Expose
    public int gender;
    @SerializedName("birthday")
    @Expose
    public long birthday;
    @SerializedName("is_first_baby")
    @Expose
    public int is_first_baby;
    @SerializedName("action")
    @Expose
    public String action;
    @SerializedName("baby_id")
    @Expose
    public int baby_id;
    @SerializedName("avatar")
    @Expose
    public String avatar;
    @SerializedName("selected")
    @Expose
    public int selected;
    @SerializedName("age_text")
    @Expose
    public String age_text;

    public BabyProfile() {
        super();
    }

    /**
     * The read order must match writeToParcel exactly, because a mismatch would misread every
     * value after it.
     */
    protected BabyProfile(Parcel in) {
        nick = in.readString();
        gender = in.readInt();
        birthday = in.readLong();
        is_first_baby = in.readInt();
        action = in.readString();
        baby_id = in.readInt();
        avatar = in.readString();
        selected = in.readInt();
        age_text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nick);
        dest.writeInt(gender);
        dest.writeLong(birthday);
        dest.writeInt(is_first_baby);
        dest.writeString(action);
        dest.writeInt(baby_id);
        dest.writeString(avatar);
        dest.writeInt(selected);
        dest.writeString(age_text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BabyProfile> CREATOR = new Creator<BabyProfile>() {
        @Override
        public BabyProfile createFromParcel(Parcel in) {
            return new BabyProfile(in);
        }

        @Override
        public BabyProfile[] newArray(int size) {
            return new BabyProfile[size];
        }
    };

    public boolean isSelected() {
        // Any value other than 1, such as 0 or 2, counts as not selected.
        return selected == 1;
    }

    public void setSelected(boolean selected) {
        this.selected = selected ? 1 : 0;
    }

    @Override
    public BabyProfile clone() {
        BabyProfile profile = null;
        try {
            // If cloning is refused, the exception is printed and null is returned.
            profile = (BabyProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return profile;
    }

    /**
     * For example, two gender 3 profiles with different nicks but the same birthday are equal. For
     * any gender other than 1, 2 or 3, matching gender alone is enough, and baby_id is never
     * compared.
     */
    public boolean equals(BabyProfile profile) {
        if (profile == null) return false;
        if (gender != profile.gender) return false;
        // gender 1 and 2 compare nick and birthday, gender 3 compares birthday only
        if (profile.gender == 1
                || profile.gender == 2) {
            if (!TextUtils.equals(nick, profile.nick)
                    || birthday != profile.birthday) return false;
        } else if (profile.gender == 3) {
            if (birthday != profile.birthday) return false;
        }
        return true;
    }
}
