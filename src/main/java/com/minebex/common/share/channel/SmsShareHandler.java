/*
 * Sends the content as a text message: the title, summary and target url are joined with spaces
 * into the body of an SMS compose screen. No share result event is posted, and login does nothing.
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.util.ShareUtils;

class SmsShareHandler extends ShareHandler {
    @Override
    public void share(Context context, ShareContent shareContent) throws IllegalArgumentException {
        StringBuilder sb = new StringBuilder();
        // StringBuilder appends a null field as the text "null". For example, title "A", summary
        // "B" and url "u" give the body "A B u".
        sb.append(shareContent.title)
                .append(" ")
                .append(shareContent.summary)
                .append(" ")
                .append(shareContent.targetUrl);
        try {
            Uri uri = Uri.parse("smsto:");
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", sb.toString());
            // If no app handles the intent, the exception is caught and replaced by a toast.
            context.startActivity(it);
        } catch (Exception e) {
            ShareUtils.showToast(context, "您的手机不支持短信发送");
        }
    }

    @Override
    public void login(Context context) {
        // 短信分享不需要登录，所以这里为空实现
    }
}
