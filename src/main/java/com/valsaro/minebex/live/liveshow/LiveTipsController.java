/*
 * Shows one short tip at a time in a TextView with a loaded animation, taking the text from one of
 * three message lists chosen by type. When the chosen list holds more than one entry, the first
 * message is trimmed and given a count suffix. The animation listener keeps the animating flag. A
 * show call that arrives while it is set is retried through the handler 500 ms later with the same
 * arguments, and each retry reads the lists again.
 */
package com.valsaro.minebex.live.liveshow;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示控制
 */
public final class LiveTipsController {
    /**
     * Callers fill these lists directly. Type 1 reads typeOneMessages, type 2 reads
     * typeTwoMessages, and any other type reads defaultMessages.
     */
    List<String> typeOneMessages = new ArrayList<>();
    List<String> defaultMessages = new ArrayList<>();
    List<String> typeTwoMessages = new ArrayList<>();

    Handler handler;

    boolean animating = false;
    TextView textView;
    private AnimationSet animation = (AnimationSet) AnimationUtils
            .loadAnimation(AppGlobals.getApplication().getApplicationContext(), R.anim.live_join_or_buying_info);

    /**
     * Holds only the latest retry; earlier posted tasks stay queued on the handler.
     */
    ShowTipTask pendingTask;

    public LiveTipsController(Handler handler, TextView textView) {
        this.handler = handler;
        this.textView = textView;

        final LiveTipsController controller = this;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
                controller.animating = true;
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                controller.animating = false;
                controller.textView.clearAnimation();
                // The view hides itself when the animation ends, so each tip disappears without
                // another call.
                controller.textView.setVisibility(View.INVISIBLE);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
                controller.animating = false;
                controller.textView.clearAnimation();
                controller.textView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public final void show(int type, int bgColor, String newHint) {
        List<String> messages = defaultMessages;
        if (type == 1) {
            messages = typeOneMessages;
        } else if (type == 2) {
            messages = typeTwoMessages;
        }

        if (messages.size() == 0) {
            return;
        }

        String content = messages.get(0);

        // 如果大于1个, 创建多人信息
        if (messages.size() > 1) {
            // Cuts newHint's length plus one character off the end, which expects the first
            // message to end with a separator and the hint. Example: "user1 joined" (12 chars)
            // with the hint "joined" (6) keeps 5 chars, so three messages give "user1 等3人joined".
            int index = content.length() - newHint.length() - 1;
            if (index < 0) {
                index = 0;
            }
            content = content.substring(0, index);

            content += " 等";
            content += messages.size();
            content += "人";
            content += newHint;
        }

        //如果正有动画在播放, 500毫秒后再重试
        if (animating) {
            // The retry rebuilds the content from the lists when it runs, not from the text built
            // here.
            pendingTask = new ShowTipTask(type, bgColor, newHint);
            handler.postDelayed(pendingTask, 500);
            return;
        }

        // 执行动画
        textView.setText(content);
        textView.setVisibility(View.VISIBLE);
        TextView tv = textView;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(bgColor);
        drawable.setCornerRadius(8);

        tv.setBackgroundDrawable(drawable);
        // defaultMessages is cleared after every tip that starts animating, whatever its type, so
        // the defaults are not shown again unless they are refilled.
        textView.startAnimation(animation);

        // 去掉默认显示用户.
        defaultMessages.clear();
    }

    final class ShowTipTask implements Runnable {
        private final LiveTipsController outer = LiveTipsController.this;
        private int type;
        private int bgColor;
        private String newHint;

        public ShowTipTask(int type, int bgColor, String newHint) {
            this.type = type;
            this.bgColor = bgColor;
            this.newHint = newHint;
        }

        @Override
        public final void run() {
            // Calls show again, which posts another retry if the animation is still running.
            outer.show(type, bgColor, newHint);
        }
    }
}
