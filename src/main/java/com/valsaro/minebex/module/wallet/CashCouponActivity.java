/*
 * Hosts the cash coupon screen: a ViewPager filled by CashCouponPagerAdapter, a tab strip bound to
 * it, and a custom top bar with a back button and a usage-rules button. The rules button is
 * visible from the start and always opens WebViewActivity on a fixed FAQ page with sharing turned
 * off. Tapping back finishes the activity.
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
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarSelectListener;

/**
 * 现金券
 */

public class CashCouponActivity extends BaseSwipeBackActivity implements TopBarSelectListener {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private CashCouponPagerAdapter pagerAdapter;
    private SimpleTopBar topBar;

    private View      backButtonView;
    private View      rulesButtonView;
    private TextView  backTextView;
    private TextView  rulesTextView;

    int rulesMenuId = 3;
    /**
     * Index of the selected tab, kept current by pageChangeListener.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_cash_coupon);

        initViews();
        setupPager();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_coupon);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);

        pagerAdapter = new CashCouponPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setTextSize(14);
        tabStrip.setTabTextSizeSelected(14);
        // The strip is bound only after the pager's adapter is set, because the strip builds its
        // tabs from that adapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(DisplayUtils.getTypeface(this.getResources()), 0);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setShouldExpand(true);
    }

    private void setupPager() {
        configureTopBar(topBar);
        // Opens on the first tab.
        viewPager.setCurrentItem(0);
    }

    public void configureTopBar(SimpleTopBar topBar) {
        // clearViews empties the bar first so repeated calls do not stack buttons, and the button
        // views themselves are inflated only once and reused.
        topBar.clearViews();
        topBar.setBackgroundResource(R.color.mj_bc_white);

        // 后退
        if (backButtonView == null) {
            backButtonView = LayoutInflater.from(this).inflate(R.layout.topbar_arrow_left, null);
            backTextView = (TextView) backButtonView.findViewById(R.id.topbar_back);
            backTextView.setText(R.string.title_activity_cash_coupon);
            backTextView.setTextColor(getResources().getColor(R.color.black));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.ic_actbar_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            backTextView.setCompoundDrawables(drawable, null, null, null);
        }
        // 使用说明
        if (rulesButtonView == null) {
            // The rules button is built from the same layout as the back button and differs only
            // in the text and color set below.
            rulesButtonView = LayoutInflater.from(this).inflate(R.layout.topbar_arrow_left, null);
            rulesTextView = (TextView) rulesButtonView.findViewById(R.id.topbar_back);

        }
        // 具体设置
        rulesTextView.setText(R.string.ic_actionbar_menu_use_rules);
        rulesTextView.setTextColor(getResources().getColor(R.color.bg_red));

        // The ids 3 and 2 are the values onTopBarSelected switches on to tell the two buttons
        // apart.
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
            currentPage = position;
            // After a tab change, the system is asked to rebuild the options menu.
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
                // The rules address is a constant here rather than a value from a server response,
                // so this branch opens the page on every tap.
                Intent intent = new Intent(CashCouponActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://m.shop.example/app/faq/coupon.html");
                intent.putExtra("title", getString(R.string.ic_actionbar_menu_use_rules));
                intent.putExtra("display_share", false);
                IntentUtils.startActivity(this, intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
