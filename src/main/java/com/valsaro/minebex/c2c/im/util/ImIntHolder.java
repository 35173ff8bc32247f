/*
 * Wraps one int, set by the constructor and readable only within this package.
 */
package com.valsaro.minebex.c2c.im.util;

/**
 * 一个int值的包装类
 */
public class ImIntHolder {

    /**
     * 定义一个初始值
     * @param value
     */
    public ImIntHolder(int value){
        this.value = value;
    }

    int value;
}
