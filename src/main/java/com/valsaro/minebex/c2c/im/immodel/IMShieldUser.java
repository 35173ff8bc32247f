/*
 * Model of a blocked user identified by uid alone. equals and hashCode both depend only on mUid,
 * so two instances with the same uid count as the same user in hash-based collections and in list
 * lookups.
 */
package com.valsaro.minebex.c2c.im.immodel;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 被屏蔽用户
 */
public class IMShieldUser extends MineBexBaseModel {

    @Expose
    @SerializedName("uid")
    public String mUid;

    public IMShieldUser(String mUid) {
        this.mUid = mUid;
    }

    /**
     * Two instances whose uids are both null are equal. Because getClass is compared, an instance
     * of a subclass never equals one of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        IMShieldUser other = (IMShieldUser) o;
        if (mUid == null) {
            if (other.mUid != null)
                return false;
        } else if (!TextUtils.equals(mUid, other.mUid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Yields 31 plus the uid's hash, or 31 when the uid is null, which keeps it consistent
        // with equals for null uids.
        int result = prime + ((mUid == null) ? 0 : mUid.hashCode());
        return result;
    }
}
