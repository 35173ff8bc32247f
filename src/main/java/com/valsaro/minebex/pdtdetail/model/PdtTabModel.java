/*
 * Describes one detail-page tab by title and type, with equality and hashing over both fields so
 * equal tabs match in collections.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtTabModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("type")
    public String mType;

    public PdtTabModel() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PdtTabModel that = (PdtTabModel) o;

        // Null-safe: two null types match, while null against a non-null type does not.
        if (mType != null ? !mType.equals(that.mType) : that.mType != null) return false;
        return mTitle != null ? mTitle.equals(that.mTitle) : that.mTitle == null;
    }

    @Override
    public int hashCode() {
        // Folds type then title with multiplier 31, using 0 for null, so equal tabs hash alike;
        // both null gives 0.
        int result = mType != null ? mType.hashCode() : 0;
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        return result;
    }
}
