/*
 * Shows one reusable avatar-and-text notice, either inside an anchor FrameLayout or, if no anchor
 * was ever set, as a toast-type window through WindowManager. show detaches the previous notice,
 * binds the new data and a click handler that routes to the target URL, then attach adds the view
 * and logs an exposure event. Only weak references are held to the anchor view and activity, while
 * the view itself is inflated from the application context so the singleton can outlive any
 * activity.
 */
package com.valsaro.minebex.c2c.util;

import com.valsaro.minebex.utils.DisplayUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.analyse.PageInfoCache;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.Map;

public class RecomFightToast {

    private static RecomFightToast instance;
    /**
     * Used only in window mode; anchor mode plays its own enter animation instead.
     */
    private int animStyle = android.R.style.Animation_Toast;

    /**
     * If the anchor has been collected, anchorRef is still non-null, so attach adds the view
     * nowhere.
     */
    private WeakReference<View> anchorRef;
    private WeakReference<Activity> activityRef;
    /**
     * The top offset in dp, used by both display modes; the left offset is fixed at 9 dp.
     */
    private int marginTopDp = 56;
    private Context context;
    private CircleImageView avatarView;
    private TextView tipsView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * Created on the first show and reused for every later notice.
     */
    private View view;

    public static RecomFightToast getInstance() {
        if (instance == null) {
            synchronized (RecomFightToast.class) {
                if (instance == null) {
                    instance = new RecomFightToast();
                }
            }
        }
        return instance;
    }

    private RecomFightToast() {
        context  = AppHelper.getApplication();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initLayoutParams();
    }

    /**
     * These parameters apply only in window mode: a non-focusable, translucent, wrap-content
     * window placed from the top-left corner at 9 dp across and marginTopDp down.
     */
    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.alpha = 1;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.setTitle("ToastHelper");
        layoutParams.packageName = context.getPackageName();

        layoutParams.windowAnimations = animStyle;
        layoutParams.y = DisplayUtils.dip2px(marginTopDp);
        layoutParams.x = DisplayUtils.dip2px(9);
    }

    @SuppressLint("NewApi")
    private View createView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated with a null root, so attach supplies the real layout parameters.
        View contentView = layoutInflater.inflate(R.layout.c2c_recom_fight_layout, null);

        avatarView = (CircleImageView) contentView.findViewById(R.id.img_recom_avater);
        tipsView = (TextView) contentView.findViewById(R.id.tv_recom_tips);
        tipsView.setTypeface(FontUtils.getFontTypeFace(context.getResources(),Typeface.BOLD));
        return contentView;
    }

    public void show( String avatarUrl, String tipsText,final String noticeType, final String targetUrl) {
        // Detaching first lets the single reused view be rebound and added again without a second
        // parent.
        dismiss();
        if (view == null) {
            view = createView();
        }
        ImageLoader.with(context).load(avatarUrl).placeholder(R.drawable.ic_c2c_avatar_default).small().into(avatarView);
        tipsView.setText(tipsText);
        view.setClickable(true);
        // A new listener is set on each show so it captures this notice's targetUrl. A click does
        // nothing once the activity is gone.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activityRef != null && activityRef.get() != null){
                    UrlRouter.getInstance().route(targetUrl, activityRef.get());
                    PageAnalyseManager.getInstance().onClick(activityRef.get(), "圈儿首页_跑马灯点击", null);
                }
            }
        });
        attach();

    }

    private void attach() {
        if (anchorRef != null) {
            View anchorView = anchorRef.get();
            // An anchor that is not a FrameLayout means nothing is added at all.
            if (anchorView != null && anchorView instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DisplayUtils.dip2px(marginTopDp);
                params.leftMargin = DisplayUtils.dip2px(9);

                // A view can have only one parent, so it is removed from any old one before
                // addView.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ((FrameLayout) anchorView).addView(view, params);

                view.clearAnimation();
                view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_toast_enter));
            }
        } else {
            // Window mode uses the shared layoutParams, whose y value setMarginTop keeps in step
            // with the margin.
            windowManager.addView(view, layoutParams);
        }
        // The exposure event is sent after either branch whenever the activity and its page info
        // are still available.
        if(activityRef != null && activityRef.get() != null){
            PageInfo pageInfo = PageInfoCache.getInstance().getPageInfo(activityRef.get());
            if(pageInfo != null){
                Map<String,Object> map = pageInfo.getMap();
                map.put("e_name", "圈儿首页_跑马灯曝光");
                AnalyseManager.getInstance().trackEvent("float_start", map);
            }
        }
    }

    /**
     * 在调用{@link #setAnchorView(View)}后必须在Activity处于存活状态调用
     */
    public void dismiss() {
        // The removal path depends on whether an anchor was ever set, which matches how attach
        // added the view.
        if (view != null && view.getParent() != null) {
            if (anchorRef != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            } else {
                windowManager.removeView(view);
            }
        }
    }

    public void setMarginTop(int topDp) {
        // Values of zero or less are ignored, so setMarginTop(0) keeps the current margin, 56 dp
        // by default.
        if (topDp > 0) {
            layoutParams.y = DisplayUtils.dip2px(topDp);
            marginTopDp = topDp;
        }
    }

    public void setAnchorView(View anchorView) {
        // Once set, the anchor is never cleared, so both attach and dismiss stay in anchor mode
        // from then on.
        this.anchorRef = new WeakReference<>(anchorView);
    }

    public void setActivity(Activity activity){
        this.activityRef = new WeakReference<>(activity);
    }
}
