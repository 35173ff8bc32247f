/*
 * Plain holder of share parameters for a web view, with no JSON annotations and no base model.
 */
package com.valsaro.minebex.model;

/**
 * Webview内share参数
 */
public class WebViewShareInfo {
    public String title;
    public String desc;
    public String smallImage;
    public String largeImage;
    public String platform;
    public String callback;
    public String url;
}
