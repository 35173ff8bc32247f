/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old 3.x API), which no registry serves. An SDK failure. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
