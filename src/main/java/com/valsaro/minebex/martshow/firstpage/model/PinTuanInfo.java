/*
 * Group-buying info with buying text and avatar urls. isValidity strips blank urls in place and
 * passes if any remain.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Iterator;
import java.util.List;

public class PinTuanInfo extends MineBexBaseModel {

    @SerializedName("buying_info")
    public String mBuyingInfo;

    /**
     * 头像的url
     */
    @SerializedName("avatars")
    public List<String> mList;

    public boolean isValidity() {
        if (mList == null || mList.size() == 0) {
            return false;
        }
        Iterator<String> iterator = mList.iterator();
        while (iterator.hasNext()) {
            String url = iterator.next();
            // Drops null, empty and whitespace-only urls. Example: [" ", "a"] shrinks to ["a"],
            // and the method returns true.
            if (TextUtils.isEmpty(url) || url.trim().length() == 0) {
                iterator.remove();
            }
        }
        return mList.size() != 0;
    }
}
