/*
 * Builds a hot-person page inside a pull-to-refresh scroll view: a header with an ad image, a
 * horizontal looping list of users, a grid of tags and a tab strip over a view pager with one
 * fragment per tag. On create it reads the module, tab index and title from the intent, then
 * requests the tag data and the ads. The tag listener binds the grid, the pager and the user loop,
 * while the ad image is set from an AdEvent delivered through EventBus on the main thread. The
 * grid and the tabs share the selected position, and a scroll listener swaps the grid for the tab
 * strip once the tabs reach the top. Pull to refresh reloads the current page fragment, the tag
 * data and the ads.
 */
package com.valsaro.minebex.c2c.activity;

import com.valsaro.minebex.utils.AppUtils3;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyseField;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.DesignerAdapter;
import com.valsaro.minebex.c2c.adapter.HotPersonTagAdapter;
import com.valsaro.minebex.c2c.decoration.DividerItemDecoration;
import com.valsaro.minebex.c2c.bean.C2CHotPersonTag;
import com.valsaro.minebex.c2c.bean.C2CHotPersonTagList;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.c2c.fragment.C2CHotPersonFragment;
import com.valsaro.minebex.c2c.request.C2CHotPersonTagRequest;
import com.valsaro.minebex.c2c.widget.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ViewPagerScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack(pageName = "红人馆子页面", enabled = true)
@Router(bundleName = "C2C", value = {"bb/c2c/reds_guide", "c2c_designer"}, transfer = {"data=>module", "position=>tabIndex", "title=>navTitle"})
public class C2CDesignerActivity extends BaseSwipeBackActivity {

    private PullToRefreshViewPagerScrollView pullToRefresh;
    private EmptyView emptyView;

    private LayoutInflater inflater;

    private ImageView adsImage;
    private RecyclerView loopRecyclerView;
    private DesignerAdapter loopAdapter;
    private ViewPagerScrollView scrollView;

    private LinearLayout tabContainer;
    private PagerSlidingTabStrip pagerTabs;
    private ViewPagerAnalyzer viewPager;
    private LinearLayout labelContainer;

    private RecyclerView tagsRecyclerView;
    private HotPersonTagAdapter tagAdapter;

    // Taken from the tag response and passed unchanged to every page fragment as "puids".
    private String puids;
    private List<UserInfoItem> userInfos;
    private List<C2CHotPersonTag> tags;

    @AnalyseField(key = "name")
    private String title;

    private String module;

    // 当前页面，主要区分tab
    private int tabIndex;

    // Only a non-empty list in the response replaces the stored one, so an empty or null response
    // keeps the tags and users already shown. The empty view is hidden on completion and shown on
    // error.
    private RequestListener<C2CHotPersonTagList> tagListener = new RequestListener<C2CHotPersonTagList>() {
        @Override
        public void onComplete() {
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(C2CHotPersonTagList data) {
            if (data != null && data.tagList != null && !data.tagList.isEmpty()) {
                puids = data.mPuids;
                // The lists are cleared and refilled in place, and TagPagerAdapter reads the tags
                // field each time it is called.
                if (tags != null) {
                    tags.clear();
                } else {
                    tags = new ArrayList<C2CHotPersonTag>();
                }
                tags.addAll(data.tagList);
                bindTags(tags);
            }

            if (data != null && data.userInfoList != null && !data.userInfoList.isEmpty()) {
                if (userInfos != null) {
                    userInfos.clear();
                } else {
                    userInfos = new ArrayList<UserInfoItem>();
                }
                userInfos.addAll(data.userInfoList);
                bindLoopAdapter();
            }
        }

        @Override
        public void onError(Exception e) {
            emptyView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_hot_person);

        module = getIntent().getStringExtra("module");
        // Parsed from the "tabIndex" extra; bindTags resets any value outside the tag range to 0.
        tabIndex = DisplayUtils.parseInt(getIntent().getStringExtra("tabIndex"));
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            mActionBar.setTitle("原创达人");
        } else {
            mActionBar.setTitle(title);
        }

        initViews();
        // The fetching state shows until the tag listener hides or shows the empty view.
        emptyView.resetAsFetching();
        requestHotPersons();
        requestAds();
        // Registration lets onEventMainThread receive ad events; onDestroy unregisters it again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        pullToRefresh = (PullToRefreshViewPagerScrollView) findViewById(R.id.sv_hot_person);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        scrollView = (ViewPagerScrollView) pullToRefresh.getRefreshableView();

        inflater = LayoutInflater.from(this);
        // The header is inflated with no parent and then added as the scroll view's content.
        View headerView = inflater.inflate(R.layout.c2c_layout_designer_header, null);

        adsImage = (ImageView) headerView.findViewById(R.id.iv_designer_title_ads);

        loopRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view_person_loop);

        tabContainer = (LinearLayout) headerView.findViewById(R.id.ll_tab_container);
        labelContainer = (LinearLayout) headerView.findViewById(R.id.ll_label_container);
        tagsRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view_tags);
        pagerTabs = (PagerSlidingTabStrip) headerView.findViewById(R.id.pager_tabs);
        viewPager = (ViewPagerAnalyzer) headerView.findViewById(R.id.viewpager);
        pagerTabs.setTypeface(DisplayUtils.getTypeface(getResources()), 0);

        scrollView.addView(headerView);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Passing true closes the pull indicator as soon as the current fragment is told
                // to refresh, without waiting for the two requests.
                refreshFragments(true);
                requestHotPersons();
                requestAds();
            }
        });
    }


    // Rebuilds the horizontal adapter on each successful response. Example for the middle start:
    // with 8 users the loop starts at position 8 * 100 / 2 = 400.
    private void bindLoopAdapter() {
        loopRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        loopAdapter = new DesignerAdapter(userInfos, this, loopRecyclerView);
        loopRecyclerView.setAdapter(loopAdapter);
        // start in the middle so the loop can be scrolled in both directions
        loopRecyclerView.scrollToPosition(userInfos.size() * 100 / 2);
    }

    // Runs on each successful response with tags: it sets a four-column grid, clamps tabIndex,
    // links tag clicks to the pager and pager pages back to the grid, and rebuilds the pager
    // adapter from the current tags.
    private void bindTags(final List<C2CHotPersonTag> tags) {
        tagAdapter = new HotPersonTagAdapter(tags, this);
        tagsRecyclerView.setAdapter(tagAdapter);

        tagsRecyclerView.setLayoutManager(new UnLimitGridLayoutManager(this, 4));
        DividerItemDecoration divider = new DividerItemDecoration(this, R.color.c2c_hot_person_divider_line, 1, 15);
        tagsRecyclerView.addItemDecoration(divider);

        // Example: tabIndex 5 with 4 tags, or any negative value, becomes 0.
        if (tabIndex >= tags.size() || tabIndex < 0) {
            tabIndex = 0;
        }

        tagAdapter.setSelectedPosition(tabIndex);
        tagAdapter.setOnTagClickListener(new HotPersonTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // A tag click only moves the pager; the page-change listener below then marks that
                // tag selected.
                viewPager.setCurrentItem(position);
            }
        });

        viewPager.setAdapter(new TagPagerAdapter(getSupportFragmentManager()));
        pagerTabs.setViewPager(viewPager);

        // Posting runs layoutAdjuster after layout, when the tab strip has a measured height.
        tagsRecyclerView.post(layoutAdjuster);


        pagerTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tagAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // swap the tag grid and the tab strip once the tabs reach the top
        scrollView.setOnScrollListener(new ViewPagerScrollView.ViewPagerScrollListener() {
            @Override
            public void onScrolled(int y) {
                // The tab strip's offset in the scroll content is the container top plus the
                // strip's top, less 1dp. Example: container top 600, strip top 200, 1dp = 3px, so
                // the strip shows once y reaches 797. The visibility checks keep each swap from
                // repeating on every scroll step.
                if (y >= tabContainer.getTop() + pagerTabs.getTop() - DisplayUtils.dp2px(1.0F)) {
                    if (pagerTabs.getVisibility() != View.VISIBLE) {
                        labelContainer.setVisibility(View.INVISIBLE);
                        pagerTabs.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (labelContainer.getVisibility() != View.VISIBLE) {
                        labelContainer.setVisibility(View.VISIBLE);
                        pagerTabs.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private void requestHotPersons() {
        C2CHotPersonTagRequest request = new C2CHotPersonTagRequest();
        request.setModule(module);
        request.setRequestListener(tagListener);
        addRequestToQueue(request);
    }

    private void requestAds() {
        // Ad slot 120 is the type that onEventMainThread handles.
        AdsLoader.create(120).load();
    }

    // Treats module as a 1-based index into the loaded ads: module "3" picks ads.get(2). A
    // non-numeric module logs the exception and keeps index 0, and an index past the end also
    // falls back to 0: module "3" with only 2 ads uses ads.get(0).
    public void onEventMainThread(AdEvent ce) {
        switch (ce.type) {
            case 120: {
                adsImage.setVisibility(View.VISIBLE);
                int mType = 0;
                try {
                    mType = Integer.valueOf(module) - 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mType >= ce.ads.size()) {
                    mType = 0;
                }
                ImageLoader.with(this).load(ce.ads.get(mType).img).into(adsImage);

                break;
            }
        }
    }

    private void refreshFragments(boolean refreshComplete) {
        // Looks up the fragment for the current page by the tag AppUtils3.makeSwitcherTag builds
        // from the pager id and the current index; nothing is refreshed when no such
        // C2CHotPersonFragment exists.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(AppUtils3.makeSwitcherTag(R.id.viewpager, viewPager.getCurrentItem()));
        if (fragment != null && fragment instanceof C2CHotPersonFragment) {
            ((C2CHotPersonFragment) fragment).refresh();
        }

        if (refreshComplete) {
            pullToRefresh.onRefreshComplete();
        }
    }

    // Creates one C2CHotPersonFragment per tag, reading the tags field on each call; each fragment
    // gets its tag's type and cids, the shared puids and is_order set to true.
    private class TagPagerAdapter extends FragmentPagerAdapter {

        public TagPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            C2CHotPersonFragment personFragment = new C2CHotPersonFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("tab_type", tags.get(position).mType);
            bundle.putString("cids", tags.get(position).mCids);
            bundle.putString("puids", puids);
            bundle.putBoolean("is_order", true);
            personFragment.setArguments(bundle);
            return personFragment;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position).mTagName;
        }
    }

    // Sizes the pager to the screen height minus the tab strip height, the top of the visible
    // frame and the action bar height. Example: 1920 - 120 - 72 - 168 gives a pager 1560px high.
    private Runnable layoutAdjuster = new Runnable() {
        @Override
        public void run() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int layoutHeight = getResources().getDisplayMetrics().heightPixels - pagerTabs.getHeight() - r.top
                    - DisplayUtils.getActionBarHeight(mContext);
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutHeight));
        }
    };
}
