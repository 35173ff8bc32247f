/*
 * Hosts the coupon list screen: a four-tab ViewPager of CashAndCouponItemFragment pages with a tab
 * strip, plus an optional floating entry configured through ConfigManager. The pager's analytics
 * are switched off while the adapter is first attached. They are switched back on at the first
 * onResume, when the adapter is attached again. The activity listens on the default EventBus
 * between onCreate and onDestroy and refreshes the first two tab pages when a RefreshCouponEvent
 * arrives. The top bar opens a rules web page through HBRouter.
 */
package com.valsaro.minebex.member.cashandcoupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.event.RefreshCouponEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.cashandcoupon.fragment.CashAndCouponItemFragment;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;

import de.greenrobot.event.EventBus;

@Router(value = {"bb/user/coupon", "coupon", "bb/martshow/coupon_brand", "coupon_brand"}, bundleName = "member", login = true)
@PageTrack
public class CashAndCouponActivity extends BaseSwipeBackActivity implements
        HBTopbar.OnTopbarClickListener {

    ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    MyCouponAdapter couponAdapter;

    private View floatLayout;
    private ImageView floatIcon;
    private TextView floatText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.member_activity_cash_coupon);
        viewPager = (ViewPager) findViewById(R.id.vp_coupon);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        couponAdapter = new MyCouponAdapter(getSupportFragmentManager());
        ((ViewPagerAnalyzer) viewPager).disabled = true;
        // Runs once, at the first onResume: it re-enables analytics and attaches the same adapter
        // a second time.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                ((ViewPagerAnalyzer) viewPager).disabled = false;
                viewPager.setAdapter(couponAdapter);
            }
        };
        viewPager.setAdapter(couponAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.member_main_color));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        getResources();
        tabStrip.setTypeface(Typeface.DEFAULT, 0);

        tabStrip.setShouldExpand(true);
        tabStrip.setIndicatorSmoothOpen(true);

        floatLayout = findViewById(R.id.ll_get_coupon);
        floatIcon = (ImageView) findViewById(R.id.iv_float_icon);
        floatText = (TextView) findViewById(R.id.tv_float_text);

        // The float layout is made visible only when the config switch is on. Its text, icon and
        // click action are each applied only when their config value is non-null, so the layout
        // can appear with no click handler.
        if (ConfigManager.getInstance().isCouponPageFloatSwitch()) {
            String couponPageFloatDesc = ConfigManager.getInstance().getCouponPageFloatDesc();
            if (couponPageFloatDesc != null) {
                floatText.setText(couponPageFloatDesc);
            }
            String couponPageFloatIcon = ConfigManager.getInstance().getCouponPageFloatIcon();
            if (couponPageFloatIcon != null) {
                ImageLoader.with(this).load(couponPageFloatIcon).into(floatIcon);
            }
            final String couponPageFloatUrl = ConfigManager.getInstance().getCouponPageFloatUrl();
            if (couponPageFloatUrl != null) {
                floatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance().recordClick(null, "悬浮窗口-点击", null);
                        // The configured URL is passed to the web view screen as the url extra.
                        Intent intent = MemberRouterIntents.webviewIntent((Context) CashAndCouponActivity.this);
                        intent.putExtra("url", couponPageFloatUrl);
                        PageNavigator.startActivityRecorded(CashAndCouponActivity.this, intent);
                    }
                });
            }
            floatLayout.setVisibility(View.VISIBLE);
        }

        // Registered here and unregistered in onDestroy, so events are delivered only between
        // creation and destruction.
        EventBus.getDefault().register(this);
    }

    // Cleared after its first run so that later resumes do not reattach the adapter.
    private Runnable pendingRunnable;

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // EventBus delivers this event on the main thread because of the method's name. Only the pages
    // at positions 0 and 1 are looked up by tag and refreshed, and only if the fragment manager
    // already holds them.
    public void onEventMainThread(RefreshCouponEvent event) {
        CashAndCouponItemFragment fragment = (CashAndCouponItemFragment) getSupportFragmentManager().findFragmentByTag(AppUtils3.makeSwitcherTag(viewPager.getId(), 0L));
        if (fragment != null) {
            fragment.refresh();
        }
        fragment = (CashAndCouponItemFragment) getSupportFragmentManager().findFragmentByTag(AppUtils3.makeSwitcherTag(viewPager.getId(), 1L));
        if (fragment != null) {
            fragment.refresh();
        }
    }

    @Override
    public void onTopbarClick(View view) {
        // Only a top bar view whose id is 5 opens the rules page.
        if (view.getId() == 5) {
            String uri = String.format("minebex://bb/base/webview?url=%s&title=%s",
                    "http://m.shop.example/app/faq/coupon.html", "使用规则");
            HBRouter.open(this, uri);
        }
    }

    // Supplies the pager with one fragment per tab, reusing any fragment the fragment manager
    // already holds under the tag makeSwitcherTag builds from the pager id and position.
    public class MyCouponAdapter extends FragmentPagerAdapter {
        private CashAndCouponActivity activity;

        public MyCouponAdapter(FragmentManager fm) {
            super(fm);
            activity = CashAndCouponActivity.this;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(AppUtils3.makeSwitcherTag(activity.viewPager.getId(), (long) position));
            if (fragment == null) {
                // New pages receive position minus one, so tabs 0 to 3 pass -1, 0, 1 and 2 to
                // newInstance.
                fragment = CashAndCouponItemFragment.newInstance(position - 1);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at four tabs; getPageTitle gives each a title, and its default case covers
            // position 3.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "全部";
                case 1:
                    return "未使用";
                case 2:
                    return "已使用";
                default:
                    return "已过期";
            }
        }
    }
}
