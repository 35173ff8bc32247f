/*
 * Gson model for the promotion dialog nested in VipInfoModel, also Parcelable. Only the template
 * name and key go through a Parcel; mTemplateData is not written, so a copy read back from a
 * Parcel has null data and isValidity reports false for it. equals and hashCode include the data,
 * so models that differ only in template data are unequal.
 */
package com.valsaro.minebex.vipinfo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipPromotionModel extends MineBexBaseModel implements Parcelable {

    @SerializedName("vip_template_name")
    public String mTemplateName;

    /**
     * Typed as Object, so Gson fills it with its generic tree values (maps, lists, strings,
     * doubles), and equals compares those by content.
     */
    @SerializedName("vip_template_data")
    public Object mTemplateData;

    @SerializedName("vip_template_key")
    public String mTemplateKey;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order name then key; the Parcel constructor must read in the same order.
        dest.writeString(this.mTemplateName);
        dest.writeString(this.mTemplateKey);
    }

    /**
     * Leaves mTemplateData null, because writeToParcel does not store it.
     */
    protected VipPromotionModel(Parcel in) {
        this.mTemplateName = in.readString();
        this.mTemplateKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<VipPromotionModel> CREATOR = new Parcelable.Creator<VipPromotionModel>() {
        @Override
        public final VipPromotionModel createFromParcel(Parcel source) {
            return new VipPromotionModel(source);
        }

        @Override
        public final VipPromotionModel[] newArray(int size) {
            return new VipPromotionModel[size];
        }
    };

    public boolean isValidity() {
        // Valid only with a non-blank name, a non-blank key and non-null data. TextUtils.isEmpty
        // catches null and "", and trim catches whitespace; for example, a name of "  " trims to
        // length 0 and fails.
        return !(TextUtils.isEmpty(mTemplateName) || mTemplateName.trim().length() == 0
                || TextUtils.isEmpty(mTemplateKey) || mTemplateKey.trim().length() == 0
                || mTemplateData == null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VipPromotionModel that = (VipPromotionModel) o;

        if (mTemplateName != null ? !mTemplateName.equals(that.mTemplateName) : that.mTemplateName != null)
            return false;
        // Template data is compared by its own equals, which for Gson's map and list values means
        // content equality.
        if (mTemplateData != null ? !mTemplateData.equals(that.mTemplateData) : that.mTemplateData != null)
            return false;
        return mTemplateKey != null ? mTemplateKey.equals(that.mTemplateKey) : that.mTemplateKey == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, with null counted as 0.
        int result = mTemplateName != null ? mTemplateName.hashCode() : 0;
        result = 31 * result + (mTemplateData != null ? mTemplateData.hashCode() : 0);
        result = 31 * result + (mTemplateKey != null ? mTemplateKey.hashCode() : 0);
        return result;
    }
}
