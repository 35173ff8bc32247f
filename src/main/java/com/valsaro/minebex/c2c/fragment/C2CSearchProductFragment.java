/*
 * Hosts a three-tab product search screen. onCreate reads the keyword, uid and classification id
 * from the fragment arguments, and initViews hands them to a FragmentPagerAdapter. That adapter
 * builds one ShopSearchProductItemFragment per tab. Each tab fragment gets the same search values
 * plus its position, tab title and a tab_type code. A PagerSlidingTabStrip is bound to the pager,
 * so the tab titles and the tab count come from the adapter.
 */
package com.valsaro.minebex.c2c.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.shop.fragment.ShopSearchProductItemFragment;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.utils.DisplayUtils;

public class C2CSearchProductFragment extends BaseFragment {

    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;
    private SearchTabsAdapter adapter;
    private String keyword;
    private String uid;
    private int classificationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. classification_id falls back to -1 when the caller
        // omits it, and that -1 is passed unchanged to every tab.
        keyword = getArguments().getString("keyword");
        uid = getArguments().getString("uid");
        classificationId = getArguments().getInt("classification_id", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews looks up its views inside mFragmentView, so it must run after this assignment.
        mFragmentView = inflater.inflate(R.layout.c2c_fragment_search_product, null);
        initViews();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) mFragmentView.findViewById(R.id.tabs);
        viewPager = (ViewPagerAnalyzer) mFragmentView.findViewById(R.id.tab_viewpager);
        // With three tabs, a limit of 3 keeps every page alive, so swiping between tabs never
        // destroys and re-creates a result list.
        viewPager.setOffscreenPageLimit(3);
        adapter = new SearchTabsAdapter(getActivity().getSupportFragmentManager(), getActivity());
        // The setters must run before setAdapter, because getItem reads these fields when the
        // pager first creates its pages. FragmentPagerAdapter calls getItem only for pages the
        // fragment manager does not already hold, so later setter calls do not reach existing
        // pages.
        adapter.setKeyword(keyword);
        adapter.setUid(uid);
        adapter.setClassificationId(classificationId);
        viewPager.setAdapter(adapter);
        // Bound after setAdapter so the strip can read the page count and the page titles from the
        // adapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(DisplayUtils.getTabTypeface(getResources()), 0);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Supplies one page per entry of tabTitles. The array length is the page count, and the page
     * position selects both the title and the tab_type passed to the child fragment.
     */
    private static class SearchTabsAdapter extends FragmentPagerAdapter {
        private String[] tabTitles = {"综合", "销量", "最新"};
        private String keyword;
        private String uid;
        private int classificationId;
        private Activity activity;
        public static int TYPE_SALES = 1;
        public static int TYPE_LATEST = 2;
        public static int TYPE_COMPREHENSIVE = 3;

        public SearchTabsAdapter(FragmentManager fm, Activity activity) {
            super(fm);
            this.activity = activity;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setClassificationId(int classificationId) {
            this.classificationId = classificationId;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            FrameFragment fragment = new ShopSearchProductItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("keyword", keyword);
            bundle.putString("uid", uid);
            bundle.putInt("classification_id", classificationId);
            bundle.putString("tab_name", tabTitles[position]);
            // tab_type does not follow the position: position 0 maps to TYPE_COMPREHENSIVE (3), 1
            // to TYPE_SALES (1) and 2 to TYPE_LATEST (2). The default branch is unreachable while
            // getCount returns 3; if it ran, tab_type would be left unset.
            switch (position) {
                case 0:
                    bundle.putInt("tab_type", TYPE_COMPREHENSIVE);  // 综合
                    break;
                case 1:
                    bundle.putInt("tab_type", TYPE_SALES);  // 销量
                    break;
                case 2:
                    bundle.putInt("tab_type", TYPE_LATEST);  // 最新
                    break;
                default:
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
