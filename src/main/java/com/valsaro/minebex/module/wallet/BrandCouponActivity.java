/*
 * Hosts the brand-privilege coupon screen: a ViewPager filled by BrandCouponPagerAdapter, a
 * PagerSlidingTabStrip bound to it, and a custom top bar with a back button and a usage-rules
 * button. The rules button starts hidden and has no target. When a coupon fragment's first-page
 * response posts a CouponUrl event over EventBus, onEventMainThread stores the URL and shows the
 * button, and tapping it then opens WebViewActivity on that URL. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.valsaro.minebex.module.wallet;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.model.CouponUrl;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarSelectListener;

/**
 * 品牌特权
 *
 */
public class BrandCouponActivity extends BaseSwipeBackActivity implements TopBarSelectListener {


    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private BrandCouponPagerAdapter pagerAdapter;
    private SimpleTopBar topBar;

    private View backButtonView;
    private View rulesButtonView;
    private TextView backTextView;
    private TextView rulesTextView;
    /**
     * Set only by a CouponUrl event and null until one arrives; while it is null, tapping rules
     * does nothing.
     */
    private String rulesUrl;
    int rulesMenuId = 3;
    /**
     * Index of the selected tab, updated from onPageSelected.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_brand_coupon);
        initViews();
        setupPager();
        // Registration comes after setupPager, so rulesTextView is already inflated when
        // onEventMainThread touches it.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_coupon);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);

        pagerAdapter = new BrandCouponPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The strip is bound only after the pager's adapter is set, because the strip builds its
        // tabs from that adapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextSize(14);
        tabStrip.setTabTextSizeSelected(14);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(DisplayUtils.getTypeface(this.getResources()), 0);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setShouldExpand(true);
    }

    private void setupPager() {
        configureTopBar(topBar);
        viewPager.setCurrentItem(0);
    }

    public void configureTopBar(SimpleTopBar topBar) {
        // The button views are inflated once and kept in fields, so repeated calls re-add the same
        // views after clearViews instead of inflating new ones.
        topBar.clearViews();
        topBar.setBackgroundResource(R.color.mj_bc_white);

        // 后退
        if (backButtonView == null) {
            backButtonView = LayoutInflater.from(this).inflate(R.layout.topbar_arrow_left, null);
            backTextView = (TextView) backButtonView.findViewById(R.id.topbar_back);
            backTextView.setText(R.string.title_brand_coupon);
            backTextView.setTextColor(getResources().getColor(R.color.black));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.ic_actbar_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            backTextView.setCompoundDrawables(drawable, null, null, null);
        }
        // 使用说明
        if (rulesButtonView == null) {
            // The rules button reuses the back-button layout and its topbar_back TextView, so only
            // the text and color set below set it apart.
            rulesButtonView = LayoutInflater.from(this).inflate(R.layout.topbar_arrow_left, null);
            rulesTextView = (TextView) rulesButtonView.findViewById(R.id.topbar_back);

        }
        // This hides the button on every call, so calling the method again after a CouponUrl event
        // has shown it hides it again.
        rulesTextView.setVisibility(View.GONE);

        // 具体设置
        rulesTextView.setText(R.string.ic_actionbar_menu_use_rules);
        rulesTextView.setTextColor(getResources().getColor(R.color.bg_red));

        // The ids 3 and 2 passed here are the same values the switch in onTopBarSelected tests.
        topBar.addRightView(3, rulesButtonView, R.drawable.selector);
        topBar.addLeftView(2, backButtonView, R.drawable.selector);

    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // After the tab changes, invalidateOptionsMenu asks the system to rebuild the options
            // menu.
            currentPage = position;
            invalidateOptionsMenu();
        }
    };

    @Override
    public void onTopBarSelected(View selectedView) {
        switch (selectedView.getId()) {
            case 2:  // back
                finish();
                break;
            case 3:  // rules
                if (rulesUrl != null) {
                    Intent intent = new Intent(BrandCouponActivity.this, WebViewActivity.class);
                    intent.putExtra("url", rulesUrl);
                    intent.putExtra("title", getString(R.string.ic_actionbar_menu_use_rules));
                    intent.putExtra("display_share", false);
                    IntentUtils.startActivity(this, intent);
                }
                break;
        }
    }

    public void onEventMainThread(CouponUrl event) {
        // A null mRuleUrl leaves the button as it was and keeps any earlier URL.
        if (event.mRuleUrl != null) {
            rulesTextView.setVisibility(View.VISIBLE);
            this.rulesUrl = event.mRuleUrl;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping a reference to this activity once it is
        // destroyed.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}
