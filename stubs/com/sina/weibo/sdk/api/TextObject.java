/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old 3.x API), which no registry serves. Shared text. */
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
