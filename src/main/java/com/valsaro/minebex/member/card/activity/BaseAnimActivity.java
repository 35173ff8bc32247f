/*
 * Base activity that applies the status-bar style, tracks whether instance state has been saved,
 * and can slide its content in from the bottom on start and out again on back. The boolean intent
 * extra "extra_paly_anim" turns the slide on, so the launching code chooses it for each launch.
 * Both animations run on contentView, which is recorded only by the setContentView overrides, so a
 * subclass must set its layout before onStart. stateSaved is cleared on create, start and resume,
 * set in onSaveInstanceState, and read by onBackPressed.
 */
package com.valsaro.minebex.member.card.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.StatusBarUtil;

public class BaseAnimActivity extends FragmentActivity {
    /**
     * True from onSaveInstanceState until the next onCreate, onStart or onResume clears it.
     */
    protected boolean stateSaved;
    protected View contentView;
    private HBTopbar topbar = null;
    /**
     * Keeps the slide-in to the first animated onStart, so coming back from another activity
     * (onRestart then onStart) does not replay it.
     */
    private boolean animPlayed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBarStyle(this);
        stateSaved = false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent so that the root view goes through the View overload below and
        // is recorded as contentView.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stateSaved = false;
        // contentView must already be set here, because both branches of the slide logic animate
        // it.
        if (getIntent().getBooleanExtra("extra_paly_anim", false)
                && !animPlayed) {
            animPlayed = true;
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.push_bottom_in);
            contentView.startAnimation(anim);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("extra_paly_anim", false)) {
            // Stops any slide-in that is still running before the slide-out begins.
            contentView.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(this
                            .getApplicationContext(),
                    R.anim.push_bottom_out);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The activity closes only when the slide-out ends, so the content stays
                    // visible while it plays.
                    finish();
                }
            });
            contentView.startAnimation(anim);
        } else {
            // Without the slide, a back press after state has been saved is ignored, so the
            // fragment back stack is not popped after onSaveInstanceState.
            if (stateSaved) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    public HBTopbar getTopbar() {
        if (topbar == null) {
            // Looks the view up lazily and caches it; if no topbar view is found, the lookup runs
            // again on the next call. In SwipeBackActivity this lookup also falls back to the
            // swipe helper.
            topbar = (HBTopbar) findViewById(R.id.topbar);
        }
        return topbar;
    }
}
