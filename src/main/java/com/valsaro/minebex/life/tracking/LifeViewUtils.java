/*
 * Static helpers: openTarget tries HBRouter and falls back to a webview route, the openUrl,
 * handleTarget and View bind variants all call it, and the text variants all call bindText.
 */
package com.valsaro.minebex.life.tracking;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;

/**
 * 生活频道的视图工具：文字绑定与跳转链接
 */
public final class LifeViewUtils {

    /**
     * 打开跳转链接：路由表中的链接直接打开，其它链接在网页中打开
     */
    public static void openTarget(Context context, String target) {
        if (context == null || TextUtils.isEmpty(target)) {
            return;
        }
        // When the router reports it cannot open the link, the whole link is URL-encoded into the
        // url query of a webview route, so its own ?, & and / characters do not split the outer
        // query.
        if (!HBRouter.open(context, target)) {
            HBRouter.open(context, HBRouter.URL_SCHEME + "://bb/base/webview?url=" + Uri.encode(target));
        }
    }

    public static void openUrl(View view, String target) {
        openTarget(view.getContext(), target);
    }

    public static void openUrl(Context context, String target) {
        openTarget(context, target);
    }

    public static void handleTarget(View view, String target) {
        openTarget(view.getContext(), target);
    }

    /**
     * 点击的视图打开跳转链接
     */
    public static void bind(View view, String target) {
        // Opens at once and sets no click listener. A TextView argument whose static type is
        // TextView picks the text overload below instead.
        openTarget(view.getContext(), target);
    }

    /**
     * 文字视图显示文字
     */
    public static void bind(TextView textView, String text) {
        bindText(textView, text);
    }

    public static void bindText(TextView textView, CharSequence text) {
        textView.setText(text);
    }

    public static void setText(TextView textView, CharSequence text) {
        bindText(textView, text);
    }

    /**
     * 在文字视图的一侧放图标，position：0 左、1 上、2 右、3 下
     */
    public static void setCompoundDrawable(TextView textView, int drawableRes, int position) {
        // position must be 0 to 3, otherwise the array write throws; the other three sides are set
        // to null, clearing any icons already there.
        Drawable drawable = textView.getContext().getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable[] drawables = new Drawable[4];
        drawables[position] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
