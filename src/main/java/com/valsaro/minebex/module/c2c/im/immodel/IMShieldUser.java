/*
 * A blocked user identified only by uid. Equality and hashing both depend on that uid alone, so
 * instances can be compared and looked up in hash-based collections.
 */
package com.valsaro.minebex.module.c2c.im.immodel;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class IMShieldUser extends MineBexBaseModel{
	@Expose
	@SerializedName("uid")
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
		// Using getClass rather than instanceof means a subclass instance never equals a plain
		// IMShieldUser.
		if (getClass() != obj.getClass())
			return false;
		IMShieldUser other = (IMShieldUser) obj;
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
		// This is consistent with equals: a null uid gives 31*1+0 = 31, and equal uids give equal
		// hashes.
		result = prime * result + ((mUid == null) ? 0 : mUid.hashCode());
		return result;
	}
}
