/*
 * Adds swipe-to-go-back on top of BaseAnimActivity's slide animations by forwarding the activity's
 * create and post-create steps to SwipeBackActivityHelper. On the first run, while the
 * "swipe_back" preference is still false, a full-screen hint overlay is shown over the content.
 * After 3000 ms it fades out over 300 ms and is then removed. View lookups that miss the
 * activity's own layout are retried through the helper.
 */
package com.valsaro.minebex.member.card.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.PrefUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class SwipeBackActivity extends BaseAnimActivity {
    private SwipeBackActivityHelper swipeHelper;
    /**
     * A subclass clears this before onPostCreate, for example in its onCreate, to suppress the
     * first-run hint.
     */
    protected boolean swipeEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeHelper = new SwipeBackActivityHelper(this);
        swipeHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
        // An alpha of 0 makes the scrim behind the swiped page fully transparent.
        getSwipeBackLayout().setScrimColor(Color.argb(0, 0, 0, 0));
        if (!PrefUtils.getBoolean(this, "swipe_back", false) && swipeEnabled) {
            // The flag is stored before the overlay appears, so the hint is shown once even if the
            // activity closes before the fade.
            PrefUtils.setBoolean(this, "swipe_back", true);
            final View overlay = LayoutInflater.from(this).inflate(R.layout.overlay_swipe_back, null);
            this.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            overlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation alpha = new AlphaAnimation(1.0f, 0.0f);
                    alpha.setDuration(300);
                    alpha.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Removal is posted rather than done at once, so the overlay is not
                            // detached from inside its own animation callback.
                            overlay.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((ViewGroup) overlay.getParent()).removeView(overlay);
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    overlay.startAnimation(alpha);
                }
            }, 3000);
        }
    }

    /**
     * Falls back to the swipe-back helper when the view is not found in the layout.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // swipeHelper is null until onCreate has created it, so any lookup made earlier returns
        // only the plain result.
        if (v == null && swipeHelper != null)
            return (T) swipeHelper.findViewById(id);
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        // Valid only after onCreate has created the helper.
        return swipeHelper.getSwipeBackLayout();
    }
}
