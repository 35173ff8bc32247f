/*
 * Model of one blocked user, filled by Gson from the "uid" field. equals and hashCode both use
 * only mUid, so list lookups such as contains and remove find an entry by uid alone, which
 * IMService relies on when it builds a probe object.
 */
package com.valsaro.minebex.message.im.immodel;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
  * @explain 被屏蔽的用户。
 */
public class IMShieldUser extends MineBexBaseModel {

    @SerializedName("uid")
    @Expose
    public String mUid;

    public IMShieldUser(String uid){
        mUid = uid;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The getClass comparison means an instance of a subclass never equals an IMShieldUser,
        // even with the same uid.
        if (getClass() != obj.getClass())
            return false;
        IMShieldUser other = (IMShieldUser) obj;
        // Two entries with null uids are equal; a null and a non-null uid never are.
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
        int result = 1;
        // The hash is 31 plus the uid's hash, or exactly 31 for a null uid, which keeps it in step
        // with equals.
        result = prime * result + ((mUid == null) ? 0 : mUid.hashCode());
        return result;
    }
}
