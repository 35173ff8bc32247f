/*
 * Hosts the C2C home screen: a top bar, a scrollable tab strip and a pager. The pager's first page
 * is a fixed boutique list and its other pages are category lists built from tab config.
 * onActivityCreated loads the tab list (config first, then a built-in JSON default) and wires the
 * pager, and TabPagerAdapter turns each tab into a C2CHomeCatFragment. Resume and pause switch the
 * shared feed-notice helper on and off. The view's lifetime brackets an EventBus registration
 * whose event starts a publish flow: pick images, filter them, then open the moment editor,
 * chained through activity results.
 */
package com.valsaro.minebex.c2c.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.c2c.bean.C2CHomeTab;
import com.valsaro.minebex.c2c.event.ConstantsHolder;
import com.valsaro.minebex.c2c.util.C2CConfig;
import com.valsaro.minebex.c2c.util.C2CFeedNoticeHelper;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.ToastHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PageNavigator;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack
public class C2CHomeFragment extends BaseFragment {
    /**
     * Titles of the fixed leading pages, which the pager places before the configured tabs.
     */
    private static final String[] TITLES = {"精选"};
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private HBTopbar topBar;
    private TabPagerAdapter pagerAdapter;
    /**
     * Category tabs that follow the boutique page. onActivityCreated never leaves this null, and
     * pager position n > 0 maps to tabs.get(n - 1).
     */
    private List<C2CHomeTab> tabs;

    @Override
    public void onPause() {
        super.onPause();
        C2CFeedNoticeHelper noticeHelper = C2CFeedNoticeHelper.getInstance();
        // Clears the visibility flag, then posts message 2 to the helper's handler; onResume posts
        // 1 and onDestroyView posts 3.
        noticeHelper.isShowing = false;
        noticeHelper.handler.sendEmptyMessage(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        C2CFeedNoticeHelper noticeHelper = C2CFeedNoticeHelper.getInstance();
        Activity activity = getActivity();
        if (activity != null) {
            View contentView = activity.findViewById(android.R.id.content);
            // Weak references let the singleton ToastHelper point at this screen's content view
            // and activity without keeping them from being garbage collected once the activity is
            // gone.
            ToastHelper.getInstance().anchorViewRef = new WeakReference<>(contentView);
            ToastHelper.getInstance().activityRef = new WeakReference<>(activity);
            // Set only when an activity is attached; message 1 reaches the handler 5000 ms after
            // each such resume.
            noticeHelper.isShowing = true;
            noticeHelper.handler.sendEmptyMessageDelayed(1, 5000L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.c2c_activity_home_page, container, false);
        topBar = (HBTopbar) mFragmentView.findViewById(R.id.top_bar);
        tabLayout = (TabLayout) mFragmentView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) mFragmentView.findViewById(R.id.viewpager);
        // All three callbacks are empty, so page changes trigger nothing here.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        C2CFeedNoticeHelper.getInstance().setTopOffset(96);
        setUpNavbar(topBar);

        // Paired with the unregister in onDestroyView, so each created view registers exactly once
        // and onEventMainThread only receives events between the two.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final C2CConfig config = ConfigManager.getInstance().getConfig(C2CConfig.class);
        //配置表有数据才显示，否者采用默认的
        tabs = config.hongrenCateTabs != null && !config.hongrenCateTabs.isEmpty()
                ? config.hongrenCateTabs
                : (List<C2CHomeTab>) GsonUtils.fromJson("[\n" +
                "{\n" +
                "\"desc\": \"童装\",\n" +
                "\"cat\": \"tongzhuang\",\n" +
                "\"api_url\": \"http://dsapi.shop.example/hongren/pick_cate_get/tongzhuang-%d.html\"\n" +
                "},\n" +
                "{\n" +
                "\"desc\": \"童鞋\",\n" +
                "\"cat\": \"tongxie\",\n" +
                "\"api_url\": \"http://dsapi.shop.example/hongren/pick_cate_get/tongxie-%d.html\"\n" +
                "},\n" +
                "{\n" +
                "\"desc\": \"辣妈装\",\n" +
                "\"cat\": \"lamazhuang\",\n" +
                "\"api_url\": \"http://dsapi.shop.example/hongren/pick_cate_get/lamazhuang-%d.html\"\n" +
                "},\n" +
                "{\n" +
                "\"desc\": \"女鞋\",\n" +
                "\"cat\": \"nvxie\",\n" +
                "\"api_url\": \"http://dsapi.shop.example/hongren/pick_cate_get/nvxie-%d.html\"\n" +
                "},\n" +
                "{\n" +
                "\"desc\": \"配饰\",\n" +
                "\"cat\": \"peishi\",\n" +
                "\"api_url\": \"http://dsapi.shop.example/hongren/pick_cate_get/peishi-%d.html\"\n" +
                "}\n" +
                "]",new TypeToken<List<C2CHomeTab>>(){}.getType());
        // If the built-in JSON also yields null or nothing, an empty list keeps tabs non-null and
        // the adapter shows the boutique page alone.
        if (tabs == null || tabs.isEmpty()) {
            tabs = new ArrayList<>();
        }
        // Scrollable mode lets the strip hold more tabs than fit across the screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the strip builds its tabs from the adapter's count and page
        // titles.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void setUpNavbar(HBTopbar topBar) {
        ((View) topBar.findViewById(R.id.topbar_back_container))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The bar's back control acts like the system back key for the host
                        // activity.
                        getActivity().onBackPressed();
                    }
                });

        ((View) topBar.findViewById(R.id.topbar_search_container))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the search page with a source_page of "c2c", then records a click
                        // event carrying route and business-type properties.
                        Bundle bundle = new Bundle();
                        bundle.putString("source_page", "c2c");
                        HBRouter.open(getActivity(),"minebex://bb/search/main_search",bundle);
                        Map trackProps = new HashMap<>();
                        trackProps.put("router", "bb/c2c/wego");
                        trackProps.put("biz_type", "hongren");
                        EventTracker.getInstance().trackEvent(null, "红人街搜索", trackProps);
                    }
                });

        ((View) topBar.findViewById(R.id.topbar_right_icon))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Counted before the login check, so the click is logged even for users
                        // who get sent to log in.
                        analyse("发布_点击");
                        boolean redirectToLogin = PageNavigator.redirectIfNotLoggedIn(getActivity());
                        // The code treats a true result as a redirect to login, and opens the
                        // publish entry only when no redirect happened.
                        if (!redirectToLogin) {
                            C2CNavigator.openBuyPlusAd(getContext());
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results continue the flow; 1001 and 1002 are the request codes this
        // fragment itself uses when starting the picker and the filter screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001: {
                    // Image paths picked on the multi-pick screen. If there are any, they go on to
                    // the filter screen, whose result comes back here as 1002.
                    List<String> newAdded = data.getStringArrayListExtra("pick_extra_out_array");
                    if (newAdded != null && !newAdded.isEmpty()) {
                        Intent intent = C2CNavigator.createFilterShowIntent((Context) getActivity());
                        intent.putStringArrayListExtra("filtershow_pic_array_input", (ArrayList<String>) newAdded);
                        PageNavigator.startFragmentActivityForResult(this, intent, 1002);
                    }
                }
                break;
                case 1002: {
                    // Filtered images; if there are any, they open the moment editor as a new
                    // moment of type 0, which ends the chain.
                    List<Parcelable> newAdded = data.getParcelableArrayListExtra("filtershow_item_out_array");
                    if (newAdded != null && !newAdded.isEmpty()) {
                        Intent intent = new Intent(getActivity(), C2CMomentEditActivity.class);
                        intent.putExtra("type", 0);
                        intent.putParcelableArrayListExtra("moment_img_item", (ArrayList<Parcelable>) newAdded);
                        intent.putExtra("is_new_moment", true);
                        PageNavigator.startFragmentActivity(this, intent);
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * By EventBus naming, this runs on the main thread for every posted ConstantsHolder, whatever
     * its contents, and starts the chain at the image picker.
     */
    public void onEventMainThread(ConstantsHolder constants) {
        Intent intent = C2CNavigator.createMultiPickIntent((Context) getActivity());
        intent.putExtra("moment_type", 0);
        intent.putExtra("is_new_moment", true);
        intent.putExtra("pick_extra_check_cache", true);
        intent.putExtra("pick_extra_show_article", true);
        intent.putExtra("pick_extra_force_crop", true);
        // Up to nine images may be chosen, with none counted as already selected.
        intent.putExtra("pick_extra_max_select_count", 9);
        intent.putExtra("pick_extra_has_select_count", 0);
        // The picker's result arrives in onActivityResult under 1001.
        PageNavigator.startFragmentActivityForResultSafely(this, intent, 1001);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Sends message 3 to the notice helper once the view is gone and the event subscription
        // has ended.
        C2CFeedNoticeHelper.getInstance().handler.sendEmptyMessage(3);
    }

    /**
     * Page 0 is always the boutique fragment, and every later position p shows tabs.get(p - 1).
     * With the five default tabs, getCount is 1 + 5 = 6, and position 3 shows the tab at index 2.
     */
    final class TabPagerAdapter extends AnalyseFragmentPagerAdapter {
        /**
         * Kept so that page lookups read the outer fragment's current tabs list.
         */
        private C2CHomeFragment host;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            host = C2CHomeFragment.this;
        }

        @Override
        public Fragment getItem(int position) {
            if (position != 0) {
                Bundle arguments = new Bundle();
                // "api_url" is the key C2CHomeCatFragment reads in onCreate, and the tab's desc
                // becomes the page's tab name.
                arguments.putString("api_url", host.tabs.get(position - 1).api_url);
                C2CHomeCatFragment t1 = new C2CHomeCatFragment();
                t1.setTab(host.tabs.get(position - 1).desc);
                t1.setArguments(arguments);
                return t1;
            } else {
                C2CBoutiqueFragment fragment = new C2CBoutiqueFragment();
                fragment.setTab(TITLES[0]);
                return fragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 takes the fixed title; other positions use the matching tab's desc,
            // offset by one as in getItem.
            if (position <= 0) {
                return TITLES[position];
            } else {
                return host.tabs.get(position - 1).desc;
            }
        }

        @Override
        public int getCount() {
            // tabs is null before onActivityCreated runs, which counts as zero extra pages.
            return TITLES.length + (host.tabs == null || host.tabs.isEmpty() ? 0 : host.tabs.size());
        }
    }
}
