/*
 * Models one shipping address with region ids, their display names, contact details and card
 * fields. An instance is filled either by Gson through the SerializedName keys or by parseFromJson
 * from an org.json object. Both read the same keys, so a renamed key must change in both places.
 * It moves between Android components as a Parcelable, where the read constructor and
 * writeToParcel must keep the same field order. equals compares address content only, and
 * getRegion joins the three region names for display.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 地址列表返回的数据对象
 */
public class Address extends MineBexBaseModel implements Parcelable, Cloneable {

    @Expose
    @SerializedName("aid")
    public int mId;
    @Expose
    @SerializedName("province")
    public int mProvinceId;
    @Expose
    @SerializedName("city")
    public int mCityId;
    @Expose
    @SerializedName("area")
    public int mAreaId;
    @Expose
    @SerializedName("address")
    public String mDetail;
    @Expose
    @SerializedName("zip")
    public String mZip;
    @Expose
    @SerializedName("mobile")
    public String mPhone;// 电话或者手机
    @Expose
    @SerializedName("name")
    public String mName;
    @Expose
    @SerializedName("is_default")
    public int mIsDefault;

    /**
     * The three region names start as empty strings, so getRegion on a new Address gives an empty
     * string rather than the text null.
     */
    @Expose
    @SerializedName("province_text")
    public String mProvince = "";
    @Expose
    @SerializedName("city_text")
    public String mCity = "";
    @Expose
    @SerializedName("area_text")
    public String mArea = "";

    @Expose
    @SerializedName("shipping_type")
    public int mShippingType;
    @Expose
    @SerializedName("card_number")
    public String mCardNumber;
    @Expose
    @SerializedName("card_status")
    public int mCardStatus;
    @Expose
    @SerializedName("authorized")
    public int mAuthorized;
    @Expose
    @SerializedName("card_id")
    public int mCardId;

    public Address() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing the order on one
     * side only shifts every later value, for example a string read where an int was written.
     * mIsSelect is not read, so it comes back false.
     */
    protected Address(Parcel in) {
        mId = in.readInt();
        mProvinceId = in.readInt();
        mCityId = in.readInt();
        mAreaId = in.readInt();
        mDetail = in.readString();
        mZip = in.readString();
        mPhone = in.readString();
        mName = in.readString();
        mIsDefault = in.readInt();
        mProvince = in.readString();
        mCity = in.readString();
        mArea = in.readString();
        mShippingType = in.readInt();
        mCardNumber = in.readString();
        mCardStatus = in.readInt();
        mAuthorized = in.readInt();
        mCardId = in.readInt();
    }

    /**
     * Android uses this to rebuild Address objects from a Parcel through the protected
     * constructor.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    /**
     * Lives only in memory: it has no Expose or SerializedName, it is not parceled, and equals
     * ignores it.
     */
    public boolean mIsSelect;

    /**
     * Returns a shallow field copy from super.clone. If that throws CloneNotSupportedException,
     * the trace is printed and null is returned. Callers must cast the Object result.
     */
    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Joins the province, city and area names with no separator, so "A", "B" and "C" give "ABC". A
     * null name appears as the text null.
     */
    public String getRegion() {
        return String.format("%s%s%s", mProvince, mCity, mArea);
    }

    /**
     * Two addresses match when the name, region ids and names, detail, phone, zip, default flag,
     * and card status, number and id all match. mId, mShippingType, mAuthorized and mIsSelect are
     * ignored, so the same address under another id counts as equal. TextUtils.equals treats two
     * nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Address) {
            Address target = (Address) o;
            if (TextUtils.equals(mName, target.mName)
                    && mProvinceId == target.mProvinceId
                    && mCityId == target.mCityId
                    && mAreaId == target.mAreaId
                    && TextUtils.equals(mDetail, target.mDetail)
                    && TextUtils.equals(mPhone, target.mPhone)
                    && TextUtils.equals(mZip, target.mZip)
                    && mIsDefault == target.mIsDefault
                    && mCardStatus == target.mCardStatus
                    && TextUtils.equals(mCardNumber, target.mCardNumber)
                    && mCardId == target.mCardId
                    && TextUtils.equals(mProvince, target.mProvince)
                    && TextUtils.equals(mCity, target.mCity)
                    && TextUtils.equals(mArea, target.mArea)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ints and strings in the order the Parcel constructor reads them. A new field must go
     * in at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mProvinceId);
        dest.writeInt(mCityId);
        dest.writeInt(mAreaId);
        dest.writeString(mDetail);
        dest.writeString(mZip);
        dest.writeString(mPhone);
        dest.writeString(mName);
        dest.writeInt(mIsDefault);
        dest.writeString(mProvince);
        dest.writeString(mCity);
        dest.writeString(mArea);
        dest.writeInt(mShippingType);
        dest.writeString(mCardNumber);
        dest.writeInt(mCardStatus);
        dest.writeInt(mAuthorized);
        dest.writeInt(mCardId);
    }

    /**
     * Builds an Address without Gson by using optInt and optString, so a missing key gives 0 or an
     * empty string instead of throwing. For example, {"aid":5} gives mId 5, every other int 0 and
     * empty strings. mIsSelect stays false.
     */
    public static Address parseFromJson(JSONObject o) {
        Address address = new Address();
        address.mId = o.optInt("aid");
        address.mProvinceId = o.optInt("province");
        address.mCityId = o.optInt("city");
        address.mAreaId = o.optInt("area");
        address.mDetail = o.optString("address");
        address.mZip = o.optString("zip");
        address.mPhone = o.optString("mobile");
        address.mName = o.optString("name");
        address.mIsDefault = o.optInt("is_default");
        address.mProvince = o.optString("province_text");
        address.mCity = o.optString("city_text");
        address.mArea = o.optString("area_text");
        address.mShippingType = o.optInt("shipping_type");
        address.mCardNumber = o.optString("card_number");
        address.mCardStatus = o.optInt("card_status");
        address.mAuthorized = o.optInt("authorized");
        address.mCardId = o.optInt("card_id");
        return address;
    }
}
