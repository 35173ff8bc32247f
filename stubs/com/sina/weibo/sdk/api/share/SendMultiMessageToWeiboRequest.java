/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old 3.x API), which no registry serves. A share request. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
