/*
 * Shows one recommendation notice as an overlay window through the WindowManager: an avatar, a tip
 * line and a time line. It is a single shared instance built on the application context, and it
 * inflates its view once and reuses it. Each show first detaches any current view, fills it in,
 * attaches a click that opens the group detail page, and adds the view with fixed layout params.
 */
package com.valsaro.minebex.tuan.pintuan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.views.CircleImageView;

public class FightRecomToast {

    private static FightRecomToast instance;
    private CircleImageView avatarView;
    private TextView tipsView;
    private TextView timeView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private View toastView;
    /**
     * Field initialisers run before the constructor body, so this value is already set when
     * initParams reads it.
     */
    private int animStyle = android.R.style.Animation_Toast;
    private Context context;


    public static FightRecomToast getInstance(Context context) {
        if (instance == null) {
            synchronized (FightRecomToast.class) {
                if (instance == null) {
                    instance = new FightRecomToast(context);
                }
            }
        }
        return instance;
    }

    private FightRecomToast(Context context) {
        // Holds the application context where one exists, so the instance does not keep the first
        // caller's context.
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        initParams();
    }

    private void initParams() {
        params = new WindowManager.LayoutParams();
        // Not focusable, so the window underneath keeps key input and focus.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.alpha = 1.0f;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With top-left gravity, x and y are offsets from the top-left corner: 9dp across and 96dp
        // down by default.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("ToastHelper");
        params.packageName = context.getPackageName();
        params.windowAnimations = animStyle;
        params.y = TextSpanUtils.dpToPx(96);
        params.x = TextSpanUtils.dpToPx(9);
    }

    @SuppressLint("NewApi")
    private View createView() {
        // Inflated with a null root, so the layout's own root params are ignored; the window uses
        // the params object instead.
        View view = LayoutInflater.from(context).inflate(TuanResources.Layout2.pintuan_recom_fight_layout, null);
        avatarView = (CircleImageView) view.findViewById(TuanResources.Id.img_recom_avater);
        tipsView = (TextView) view.findViewById(TuanResources.Id.tv_recom_tips);
        timeView = (TextView) view.findViewById(TuanResources.Id.tv_time_notice);
        return view;
    }

    public void show(String tips, String time, String img, final String token) {
        // Detaches any shown view first, because adding a view that is already attached would
        // fail.
        dismiss();
        if (toastView == null) {
            toastView = createView();
        }
        ImageLoader.with(context).load(img)
                .placeholder(TuanResources.Drawable.tuan_img_pintuan_head).into(avatarView);
        // wrapText may insert a space into long Latin text.
        tipsView.setText(wrapText(tips, tipsView));
        tipsView.setTypeface(FontManager.getTypeface(context.getResources(), 1));
        timeView.setText(time);
        timeView.setTypeface(FontManager.getTypeface(context.getResources(), 1));
        toastView.setClickable(true);
        // A new listener replaces the old one on each show, so a click uses the latest token.
        toastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The token travels to the detail page under the group_code key.
                args.putString("group_code", token);
                HBRouter.open(context, "minebex://bb/pintuan/detail", args);
                FightRecomToast.this.dismiss();
                AnalyseManager.getInstance().onClick(null, "拼团首页_订单提醒_点击", null);
            }
        });
        // Uses the current params, so a setOffsetY change made since the last show takes effect
        // here.
        windowManager.addView(toastView, params);
    }

    public void dismiss() {
        // A parent exists only while the view is attached, so dismissing twice, or before any
        // show, does nothing.
        if (toastView != null && toastView.getParent() != null) {
            windowManager.removeView(toastView);
        }
    }

    /**
     * Returns null for empty text. Otherwise, for text with Latin letters that measures 220dp or
     * wider, it puts a space after the first prefix whose width lands in [210dp, 220dp), giving
     * the TextView a place to wrap.
     */
    private String wrapText(String text, TextView tv) {
        if (TextUtils.isEmpty(text) || (tv == null)) {
            return null;
        }
        // Text without ASCII letters is returned unchanged.
        if (!hasLatinLetter(text)) {
            return text;
        }

        if (TextSpanUtils.measureTextWidth(text, tv) < TextSpanUtils.dpToPx(220)) {
            return text;
        }

        int len = text.length();
        // Widths grow with i, so the first prefix inside the window wins. If one character jumps
        // past the whole window, no split is made and the text comes back unchanged.
        for (int i = 0; i < len; i++) {
            String front = text.substring(0, i);
            float b = TextSpanUtils.measureTextWidth(front, tv);
            if (b >= TextSpanUtils.dpToPx(210) && b < TextSpanUtils.dpToPx(220)) {
                // For example, if the first 14 characters measure 212dp, the result is those 14
                // characters, a space, then the rest.
                String back = text.substring(i);
                return front + " " + back;
            }
        }
        return text;
    }


    private boolean hasLatinLetter(String text) {
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0, len = text.length(); i < len; i++) {
                if (isLetter(text.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only ASCII A-Z and a-z count; accented letters and other scripts do not.
     */
    private boolean isLetter(int c) {
        if ((('A' <= c) && (c <= 'Z')) || (('a' <= c) && (c <= 'z'))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes dp, not pixels. Zero or negative values are ignored and keep the previous offset.
     */
    public void setOffsetY(int y) {
        if (y > 0) {
            params.y = TextSpanUtils.dpToPx(y);
        }
    }
}
