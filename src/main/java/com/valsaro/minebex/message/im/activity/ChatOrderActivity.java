/*
 * Shows the orders exchanged with one chat partner as two swipeable tabs, bought and sold, whose
 * tab strip sits inside the custom top bar. onCreate reads the partner's uid from the "key_other"
 * extra. The inner pager adapter then builds a new CommonOrderFragment for each page, passing it
 * that uid and a type of 0 or 1. The tabTitles array and the tabStrip field are package-visible
 * because those fragments rewrite a title with an order count and ask the strip to redraw. The
 * page listener sets the inherited useMyOwnGesture flag only while the first tab is selected, and
 * top-bar item 1 closes the screen.
 */
package com.valsaro.minebex.message.im.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.ViewUpdateCallback;

/**
 * 私聊订单列表
 */
@Router(value = {"bb/c2c/IM_orderList"}, bundleName = "Message", isPublic = false)
@PageTrack(value = "私聊订单列表")
public class ChatOrderActivity extends BaseSwipeBackActivity implements ViewUpdateCallback {

    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;
    private String otherUid;
    PagerSlidingTabStrip tabStrip;
    // Entries are replaced at runtime by CommonOrderFragment with a count, such as 我买的(7).
    // getCount follows the array length, so the pager has two pages.
    String[] tabTitles = new String[]{"我买的", "我卖的"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_chat_order);
        viewPager = (ViewPager) findViewById(R.id.vp_chat_order);
        // The adapter reads otherUid only inside getItem, when the pager builds a page, not when
        // it is constructed here.
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // This is null if the extra is absent. It is passed on unchanged as each fragment's
        // "uidKey" argument.
        otherUid = getIntent().getStringExtra("key_other");

        SimpleTopBar mTopbar = (SimpleTopBar) findViewById(R.id.top_bar);
        mTopbar.setMiddleTextViewVisible(false);
        mTopbar.setMiddleTuanLayoutVisible(true);
        mTopbar.setLeftViewVisible(true);
        mTopbar.setBackgroundResource(R.color.base_act_bg);
        // The title view is inflated without a parent, so its XML root layout params are not
        // applied. That is why explicit WRAP_CONTENT params are set on it next.
        View titleView = LayoutInflater.from(mTopbar.getContext())
                .inflate(R.layout.discover_top_view, null);
        tabStrip = (PagerSlidingTabStrip) titleView.findViewById(R.id.discover_strip);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(params);
        mTopbar.setMiddleCustomView(titleView);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_66));
        tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        // The pager already has its adapter at this point. The strip builds one tab per page from
        // the adapter's page titles.
        tabStrip.setViewPager(viewPager);
        // The listener goes to the strip rather than the pager, because the strip registers itself
        // on the pager and forwards page events.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setCanChangeBig(false);
        tabStrip.setShouldExpand(false);
        // 返回按钮
        mTopbar.addLeftItem(1, R.drawable.ic_actbar_back, 0,
                R.drawable.mypage_btn_pressed);
    }

    // As a field initializer it is assigned before onCreate runs, so it is non-null when onCreate
    // hands it to the strip.
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 (bought) sets the flag; selecting page 1 clears it.
            useMyOwnGesture = position == 0;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onTopBarSelected(View topBarView) {
        // Id 1 is the id given to addLeftItem for the back item in onCreate; all other ids are
        // ignored.
        switch (topBarView.getId()) {
            case 1:
                finish();
                // Called right after finish so the close uses the right-slide animations instead
                // of the default transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
                break;
        }
    }

    // The adapter is non-static so getItem and getPageTitle can read the activity's otherUid and
    // tabTitles. FragmentPagerAdapter keeps created fragments in the FragmentManager, so later
    // title changes reach the strip through getPageTitle, not through getItem.
    final class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 maps to type 0 and position 1 to type 1; any other position keeps the
            // default 0. The type reaches the fragment as "typeKey" and is later sent as
            // is_seller.
            int type = 0;
            switch (position) {
                case 0:
                    type = 0;//我的订单，买
                    break;
                case 1:
                    type = 1;//卖
                    break;
            }
            CommonOrderFragment orderFragment = new CommonOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("typeKey", type);
            bundle.putString("uidKey", otherUid);
            orderFragment.setArguments(bundle);
            return orderFragment;
        }
    }

    // Both ViewUpdateCallback methods are empty: this screen ignores adapter-update and
    // double-click notifications.
    @Override
    public void notifyAdapterUpdate(Bundle arg) {

    }

    @Override
    public void notifyDoubleClickUpdata() {
    }
}
