/*
 * Plays a star decoration over two LinearLayouts at most once per rolling 24 hours, judged by
 * server time. startAnimation checks a timestamp in preferences, makes the layouts visible and
 * opaque, and then runs slide, blink and spin animators on individual star children all at once.
 * When the set ends, the timestamp is saved and both layouts fade to transparent. cancelAnimation
 * stops a running set.
 */
package com.valsaro.minebex.forum.common.widget;

import com.valsaro.minebex.utils.DisplayUtils;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;

public class StarAnimator {
    private LinearLayout leftLayout, rightLayout;
    private ImageView leftFirstStar, leftSecondStar, leftThirdStar, leftFourthStar
            , rightFirstStar, rightSecondStar, rightThirdStar, rightFourthStar, rightFifthStar, rightSixthStar;
    private AnimatorSet animatorSet;
    private Context context;
    private AccelerateInterpolator interpolator = new AccelerateInterpolator();
    private int firstStarOffsetX, firstStarOffsetY, secondStarOffsetX, secondStarOffsetY, thirdStarOffsetX, thirdStarOffsetY, fourthStarOffsetX, fourthStarOffsetY;

    /**
     * Expects left to hold at least four ImageView children and right at least six, in the order
     * the fields name them; a non-ImageView child fails the cast, and missing children leave null
     * fields.
     */
    public StarAnimator(LinearLayout left, LinearLayout right) {
        this.leftLayout = left;
        this.rightLayout = right;
        leftFirstStar = (ImageView) leftLayout.getChildAt(0);
        leftSecondStar = (ImageView) leftLayout.getChildAt(1);
        leftThirdStar = (ImageView) leftLayout.getChildAt(2);
        leftFourthStar = (ImageView) leftLayout.getChildAt(3);

        rightFirstStar = (ImageView) rightLayout.getChildAt(0);
        rightSecondStar = (ImageView) rightLayout.getChildAt(1);
        rightThirdStar = (ImageView) rightLayout.getChildAt(2);
        rightFourthStar = (ImageView) rightLayout.getChildAt(3);
        rightFifthStar = (ImageView) rightLayout.getChildAt(4);
        rightSixthStar = (ImageView) rightLayout.getChildAt(5);

        // Start distances for the four sliding stars, computed once here in pixels.
        firstStarOffsetX = DisplayUtils.dip2px(40.f);
        firstStarOffsetY = DisplayUtils.dip2px(40.f);

        secondStarOffsetX = DisplayUtils.dip2px(29.f);
        secondStarOffsetY = DisplayUtils.dip2px(29.f);

        thirdStarOffsetX = DisplayUtils.dip2px(30.f);
        thirdStarOffsetY = DisplayUtils.dip2px(30.f);

        fourthStarOffsetX = DisplayUtils.dip2px(14.f);
        fourthStarOffsetY = DisplayUtils.dip2px(14.f);
        // Kept for the preference reads and writes that gate replay.
        context = leftLayout.getContext();
    }

    public void startAnimation() {
        // isPlayedToday also makes the layouts visible when it returns false, so this check must
        // stay before the animators start.
        if (isPlayedToday()) {
            return;
        }
        // A second call while the set is running does nothing, so repeated triggers can't restart
        // the stars midway.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        // A previous run ends with fadeOutLayouts leaving alpha at 0, so opacity is restored
        // before replaying.
        leftLayout.setAlpha(1);
        rightLayout.setAlpha(1);

        // Each sliding star starts shifted right by X and up by Y, then moves back to its laid-out
        // position with acceleration; with 800ms and one repeat, it slides in twice.
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("translationY", -firstStarOffsetY, 0);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("translationX", firstStarOffsetX, 0);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofPropertyValuesHolder(rightThirdStar, holder2, holder1);
        objectAnimator3.setInterpolator(interpolator);
        objectAnimator3.setDuration(800);
        objectAnimator3.setRepeatCount(1);
        objectAnimator3.setRepeatMode(ValueAnimator.RESTART);

        holder1 = PropertyValuesHolder.ofFloat("translationY", -secondStarOffsetY, 0);
        holder2 = PropertyValuesHolder.ofFloat("translationX", secondStarOffsetX, 0);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofPropertyValuesHolder(rightFourthStar, holder1, holder2);
        // Delays of 0, 300, 600 and 1000ms stagger the four slides; a start delay applies only
        // before the first iteration, not before the repeat.
        objectAnimator4.setStartDelay(300);
        objectAnimator4.setInterpolator(interpolator);
        objectAnimator4.setRepeatCount(1);
        objectAnimator4.setDuration(800);
        objectAnimator4.setRepeatMode(ValueAnimator.RESTART);

        holder1 = PropertyValuesHolder.ofFloat("translationY", -thirdStarOffsetY, 0);
        holder2 = PropertyValuesHolder.ofFloat("translationX", thirdStarOffsetX, 0);
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofPropertyValuesHolder(leftSecondStar, holder1, holder2);
        objectAnimator5.setStartDelay(600);
        objectAnimator5.setInterpolator(interpolator);
        objectAnimator5.setRepeatCount(1);
        objectAnimator5.setDuration(800);
        objectAnimator5.setRepeatMode(ValueAnimator.RESTART);

        holder1 = PropertyValuesHolder.ofFloat("translationY", -fourthStarOffsetY, 0);
        holder2 = PropertyValuesHolder.ofFloat("translationX", fourthStarOffsetX, 0);
        ObjectAnimator objectAnimator6 = ObjectAnimator.ofPropertyValuesHolder(leftFourthStar, holder1, holder2);
        objectAnimator6.setStartDelay(1000);
        objectAnimator6.setInterpolator(interpolator);
        objectAnimator6.setRepeatCount(1);
        objectAnimator6.setDuration(800);
        objectAnimator6.setRepeatMode(ValueAnimator.RESTART);

        // The values 0,1,0,1 make the star blink twice per 1500ms iteration, four times in all
        // with the repeat.
        ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(rightFifthStar, "alpha", 0, 1, 0, 1);
        objectAnimator10.setStartDelay(500);
        objectAnimator10.setDuration(1500);
        objectAnimator10.setRepeatCount(1);
        objectAnimator10.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(leftThirdStar, "alpha", 0, 1, 0, 1);
        objectAnimator11.setStartDelay(800);
        objectAnimator11.setDuration(1500);
        objectAnimator11.setRepeatCount(1);
        objectAnimator11.setRepeatMode(ValueAnimator.RESTART);

        // The first left star fades in over 600ms, then from 600ms spins two full turns per 1400ms
        // iteration, four turns in all.
        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(leftFirstStar, "alpha", 0, 1);
        objectAnimator7.setDuration(600);
        ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(leftFirstStar, "rotation", 0, 360, 720);
        objectAnimator8.setStartDelay(600);
        objectAnimator8.setDuration(1400);
        objectAnimator8.setRepeatCount(1);
        objectAnimator8.setRepeatMode(ValueAnimator.RESTART);

        // The sixth right star repeats its 600ms fade-in, jumping back to 0 between iterations,
        // while its spin starts at 600ms like leftFirstStar's.
        ObjectAnimator objectAnimator12 = ObjectAnimator.ofFloat(rightSixthStar, "alpha", 0, 1);
        objectAnimator12.setDuration(600);
        objectAnimator12.setRepeatCount(1);
        objectAnimator12.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator objectAnimator13 = ObjectAnimator.ofFloat(rightSixthStar, "rotation", 0, 360, 720);
        objectAnimator13.setStartDelay(600);
        objectAnimator13.setDuration(1400);
        objectAnimator13.setRepeatCount(1);
        objectAnimator13.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator objectAnimator14 = ObjectAnimator.ofFloat(rightFirstStar, "alpha", 0, 1, 0, 1);
        objectAnimator14.setStartDelay(200);
        objectAnimator14.setDuration(1800);
        objectAnimator14.setRepeatCount(1);
        objectAnimator14.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator objectAnimator15 = ObjectAnimator.ofFloat(rightSecondStar, "alpha", 0, 1, 0, 1);
        objectAnimator15.setStartDelay(600);
        objectAnimator15.setDuration(1800);
        objectAnimator15.setRepeatCount(1);
        objectAnimator15.setRepeatMode(ValueAnimator.RESTART);

        // All animators start together, so the set ends with the longest one: rightSecondStar's
        // 600ms delay plus two 1800ms iterations, 4200ms.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator3, objectAnimator4, objectAnimator5, objectAnimator6
                , objectAnimator10, objectAnimator11, objectAnimator7, objectAnimator8, objectAnimator12, objectAnimator13
                , objectAnimator14, objectAnimator15);
        animatorSet.start();

        // Attached after start(); the end callback still fires once the whole set finishes.
        // Android also calls onAnimationEnd after a cancel, so cancelAnimation also stamps the
        // time and fades the layouts out.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i("ani", "end");
                // Saving the server time here is what later makes isPlayedToday skip the
                // animation.
                PrefUtils.setLong(context, "tool_home_star_ani_time", TimeUtils.getServerTimeMillis());
                fadeOutLayouts();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.i("ani", "repeat");
            }
        });
    }

    private void fadeOutLayouts() {
        // Fades the layouts without hiding them, which is why startAnimation sets alpha back to 1.
        leftLayout.animate().alpha(0).setDuration(600).start();
        rightLayout.animate().alpha(0).setDuration(600).start();
    }

    private boolean isPlayedToday() {
        long curTime = TimeUtils.getServerTimeMillis();
        long aniTime = PrefUtils.getLong(context, "tool_home_star_ani_time", 0);
        // A rolling window in whole seconds, not calendar days: a stamp at 10:00 blocks replay
        // until 10:00 the next day. With no stamp, the default of 0 gives a huge difference, so
        // the first run plays.
        boolean playedToday = ((curTime / 1000) - (aniTime / 1000)) < (60 * 60 * 24);
        if (!playedToday) {
            // Visibility is set to VISIBLE only here; a skipped run keeps whatever visibility the
            // layouts already have.
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
        }
        return playedToday;
    }

    public void cancelAnimation() {
        // Only a running set is cancelled and cleared; a finished set stays referenced, which
        // startAnimation tolerates because it checks isRunning.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
