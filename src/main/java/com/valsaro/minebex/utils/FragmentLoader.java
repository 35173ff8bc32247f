package com.valsaro.minebex.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.R;

/**
 * Puts one fragment, given by class name, into the page's main container (R.id.ll_main). The
 * fragment is kept under its class name, so getFragment finds it again.
 */
public class FragmentLoader {

    private final FragmentActivity activity;

    public FragmentLoader(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the container's fragment with a new instance of the named class, given the
     * arguments. An activity that is finishing gets nothing.
     */
    public void loadFragment(String className, Bundle args) {
        if (activity.isFinishing()) {
            return;
        }
        Fragment fragment = Fragment.instantiate(activity, className, args);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.ll_main, fragment, className)
                .commitAllowingStateLoss();
    }

    /**
     * The fragment loaded under this class name, or null.
     */
    public Fragment getFragment(String className) {
        FragmentManager fm = activity.getSupportFragmentManager();
        return fm.findFragmentByTag(className);
    }
}
