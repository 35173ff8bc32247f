/*
 * Shares to Qzone with the static Tencent client inherited from QqShareHandler, and inherits its
 * login. The parameters match the QQ share except that the image is sent as a one-element list.
 * Results are posted straight to EventBus as a ShareResultEvent carrying only a code, with no
 * channel set, rather than through ShareUtils.
 */
package com.minebex.common.share.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.model.ShareResultEvent;
import com.minebex.common.share.util.ShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

class QzoneShareHandler extends QqShareHandler {
    @Override
    public void share(final Context context, final ShareContent shareContent) throws IllegalArgumentException {
        initTencent(context);

        // 如果QQ终端支持SSO分享
        if (tencent.isSupportSSOLogin((Activity) context)) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            // 分享标题
            params.putString("title", shareContent.title);
            // 需要点击跳转的url
            params.putString("targetUrl", shareContent.targetUrl);
            // 分享描述
            params.putString("summary", shareContent.summary);
            // 分享图片
            ArrayList<String> imageUrlList = new ArrayList<String>();
            // Only one image is sent, even though the list form could carry several.
            imageUrlList.add(shareContent.imageUrl);
            params.putStringArrayList("imageUrl", imageUrlList);
            tencent.shareToQzone((Activity) context, params, new IUiListener() {
                @Override
                public void onCancel() {
                    ShareUtils.showToast(context, "分享已取消");
                    // The event's channel stays null, so isWeChat returns false for Qzone results.
                    EventBus.getDefault().post(new ShareResultEvent(1));
                }

                @Override
                public void onError(UiError uiError) {
                    ShareUtils.showToast(context, uiError.errorMessage);
                    EventBus.getDefault().post(new ShareResultEvent(2));
                }

                @Override
                public void onComplete(Object o) {
                    EventBus.getDefault().post(new ShareResultEvent(0));
                }
            });
        } else {
            ShareUtils.showToast(context, "您的手机QQ不支持分享，请下载最新版手机QQ");
        }

    }

}
