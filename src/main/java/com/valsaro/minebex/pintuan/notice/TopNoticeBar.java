/*
 * Shows one app-wide notice bar over the current activity. show() fills a reused view from the
 * message data, attaches it to the activity's decor view above the top edge and slides it down by
 * barHeight. After the display time, a SlideInRunnable slides it back and AutoDismissListener
 * calls dismiss(), which resets the top margin and removes the view. The view and the slide
 * animator are shared with those helpers through package-private fields. A show() with a non-empty
 * message first dismisses any bar already attached.
 */
package com.valsaro.minebex.pintuan.notice;

import com.valsaro.minebex.utils.DeviceInfo;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.model.FightGroupNoticeMsg;
import com.valsaro.minebex.pintuan.utils.PintuanUtils;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * 拼团顶部通知条
 */
public class TopNoticeBar {

    /**
     * Created lazily by getInstance; all callers share this one bar.
     */
    private static TopNoticeBar instance;

    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private ImageView iconView;
    private TextView messageView;
    private TextView messageDescView;
    View rootView;

    //显示的时间，毫秒为单位
    private int showDuration;
    // slide动画时长
    static final int TIME_SLIDE_AWHILE = 200;
    private FrameLayout.LayoutParams barLayoutParams;
    /**
     * True on MIUI; decides whether the bar starts fully above the top or offset by 24dp.
     */
    private boolean immersive = false;
    //通知条高度
    int barHeight = 0;
    /**
     * Holds the current slide-down or slide-back animation; SlideInRunnable replaces it and
     * dismiss cancels it.
     */
    ObjectAnimator slideAnimator;

    /**
     * Activity whose decor view holds the bar; null means show has no bar attached.
     */
    private Activity currentActivity;

    private TopNoticeBar() {
        context = AppGlobals.getApplication();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        barHeight = PintuanUtils.dpToPx(60.0F);
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.alpha = 1f;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = PintuanUtils.dpToPx(60.0F);
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        windowParams.setTitle("Toast");
        windowParams.packageName = context.getPackageName();
        immersive = DeviceInfo.isMIUIOS();
        showDuration = 5000;
        barLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        // The bar starts above the top edge. With a 60dp bar, immersive mode gives -60dp and ends
        // at 0 after sliding down 60dp; otherwise the margin is -36dp and the bar ends 24dp below
        // the top.
        if (immersive) {
            barLayoutParams.topMargin = -barHeight;
        } else {
            barLayoutParams.topMargin = -barHeight + PintuanUtils.dpToPx(24.0F);
        }
    }

    public static TopNoticeBar getInstance() {
        // The lock is taken only while no instance exists; the inner check stops a second thread
        // from creating another.
        if (instance == null) {
            synchronized (TopNoticeBar.class) {
                if (instance == null) {
                    instance = new TopNoticeBar();
                }
            }
        }
        return instance;
    }

    public final void show(final FightGroupNoticeMsg.NoticeMsgData data) {
        // An empty message leaves any current bar untouched.
        if (TextUtils.isEmpty(data.mMessage)) {
            return;
        }
        dismiss();

        // The view is inflated once and reused by later calls.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.notify_item_layout, null);
            iconView = (ImageView) rootView.findViewById(R.id.iv_notice);
            messageView = (TextView) rootView.findViewById(R.id.tv_message);
            messageDescView = (TextView) rootView.findViewById(R.id.tv_message_desc);
        }

        ImageRequest request = ImageLoader.with(context).load(data.mPic);
        request.placeholderResId = Integer.MIN_VALUE;
        request.loadType = 2;
        request.into(iconView);

        rootView.setEnabled(true);
        // Only a non-empty target makes the bar clickable; a click opens that target in the
        // current activity and records a tracking event.
        if (!TextUtils.isEmpty(data.mTarget)) {
            rootView.setEnabled(true);
            rootView.setClickable(true);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ads = new Ads();
                    ads.target = data.mTarget;
                    AdRouter.openAd(ads, AppGlobals.getCurrentActivity());
                    EventTracker.getInstance().trackEvent(AppGlobals.getCurrentActivity(), "拼团-顶部通知点击", null);
                }
            });
        } else {
            rootView.setEnabled(false);
            rootView.setClickable(false);
        }
        messageView.setText(data.mMessage);
        messageDescView.setText(data.mMessageDesc);
        // mShowTime is in seconds, so 3 gives 3000ms; a zero or negative value keeps the previous
        // duration, which is 5000ms at first.
        if (data.mShowTime > 0) {
            showDuration = data.mShowTime * 1000;
        }
        // The delay counts from this call, so the 200ms slide-down falls within the display time.
        messageDescView.postDelayed(new SlideInRunnable(this), showDuration);

        try {
            currentActivity = AppGlobals.getCurrentActivity();
            if (currentActivity != null) {
                ((ViewGroup) currentActivity.getWindow().getDecorView()).addView(rootView, barLayoutParams);
                // Sliding down by barHeight offsets the negative top margin set in the
                // constructor.
                slideAnimator = ObjectAnimator.ofFloat(rootView, "translationY", 0, barHeight);
                slideAnimator.setDuration(TIME_SLIDE_AWHILE);
                slideAnimator.start();
            }
        } catch (Exception e) {
        }

    }


    public final void dismiss() {
        // Does nothing unless the view is attached.
        if (rootView != null && rootView.getParent() != null) {
            if (slideAnimator != null) {
                slideAnimator.cancel();
            }
            if (currentActivity != null) {
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) rootView.getLayoutParams());
                // Restores the starting offset so the next attach begins hidden above the top
                // again.
                if (immersive) {
                    layoutParams.topMargin = -barHeight;
                } else {
                    layoutParams.topMargin = -barHeight + PintuanUtils.dpToPx(24.0F);
                }
                ((ViewGroup) currentActivity.getWindow().getDecorView()).removeView(rootView);
                // Marks that no bar is attached any more.
                currentActivity = null;
            }
        }
    }

}
