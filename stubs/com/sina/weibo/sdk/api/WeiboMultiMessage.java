/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old 3.x API), which no registry serves. A message of text, image and media. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
