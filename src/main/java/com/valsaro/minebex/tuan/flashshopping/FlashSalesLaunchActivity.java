/*
 * Plays a launch animation, then opens FlashShoppingActivity and closes itself. onCreate finds the
 * six images and builds one AnimatorSet: the huiji image flies across the screen with a pulsing
 * mask while clouds sway, and then minebex slides in and the title fades in. When the title fade
 * ends it posts two messages to handler, which opens the next screen at once and finishes this one
 * 500ms later. onDestroy cancels the set and drops a pending open message.
 */
package com.valsaro.minebex.tuan.flashshopping;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.AppUtils3;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.startup.FlyPathEvaluator;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.views.CustomImageView;

/**
 * 限时抢购启动动画
 */
@PageTrack
@Router(bundleName = "TuanLimit", login = true, value = {"bb/tuan/flash_sale", "flash_sale"})
public class FlashSalesLaunchActivity extends BaseActivity {
    private ValueAnimator flyAnimator;
    // Held as a field so onDestroy can cancel it. It is only assigned in startAnimations, which
    // onCreate calls.
    AnimatorSet animatorSet;
    private CustomImageView huijiImage, minebexImage, titleImage, startImage;
    private CustomImageView cloudImage, cloudBgImage;
    // Message 1 starts the flash shopping list screen with TuanNavigator's transition, and message
    // 2 closes this launch screen. Other codes are ignored.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(FlashSalesLaunchActivity.this, FlashShoppingActivity.class);
                    TuanNavigator.startActivityWithAnim(FlashSalesLaunchActivity.this, intent);
                    break;
                case 2:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuan_layout_flash_sales_activity);
        mActionBar.setTitle("闪购");
        // Views must be looked up before startAnimations, because its targets and listeners read
        // these fields.
        initViews();
        startAnimations();
    }

    /**
     * 启动动画效果
     */
    private void startAnimations() {
        animatorSet = new AnimatorSet();
        // Screen height comes from DisplayUtils and width from TuanUtils. Both feed the flight
        // path, and the width also sets the minebex distance.
        int screenHeight = DisplayUtils.getScreenHeight(this);
        int screenWidth = TuanUtils.getScreenWidth(this);
        // End translationX for the minebex image, which is half the screen width minus 42dp. For
        // example, at 1080px wide and density 3 it is 540 - 126 = 414px.
        final int minebexDistance = screenWidth / 2 - AppUtils3.dpToPx(getApplicationContext(), 42);
        // The flight starts near the top right, 150dp in from the right edge and 60dp down. At
        // 1080px wide and density 3 that is (630, 180).
        PointF start = new PointF(screenWidth - AppUtils3.dpToPx(this, 150), AppUtils3.dpToPx(this, 60));//右上角坐标
        // The flight ends 200dp past the left edge, 60dp above the screen's vertical middle. At
        // density 3 and 1920px high that is (-600, 780).
        PointF end = new PointF(-AppUtils3.dpToPx(this, 200), screenHeight / 2 - AppUtils3.dpToPx(this, 60));//左侧坐标
        flyAnimator = ValueAnimator.ofObject(new FlyPathEvaluator(this), start, end);
        flyAnimator.setDuration(2400);
        flyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame places the image by absolute X and Y from the evaluated point rather
                // than by translation.
                PointF pointF = (PointF) animation.getAnimatedValue();
                huijiImage.setX(pointF.x);
                huijiImage.setY(pointF.y);
            }
        });
        flyAnimator.setTarget(huijiImage);
        flyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        //imgHuiji mask fade effect
        ObjectAnimator fadeMaskAnimator = ObjectAnimator
                .ofFloat(huijiImage, "background", new float[]{0f, 1f}).setDuration(2400);
        // Alpha and scale move together with the 0 to 1 progress, rising from 0.5 to 1.0 at the
        // midpoint and then falling back toward 0.5. For example, 0.25 and 0.75 both give 0.75.
        fadeMaskAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale;
                if ((Float) animation.getAnimatedValue() <= 0.5f) {
                    scale = (Float) animation.getAnimatedValue() + 0.5f;
                } else {
                    scale = 1f - (Float) animation.getAnimatedValue() + 0.5f;
                }
                // The final frame, with a value of exactly 1, sets alpha and scale to 0. If the
                // image had been set to GONE, this frame also makes it visible again.
                if ((Float) animation.getAnimatedValue() == 1) {
                    scale = 0;
                    if (huijiImage.getVisibility() == View.GONE) {
                        huijiImage.setVisibility(View.VISIBLE);
                    }
                }
                huijiImage.setAlpha(scale);
                huijiImage.setScaleX(scale);
                huijiImage.setScaleY(scale);
            }
        });

        //minebex translation effect
        ObjectAnimator minebexAnimator = ObjectAnimator
                .ofFloat(minebexImage, "translationX", new float[]{-AppUtils3.dpToPx(this, 40), minebexDistance})
                .setDuration(1000);
        minebexAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only a frame that lands exactly on the start value shows minebex. Only one that
                // lands exactly on the end value reveals the title.
                if ((Float) animation.getAnimatedValue() == -AppUtils3.dpToPx(getApplicationContext(), 40)) {
                    minebexImage.setVisibility(View.VISIBLE);
                }
                if ((Float) animation.getAnimatedValue() == minebexDistance) {
                    titleImage.setVisibility(View.VISIBLE);
                }
                // Alpha and scale follow progress toward minebexDistance, with a floor of 0.3 while
                // the value is small or negative. For example, 207 of 414 gives 0.5.
                float scale = (Float) animation.getAnimatedValue() / minebexDistance;
                if (scale < 0.3f) {
                    scale = 0.3f;
                }
                minebexImage.setAlpha(scale);
                minebexImage.setScaleX(scale);
                minebexImage.setScaleY(scale);
            }
        });
        //img title fade effect
        ObjectAnimator fadeAnimator = ObjectAnimator
                .ofFloat(titleImage, "background", new float[]{0f, 1f}).setDuration(1000);
        // The title and start images share one value, so over 1000ms both grow from nothing to
        // full size and opacity together.
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                titleImage.setAlpha(scale);
                titleImage.setScaleX(scale);
                titleImage.setScaleY(scale);

                startImage.setAlpha(scale);
                startImage.setScaleX(scale);
                startImage.setScaleY(scale);
            }
        });
        // Runs when the title fade finishes, about 3400ms after the start (a 2400ms flight plus a
        // 1000ms fade). The next screen is started first and this one is finished 500ms later, so
        // the launch screen is not closed before the next one starts.
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessageDelayed(2, 500);
            }
        });
        // The keyframes start the cloud 50dp to the right, pass through rest to 50dp left, and
        // return to rest over 3000ms. The background cloud below moves the opposite way. Both run
        // 600ms past the end of the flight.
        ObjectAnimator cloudTran = ObjectAnimator.ofFloat(cloudImage, "translationX",
                new float[]{AppUtils3.dpToPx(getApplicationContext(), 50), 0f, -AppUtils3.dpToPx(getApplicationContext(), 50), 0f});
        cloudTran.setDuration(3000);
        ObjectAnimator cloudBgTran = ObjectAnimator.ofFloat(cloudBgImage, "translationX",
                new float[]{-AppUtils3.dpToPx(getApplicationContext(), 50), 0f, AppUtils3.dpToPx(getApplicationContext(), 50), 0f});
        cloudBgTran.setDuration(3000);
        // The flight, mask fade and clouds start together. The minebex slide and title fade both
        // start only after the flight ends, and they run side by side.
        animatorSet.play(flyAnimator).with(fadeMaskAnimator).with(cloudTran).with(cloudBgTran).before(minebexAnimator).before(fadeAnimator);
        animatorSet.start();
    }

    private void initViews() {
        huijiImage = (CustomImageView) findViewById(R.id.img_huiji);
        minebexImage = (CustomImageView) findViewById(R.id.img_minebex);
        startImage = (CustomImageView) findViewById(R.id.img_start);
        titleImage = (CustomImageView) findViewById(R.id.img_title);
        cloudImage = (CustomImageView) findViewById(R.id.ic_cloud);
        cloudBgImage = (CustomImageView) findViewById(R.id.img_cloud_bg);
        // Tapping the start image only writes a log line naming the view.
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a queued open message and cancels the set, stopping its animators.
        handler.removeMessages(1);
        animatorSet.cancel();
    }
}
