/*
 * Shows brand search results as three swipeable tabs and passes the search values to each tab.
 * onCreate reads keyword, uid, cid, cid_flag and brandid from the arguments. onCreateView copies
 * keyword, uid and brandId into the pager adapter, while the adapter reads cid and cidFlag from
 * this fragment because it is an inner class. For each tab, getItem builds a
 * ShopSearchBrandItemFragment whose arguments carry these values plus the tab's title and a
 * tab_type code.
 */
package com.valsaro.minebex.shop.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.shop.R;

public class ShopSearchBrandFragment extends BaseFragment {

    private ViewPagerAnalyzer viewPager;
    private BrandPagerAdapter mTabsAdapter;
    private PagerSlidingTabStrip mPagerSlidingtabStrip;

    private String keyword;

    private String uid;

    private int cid;
    /**
     * Both default to 0 when the arguments lack them, and every tab gets them unchanged.
     */
    private int cidFlag;

    private String brandId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        keyword = getArguments().getString("keyword");
        uid = getArguments().getString("uid");
        cid = getArguments().getInt("cid", 0);
        cidFlag = getArguments().getInt("cid_flag", 0);
        brandId = getArguments().getString("brandid");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.shop_fragment_search_product, null);
        mPagerSlidingtabStrip = (PagerSlidingTabStrip) mFragmentView.findViewById(R.id.tabs);
        viewPager = (ViewPagerAnalyzer) mFragmentView.findViewById(R.id.tab_viewpager);
        // With three tabs, a limit of 3 keeps every tab's page alive once it is created instead of
        // letting the pager drop it.
        viewPager.setOffscreenPageLimit(3);

        // The adapter fields are filled before the adapter is attached, so every page it builds
        // later carries them.
        mTabsAdapter = new BrandPagerAdapter(getActivity().getSupportFragmentManager(), getActivity());
        mTabsAdapter.keyword = keyword;
        mTabsAdapter.uid = uid;
        mTabsAdapter.brandId = brandId;

        viewPager.setAdapter(mTabsAdapter);
        // The tab strip takes its titles from getPageTitle and follows the pager's position.
        mPagerSlidingtabStrip.setViewPager(viewPager);
        getResources();
        mPagerSlidingtabStrip.setTypeface(Typeface.DEFAULT, 0);
        mPagerSlidingtabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return mFragmentView;
    }

    /**
     * It is non-static so getItem can read the outer cid and cidFlag; the other search values are
     * copied in as package-private fields.
     */
    final class BrandPagerAdapter extends FragmentStatePagerAdapter {

        private String[] tabTitles = new String[]{"综合", "销量", "最新"};

        String keyword;
        String uid;
        String brandId;
        private Activity activity;

        public BrandPagerAdapter(FragmentManager fm, Activity activity) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public final int getCount() {
            return tabTitles.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * The pager calls this when a page needs a fragment. Each call builds a new item fragment,
         * and the Bundle set as its arguments carries every value that fragment reads in onCreate.
         */
        @Override
        public final Fragment getItem(int position) {
            FrameFragment pagerFragment = new ShopSearchBrandItemFragment();
            Bundle data = new Bundle();
            data.putInt("position", position);
            data.putString("keyword", keyword);
            data.putString("uid", uid);
            data.putString("brandid", brandId);
            data.putInt("cid", cid);
            data.putInt("cid_flag", cidFlag);
            data.putString("tab_name", tabTitles[position]);
            // Tab order differs from the tab_type codes: position 0 gets 3, position 1 gets 1 and
            // position 2 gets 2. The item fragment treats code 3 as the tab that reports results
            // back to the activity.
            switch (position) {
                case 2:
                    data.putInt("tab_type", 2);
                    break;
                case 1:
                    data.putInt("tab_type", 1);
                    break;
                case 0:
                    data.putInt("tab_type", 3);
                    break;
                default:
                    break;
            }
            pagerFragment.setArguments(data);
            return pagerFragment;
        }
    }
}
