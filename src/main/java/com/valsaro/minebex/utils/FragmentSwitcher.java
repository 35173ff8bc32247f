/*
 * Swaps fragments inside the R.id.ll_main container of an activity or parent fragment and reports
 * page changes to the analytics backend. Every method builds one transaction, updates currentTag,
 * then commits it with commitAllowingStateLoss and runs it at once with
 * executePendingTransactions. The replace-based methods show one fragment at a time, optionally
 * with animations or a back-stack entry. The switchTab methods hide the current fragment and add
 * or show the target, which keeps tab fragments alive. currentTag is shared by all of them; it
 * drives the no-op check in the tab methods and the pageEnd/pageStart pair.
 */
package com.valsaro.minebex.utils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minebex.common.analyse.Analyser;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.base.R;

import java.util.HashMap;
import java.util.Map;

public final class FragmentSwitcher {

    /**
     * Tag of the fragment last shown through this switcher. Nothing here changes it when the back
     * stack pops, so after a pop it can name a fragment that is no longer visible.
     */
    public String currentTag;

    private FragmentManager fragmentManager;

    public FragmentSwitcher(FragmentActivity activity) {
        // The activity constructor uses the activity's support manager and the fragment
        // constructor uses the child manager, so R.id.ll_main must be inside the matching layout.
        fragmentManager = activity.getSupportFragmentManager();
    }

    public FragmentSwitcher(Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * A fragment already registered under tag is reused, and shown again where switchTab hid it
     * (replace keeps a fragment that is already in the container as it is). The bundle is only
     * applied when a new one is created, so a reused fragment keeps its old arguments.
     */
    public final void showFragment(String tag, Bundle bundle) {
        Fragment destFragment = fragmentManager.findFragmentByTag(tag);
        if (destFragment == null) {
            // The tag is also passed as the class name, so in this method the tag must be a fully
            // qualified Fragment class name.
            destFragment = Fragment.instantiate(AppGlobals.getApplication(), tag, bundle);
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ll_main, destFragment, tag);
        // show() also undoes a hide left by switchTab on a reused fragment.
        fragmentTransaction.show(destFragment);

        if (currentTag != null && !TextUtils.equals(currentTag, tag)) {
            // 统计上一个页面的结束和开始当前页面
            Analyser analyser = AnalyseManager.getAnalyser();
            // The page name is the text after the last dot, so "com.x.HomeFragment" gives
            // "HomeFragment". A tag with no dot gives lastIndexOf -1, and -1 + 1 = 0 keeps the
            // whole tag.
            analyser.pageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
            AnalyseManager.getAnalyser().pageStart(tag.substring(tag.lastIndexOf(".") + 1));
        }
        currentTag = tag;

        // This commit doesn't throw after onSaveInstanceState; the change can be lost if the state
        // is restored.
        fragmentTransaction.commitAllowingStateLoss();

        // Running the transaction at once lets findFragment see the new fragment right after this
        // call returns.
        fragmentManager.executePendingTransactions();
    }

    /**
     * 可以控制是否加入返回堆栈。
     */
    public final void showFragmentWithStack(boolean addToBackStack, String tag, Bundle bundle) {
        // Unlike showFragment, a new instance is always created, even when a fragment with this
        // tag already exists.
        Fragment destFragment = Fragment.instantiate(AppGlobals.getApplication(), tag, bundle);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ll_main, destFragment, tag);

        if (addToBackStack) {
            // A null back-stack name means the entry can be popped but not addressed by name.
            fragmentTransaction.addToBackStack(null);
        }

        if (currentTag != null && !TextUtils.equals(currentTag, tag)) {
            // 统计上一个页面的结束和开始当前页面
            Analyser analyser = AnalyseManager.getAnalyser();
            analyser.pageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
            AnalyseManager.getAnalyser().pageStart(tag.substring(tag.lastIndexOf(".") + 1));
        }
        currentTag = tag;

        fragmentTransaction.commitAllowingStateLoss();

        fragmentManager.executePendingTransactions();

    }

    /**
     * 可以控制是否加入返回堆栈，加入自定义的转场动画
     */
    public final void showFragmentWithAnimation(boolean addToBackStack, String tag, Bundle bundle, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {

        Fragment destFragment = Fragment.instantiate(AppGlobals.getApplication(), tag, bundle);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Custom animations apply only to operations added after this call, so this call must come
        // before replace.
        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        fragmentTransaction.replace(R.id.ll_main, destFragment, tag);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        if (currentTag != null && !TextUtils.equals(currentTag, tag)) {
            // 统计上一个页面的结束和开始当前页面
            Analyser analyser = AnalyseManager.getAnalyser();
            analyser.pageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
            AnalyseManager.getAnalyser().pageStart(tag.substring(tag.lastIndexOf(".") + 1));
        }
        currentTag = tag;

        fragmentTransaction.commitAllowingStateLoss();

        fragmentManager.executePendingTransactions();

    }


    /**
     * 转场动画并且加入堆栈
     */
    public final void showFragmentWithAnimationAndStack(String tag, Bundle bundle, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        // Shortcut that always adds a back-stack entry and reuses an existing fragment with the
        // same tag.
        replaceFragmentWithAnimation(true, tag, bundle, enterAnim, exitAnim, popEnterAnim, popExitAnim);
    }

    public final void replaceFragmentWithAnimation(boolean addToBackStack, String tag, Bundle bundle,
                                              int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {

        Fragment destFragment = fragmentManager.findFragmentByTag(tag);
        if (destFragment == null) {
            destFragment = Fragment.instantiate(AppGlobals.getApplication(), tag, bundle);
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        fragmentTransaction.replace(R.id.ll_main, destFragment, tag);

        if (addToBackStack) {
            // The entry is named after the tag, so popBackStack(tag, ...) can target it.
            fragmentTransaction.addToBackStack(tag);
        }

        if (currentTag != null && !TextUtils.equals(currentTag, tag)) {
            // 统计上一个页面的结束和开始当前页面
            Analyser analyser = AnalyseManager.getAnalyser();
            analyser.pageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
            AnalyseManager.getAnalyser().pageStart(tag.substring(tag.lastIndexOf(".") + 1));
        }

        currentTag = tag;

        fragmentTransaction.commitAllowingStateLoss();

        fragmentManager.executePendingTransactions();

    }

    /**
     *不会把fragment加入堆栈
     */
    public final void switchTab(String tag, Bundle bundle, boolean hasStackFragment) {
        // 如果已经位于目标标签，啥都不用做。
        if (currentTag != null && TextUtils.equals(currentTag, tag)) {
            // Returning early skips both the transaction and the analytics calls.
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // 如果当前有显示的fragment，隐藏这个fragment
        if (currentTag != null) {
            Fragment hideFragment = fragmentManager.findFragmentByTag(currentTag);
            // The fragment is hidden, not removed, so its view and state remain for the next
            // switch back.
            fragmentTransaction.hide(hideFragment);
        }

        // 判断是否有已存在的fragment，有就显示，没有就add
        Fragment showFragment = fragmentManager.findFragmentByTag(tag);
        if (showFragment == null) {
            showFragment = Fragment.instantiate(AppGlobals.getApplication(), tag, bundle);
            // add rather than replace keeps the other tab fragments in the container.
            fragmentTransaction.add(R.id.ll_main, showFragment, tag);
        } else {
            fragmentTransaction.show(showFragment);
        }

        if (currentTag != null) {
            // 统计上一个页面的结束
            Analyser analyser = AnalyseManager.getAnalyser();
            // pageEnd fires for every switch away from a known tab.
            analyser.pageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
        }
        // pageStart fires only when hasStackFragment is set and there was a previous tab, so the
        // first switch never starts a page here.
        if (hasStackFragment && currentTag != null) {
            AnalyseManager.getAnalyser().pageStart(tag.substring(tag.lastIndexOf(".") + 1));
        }

        currentTag = tag;

        fragmentTransaction.commitAllowingStateLoss();

        fragmentManager.executePendingTransactions();
    }

    /**
     * tab 切换，并发送 page_tab_show 打点
     */
    public final void switchTabTracked(String tag, String fragmentName, Bundle bundle) {
        // 如果已经位于目标标签，啥都不用做。
        if (currentTag != null && TextUtils.equals(currentTag, tag)) {
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // 如果当前有显示的fragment，隐藏这个fragment
        if (currentTag != null) {
            Fragment hideFragment = fragmentManager.findFragmentByTag(currentTag);
            fragmentTransaction.hide(hideFragment);
        }

        // 判断是否有已存在的fragment，有就显示，没有就add
        Fragment showFragment = fragmentManager.findFragmentByTag(tag);
        if (showFragment == null) {
            // The fragment class comes from fragmentName, so in this method the tag can be any
            // label.
            showFragment = Fragment.instantiate(AppGlobals.getApplication(), fragmentName, bundle);
            fragmentTransaction.add(R.id.ll_main, showFragment, tag);
        } else {
            fragmentTransaction.show(showFragment);
        }

        // 发出 tab 展示事件
        Map<String, Object> params = new HashMap<>();
        // page and source_page are both cut from fragmentName after its last dot, so they hold the
        // same value; only source_tab carries the previous tab.
        params.put("page", fragmentName.substring(fragmentName.lastIndexOf(".") + 1));
        params.put("tab", tag);
        if (currentTag != null) {
            params.put("source_page", fragmentName.substring(fragmentName.lastIndexOf(".") + 1));
            params.put("source_tab", currentTag);
        }
        // The event is sent before currentTag is updated, so source_tab still holds the previous
        // tag.
        AnalyseManager.getAnalyser().trackEvent("page_tab_show", params);

        currentTag = tag;

        fragmentTransaction.commitAllowingStateLoss();

        fragmentManager.executePendingTransactions();
    }

    /**
     * Looks up by tag in the same manager the switcher uses, so it sees fragments added through
     * any of these methods.
     */
    public final Fragment findFragment(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }
}
