/*
 * Converts an intent's extras into a map of strings, using String.valueOf on each value.
 */
package com.valsaro.minebex.martshow.util;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IntentExtras {

    public static Map<String, String> toStringMap(Intent intent){
        // Returns null, not an empty map, when the intent or its extras are null. Keys with null
        // values are skipped, so a bundle holding only null values gives an empty map.
        Map<String, String> map = null;
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                map = new HashMap<>();
                Set<String> keys = bundle.keySet();
                for(String k : keys){
                    Object obj = bundle.get(k);
                    if(obj != null){
                        map.put(k, String.valueOf(obj));
                    }
                }
            }
        }
        return map;
    }
}
