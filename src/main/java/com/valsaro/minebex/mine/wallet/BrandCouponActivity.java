/*
 * Hosts three coupon tabs (unused, used, expired) in a view pager with a tab strip, under a custom
 * top bar that holds a back button and a rules button. Each tab is a coupon list fragment that
 * receives its position as the status to load. The rules button starts hidden. It becomes visible
 * when a fragment's load posts a CouponUrl event carrying a rule URL, which this activity receives
 * on the main thread through EventBus between onCreate and onDestroy. Tapping the button then
 * opens the stored rule URL in the web view screen.
 */
package com.valsaro.minebex.mine.wallet;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.model.CouponUrl;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.SimpleTopBar;

import de.greenrobot.event.EventBus;

@Deprecated
public class BrandCouponActivity extends BaseSwipeBackActivity implements SimpleTopBar.TopBarListener {
    private SimpleTopBar topBar;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private BrandCouponPagerAdapter pagerAdapter;
    /**
     * The adapter returns this as the tab count. It has to agree with getPageTitle, which maps
     * every position above 1 to the expired title.
     */
    private int pageCount = 3;
    private int currentPage = 0;

    private View backView, ruleView;
    private TextView backText, ruleText;
    /**
     * Stays null until a CouponUrl event with a rule URL arrives, and tapping the rules view does
     * nothing while it is null.
     */
    private String ruleUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_brand_coupon);

        viewPager = (ViewPager) findViewById(R.id.vp_coupon);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);

        pagerAdapter = new BrandCouponPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        tabStrip.setTextSize(14);
        tabStrip.setTabTextSizeSelected(14);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(Typeface.DEFAULT, 0);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setShouldExpand(true);

        topBar.clearViews();
        topBar.setBackgroundResource(R.color.mj_bc_white);
        // The fields are null on first create, so each top bar view is inflated once per activity
        // instance.
        if (backView == null) {
            backView = LayoutInflater.from(this).inflate(R.layout.topbar_arrow_left, null);
            backText = (TextView) backView.findViewById(R.id.topbar_back);
            backText.setText(R.string.title_brand_coupon);
            backText.setTextColor(getResources().getColor(R.color.black));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_actbar_back);
            // setCompoundDrawables draws the drawable only within bounds set explicitly, so its
            // intrinsic size is applied here first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            backText.setCompoundDrawables(drawable, null, null, null);
        }
        if (ruleView == null) {
            ruleView = LayoutInflater.from(this).inflate(R.layout.topbar_arrow_left, null);
            // Reuses the back view's layout only for its text view, which carries the rules label
            // in red.
            ruleText = (TextView) ruleView.findViewById(R.id.topbar_back);
        }
        // Kept hidden until onEventMainThread receives a rule URL.
        ruleText.setVisibility(View.GONE);
        ruleText.setText(R.string.ic_actionbar_menu_use_rules);
        ruleText.setTextColor(getResources().getColor(R.color.bg_red));
        // The numbers 3 and 2 passed here are the ids that onTopBarSelected switches on, so
        // changing one means changing the other.
        topBar.addRightView(3, ruleView, R.drawable.selector);
        topBar.addLeftView(2, backView, R.drawable.selector);

        viewPager.setCurrentItem(0);
        // Registered here so the CouponUrl events that the tab fragments post after loading reach
        // onEventMainThread. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onTopBarSelected(View v) {
        switch (v.getId()) {
            case 2://返回
                finish();
                break;
            case 3:
                // Before any rule URL has arrived, a tap on the hidden or visible rules view is
                // ignored.
                if (ruleUrl != null) {
                    Intent intent = new Intent(BrandCouponActivity.this, WebViewActivity.class);
                    intent.putExtra("url", ruleUrl);
                    intent.putExtra("title", getString(R.string.ic_actionbar_menu_use_rules));
                    intent.putExtra("display_share", false);
                    UserNavigator.startActivityWithAnim2(this, intent);
                }
                break;
            default:
                break;
        }
    }

    // 监听页面跳转，以便更新ActionBar的menu
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            currentPage = arg0;
            // Asks the activity to rebuild its options menu for the newly selected page.
            invalidateOptionsMenu();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Tab fragments are looked up by the tag built from the pager id and position before a new one
     * is created, so an existing fragment is reused rather than duplicated.
     */
    final class BrandCouponPagerAdapter extends FragmentPagerAdapter {
        private BrandCouponActivity activity;

        public BrandCouponPagerAdapter(FragmentManager fm) {
            super(fm);
            activity = BrandCouponActivity.this;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(
                    AppUtils2.makeSwitcherTag(R.id.vp_coupon, position));
            if (fragment == null) {
                fragment = new BrandCouponFrament();
                Bundle arg = new Bundle();
                // The position doubles as the coupon status, 0, 1 or 2 in title order, and the
                // fragment sends it with every request.
                arg.putInt("fragmenttype", position);
                fragment.setArguments(arg);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position == 0){
                return "未使用";
            }else if(position == 1){
                return "已使用";
            }else{
                return "已过期";
            }
        }

        @Override
        public int getCount() {
            // Reads the activity's fixed count of three.
            return activity.pageCount;
        }
    }

    public void onEventMainThread(CouponUrl url) {
        // Only a non-null URL shows the button. A later event with a null URL leaves the earlier
        // URL and visibility in place.
        if (url.mRuleUrl != null) {
            ruleText.setVisibility(View.VISIBLE);
            ruleUrl = url.mRuleUrl;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
