/*
 * Frames the bargain section as a pager of category tabs read from ConfigManager, with a picture
 * tab strip above it. The inner adapter builds one child list per tab: a BargainBrandFragment for
 * the "bargain_brand" category and a BargainPageFragment otherwise. Each child receives cat,
 * api_url and, when present, eventId. While the view exists the fragment is on the default
 * EventBus, and ShowTopBarEvent or HideTopBarEvent from the child lists slides the strip and pager
 * together by the strip's height. topBarVisible records the target state, and animating drops
 * requests that arrive mid-animation.
 */
package com.valsaro.minebex.tuan.bargain.ui;

import com.valsaro.minebex.utils.AppUtils3;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.ViewPagerPageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.TabImage;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/***
 * 特价清仓页面底仓
 */

@PageTrack(value = "特价清仓")
public class BargainFrameFragment extends BaseFragment {

    private PagerSlidingPictureTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;

    /**
     * This list is shared with the adapter below, which reads positions, titles, images and
     * categories from it.
     */
    private final List<MartShowTab> tabs = new ArrayList<>();

    private boolean topBarVisible = true;
    private boolean animating = false;

    @Override
    public List<PageListener> getPageListener() {
        return Arrays.asList(new PageListener[]{new ViewPagerPageListener(viewPager)});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bargain_frame, container, false);

        // 获取后台tab配置
        List<MartShowTab> tabs = ConfigManager.getInstance().getBargainCategoryTabs();
        // With no configured tabs the list stays empty and the adapter reports a count of 0.
        if (tabs == null || tabs.isEmpty()) {
            tabs = new ArrayList<>();
        }
        this.tabs.addAll(tabs);

        viewPager = (ViewPagerAnalyzer) view.findViewById(R.id.vp_limit_frame);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        BargainPagerAdapter adapter = new BargainPagerAdapter(getChildFragmentManager());
        Map <String,Object> extra = new HashMap<>();
        // The home route goes to the analytics pager as extra data.
        extra.put("router","bb/tuan/bargain_home");
        viewPager.setAdditionMap(extra);
        viewPager.setAdapter(adapter);

        tabStrip =  (PagerSlidingPictureTabStrip) view.findViewById(R.id.pager_tab_strip);
        tabStrip.setIndicatorDrawable(R.drawable.shape_bargain_tab_bg);

        tabStrip.setViewPager(viewPager);
        // Page changes are observed through the strip, which was bound to the pager just above.
        tabStrip.setOnPageChangeListener(pageChangeListener);

        // Registration happens only after tabStrip and viewPager are assigned, since the event
        // handlers animate them; onDestroyView undoes it.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /***
     * 点击top back to top时，需要显示tab bar
     * @param event
     */
    public void onEventMainThread(ShowTopBarEvent event) {
        showTabBar();
    }

    /***
     * tab bar 需要跟随 top bar出现隐藏
     * @param event
     */
    public void onEventMainThread(HideTopBarEvent event) {
        hideTabBar();
    }

    private void showTabBar() {
        // A request that arrives during a running animation is dropped, not queued, so the bar can
        // be left in the state of the earlier request.
        if (animating) {
            return;
        }
        // topBarVisible flips before the animation runs, so a second show while already visible
        // does nothing.
        if (!topBarVisible) {
            topBarVisible = true;
            AnimatorSet set = new AnimatorSet();
            // For a strip 120 px tall, both views move from translationY -120 to 0 over 300 ms,
            // bringing the pager content down with the strip.
            set.playTogether(ObjectAnimator.ofFloat(tabStrip, "translationY", -tabStrip.getHeight(), 0),
                    ObjectAnimator.ofFloat(viewPager, "translationY", -tabStrip.getHeight(), 0)
            );
            set.setDuration(300).start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // animating covers the span from the start callback to the end or cancel
                    // callback.
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    private void hideTabBar() {
        if (animating) {
            return;
        }
        if (topBarVisible) {
            topBarVisible = false;
            AnimatorSet set = new AnimatorSet();
            // This is the reverse of showTabBar: both views rise from 0 to minus the strip height,
            // so the strip slides out and the pager moves up by the same amount.
            set.playTogether(ObjectAnimator.ofFloat(tabStrip, "translationY", 0, -tabStrip.getHeight()),
                    ObjectAnimator.ofFloat(viewPager, "translationY", 0, -tabStrip.getHeight())
            );
            set.setDuration(300).start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Switching tabs asks for the tab bar to come back.
            showTabBar();
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    private class BargainPagerAdapter extends FragmentPagerAdapter implements PagerSlidingPictureTabStrip.TabImageProvider {

        public BargainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).desc;
        }

        @Override
        public TabImage getTabImage(int position) {
            return tabs.get(position).img;
        }

        @Override
        public Fragment getItem(int i) {
            // A child already attached under the tag built from this pager's id and position is
            // reused instead of a new fragment being made.
            BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(
                    AppUtils3.makeSwitcherTag(R.id.vp_limit_frame, (long) i));
            if(fragment == null){
                // TextUtils.equals is null-tolerant, so a tab whose cat is "bargain_brand" gets
                // the brand list, and any other value, null included, gets BargainPageFragment.
                if (TextUtils.equals(tabs.get(i).cat, "bargain_brand")) {
                    fragment = new BargainBrandFragment();
                } else {
                    fragment = new BargainPageFragment();
                }
            }

            fragment.setTab(tabs.get(i).desc);

            // A fresh bundle is set on every call, so the child reads its category and address
            // from here; eventId is copied only when the frame has arguments.
            Bundle bd = new Bundle();
            bd.putString("cat", tabs.get(i).cat);
            bd.putString("api_url", tabs.get(i).api_url);
            if(getArguments() != null){
                bd.putString("eventId", getArguments().getString("eventId"));
            }
            fragment.setArguments(bd);
            return fragment;
        }

        @Override
        public int getCount() {
            // tabs is final and never null, so this returns its size.
            return tabs == null ? 0 : tabs.size();
        }
    }
}
