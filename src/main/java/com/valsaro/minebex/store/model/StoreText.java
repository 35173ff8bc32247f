/*
 * Wraps one public, mutable string set by the constructor.
 */
package com.valsaro.minebex.store.model;

/**
 * 包装一段文本的模型
 */
public final class StoreText {

    public StoreText(String text) {
        this.text = text;
    }

    public String text;

}
