/*
 * Acts as the MilkDiaperListContract.ListView2 view for MilkDiaperPresenter, which is created in
 * onCreate. Its callbacks set up the top bar and pull-to-refresh, fill three recycler sections and
 * their tip texts, add one category panel per item, and toggle the tip containers. Tapping a
 * category panel calls openUrl. openUrl highlights the matching title and icon, then shows a
 * MilkDiaperProductContainerFragment stored under the category key, reusing one already added
 * under that tag. The "all items" controls route to the brand list with a category string, and
 * three ad slots are filled by the AdsHandler methods.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.annotation.AdsHandler;
import com.valsaro.android.ads.annotation.AdsSchema;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.oversea.adapter.OverseaAdsAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.oversea.module.milkdiaper.MilkDiaperListContract;
import com.valsaro.minebex.oversea.module.milkdiaper.data.MilkDiaperBase;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperCatItem;
import com.valsaro.minebex.oversea.module.milkdiaper.persenter.MilkDiaperPresenter;
import com.valsaro.minebex.oversea.view.ItemDividerDecoration;
import com.valsaro.minebex.oversea.view.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.oversea.view.StableGridLayoutManager;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.ViewPagerScrollView;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AdsSchema declares the three ad ids for this page, and each has a matching AdsHandler method
 * below: 338 is the banner loop, 339 the category grid and 340 the promotion grid.
 */
@Router(bundleName = "Oversea", value = "bb/oversea/milkdiaper")
@PageTrack
@AdsSchema(value = {338, 339, 340})
public class MilkDiaperActivity extends BaseActivity implements MilkDiaperListContract.ListView2 {

    @BindView(R.id.toolbar)
    HBTopbar mTopBar;
    @BindView(R.id.pullToRefreshView)
    PullToRefreshViewPagerScrollView mPullToRefreshView;
    @BindView(R.id.rv_promotion_ads)
    RecyclerView mRvPromotionAds;
    @BindView(R.id.rv_category_ads)
    RecyclerView mRvCateGoryAds;
    @BindView(R.id.adsLoopView)
    AdsLoopView mAvBrandAds;
    @BindView(R.id.ll_cat_panel)
    LinearLayout mLlCatPanel;
    @BindView(R.id.rl_first_tip_container)
    RelativeLayout mRlFirstTipContainer;
    @BindView(R.id.rv_first_items)
    NoScrollRecyclerView mRvFirstItems;
    @BindView(R.id.tv_first_all_items)
    TextView mTvFirstAllItems;
    @BindView(R.id.iv_first_all_items)
    ImageView mIvFirstAllItems;
    @BindView(R.id.rl_recommend_tip_container)
    RelativeLayout mRlRecommendTipContainer;
    @BindView(R.id.rv_recommend_items)
    RecyclerView mRvRecommendItems;
    @BindView(R.id.rl_second_tip_container)
    RelativeLayout mRlSecondTipContainer;
    @BindView(R.id.rv_second_items)
    NoScrollRecyclerView mRvSecondItems;
    @BindView(R.id.tv_second_all_items)
    TextView mTvSecondAllItems;
    @BindView(R.id.iv_second_all_items)
    ImageView mIvSecondAllItems;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.tv_fist_tip)
    TextView mTvFristTip;
    @BindView(R.id.iv_first_icon)
    ImageView mIvFirstIcon;
    @BindView(R.id.tv_second_tip)
    TextView mTvSecondTip;
    @BindView(R.id.iv_second_icon)
    ImageView mIvScondIcon;
    @BindView(R.id.tv_recommend_tip)
    TextView mTvRecommendTip;

    private MilkDiaperPresenter mPresenter;
    // Holds the title and icon of each panel added by showCategory, two views per category, each
    // tagged with its MilkDiaperCatItem so openUrl can match them by key.
    private ArrayList<View> mCatViews;
    // Tag of the fragment currently shown in ll_main. It is null until the first switch, so
    // nothing is hidden on that first switch.
    private String mCurrentTag;
    private ScrollView mScrollView;
    private FragmentManager mFragmentManager;
    // Starts as the presenter's brand id, then holds the key of the last clicked category panel;
    // getSelectedId returns it.
    private String mSelectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        MilkDiaperBase.initConstants();
        setContentView(R.layout.oversea_activity_milk_diaper);
        mCatViews = new ArrayList<>();
        mFragmentManager = getSupportFragmentManager();
        // Binding must follow setContentView because the BindView fields are looked up in the
        // inflated layout, and the presenter is built only after that.
        ButterKnife.bind(this);
        mPresenter = new MilkDiaperPresenter(this);
        // Gives getSelectedId a value before any panel has been clicked.
        mSelectedCategory = mPresenter.getBrandId();
    }

    @Override
    public void showLoading() {
        // The middle area's child at index 1 is cast to a TextView; if it is null, the 150dp cap
        // (converted to pixels) is skipped.
        TextView middleTitle = (TextView) mTopBar.getChildView(Layout.MIDDLE, 1);
        if (Conditions.isNonNull(middleTitle)) {
            middleTitle.setMaxWidth(DisplayUtils.dp2px(150f));
        }

        // Inflated with no parent and added to the top bar; a tap opens the main search page with
        // "naizhi" under "source".
        View searchView = LayoutInflater.from(this).inflate(R.layout.milkdiaper_search, null);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("source", "naizhi");
                HBRouter.open(getBaseActivity(), "minebex://bb/search/main_search", bundle);
            }
        });
        mTopBar.addCustomView(searchView);

        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Refresh mode is set before refresh so the presenter treats the pull as a reload
                // rather than a first load.
                mPresenter.setRefreshing(true);
                mPresenter.refresh();
            }
        });

        mEmptyView.resetAsFetching();
        // The category panel is cleared so that panels from showCategory are the only
        // children.
        mLlCatPanel.removeAllViews();
        // Kept so scrollToCategoryPanel can scroll the inner ScrollView.
        mScrollView = mPullToRefreshView.getRefreshableView();

        // Two decorations with the same 12dp white spacing in both directions are built, so each
        // grid owns its own instance.
        ItemDividerDecoration pdfDecoration = new ItemDividerDecoration.
                ItemDecorationBuilder().setColorRes(R.color.white).setDividerSize(DisplayUtils.dp2px(12f)).
                setShowVertical(true).setShowHorizontal(true).build();

        ItemDividerDecoration milkDecoration = new ItemDividerDecoration.
                ItemDecorationBuilder().setColorRes(R.color.white).setDividerSize(DisplayUtils.dp2px(12f)).
                setShowVertical(true).setShowHorizontal(true).build();

        mRvFirstItems.addItemDecoration(pdfDecoration);
        mRvSecondItems.addItemDecoration(milkDecoration);
    }


    // The same category string is sent to the brand list under "category", which
    // MilkDiaperBrandActivity reads back in getTitleText, and is also used for tracking.
    private void bindCategoryClick(View view, final String category) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("category", category);
                HBRouter.open(mContext, "minebex://bb/oversea/milkdiaper/brands", data);
                trackCategoryClick(category);
            }
        });
    }

    @Override
    public void setLoading(boolean isDiaperFirst) {
        // The flag only decides which product takes the first section. For true, the first section
        // shows the diaper icon and its two "all" controls open babythings_diaper, while the
        // second shows milk and opens milk_powder. False swaps both.
        if (isDiaperFirst) {
            mIvFirstIcon.setImageDrawable(getResources().getDrawable(R.drawable.oversea_ic_diaper));
            mIvScondIcon.setImageDrawable(getResources().getDrawable(R.drawable.oversea_ic_milk));

            //更多绑定
            bindCategoryClick(mTvSecondAllItems, "milk_powder");
            bindCategoryClick(mIvSecondAllItems, "milk_powder");

            bindCategoryClick(mTvFirstAllItems, "babythings_diaper");
            bindCategoryClick(mIvFirstAllItems, "babythings_diaper");
        } else {
            mIvFirstIcon.setImageDrawable(getResources().getDrawable(R.drawable.oversea_ic_milk));
            mIvScondIcon.setImageDrawable(getResources().getDrawable(R.drawable.oversea_ic_diaper));

            //更多绑定
            bindCategoryClick(mTvSecondAllItems, "babythings_diaper");
            bindCategoryClick(mIvSecondAllItems, "babythings_diaper");

            bindCategoryClick(mTvFirstAllItems, "milk_powder");
            bindCategoryClick(mIvFirstAllItems, "milk_powder");
        }

    }

    // Every event carries the presenter's cat id under "router". Any category other than the
    // diaper and milk strings falls through to the third event name.
    private void trackCategoryClick(String category) {
        Map map = new HashMap<>();
        map.put("router", mPresenter.getCatId());
        if (TextUtils.equals(category, "babythings_diaper")) {
            analyse("首页_奶纸_纸尿裤查看全部按钮", map);
        } else if (TextUtils.equals(category, "milk_powder")) {
            analyse("首页_奶纸_奶粉查看全部按钮", map);
        } else {
            analyse("首页_奶纸_辅食查看全部按钮", map);
        }
    }

    // The recommend row scrolls horizontally, while the two grids below use three columns.
    @Override
    public void addItems(HeaderFooterAdapter adapter) {
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(this);
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvRecommendItems.setLayoutManager(recommendLayoutManager);
        mRvRecommendItems.setAdapter(adapter);
    }

    @Override
    public void removeItems(HeaderFooterAdapter adapter) {
        // Each call installs a new 3-column layout manager and replaces the first grid's adapter.
        StableGridLayoutManager layoutManager = new StableGridLayoutManager(this, 3);
        mRvFirstItems.setLayoutManager(layoutManager);
        mRvFirstItems.setAdapter(adapter);
    }

    @Override
    public void appendItems(HeaderFooterAdapter adapter) {
        // Same as removeItems, but for the second grid.
        StableGridLayoutManager layoutManager = new StableGridLayoutManager(this, 3);
        mRvSecondItems.setLayoutManager(layoutManager);
        mRvSecondItems.setAdapter(adapter);
    }

    // These three callbacks only set section tip texts: openPage sets the second section,
    // showMessage the first and openScheme the recommend row.
    @Override
    public void openPage(String tip) {
        mTvSecondTip.setText(tip);
    }

    @Override
    public void showMessage(String tip) {
        mTvFristTip.setText(tip);
    }

    @Override
    public void openScheme(String tip) {
        mTvRecommendTip.setText(tip);
    }

    @Override
    public void showTitle(String title) {
        mTopBar.setTitle(title);
    }

    @Override
    public void hideLoading() {
        mPullToRefreshView.onRefreshComplete();
        // Besides stopping the pull indicator and hiding the empty view, this drops every category
        // panel from the container.
        mLlCatPanel.removeAllViews();
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showError(Exception e) {
        handleException(e);
        mPullToRefreshView.onRefreshComplete();
        // The retry on the failed empty view does the same as a pull: it sets refresh mode first,
        // then refreshes.
        mEmptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setRefreshing(true);
                mPresenter.refresh();
            }
        });
    }

    @Override
    public void showCategory(final MilkDiaperCatItem item) {
        //添加category分类面板，选择自动联动
        RelativeLayout panel = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.oversea_other_milk_diaper_panel, mLlCatPanel, false);
        // The title and icon both carry the item as their tag and are recorded in mCatViews for
        // openUrl; the panel itself is not tagged.
        final TextView catTitle = (TextView) panel.findViewById(R.id.tv_cat_title);
        ImageView catIcon = (ImageView) panel.findViewById(R.id.iv_cat_icon);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("cat", item.mKey);
                data.putString("sort", "default");
                // Refresh mode is set before the switch so the new category loads fresh.
                // mSelectedCategory changes only after openUrl returns.
                mPresenter.setRefreshing(true);
                openUrl(item.mKey, data);
                mSelectedCategory = item.mKey;
            }
        });
        catTitle.setText(item.mValue);
        catTitle.setTag(item);
        catIcon.setTag(item);
        mCatViews.add(catTitle);
        mCatViews.add(catIcon);
        mLlCatPanel.addView(panel);
    }

    @Override
    public void openUrl(String cat, Bundle data) {
        // Walks every recorded view: views whose item key equals cat are highlighted and the rest
        // are not, so each title and icon pair switches together. Example: with panels a and b and
        // cat b, b's title is colored and b's icon is shown, while a's icon goes GONE.
        boolean selectedItem = false;
        for (View view : mCatViews) {
            if (Conditions.isNull(view.getTag()) || !(view.getTag() instanceof MilkDiaperCatItem)) {
                // A view without a MilkDiaperCatItem tag ends the method at once, leaving later
                // views unchanged and opening no fragment.
                return;
            }
            MilkDiaperCatItem item = (MilkDiaperCatItem) view.getTag();
            if (TextUtils.equals(item.mKey, cat)) {
                highlightView(view);
                selectedItem = true;
            } else {
                unhighlightView(view);
            }
        }

        // The fragment is switched only if some panel matched cat. An unknown key unhighlights
        // every view and opens nothing.
        if (selectedItem) {
            openSchemeWithArgs(cat, data);
        }
    }

    // ImageView is checked before TextView. A selected icon is shown, and a selected title gets
    // white text on the top bar color with a bottom tab drawable.
    private void highlightView(View view) {
        if (view instanceof ImageView) {
            view.setVisibility(View.VISIBLE);
        } else if (view instanceof TextView) {
            TextView textView = ((TextView) view);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setBackgroundColor(getResources().getColor(R.color.topbar_bg));
            textView.setCompoundDrawables(null, null, null,
                    getResources().getDrawable(R.drawable.oversea_ic_red_sliding_tab));
        }
    }

    // A deselected icon goes GONE and its title returns to the muted text and dark background
    // colors.
    private void unhighlightView(View view) {
        if (view instanceof ImageView) {
            view.setVisibility(View.GONE);
        } else if (view instanceof TextView) {
            TextView textView = ((TextView) view);
            textView.setTextColor(getResources().getColor(R.color.color_A4A6B4));
            textView.setBackgroundColor(getResources().getColor(R.color.color_000330));
        }
    }

    // The cast assumes the refreshable view is a ViewPagerScrollView.
    public void setViewPagerAnalyzer(ViewPagerAnalyzer viewPagerAnalyzer) {
        ViewPagerScrollView view = (ViewPagerScrollView) mPullToRefreshView.getRefreshableView();
        view.setViewPager(viewPagerAnalyzer);
    }

    @Override
    public void openSchemeWithArgs(String tag, Bundle args) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // When the tag is already shown, only the existing fragment's arguments are updated, with
        // no hide or show.
        if (TextUtils.equals(tag, mCurrentTag)) {
            openPageWithArgs(tag, args);
        } else {
            //隐藏当前的
            if (null != mCurrentTag) {
                // Fragments are hidden rather than removed, so each category's fragment stays in
                // the manager and is found again by tag.
                ft.hide(mFragmentManager.findFragmentByTag(mCurrentTag));
            }
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            if (null == fragment) {
                // The first visit to a tag creates the container fragment with args as its
                // arguments and adds it to ll_main under that tag. Later visits update its
                // arguments and show it.
                fragment = Fragment.instantiate(mContext, MilkDiaperProductContainerFragment.class.getName(), args);
                ft.add(R.id.ll_main, fragment, tag);
            } else {
                ((MilkDiaperProductContainerFragment) fragment).updateArguments(args);
                ft.show(fragment);
            }
            mCurrentTag = tag;
            // commitAllowingStateLoss lets the switch go through even after state is saved.
            // executePendingTransactions applies it at once, before sCurrentTag is set.
            ft.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            MilkDiaperBase.sCurrentTag = tag;
        }
    }

    @Override
    public void openPageWithArgs(String tag, Bundle args) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        // If no fragment exists under the tag, there is nothing to update.
        if (Conditions.isNonNull(fragment)) {
            ((MilkDiaperProductContainerFragment) fragment).updateArguments(args);
        }
    }

    // Each of these takes a View visibility constant for one tip container: selectTab sets the
    // recommend row, setSortIndex the second section and scrollToTab the first.
    @Override
    public void selectTab(int visibility) {
        mRlRecommendTipContainer.setVisibility(visibility);
    }

    @Override
    public void setSortIndex(int visibility) {
        mRlSecondTipContainer.setVisibility(visibility);
    }

    @Override
    public void scrollToTab(int visibility) {
        mRlFirstTipContainer.setVisibility(visibility);
    }

    @Override
    public String getSelectedId() {
        return mSelectedCategory;
    }

    public void scrollToCategoryPanel() {
        // Scrolls the inner ScrollView to the panel container's top offset within its parent.
        mScrollView.smoothScrollTo(0, mLlCatPanel.getTop());
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @AdsHandler(id = 340)
    private void showPromotionsAds(List<Ads> ads) {
        showAds(mRvPromotionAds, ads);
    }

    @AdsHandler(id = 339)
    private void showCategoryAds(List<Ads> ads) {
        showAds(mRvCateGoryAds, ads);
    }

    @AdsHandler(id = 338)
    private void showBannerAds(List<Ads> ads) {
        // A null or empty list hides the banner loop; otherwise it is shown and given the ads.
        if (null == ads || ads.isEmpty()) {
            mAvBrandAds.setVisibility(View.GONE);
        } else {
            mAvBrandAds.setVisibility(View.VISIBLE);
            mAvBrandAds.setAds(ads);
        }
    }

    private void showAds(RecyclerView recyclerView, List<Ads> ads) {
        // A null or empty list hides the grid. If an adapter is already set and it is an
        // OverseaAdsAdapter, its contents are replaced and redrawn; any other adapter type is left
        // as is. With no adapter, a 2-column grid is built.
        if (null == ads || ads.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            //如果已经有了adapter，直接notify刷新数据
            if (Conditions.isNonNull(recyclerView.getAdapter())) {
                if (recyclerView.getAdapter() instanceof OverseaAdsAdapter) {
                    OverseaAdsAdapter adapter = (OverseaAdsAdapter) recyclerView.getAdapter();
                    adapter.clear();
                    adapter.addAll(ads);
                    adapter.notifyDataSetChanged();
                }
            } else {
                OverseaAdsAdapter adapter = new OverseaAdsAdapter(this, ads);
                StableGridLayoutManager layoutManager = new StableGridLayoutManager(this, 2);
                // The decoration is added only when the adapter is first created, so later ad
                // loads do not stack dividers.
                recyclerView.addItemDecoration(new ItemDividerDecoration.ItemDecorationBuilder().build());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, as the last step of teardown.
        mPresenter.loadNextPage();
    }
}
