/*
 * Shows one reusable in-app reminder banner over the current activity and handles its gestures and
 * timed steps. The view is inflated once and kept in this singleton; PushNotificationHandler fills
 * activityRef, notification, the text and dismissed, then attaches it to a decor view. On the weak
 * handler, message 2 plays the icon animation and message 1 fades the banner out over 900 ms,
 * after which PopupDismissListener detaches it. A tap opens the push target, and a left swipe
 * dismisses the banner and blocks touches until the next show.
 */
package com.valsaro.minebex.utils.alarmmannager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.WeakHandler;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 本地推送内弹窗
 */
public final class FloatingPushPopup implements WeakHandler.MessageListener {
    private static FloatingPushPopup instance;
    /**
     * Held weakly so the banner does not keep a finished activity alive; it is read again on every
     * tap and every dismiss.
     */
    WeakReference<Activity> activityRef;

    GestureDetector gestureDetector;
    TextView messageView;
    FrameLayout popupView;
    /**
     * The push now showing; tap and swipe read it for tracking and routing, so it must be set
     * before the view is attached.
     */
    NotificationModel notification;
    private LinearLayout rootLayout;
    /**
     * Scaled system touch slop in pixels; a leftward drag must exceed it before it counts as a
     * swipe.
     */
    float touchSlop;
    private View.OnTouchListener touchListener;
    WeakHandler handler;
    /**
     * Set by a left swipe so the touch listener refuses all later events; cleared again before
     * each show.
     */
    boolean dismissed;
    LottieAnimationView animationView;

    /**
     * Image span that centres its drawable vertically on the text line instead of sitting on the
     * baseline.
     */
    static final class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Drawable b) {
            super(b);
        }

        @Override
        public final void draw(@NonNull Canvas canvas, CharSequence text,
                               int start, int end, float x,
                               int top, int y, int bottom, @NonNull Paint paint) {

            Drawable b = getDrawable();
            Paint.FontMetricsInt fmp = paint.getFontMetricsInt();
            // y is the baseline and ascent is negative, so this is the midpoint between glyph top
            // and bottom; e.g. y=40, ascent=-30, descent=8 gives (80-22)/2=29.
            int middleY = (y + y + fmp.descent + fmp.ascent) / 2;
            // Moves the drawable up by half its height so its centre lands on middleY; with bounds
            // bottom 22 and middleY 29, transY is 18.
            int transY = middleY - b.getBounds().bottom / 2;//计算y方向的位移
            canvas.save();
            canvas.translate(x, transY);//绘制图片位移一段距离
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 单例
     */
    public static synchronized FloatingPushPopup getInstance() {
        if (instance == null) {
            instance = new FloatingPushPopup();
        }
        return instance;
    }

    /**
     * 简单的统计
     *
     * @param e_name 事件名称
     */
    static void trackEvent(String action, String e_name, String target) {
        //事件统计
        HashMap<String, Object> rateHashmap = new HashMap<>();
        rateHashmap.put("e_name", e_name);
        rateHashmap.put("target", target);
        AnalyseManager.getInstance().trackEventWithLocation(action, rateHashmap,null);

    }

    private FloatingPushPopup() {
        gestureDetector = new GestureDetector(AppGlobals.getApplication(), new GestureDetector.OnGestureListener() {
            @Override
            public final boolean onDown(MotionEvent motionEvent) {
                // Returning true on the down event makes the touch listener claim the gesture, so
                // the detector goes on to receive the moves and the up.
                return true;
            }

            @Override
            public final void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public final boolean onSingleTapUp(MotionEvent motionEvent) {
                if (activityRef == null || activityRef.get() == null) {
                    return true;
                }
                Activity mCurrentActivity = activityRef.get();
                handler.sendEmptyMessage(1);//立刻消失
                trackEvent("event_click", "开抢提醒浮层_点击", notification.target);
                Ads ads = null;
                if (!TextUtils.isEmpty(notification.target)) {
                    ads = new Ads();
                    ads.target = notification.target;
                    AdRouter.openAd(ads, mCurrentActivity);
                } else {
                    String tuanId = "0";
                    // The length check after trim matters because isDigitsOnly is true for an
                    // empty string; " 123 " gives "123", while "   " or "12a" keep "0".
                    if (!TextUtils.isEmpty(notification.data) &&
                            notification.data.trim().length() > 0 && TextUtils.isDigitsOnly(notification.data.trim())) {
                        tuanId = notification.data.trim();
                    }
                    Intent intent = PageNavigator.createTuanHomeIntent(AppGlobals.getApplication());
                    intent.putExtra("tuanId",tuanId);
                    intent.putExtra("uranus_push_click", true);
                    intent.putExtra("uranus_push_model", notification);
                    mCurrentActivity.startActivity(intent);
                }

                return true;
            }

            @Override
            public final void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                // The first event is the down and the second the current move, so a difference
                // above touchSlop means the finger went left; dismissed then stops later moves
                // from sending message 1 again.
                if (motionEvent.getX() - motionEvent1.getX() > touchSlop) {
                    //左滑
                    // 消失
                    handler.sendEmptyMessage(1);
                    dismissed = true;
                    trackEvent("event_click", "开抢提醒浮层_左滑", notification.target);
                }
                return true;
            }

            @Override
            public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

        });

        touchListener = new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (dismissed) {//完全消失,不能继续触摸
                    return false;
                }
                return gestureDetector.onTouchEvent(motionEvent);
            }
        };

        // Inflated once with no parent using the application context; it is attached per show and
        // must be detached before it can be added to another window.
        popupView = (FrameLayout) LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.pop_tuanlimit_local_push, null);//全局有效的Application
        messageView = (TextView) popupView.findViewById(R.id.pop_tuanlimit_tv);
        rootLayout = (LinearLayout) popupView.findViewById(R.id.pop_tuanlimit_ll_root);
        rootLayout.setOnTouchListener(touchListener);
        animationView = (LottieAnimationView) popupView.findViewById(R.id.pop_tuanlimit_animation_view);

        touchSlop = ViewConfiguration.get(AppGlobals.getApplication()).getScaledTouchSlop();

        handler = new WeakHandler(this);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Drops pending dismiss messages such as the three-second auto-dismiss, so a
                // banner closed early is not faded a second time.
                handler.removeMessages(1);
                if (activityRef == null || activityRef.get() == null || activityRef.get().getWindow().getDecorView() == null) {
                    return;
                }
                ViewGroup decorView = (ViewGroup) activityRef.get().getWindow().getDecorView();
                // 移除浮层
                if (decorView.indexOfChild(popupView) != -1) {
                    // Fades only while the banner is still a child of this activity's decor view;
                    // the listener removes it when the 900 ms fade ends.
                    ObjectAnimator objectAnimator02 = ObjectAnimator.ofFloat(popupView, "alpha", 1.0f, 0f);
                    objectAnimator02.setDuration(900);
                    objectAnimator02.start();
                    objectAnimator02.addListener(new PopupDismissListener(this, decorView));
                }
                break;
            case 2:
                handler.removeMessages(2);
                //展示图标
                animationView.playAnimation();
                animationView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
