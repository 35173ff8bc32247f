/*
 * Hosts a two-tab pager of orders with another user: "我买的" (bought) at position 0 and "我卖的" (sold)
 * at position 1. Each tab is a CommonOrderFragment that receives its side as typeKey and the other
 * user's id as uidKey. onCreate sets the pager's adapter before setupTopBar binds the tab strip to
 * the pager, and it places the strip in the top bar. The page fragments call setBuyCount and
 * setSellCount to append the order count to a tab title. These two methods rely on tabStrip, which
 * setupTopBar assigns. A back item with id 1 in the top bar finishes the activity with a slide-out
 * animation.
 */
package com.valsaro.minebex.c2c.im.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TabFragmentCallback;

@Router(bundleName = "C2C", isPublic = false, value = "bb/c2c/IM_orderList")
@PageTrack(value = "私聊订单列表")
public class ChatOrderActivity extends BaseActivity implements TabFragmentCallback {
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;
    /**
     * This array is both the tab titles and the page count, because getCount returns its length.
     * The count setters rewrite entries in place.
     */
    private String[] tabTitles = new String[]{"我买的", "我卖的"};
    private PagerSlidingTabStrip tabStrip;

    private String otherUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_chat_order);
        viewPager = (ViewPager) findViewById(R.id.vp_chat_order);
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The other user's id is taken from the "key_other" extra. createPage copies it into each
        // page's arguments.
        otherUid = getIntent().getStringExtra("key_other");
        setupTopBar((SimpleTopBar) findViewById(R.id.top_bar));
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // The activity's own gesture handling is enabled only while the first tab is selected.
            useMyOwnGesture = position == 0 ? true : false;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    public void setBuyCount(int buyCount) {
        // For example, buyCount 3 makes the first title "我买的(3)". notifyDataSetChanged then
        // redraws the strip from getPageTitle.
        tabTitles[0] = "我买的" + "(" + buyCount + ")";
        tabStrip.notifyDataSetChanged();
    }

    public void setSellCount(int sellCount) {
        tabTitles[1] = "我卖的" + "(" + sellCount + ")";
        tabStrip.notifyDataSetChanged();
    }

    public void setupTopBar(SimpleTopBar simpleTopBar) {
        simpleTopBar.setMiddleTextViewVisible(false);
        simpleTopBar.setMiddleTuanLayoutVisible(true);
        simpleTopBar.setLeftViewVisible(true);
        simpleTopBar.setBackgroundResource(R.color.base_act_bg);
        View view = LayoutInflater.from(simpleTopBar.getContext())
                .inflate(R.layout.discover_top_view, null);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.discover_strip);
        // -2 is WRAP_CONTENT for both width and height, so the strip is sized by its tabs inside
        // the top bar.
        view.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        simpleTopBar.setMiddleCustomView(view);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_66));
        tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
        // The pager must already have its adapter here, because the strip reads titles and count
        // from it.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setCanChangeBig(false);
        tabStrip.setShouldExpand(false);
        // Item id 1 is the id that onTopBarSelected matches in order to go back.
        simpleTopBar.addLeftItem(1, R.drawable.ic_actbar_back, 0,
                R.drawable.mypage_btn_pressed);
    }

    @Override
    public void onTopBarSelected(View view) {
        switch (view.getId()) {
            case 1:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {

    }

    @Override
    public void notifyDoubleClickUpdata() {

    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return createPage(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * Position 0 maps to type 0 and position 1 to type 1. Any other position keeps the default
         * of 0. The fragment uses this type as its seller flag and to decide which tab count to
         * update.
         */
        private Fragment createPage(int position) {
            Fragment fragment = new CommonOrderFragment();
            Bundle bundle = new Bundle();
            int type = 0;
            switch (position) {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 1;
                default:
                    break;
            }
            bundle.putInt("typeKey", type);
            bundle.putString("uidKey", otherUid);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}
