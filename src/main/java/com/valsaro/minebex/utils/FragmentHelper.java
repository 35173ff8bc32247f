package com.valsaro.minebex.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * {@link FragmentNavigator} under the name and call forms these screens use: fragments are shown
 * by class name, which is also their tag.
 */
public class FragmentHelper extends FragmentNavigator {

    public FragmentHelper(FragmentActivity activity) {
        super(activity);
    }

    public FragmentHelper(Fragment fragment) {
        super(fragment);
    }

    public void switchFragment(String tag, Bundle bundle) {
        showFragment(tag, bundle);
    }

    public void switchTo(String tag, Bundle bundle) {
        showFragment(tag, bundle);
    }

    public void addFragment(String tag, Bundle bundle) {
        showFragment(tag, bundle);
    }

    public void replaceFragment(String tag, Bundle bundle) {
        replaceFragment(tag, bundle, false);
    }

    /** Shows the fragment of class page under the tab tag, see {@link #replaceFragmentWithStats}. */
    public void showTaggedFragment(String tag, String page, Bundle bundle) {
        replaceFragmentWithStats(tag, page, bundle);
    }

    public void switchTaggedFragment(String tag, String page, Bundle bundle) {
        replaceFragmentWithStats(tag, page, bundle);
    }

    public Fragment getFragment(String tag) {
        return findFragment(tag);
    }

    public String getCurrentFragmentTag() {
        return getCurrentTab();
    }

    public String getCurrentTag() {
        return getCurrentTab();
    }

    public String currentTag() {
        return getCurrentTab();
    }
}
