/*
 * Shows the seller's income detail screen as two swipeable tabs: trades first, refunds second.
 * onCreate binds a ViewPager to a fragment adapter, then attaches a tab strip to that pager. Page
 * changes reach pageChangeListener through the strip, which records the selected index and toggles
 * the inherited useMyOwnGesture flag. The adapter's getPageTitle, createFragment and getCount
 * agree on two positions, with 0 meaning trades.
 */
package com.valsaro.minebex.c2c.activity;

import com.valsaro.minebex.utils.ToastUtils;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.fragment.C2CSellerBalanceFeeFragment;
import com.valsaro.minebex.c2c.fragment.C2CSellerBalanceRefundFragment;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.FontUtils;

@Router(bundleName = "C2C", isPublic = false, value = {"bb/c2c/my_shop_money_detail"})
public class C2CSellerBalanceDetailActivity extends BaseSwipeBackActivity {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private SellerBalancePagerAdapter pagerAdapter;

    // Index of the selected tab, updated only in onPageSelected; it starts at 0, the pager's
    // initial page.
    private int currentPage = 0;
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The flag is true only on the first tab (position 0) and false on the refund tab.
            useMyOwnGesture = (position == 0) ? true : false;
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public C2CSellerBalanceDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c2c_after_sale_manager);

        // The title is set only when the inherited action bar exists.
        if (mActionBar != null)
            mActionBar.setTitle("我的收入");

        viewPager = (ViewPager) this.findViewById(R.id.vp_refund_namager);
        pagerAdapter = new SellerBalancePagerAdapter(getSupportFragmentManager());
        // The adapter must be set before the tab strip is bound below, because the strip reads the
        // pager's adapter for tab count and titles.
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tab_indicator);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(FontUtils.getFontTypeFace(getResources()), 0);
        // The listener is registered through the strip rather than the pager, so the strip keeps
        // following pager scrolls and still forwards each event here.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setShouldExpand(true);
    }

    private class SellerBalancePagerAdapter extends FragmentPagerAdapter {

        public SellerBalancePagerAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the refund title, e.g. position 1 gives "退款".
            return position == 0 ? "交易" : "退款";
        }

        private Fragment createFragment(int pos) {
            // Position 1 builds the refund fragment; this mapping must stay aligned with
            // getPageTitle.
            return (0 == pos) ? new C2CSellerBalanceFeeFragment() : new C2CSellerBalanceRefundFragment();
        }

        @Override
        public Fragment getItem(int pos) {
            // reuse the fragment the pager already attached, if any
            Fragment f = C2CSellerBalanceDetailActivity.this.getSupportFragmentManager().findFragmentByTag(
                    ToastUtils.makeFragmentName(R.id.vp_refund_namager, pos));
            if (f != null) {
                return f;
            }

            f = createFragment(pos);
            return f;
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two cases handled in getPageTitle and createFragment.
            return 2;
        }
    }
}
