/*
 * Handles a click on the first decoration picture, reading its redirectUrl when the click happens.
 * ShopJumpHandler gets the first try. If it declines, the URL opens in a web view only when
 * isMinebexHost accepts the parsed host, and parse or Activity-cast failures are printed. The
 * analysis listener, if set, fires after either path.
 */
package com.valsaro.minebex.shop.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valsaro.minebex.shop.activity.ShopJumpHandler;
import com.valsaro.minebex.utils.PageNavigator;

public final class ShopDecorateView$3 implements View.OnClickListener {
    private final ShopDecorateView decorateView;

    public ShopDecorateView$3(ShopDecorateView instance) {
        decorateView = instance;
    }

    private static boolean isMinebexHost(String host) {
        return host != null && (host.equals("minebex.com") || host.endsWith(".minebex.com"));
    }

    @Override
    public final void onClick(View v) {
        Context context = decorateView.getContext();
        // get(0) runs outside the try, so an empty picture list throws here instead of being
        // printed.
        String url = decorateView.decoration.mPicList.get(0).redirectUrl;
        if (!ShopJumpHandler.handle(context, url)) {
            try {
                Uri uri = Uri.parse(url);
                if (isMinebexHost(uri.getHost())) {
                    Context c = decorateView.getContext();
                    Intent intent = PageNavigator.createWebviewIntent();
                    intent.putExtra("url", url);
                    PageNavigator.startActivityWithAnim2((Activity) c, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (decorateView.analyseListener != null) {
            decorateView.analyseListener.onAnalyse();
        }
    }
}
