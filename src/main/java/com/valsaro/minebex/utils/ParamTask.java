/*
 * Runnable base whose public params map carries values for run to read.
 */
package com.valsaro.minebex.utils;

import java.util.HashMap;
import java.util.Map;

public abstract class ParamTask implements Runnable {
    public Map<String, Object> params = new HashMap<>();
}
