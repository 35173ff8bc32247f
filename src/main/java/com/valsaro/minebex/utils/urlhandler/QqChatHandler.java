package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;

public class QqChatHandler extends UrlHandler {
    @Override
    public boolean matches(String url) {
        return url.startsWith("mqqwpa://im/chat");
    }

    @Override
    public boolean handle(String url, Context context) {
        if (url.contains("chat_type=crm")) {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setData(Uri.parse(url));

            // Resolving first means a missing app leads to the toast rather than an
            // ActivityNotFoundException.
            if (context.getPackageManager().resolveActivity(intent1, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent1);
                LogUtils.error("dev", "Call QQ");
            } else {
                String uin = Uri.parse(url).getQueryParameter("uin");
                if (uin != null)
                    ToastUtils.showToast(String.format("您尚未安装QQ客户端或版本较低，可以在网页QQ上与%1$s进行沟通", uin));
            }
        }
        // Always true, so a matching link without chat_type=crm is still consumed and later
        // handlers never see it.
        return true;
    }
}
