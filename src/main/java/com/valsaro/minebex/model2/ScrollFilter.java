/*
 * Records whether scrolling is enabled together with the one Activity or Fragment it was built
 * for. needHandleScroll compares a target's hashCode with that stored object's, so it expects the
 * matching constructor to have been used; the other field stays null.
 */
package com.valsaro.minebex.model2;

import android.app.Activity;
import androidx.fragment.app.Fragment;

public class ScrollFilter {

    private boolean mEnableScroll;
    private Activity mActivity;
    private Fragment mFragment;

    public ScrollFilter(boolean enableScroll, Activity activity) {
        mEnableScroll = enableScroll;
        mActivity = activity;
    }

    public ScrollFilter(boolean enableScroll, Fragment fragment) {
        mEnableScroll = enableScroll;
        mFragment = fragment;
    }

    public boolean isEnableScroll() {
        return mEnableScroll;
    }

    public boolean needHandleScroll(Activity target) {
        return target.hashCode() == mActivity.hashCode();
    }

    public boolean needHandleScroll(Fragment target) {
        return target.hashCode() == mFragment.hashCode();
    }
}
