/*
 * Holds an int code and a name, both set by the constructor.
 */
package com.valsaro.minebex.toutiao.event;

public class CacheKey {
    public int code;
    public String name;

    public CacheKey(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
