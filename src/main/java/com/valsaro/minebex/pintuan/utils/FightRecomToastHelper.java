/*
 * Shows one recommendation card as a floating toast-type window through the application's
 * WindowManager. The card view is inflated on the first show and reused. Each show detaches the
 * card, rebinds the avatar and both texts, sets a click handler and adds the card again with the
 * shared layout params. A click opens the group detail route with the group code, hides the card
 * and logs an analytics click. Long tip text with ASCII letters or digits gets one inserted space
 * so it can wrap.
 */
package com.valsaro.minebex.pintuan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.views.CircleImageView;

public class FightRecomToastHelper {


    private static FightRecomToastHelper instance;

    private WindowManager windowManager;
    private Context context;

    /**
     * These params are built once and passed to every addView, so a change from setOffsetY takes
     * effect at the next show, not on a card already on screen.
     */
    private WindowManager.LayoutParams layoutParams;
    private View toastView;
    private TextView tipsView;
    private TextView timeView;
    private CircleImageView avatarView;

    private int animationStyle = android.R.style.Animation_Toast;

    public static FightRecomToastHelper getInstance() {
        if (instance == null) {
            synchronized (FightRecomToastHelper.class) {
                if (instance == null) {
                    instance = new FightRecomToastHelper();
                }
            }
        }
        return instance;
    }


    private FightRecomToastHelper() {
        context = AppHelper.getApplication();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initLayoutParams();
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.alpha = 1f;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Together with x and y below, this places the card 9dp from the left and 96dp from the
        // top.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.setTitle("ToastHelper");
        layoutParams.packageName = context.getPackageName();
        layoutParams.windowAnimations = animationStyle;
        layoutParams.y = TextSpanUtils.dip2px(96f);
        layoutParams.x = TextSpanUtils.dip2px(9f);
    }

    @SuppressLint("NewApi")
    private View createView() {

        // The view is inflated with the application context and no parent; the fields set here are
        // reused by every later show.
        View view = LayoutInflater.from(context).inflate(R.layout.fight_recom_fight_layout, null);
        avatarView = (CircleImageView) view.findViewById(R.id.img_recom_avater);

        tipsView = (TextView) view.findViewById(R.id.tv_recom_tips);
        tipsView.setTypeface(FontUtils.getFontTypeFace(context.getResources(), Typeface.BOLD));
        timeView = (TextView) view.findViewById(R.id.tv_time_notice);
        timeView.setTypeface(FontUtils.getFontTypeFace(context.getResources(), Typeface.BOLD));

        return view;
    }


    public void show(final String massage1, final String massage2, final String Avatar, final String groupCode) {
        // Removing any attached card first means addView below never gets a view that already has
        // a parent.
        hide();
        if (toastView == null) {
            toastView = createView();
        }
        ImageLoader.with(context).load(Avatar).placeholder(R.drawable.fight_img_pintuan_head).small().into(avatarView);
        // wrapText returns null for empty text, which leaves the tip view blank.
        String tipsText = wrapText(massage1, tipsView);
        tipsView.setText(tipsText);
        timeView.setText(massage2);
        toastView.setClickable(true);
        toastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("group_code", groupCode);
                HBRouter.open(context, "minebex://bb/pintuan/detail", bundle);
                FightRecomToastHelper.this.hide();
                PageAnalyseManager.getInstance().onClick(null, "拼团首页_订单提醒_点击", null);
            }
        });
        windowManager.addView(toastView, layoutParams);
    }

    public void hide() {
        // getParent is non-null only while the card is attached, so hide does nothing when no card
        // is shown.
        if (toastView != null && toastView.getParent() != null) {
            windowManager.removeView(toastView);
        }
    }

    /**
     * 如果文本包含数字、英文字母 要使用这种方法进行折行
     */
    private String wrapText(String text, TextView textView) {
        if (TextUtils.isEmpty(text) || textView == null) {
            return null;
        }
        // Text with no ASCII letter or digit, or text narrower than 220dp, is returned unchanged.
        if (!containsAlphanumeric(text) || TextSpanUtils.measureTextWidth(text, textView) < TextSpanUtils.dip2px(220f)) {
            return text;
        }
        int length = text.length();
        // The loop finds the shortest prefix at least 200dp wide and puts one space after it. For
        // example, if the first 15 characters reach 200dp, the result is those 15, a space, then
        // the rest.
        for (int i = 0; i < length; i++) {
            String temp = text.substring(0, i);
            if (TextSpanUtils.measureTextWidth(temp, textView) >= TextSpanUtils.dip2px(200f)) {
                return temp + " " + text.substring(i);
            }
        }
        return text;
    }

    /**
     * 是否包含英文字母、数字
     */
    private boolean containsAlphanumeric(String str) {
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            for (int i = 0; i < length; i++) {
                if (isLetter(str.charAt(i)) || isDigit(str.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是字母
     */
    private boolean isLetter(int c) {
        // 65-90 and 97-122 are ASCII 'A'-'Z' and 'a'-'z', so letters outside ASCII do not count.
        return (65 <= c && c <= 90) || (97 <= c && c <= 122);
    }

    /**
     * 是否是数字
     */
    private boolean isDigit(int c) {
        // 48-57 are ASCII '0'-'9'.
        return 48 <= c && c <= 57;
    }

    public void setOffsetY(int offset) {
        // A zero or negative offset is ignored and keeps the previous y.
        if (offset > 0)
            layoutParams.y = TextSpanUtils.dip2px(offset);
    }
}
