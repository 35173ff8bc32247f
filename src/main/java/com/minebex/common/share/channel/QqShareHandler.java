/*
 * Shares to QQ and logs in through the Tencent SDK. Both paths use one static Tencent client,
 * which initTencent creates lazily and which QzoneShareHandler and ShareHandlerFactory.getTencent
 * also use. Share outcomes go through ShareUtils.postShareResult with code 0 for success, 1 for
 * cancel and 2 for error, tagged "QQ". Login results are posted to EventBus as an AuthEvent of
 * type 1. Both methods cast the context to Activity, so callers must pass an Activity or get a
 * ClassCastException.
 */
package com.minebex.common.share.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.model.AuthEvent;
import com.minebex.common.share.util.ShareConfig;
import com.minebex.common.share.util.ShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class QqShareHandler extends ShareHandler {
    /**
     * Static, so one client is shared by every instance and by the Qzone subclass; it stays null
     * until initTencent first runs.
     */
    protected static Tencent tencent;

    protected void initTencent(Context context) {
        if (tencent == null) {
            // Created only once; later calls with a different Context reuse the first client.
            tencent = Tencent.createInstance(ShareConfig.getInstance().getQqAppId(), context.getApplicationContext());
        }
    }

    @Override
    public void share(final Context context, final ShareContent shareContent) throws IllegalArgumentException {
        initTencent(context);

        // When SSO is unsupported, only a toast is shown and no share result is posted, so
        // listeners hear nothing.
        if (tencent.isSupportSSOLogin((Activity) context)) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareContent.title);
            params.putString("targetUrl", shareContent.targetUrl);
            params.putString("summary", shareContent.summary);
            params.putString("imageUrl", shareContent.imageUrl);
            tencent.shareToQQ((Activity) context, params, new IUiListener() {
                @Override
                public void onCancel() {
                    ShareUtils.showToast(context, "分享已取消");
                    // Code 1 matches the cancel value documented on ShareResultEvent; errors below
                    // use 2 and success uses 0.
                    ShareUtils.postShareResult(1, shareContent, "QQ");
                }

                @Override
                public void onError(UiError uiError) {
                    ShareUtils.showToast(context, uiError.errorMessage);
                    ShareUtils.postShareResult(2, shareContent, "QQ");
                }

                @Override
                public void onComplete(Object o) {
                    // Success posts a result but shows no toast, unlike cancel and error.
                    ShareUtils.postShareResult(0, shareContent, "QQ");
                }
            });
        } else {
            ShareUtils.showToast(context, "您的手机QQ不支持分享，请下载最新版手机QQ");
        }
    }

    @Override
    public void login(final Context context) {
        initTencent(context);
        // An existing session is reused: its stored openId and token are posted at once, without
        // showing the login UI.
        if (tencent.isReady()) {
            String openId = tencent.getQQToken().getOpenId();
            String accessToken = tencent.getQQToken().getAccessToken();
            EventBus.getDefault().post(new AuthEvent(1, openId, accessToken));
        } else {
            tencent.login((Activity) context, "all", new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    // optString returns an empty string for a missing key, so absent fields fall
                    // into the isEmpty check below rather than throwing.
                    JSONObject json = (JSONObject) response;
                    String openId = json.optString("openid");
                    String accessToken = json.optString("access_token");
                    // On a missing id or token, as on error or cancel, no AuthEvent is posted;
                    // only a toast tells the user.
                    if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                        ShareUtils.showToast(context, "获取token异常，请重试");
                    } else {
                        EventBus.getDefault().post(new AuthEvent(1, openId, accessToken));
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    ShareUtils.showToast(context, uiError.errorMessage);
                }

                @Override
                public void onCancel() {
                    ShareUtils.showToast(context, "您取消了qq登录");
                }
            });
        }
    }
}
