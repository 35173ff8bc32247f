/*
 * One search entry whose text is stored under the JSON key "text"; the constructor fills it when
 * an entry is built in code.
 */
package com.valsaro.minebex.family.search.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SearchItem extends MineBexBaseModel {

    public SearchItem(String key) {
        mKey = key;
    }

    @SerializedName("text")
    @Expose
    public String mKey;
}
