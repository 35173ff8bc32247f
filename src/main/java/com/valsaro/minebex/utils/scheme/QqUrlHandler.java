/*
 * Opens QQ chat links in an installed QQ client, falling back to a toast naming the contact when
 * no app can take them.
 */
package com.valsaro.minebex.utils.scheme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;

public class QqUrlHandler extends UrlHandler {

    @Override
    public boolean canHandle(String url) {
        return url.startsWith("mqqwpa://im/chat");
    }

    @Override
    public boolean handle(String url, Context context) {
        // Only business chats are acted on; other chat links do nothing yet still return true
        // below, so no later handler sees them.
        if (url.contains("chat_type=crm")) {//打开商家qq
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            // Resolving first avoids starting an intent that no activity can receive.
            if (context.getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
                Logger.error("dana", "Call QQ");
            } else {
                String qq = Uri.parse(url).getQueryParameter("uin");
                if (qq != null) {
                    ToastUtils.showToast(String.format("您尚未安装QQ客户端或版本较低，可以在网页QQ上与%1$s进行沟通", qq));
                }
            }
        }
        return true;
    }

}
