package com.valsaro.minebex.hbautumn.js;

/**
 * Native and Js通信桥
 */
public interface JsBridge {


    void postMessage(String action);
}
