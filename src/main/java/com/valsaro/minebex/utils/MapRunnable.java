/*
 * Runnable base that carries a mutable, string-keyed parameter map for its run method.
 */
package com.valsaro.minebex.utils;

import java.util.HashMap;
import java.util.Map;

public abstract class MapRunnable implements Runnable {
    public Map<String, Object> params = new HashMap<String, Object>();
}
