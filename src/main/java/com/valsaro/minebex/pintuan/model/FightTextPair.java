/*
 * Plain holder that pairs a main title with a subtitle string.
 */
package com.valsaro.minebex.pintuan.model;

/**
 * 包装一个主标题和副标题
 */
public final class FightTextPair {
    public String title;
    public String subtitle;
}
