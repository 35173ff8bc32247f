/*
 * Abstract base for section models that each report their own validity and can carry extra string
 * key-value pairs.
 */
package com.valsaro.minebex.martshow.home.model;

import com.valsaro.minebex.bizview.model.BizModel;

import java.util.HashMap;

public abstract class BaseModel extends BizModel {

    private HashMap<String, Object> mModelMap;

    public abstract boolean isValidity();

    /**
     * Returns null until setMapValue has run at least once.
     */
    public HashMap<String, Object> getMap() {
        return mModelMap;
    }

    public void setMapValue(String key, String value) {
        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }
        mModelMap.put(key, value);
    }
}
