package com.valsaro.minebex.weex.https;

/**
 * 一次 Weex 页面代码的下载：请求地址、结果监听和下载到的内容
 */
public class WXHttpTask {

    public String url;

    public WXRequestListener requestListener;

    /** Set once the download answered with a 2xx status. */
    public Response response;

    public static class Response {
        public byte[] data;
    }
}
