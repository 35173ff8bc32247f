/*
 * Provides two one-shot view animations built from AnimatorSets. The jump moves the view through
 * PointF animators evaluated by ArcEvaluator, all sharing one update listener that writes x and y,
 * while rotation and scale ObjectAnimators run alongside. The pulse scales the view up and back in
 * place.
 */
package com.valsaro.minebex.forum.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

/**
 * <p>Description: View动画</p>
 */
public class ViewAnimator {

    /**
     * 跳动动画
     */
    public static void playJumpAnimation(final View view) {
        // All path points are offsets from the view's laid-out left and top.
        int baseX = view.getLeft();
        int baseY = view.getTop();
        // 任务1：直线上升30px，耗时180ms
        ValueAnimator ascend = ValueAnimator.ofObject(new ArcEvaluator(),
                new PointF(baseX, baseY),
                new PointF(baseX, baseY - 30f))
                .setDuration(180);
        // Shared by the three path animators; each PointF becomes the view's absolute x and y.
        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                view.setX(pointF.x);
                view.setY(pointF.y);
            }
        };
        ascend.addUpdateListener(listener);
        // 任务2：旋转，耗时450ms
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view,
                "rotation", 0, -14, 12).setDuration(450);
        // 任务3：放大倍率，耗时180ms
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.2f).setDuration(180);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.2f).setDuration(180);
        // 任务4：沿弧线向右移动15px，耗时270ms
        ValueAnimator descend = ValueAnimator.ofObject(new ArcEvaluator(new PointF(baseX + 7.5f, baseY - 40)),
                new PointF(baseX, baseY - 30f),
                new PointF(baseX + 15f, baseY - 30f))
                .setDuration(270);
        descend.addUpdateListener(listener);
        // 任务5：直线落回起始位置，耗时180ms
        ValueAnimator middle = ValueAnimator.ofObject(new ArcEvaluator(),
                new PointF(baseX + 10f, baseY - 30f),
                new PointF(baseX, baseY))
                .setDuration(180);
        middle.addUpdateListener(listener);
        // 任务6：还原放大倍率，耗时180ms
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f).setDuration(180);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f).setDuration(180);
        // 任务7：还原旋转，耗时180ms
        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(view,
                "rotation", 12, 0).setDuration(180);
        // Ascend, rotation and growth start at 0; descend runs from 180 to 450ms, when rotation
        // ends at 12 degrees; the last group starts once descend is done and turns rotation from
        // 12 back to 0.
        AnimatorSet set = new AnimatorSet();
        set.play(ascend).with(rotation).with(scaleX).with(scaleY);
        set.play(descend).after(ascend);
        set.play(middle)
                .with(scaleX2)
                .with(scaleY2)
                .with(rotation2)
                .after(descend).after(150);
        set.start();
    }

    /**
     * 脉动动画
     */
    public static void playPulseAnimation(View view) {
        // Keyframes 1.0, 1.4, 1.0 over 250ms: peak size at about 125ms, then back to normal.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.4f, 1.0f)
                .setDuration(250);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.4f, 1.0f)
                .setDuration(250);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY);
        set.start();
    }
}
