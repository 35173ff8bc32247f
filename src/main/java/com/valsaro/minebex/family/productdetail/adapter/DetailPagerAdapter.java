/*
 * Supplies a two-page fragment pager for a travel product detail screen, where both pages are the
 * same web fragment class resolved through the action router and differ only in the content they
 * are given later. getItem creates a fragment, stores it by position as a weak reference, and
 * schedules refreshViews on the ScrollView 500 ms later. refreshViews then hands the package
 * detail to page 0 and the web content to page 1. Each new fragment also receives the ScrollView
 * through onScroll, so it can follow the outer scrolling.
 */
package com.valsaro.minebex.family.productdetail.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.widget.ScrollView;

import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.family.productdetail.modle.TravelDetail;
import com.valsaro.minebex.callback.ViewCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DetailPagerAdapter extends AnalyseFragmentPagerAdapter {
    private final ScrollView scrollView;
    /**
     * One slot per page, pre-filled with empty references so refreshViews can call get() on any
     * index before that page exists; weak so the adapter does not keep detached fragments alive.
     */
    private ArrayList<WeakReference<Fragment>> fragments;
    private final Context context;
    private final TravelDetail detail;

    public DetailPagerAdapter(FragmentManager fm, ScrollView scrollView, TravelDetail detail, Context context) {
        super(fm);
        this.context = context;
        this.detail = detail;
        this.scrollView = scrollView;
        this.fragments = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            fragments.add(new WeakReference<Fragment>(null));
        }
    }

    /**
     * getCount comes from this array, so its two entries must match the two slots built in the
     * constructor.
     */
    private String[] titles = new String[]{"套餐详情", "预订须知",};

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    // The web fragment class is resolved through the action router.
    private Fragment createWebFragment(ScrollView scrollView) {
        Class<?> fragmentClaz = (Class<?>) ActionRouter.resolveAction("beibeiaction://minebex/get_pdtdetail_webfragment");
        String className = fragmentClaz.getName();
        // Instantiated by class name with no arguments; only a fragment implementing ViewCallback
        // gets the ScrollView.
        Fragment res = Fragment.instantiate(context, className, null);
        if (res instanceof ViewCallback) {
            ((ViewCallback) res).onScroll(scrollView);
        }
        return res;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment res = createWebFragment(scrollView);
        fragments.set(position, new WeakReference<>(res));
        // Deferred so the content push runs after getItem has returned the fragment to the pager;
        // each getItem call schedules its own refresh, so a page can be refreshed more than once.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshViews();
            }
        },500);
        return res;
    }

    public void refreshViews() {
        for (int i = 0; i < getCount(); i++) {
            // Null when that page has not been created yet or its fragment was collected; such a
            // page is skipped and gets content on a later refresh.
            Fragment f = fragments.get(i).get();
            if (i == 0 && f != null) {
                if (f instanceof ViewCallback) {
                    ((ViewCallback) f).onChoose(detail.mDetailV2,null);
                }
            } else if (i == 1 && f != null) {
                if (f instanceof ViewCallback) {
                    ((ViewCallback) f).onMessage(detail.mWebContent2);
                }
            }
        }
    }

}
