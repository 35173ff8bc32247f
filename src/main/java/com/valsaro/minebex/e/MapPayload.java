/*
 * Pairs a parameter map with a string key, both public and null until assigned.
 */
package com.valsaro.minebex.e;

import java.util.Map;

public final class MapPayload {

    public Map<String, Object> params;

    public String key;

}
