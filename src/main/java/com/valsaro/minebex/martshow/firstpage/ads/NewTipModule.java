/*
 * Shows a text tip as a first-page module, using a TextView supplied from outside. bindContent
 * records a per-day marker, sets the text, slides the tip down 30 dp over 300 ms and, unless
 * sticky, queues a hide message for 3300 ms later. The hide message is handled on the main looper:
 * it slides the tip back up and sets it GONE when the animation ends. cancelHide drops a queued
 * hide, and scheduleHide queues a new one only while the tip is visible.
 */
package com.valsaro.minebex.martshow.firstpage.ads;

import com.valsaro.minebex.utils.DisplayUtils;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;

public class NewTipModule extends FirstPageModule {
    private String text;
    private TextView tipView;
    private boolean sticky;

    public NewTipModule(String text, TextView tipView, boolean sticky) {
        this.text = text;
        this.tipView = tipView;
        this.sticky = sticky;
    }

    @Override
    protected View createContentView() {
        return tipView;
    }

    @Override
    protected void bindContent() {
        // The key starts with the server date, so the value 1 marks the tip as shown for that day
        // only.
        PrefUtils.setInt(AppHelper.getApplication(), TimeUtils.getServerDate() + "newtip_title", 1);
        tipView.setText(text);
        tipView.setVisibility(View.VISIBLE);
        ObjectAnimator translateFadeIn = ObjectAnimator.ofFloat(tipView, "translationY", -DisplayUtils.dip2px(30.0F), 0);
        translateFadeIn.setDuration(300);
        translateFadeIn.start();
        if (!sticky) {
            // 3300 ms is the 300 ms slide-in plus 3 seconds of display.
            hideHandler.sendEmptyMessageDelayed(1, 3000 + 300);
        }
    }

    public void cancelHide() {
        hideHandler.removeMessages(1);
    }

    public void scheduleHide() {
        if (tipView.getVisibility() == View.VISIBLE) {
            // Waits a full 3 seconds from now, with no slide-in time added, and does not remove a
            // message that is already queued.
            hideHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    private void hideTip() {
        ObjectAnimator translateFadeOut = ObjectAnimator.ofFloat(tipView, "translationY", 0, -DisplayUtils.dip2px(30.0F));
        translateFadeOut.setDuration(300);
        translateFadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only when the slide finishes, so the tip stays VISIBLE during the
                // 300 ms animation.
                tipView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translateFadeOut.start();
    }

    private Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The visibility check stops a message that arrives after the tip is already
                    // gone from playing the slide-out again.
                    if (tipView.getVisibility() == View.VISIBLE) {
                        hideTip();
                    }
                    break;
            }
        }
    };
}
