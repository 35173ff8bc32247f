/*
 * Group-buy info made of a list of avatar strings and a buying-info line.
 */
package com.valsaro.minebex.martshow.ex.category.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Iterator;
import java.util.List;

public class PinTuanInfo extends MineBexBaseModel{
    @SerializedName("avatars")
    public List<String> mList;
    @SerializedName("buying_info")
    public String mBuyingInfo;

    /**
     * Has a side effect: blank entries are removed from mList itself. For example, ["a", "", " ",
     * null] becomes ["a"] and returns true, while [" "] becomes empty and returns false.
     */
    public boolean isValidity(){
        if(mList==null || mList.size()==0){
            return false;
        }

        for (Iterator<String> iterator = mList.iterator(); iterator.hasNext(); ) {
            String it = iterator.next();
            if(TextUtils.isEmpty(it) || it.trim().length()==0){
                iterator.remove();
            }
        }

        return mList.size()!=0;
    }
}
