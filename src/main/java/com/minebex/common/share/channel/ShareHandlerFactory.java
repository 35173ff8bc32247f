/*
 * Maps an integer channel code to a handler wrapped in DelegatingShareHandler, so validation runs
 * before each share. Also exposes the static SDK clients held by the Weibo and QQ handlers, and
 * checks whether WeChat can be used.
 */
package com.minebex.common.share.channel;

import android.content.Context;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

public class ShareHandlerFactory {
    /**
     * 根据指定类型创建ShareHandler对象
     */
    public static ShareHandler create(int within) {
        ShareHandler shareHandler = null;

        // Codes 6, 7 and any value not listed fall to default and return null, so callers must
        // null-check the result.
        switch (within) {
            case 1:
                shareHandler = new DelegatingShareHandler(new QzoneShareHandler());
                break;

            case 2:
                shareHandler = new DelegatingShareHandler(new WeChatShareHandler());
                break;

            case 3:
                shareHandler = new DelegatingShareHandler(new WeChatMomentsHandler());
                break;

            case 4:
                shareHandler = new DelegatingShareHandler(new WeiboShareHandler());
                break;

            case 5:
                shareHandler = new DelegatingShareHandler(new QqShareHandler());
                break;

            case 8:
                shareHandler = new DelegatingShareHandler(new SmsShareHandler());
                break;

            case 9:
                shareHandler = new DelegatingShareHandler(new WeChatMomentsImageHandler());
                break;

            default:
                break;
        }

        return shareHandler;
    }

    public static SsoHandler getSsoHandler() {
        return WeiboShareHandler.ssoHandler;
    }

    public static Tencent getTencent() {
        // Returns null until a QQ or Qzone handler has run initTencent.
        return QqShareHandler.tencent;
    }

    /**
     * 微信是否可用
     */
    public static boolean isWeChatAvailable(Context context) {
        WeChatShareHandler.initWxApi(context);
        // True only if WeChat is installed and its reported API level is at least this constant;
        // if either check fails, the result is false.
        return WeChatShareHandler.wxApi.isWXAppInstalled() && WeChatShareHandler.wxApi.getWXAppSupportAPI() >= 553779201;
    }
}
