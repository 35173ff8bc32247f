/*
 * Floating ad image that takes exactly two ads: the first image shows at full width, and after 3
 * seconds the view shrinks to zero, swaps to the second image and grows to half width. A tap in
 * the full state opens the first ad and hides; a tap in the hidden state shrinks to zero, swaps
 * back to the first image and grows to full width, then re-arms the auto hide. The state field
 * switches only when an animation set ends, and taps, hide and show do nothing while a set is
 * running.
 */
package com.valsaro.minebex.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class FloatAdImageView extends ImageView {

    private List<Ads> ads;
    private Context context;

    private int width;
    private int halfWidth;

    /**
     * collapsedState is the full-width state showing the first ad; hiddenState is the half-width
     * state showing the second.
     */
    private int collapsedState = 0;
    private int hiddenState = 1;
    private int state = collapsedState;

    private AnimatorSet animatorSet;

    public FloatAdImageView(Context context) {
        super(context);
    }

    public FloatAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatAdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAds(Context context, List<Ads> ads) {
        this.context = context;
        this.ads = ads;
        // Index 0 is the full ad and index 1 the small image shown when hidden; any other count,
        // or null, hides the view.
        if (this.ads != null && this.ads.size() == 2) {
            ImageLoader.with(getContext())
                    .load(this.ads.get(0).img)
                    .into(this);
            setVisibility(VISIBLE);
            state = collapsedState;
            // Posted so the width is read after layout. It is only taken while still unset, so the
            // later width changes made by slide don't alter it; e.g. 300px gives a halfWidth of
            // 150.
            post(new Runnable() {
                @Override
                public void run() {
                    if (width <= 0) {
                        width = getWidth();
                    }
                    halfWidth = width / 2;
                }
            });
            scheduleAutoHide();
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (animatorSet == null || !animatorSet.isRunning()) {
                        if (state == collapsedState) {
                            AdRouter.openAd(FloatAdImageView.this.ads.get(0), FloatAdImageView.this.context);
                            hide();
                        } else {
                            show();
                        }
                    }
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    public void scheduleAutoHide() {
        postDelayed(autoHideTask, 3000L);
    }

    private Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public void hide() {
        // Hiding cancels any pending auto hide, so a tap before the 3 seconds pass leaves no
        // second hide queued.
        if (getVisibility() != GONE) {
            if (animatorSet != null && animatorSet.isRunning()) return;
            if (state == hiddenState) return;
            removeCallbacks(autoHideTask);
            slide(false);
        }
    }

    public void show() {
        if (animatorSet != null && animatorSet.isRunning()) return;
        if (state == collapsedState) return;
        slide(true);
        // The auto hide is posted right away, so it counts from the start of the 1 second
        // expansion.
        scheduleAutoHide();
    }

    public void slide(final boolean expand) {
        // The full-width leg: it shrinks from width to 0 when hiding and grows from 0 to width
        // when showing.
        ValueAnimator animation1 = ValueAnimator.ofInt(expand ? 0 : width, expand ? width : 0);
        animation1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The width is changed in the layout params and requestLayout applies it on each
                // frame.
                getLayoutParams().width = value;
                requestLayout();
            }
        });
        animation1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When hiding, the second ad's image is loaded once the view is zero wide, before
                // the half-width leg grows it.
                if (!expand) {
                    ImageLoader.with(getContext())
                            .load(ads.get(1).img)
                            .into(FloatAdImageView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        if (!expand) {
            animation1.setDuration(250L);
            animation1.setInterpolator(new DecelerateInterpolator());
        } else {
            animation1.setDuration(750L);
            animation1.setInterpolator(new OvershootInterpolator(1.15f));
        }

        // The half-width leg: it grows from 0 to halfWidth when hiding and shrinks from halfWidth
        // to 0 when showing.
        ValueAnimator animation2 = ValueAnimator.ofInt(expand ? halfWidth : 0, !expand ? halfWidth : 0);
        animation2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                getLayoutParams().width = value;
                requestLayout();
            }
        });
        animation2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When showing, the first ad's image is loaded once the view is zero wide, before
                // the full-width leg grows it.
                if (expand) {
                    ImageLoader.with(getContext())
                            .load(ads.get(0).img)
                            .into(FloatAdImageView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Either direction shrinks for 250ms with deceleration, then grows for 750ms with a slight
        // overshoot, 1000ms in all.
        if (!expand) {
            animation2.setDuration(750L);
            animation2.setInterpolator(new OvershootInterpolator(1.15f));
        } else {
            animation2.setDuration(250L);
            animation2.setInterpolator(new DecelerateInterpolator());
        }

        animatorSet = new AnimatorSet();
        // after runs the half-width leg first, before runs the full-width leg first, so each
        // direction passes through zero width.
        if (expand) {
            animatorSet.play(animation1).after(animation2);
        } else {
            animatorSet.play(animation1).before(animation2);
        }
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Expanding ends in collapsedState and hiding in hiddenState; until then the
                // running check blocks new taps.
                if (expand) {
                    state = collapsedState;
                } else {
                    state = hiddenState;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

}
