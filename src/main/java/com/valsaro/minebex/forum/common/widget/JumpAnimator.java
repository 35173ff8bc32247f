/*
 * Plays a short jump on a view, moving its x and y through BezierEvaluator while ObjectAnimators
 * change rotation and scale, all in one AnimatorSet. The view grows from nothing while rising
 * 30px, hops right along a curve, then drops back to its layout position while returning to normal
 * scale and zero rotation. Offsets are raw pixels measured from the view's left and top.
 */
package com.valsaro.minebex.forum.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

public class JumpAnimator {

    public static void animateJump(final View view) {
        // This is the layout position at call time; setX/setY values equal to it leave zero
        // translation, so the view ends where layout placed it.
        final int initX = view.getLeft();
        final int initY = view.getTop();

        // Shared by all three position animators, each emitting a PointF.
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                PointF pointF = (PointF) animator.getAnimatedValue();
                view.setX(pointF.x);
                view.setY(pointF.y);
            }
        };

        // 阶段1
        ValueAnimator animator1 = ValueAnimator.ofObject(new BezierEvaluator(), new PointF(initX, initY), new PointF(initX, initY - 30)).setDuration(180);
        animator1.addUpdateListener(updateListener);

        // Tilts to -14 and then to 12 degrees over 450ms, spanning stages 1 and 2 and ending at
        // the angle animator9 starts from.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "rotation", 0f, -14f, 12f).setDuration(450);
        // Scale starts at 0, so the view is invisible at first and overshoots to 1.2 by the end of
        // the 180ms rise.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.2f).setDuration(180);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.2f).setDuration(180);


        //阶段2
        BezierEvaluator bezierEvaluator2 = new BezierEvaluator(new PointF(initX + 7.5f, initY - 40));
        ValueAnimator animator5 = ValueAnimator.ofObject(bezierEvaluator2, new PointF(initX, initY - 30), new PointF(initX + 15, initY - 30)).setDuration(270);
        animator5.addUpdateListener(updateListener);

        //阶段3
        ValueAnimator animator6 = ValueAnimator.ofObject(new BezierEvaluator(), new PointF(initX + 10, initY - 30), new PointF(initX, initY)).setDuration(180);
        // Stage 3 moves in a straight line back to the layout position over 180ms.
        animator6.addUpdateListener(updateListener);

        ObjectAnimator animator7 = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f).setDuration(180);
        ObjectAnimator animator8 = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f).setDuration(180);
        ObjectAnimator animator9 = ObjectAnimator.ofFloat(view, "rotation", 12f, 0f).setDuration(180);

        AnimatorSet set = new AnimatorSet();
        // Stage 1's rise, rotation and both scale animators all start at time 0.
        set.play(animator1).with(animator2).with(animator3).with(animator4);
        set.play(animator5).after(animator1);
        // after(150) adds a 150ms delay counted from the set's start, already over when animator5
        // ends at 450ms, so stage 3 runs from 450ms to 630ms.
        set.play(animator6).with(animator7).with(animator8).with(animator9).after(animator5).after(150);
        set.start();
    }
}
