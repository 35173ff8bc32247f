/*
 * Swaps fragments inside the R.id.ll_main container of an activity or parent fragment and reports
 * page changes to AnalyseManager. Every navigation method builds a transaction, records the page
 * being left and the page being entered, and stores the new tag in currentTab. It then commits
 * with commitAllowingStateLoss and calls executePendingTransactions, so the change is applied
 * before the method returns. The show* methods use replace, which removes the fragment currently
 * in the container. The replace* methods instead hide the old fragment and add or show the new
 * one, keeping each instance alive. currentTab is the only shared state and drives both the hide
 * step and the analytics calls.
 */
package com.valsaro.minebex.utils;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;

import java.util.HashMap;
import java.util.Map;

public class FragmentNavigator {

    /**
     * Chosen by the constructor and used for every lookup and transaction, so the host's layout
     * must contain R.id.ll_main.
     */
    private FragmentManager fragmentManager;
    /**
     * Tag of the fragment last shown by any method here, null until the first navigation; it is
     * updated only by these methods, so a back-stack pop does not change it.
     */
    private String currentTab;

    public FragmentNavigator(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * Uses the child manager so the fragments are nested inside this fragment's own view rather
     * than the activity's.
     */
    public FragmentNavigator(Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * 切换Fragment
     *
     * @param tag    Fragment的类名，同时作为tag
     * @param bundle 传给Fragment的参数bundle
     */
    public void showFragment(String tag, Bundle bundle) {
        // An existing fragment with this tag is reused, and in that case the bundle is not applied
        // to it.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(AppHelper.getApplication(), tag, bundle);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.ll_main, fragment, tag);

        // Analytics are skipped on the first navigation and when the same tag is shown again.
        // Names are cut to the part after the last dot, e.g. com.a.HomeFragment gives
        // HomeFragment; a tag with no dot gives lastIndexOf -1, so the whole string is kept.
        if (currentTab != null && !TextUtils.equals(currentTab, tag)) {
            AnalyseManager.getInstance().pageEnd(currentTab.substring(currentTab.lastIndexOf(".") + 1));
            AnalyseManager.getInstance().pageStart(tag.substring(tag.lastIndexOf(".") + 1));
        }
        currentTab = tag;
        ft.commitAllowingStateLoss();
        // Runs the commit now, so a following findFragmentByTag or getCurrentTab already sees the
        // new fragment.
        fragmentManager.executePendingTransactions();
    }

    public void showFragmentWithBack(boolean addToBackStack, String tag, Bundle bundle) {
        // Always makes a new instance, even when a fragment with this tag already exists.
        Fragment fragment = Fragment.instantiate(AppHelper.getApplication(), tag, bundle);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.ll_main, fragment, tag);
        if (addToBackStack) {
            // The back-stack entry has no name, so it cannot be popped by name.
            ft.addToBackStack((String) null);
        }

        if (currentTab != null && !TextUtils.equals(currentTab, tag)) {
            AnalyseManager.getInstance().pageEnd(currentTab.substring(currentTab.lastIndexOf(".") + 1));
            AnalyseManager.getInstance().pageStart(tag.substring(tag.lastIndexOf(".") + 1));
        }
        currentTab = tag;
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 带转场动画的Fragment切换
     *
     * @param tag Fragment的类名，同时作为tag
     * @param bundle 传给Fragment的参数
     * @param inEnter 新Fragment进场时的动画资源ID
     * @param outEnter 当前Fragment出场时的动画资源ID
     * @param inPop Fragment已经被添加到栈中的进场动画资源ID
     * @param outPop Fragment已经被添加到栈中的出场动画资源ID
     */
    public void showFragmentWithAnim(String tag, Bundle bundle,
                                     int inEnter, int outEnter,
                                     int inPop, int outPop) {
        // Always adds the transaction to the back stack, named by the tag.
        showFragmentWithAnimAndBack(true, tag, bundle, inEnter, outEnter, inPop, outPop);
    }

    public void showFragmentWithAnimAndBack(boolean addToBackStack, String tag, Bundle bundle,
                                            int inEnter, int outEnter,
                                            int inPop, int outPop) {

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(AppHelper.getApplication(), tag, bundle);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Must come before replace so the animations apply to it; the pop pair plays when this
        // entry is popped off the back stack.
        ft.setCustomAnimations(inEnter, outEnter, inPop, outPop);
        ft.replace(R.id.ll_main, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }

        if (currentTab != null && !TextUtils.equals(currentTab, tag)) {
            AnalyseManager.getInstance().pageEnd(currentTab.substring(currentTab.lastIndexOf(".") + 1));
            AnalyseManager.getInstance().pageStart(tag.substring(tag.lastIndexOf(".") + 1));
        }
        currentTab = tag;
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 内部fragment的界面跳转
     *
     * @param tag
     * @param arg
     */
    public void navigateTo(String tag, Bundle arg) {
        replaceFragment(tag, arg, true);
    }


    /**
     * 替换Fragment且只允许存在一个实例
     * @param tag tag
     * @param analyse 是否需要记录新页面的进入
     * @param arg arg
     */
    public void replaceFragment(String tag, Bundle arg, boolean analyse) {
        // Calling again with the current tag does nothing, analytics included.
        if (currentTab == null || !TextUtils.equals(currentTab, tag)) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if(currentTab != null) {
                // Hiding rather than removing keeps the old fragment and its state, so switching
                // back to it later finds it by tag and just shows it.
                ft.hide(fragmentManager.findFragmentByTag(currentTab));
            }
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = Fragment.instantiate(AppHelper.getApplication(), tag, arg);
                ft.add(R.id.ll_main, fragment, tag);
            } else {
                ft.show(fragment);
            }
            if (currentTab != null) {
                AnalyseManager.getInstance().pageEnd(currentTab.substring(currentTab.lastIndexOf(".") + 1));
                // The previous page is always ended, but the new one is started only when analyse
                // is true; navigateTo passes true.
                if (analyse) {
                    AnalyseManager.getInstance().pageStart(tag.substring(tag.lastIndexOf(".") + 1));
                }
            }
            currentTab = tag;
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * 替换Fragment且只允许存在一个实例，并上报page_tab_show事件
     * @param tag 唯一标识tab的字符串
     * @param page 新Fragment的类名
     * @param arg 传给新Fragment的参数
     */
    public void replaceFragmentWithStats(String tag, String page, Bundle arg) {
        // Here tag is the tab key used for lookup and for currentTab, while page is the class name
        // that gets instantiated, so two tabs can share one fragment class.
        if (currentTab == null || !TextUtils.equals(currentTab, tag)) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if(currentTab != null) {
                ft.hide(fragmentManager.findFragmentByTag(currentTab));
            }
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = Fragment.instantiate(AppHelper.getApplication(), page, arg);
                ft.add(R.id.ll_main, fragment, tag);
            } else {
                ft.show(fragment);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("page", page.substring(page.lastIndexOf(".") + 1));
            params.put("tab", tag);
            if (currentTab != null) {
                params.put("source_page", page.substring(page.lastIndexOf(".") + 1));
                params.put("source_tab", currentTab);
            }
            // Sent before currentTab is updated, so source_tab holds the tab being left; on the
            // first call only page and tab are sent.
            AnalyseManager.getInstance().trackEvent("page_tab_show", params);
            currentTab = tag;
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    public Fragment findFragment(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    public String getCurrentTab() {
        return currentTab;
    }
}
