/*
 * Plays a timed intro animation and then hands off to FlashShoppingActivity, finishing itself
 * shortly after. onCreate binds the views first, then builds and starts a single AnimatorSet. In
 * the first phase, huijiImage flies and pulses for 2400 ms while two cloud layers sway for 3000
 * ms. In the second phase, minebexImage slides in and the title and start images fade and grow for
 * 1000 ms. When that fade ends, the Handler receives message 1 to launch the next screen and, 500
 * ms later, message 2 to finish. onDestroy drops any queued launch message and cancels the set.
 */
package com.valsaro.minebex.module.flashshopping;

import com.valsaro.minebex.utils.DisplayUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.tuan.startup.FlyPathEvaluator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;

public class FlashSalesLaunchActivity extends BaseActivity {

    CustomImageView huijiImage;
    CustomImageView minebexImage;
    CustomImageView startImage;
    CustomImageView titleImage;
    AnimatorSet animatorSet;
    private CustomImageView cloudImage;
    private CustomImageView cloudBgImage;
    private ValueAnimator moveAnimator;

    /**
     * Runs on the main thread. Code 1 opens FlashShoppingActivity through IntentUtils, code 2
     * finishes this activity, and any other code is ignored. Both are posted only from
     * focusAnimator's end listener.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(FlashSalesLaunchActivity.this, FlashShoppingActivity.class);
                    IntentUtils.startActivity(FlashSalesLaunchActivity.this, intent);
                    break;
                case 2:
                    finish();
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_flash_sales_activity);
        mActionBar.setTitle("闪购");
        // initViews must run before startAnimations, because the animator targets and every update
        // listener read the view fields and would find them null otherwise.
        initViews();
        startAnimations();
    }

    private void startAnimations() {
        animatorSet = new AnimatorSet();

        int h = DisplayUtils.getScreenHeight(this);
        int w = DisplayUtils.getScreenWidth((Context) this);
        // Final translationX of minebexImage, and also the divisor of its alpha ratio. For
        // example, with w = 1080 px at density 3, this is 540 - 126 = 414 px.
        final int minebexEndX = w / 2 - DisplayUtils.dip2px(getApplicationContext(), 42);

        // The flight runs from 150 dp left of the right edge, 60 dp down, to 200 dp past the left
        // edge, 60 dp above mid-height. FlyPathEvaluator computes the points in between.
        PointF pStart = new PointF(w - DisplayUtils.dip2px(this, 150), DisplayUtils.dip2px(this, 60));
        PointF pEnd = new PointF(-DisplayUtils.dip2px(this, 200), h / 2 - DisplayUtils.dip2px(this, 60));
        //设置估值操作
        FlyPathEvaluator evaluator = new FlyPathEvaluator(this);
        //第一个参数为实现类，第二/三个参数是为动画初始/结束时的X，Y坐标
        moveAnimator = ValueAnimator.ofObject(evaluator, pStart, pEnd);
        moveAnimator.setDuration(2400);

        // Each evaluated PointF is written to the absolute x and y of huijiImage. The animator has
        // a target but no property name, so this listener is what actually moves the image.
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取改变后的值
                PointF point = (PointF) animation.getAnimatedValue();
                //赋值
                huijiImage.setX(point.x);
                huijiImage.setY(point.y);
            }
        });

        moveAnimator.setTarget(huijiImage);
        moveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());


        // The animated 0..1 value is not used as a property directly. The listener below turns it
        // into the alpha and scale of huijiImage, in step with the 2400 ms flight.
        final ObjectAnimator rotation = ObjectAnimator.ofFloat(huijiImage, "background", 0.0F, 1.0F).setDuration(2400);
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = 0.0f;
                // This gives a pulse that rises from 0.5 to 1.0 at the midpoint and falls back
                // toward 0.5. For example, 0.25 gives 0.75 and 0.75 gives 0.75.
                if ((Float) animation.getAnimatedValue() <= 0.5f) {
                    alpha = (Float) animation.getAnimatedValue() + 0.5f;
                } else {
                    alpha = 1 - (Float) animation.getAnimatedValue() + 0.5f;
                }
                // Only on the exact final value is alpha forced to 0, so the image vanishes as the
                // flight ends. The image is also made visible here if it was GONE.
                if ((Float) animation.getAnimatedValue() == 1) {
                    alpha = 0;
                    if (huijiImage.getVisibility() == View.GONE) {
                        huijiImage.setVisibility(View.VISIBLE);
                    }
                }
                huijiImage.setAlpha(alpha);
                huijiImage.setScaleX(alpha);
                huijiImage.setScaleY(alpha);
            }
        });

        // Slides from 40 dp left of its layout position to minebexEndX over 1000 ms, after
        // moveAnimator ends.
        final ObjectAnimator minebexAnimator = ObjectAnimator.ofFloat(minebexImage, "translationX", -DisplayUtils.dip2px(this, 40), minebexEndX);
        minebexAnimator.setDuration(1000);
        minebexAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // These exact float comparisons match only the start and end values. The logo is
                // shown on the start frame, and titleImage is revealed on the end frame.
                if ((Float) animation.getAnimatedValue() == -DisplayUtils.dip2px(getApplicationContext(), 40)) {
                    minebexImage.setVisibility(View.VISIBLE);
                }
                if ((Float) animation.getAnimatedValue() == minebexEndX) {
                    titleImage.setVisibility(View.VISIBLE);
                }
                //alpha值最小0.3
                float alpha = (Float) animation.getAnimatedValue() / minebexEndX < 0.3 ? 0.3f : (Float) animation.getAnimatedValue() / minebexEndX;
                minebexImage.setAlpha(alpha);
                minebexImage.setScaleX(alpha);
                minebexImage.setScaleY(alpha);
            }
        });

        // Fades and grows the title and start images together from 0 to 1. This runs over the same
        // 1000 ms and starts at the same moment as the logo slide.
        final ObjectAnimator focusAnimator = ObjectAnimator.ofFloat(titleImage, "background", 0.0F, 1.0F).setDuration(1000);
        focusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                titleImage.setAlpha(alpha);
                titleImage.setScaleX(alpha);
                titleImage.setScaleY(alpha);
                startImage.setAlpha(alpha);
                startImage.setScaleX(alpha);
                startImage.setScaleY(alpha);
            }
        });

        focusAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The next screen is launched at once, and this activity finishes half a second
                // later, so the new activity is started before this one closes.
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessageDelayed(2, 500);
            }

        });

        // The front cloud sways 50 dp right, back to rest, 50 dp left, and back to rest, all over
        // 3000 ms.
        ObjectAnimator cloudTranserMoveAnimator = ObjectAnimator.ofFloat(
                cloudImage, "translationX",
                DisplayUtils.dip2px(getApplicationContext(), 50), 0,
                -DisplayUtils.dip2px(getApplicationContext(), 50), 0);
        cloudTranserMoveAnimator.setDuration(3000);

        // The background cloud runs the mirror path, so the two layers always move in opposite
        // directions.
        ObjectAnimator cloudTranserMoveAnimator2 = ObjectAnimator.ofFloat(
                cloudBgImage, "translationX", -DisplayUtils.dip2px(getApplicationContext(), 50), 0,
                DisplayUtils.dip2px(getApplicationContext(), 50), 0);
        cloudTranserMoveAnimator2.setDuration(3000);


        // moveAnimator, rotation and both cloud animators start together. The before() calls both
        // attach to moveAnimator, so minebexAnimator and focusAnimator start together when the 2400
        // ms move ends. The 3000 ms clouds run 600 ms into that second phase.
        animatorSet.play(moveAnimator)
                .with(rotation)
                .with(cloudTranserMoveAnimator)
                .with(cloudTranserMoveAnimator2)
                .before(minebexAnimator)
                .before(focusAnimator);

        animatorSet.start();
    }


    private void initViews() {
        huijiImage = ((CustomImageView) findViewById(R.id.img_huiji));
        minebexImage = (CustomImageView) findViewById(R.id.img_minebex);
        startImage = (CustomImageView) findViewById(R.id.img_start);
        titleImage = (CustomImageView) findViewById(R.id.img_title);
        cloudImage = (CustomImageView) findViewById(R.id.ic_cloud);
        cloudBgImage = (CustomImageView) findViewById(R.id.img_cloud_bg);
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discards a launch message that is queued but not yet handled, so no new screen opens
        // from a destroyed activity.
        handler.removeMessages(1);
        animatorSet.cancel();

    }
}
