/*
 * Declares two no-argument callbacks with no return value, onPrepare and onFinish.
 */
package com.valsaro.minebex.views;

/**
 * 一些View的状态通知者
 */
public interface ViewStateListener {

    public void onPrepare();

    public void onFinish();
}
