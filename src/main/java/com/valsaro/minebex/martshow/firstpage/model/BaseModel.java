/*
 * Model base that holds an optional string-keyed map, created lazily on the first setMapValue
 * call.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;

public class BaseModel extends MineBexBaseModel {

    private HashMap<String,Object> mMap;


    /**
     * Returns null until setMapValue has been called at least once.
     */
    public HashMap<String, Object> getMap() {
        return mMap;
    }

    public void setMapValue(String key, String value){
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        mMap.put(key, value);
    }

}
