/*
 * Shows the products of one sub-category in a two-column list with automatic load-more, as one
 * page of the container's pager. Requests go out through MilkDiaperLoader, and results come back
 * as EventBus events handled on the main thread. The fragment therefore registers with EventBus
 * once it is visible, in onCreateView or setUserVisibleHint, whichever finds both the view and
 * visibility in place. A page-1 response replaces the list and later pages append to it; page and
 * hasMore from the last response drive the next request. The sort is taken from the parent, which
 * must be a MilkDiaperProductContainerFragment.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewPageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.oversea.module.milkdiaper.data.MilkDiaperLoader;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperErrorEvent;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperModel;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperRefreshEvent;
import com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter.MilkDiaperProductsAdapter;
import com.valsaro.minebex.oversea.view.ItemDividerDecoration;
import com.valsaro.minebex.oversea.view.StableGridLayoutManager;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：商品列表详情页面（二级分类商品的商品列表）
 */

@PageTrack2
public class MilkDiaperProductItemsFragment extends BaseFragment {

    @BindView(R.id.mPullRefreshView)
    PullToRefreshRecyclerView mPullRefreshView;
    @BindView(R.id.btn_back)
    BackToTopButton mBtBack;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    /**
     * Replaced on each loadData call; setSort and loadNextPage use it, so loadData must have run
     * first.
     */
    private MilkDiaperLoader dataLoader;
    private MilkDiaperProductsAdapter productsAdapter;
    /**
     * Taken from the last response; it gates load-more.
     */
    private boolean hasMore;
    private String cat;
    private String subCat;
    private String sort;
    /**
     * Page number of the last response for this sub-category; zero before any arrives.
     */
    private int page;
    /**
     * Set by setUserVisibleHint, which can run before the view exists.
     */
    private boolean visibleToUser;
    private RecyclerView recyclerView;

    public MilkDiaperProductItemsFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_milk_diaper_product_item, container, false);
        ButterKnife.bind(this, mFragmentView);
        setupRecycler();

        // 可见时注册事件并加载数据
        if (visibleToUser && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            loadData();
        }

        return mFragmentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.visibleToUser = isVisibleToUser;

        // 用户可见 的时候 重新载入数据
        if (isVisibleToUser && null != mFragmentView) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            String parentSort = ((MilkDiaperProductContainerFragment) getParentFragment()).getSort();
            // When the adapter's data count check passes and the parent's sort equals the one last
            // loaded, the list is kept; otherwise the fetching state shows and page 1 reloads.
            if (Conditions.isNonNull(productsAdapter.getDataItemCount()) && TextUtils.equals(parentSort, sort)) {
                // 数据不为空 并且 排序相同则 不更新数据
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.resetAsFetching();
                loadData();
            }
        }
    }

    private void setupRecycler() {
        // Pull-to-refresh is off; only load-more at the bottom fetches further pages.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullRefreshView.getRefreshableView().setFocusable(false);
        mPullRefreshView.getRefreshableView().clearFocus();
        mPullRefreshView.getRefreshableView().setNestedScrollingEnabled(false);
        productsAdapter = new MilkDiaperProductsAdapter(getActivity(), null);
        // canLoadMore reads hasMore from the last response, and onLoadMore asks for the page after
        // it.
        productsAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        mEmptyView.resetAsFetching();
        recyclerView = mPullRefreshView.getRefreshableView();
        // Two columns; HeaderFooterSpanSizeLookup decides how many columns each item spans.
        StableGridLayoutManager manager = new StableGridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new ItemDividerDecoration.ItemDecorationBuilder().build());

        productsAdapter.attachLoadMoreScrollListener(recyclerView);
        recyclerView.setAdapter(productsAdapter);

        mBtBack.attachToList(mPullRefreshView, 10);
    }

    private void loadData() {
        Bundle arguments = getArguments();
        // cat and sub_cat come from the bundle built by the container's createFragment.
        cat = arguments.getString("cat");
        subCat = arguments.getString("sub_cat");
        // The sort is read from the parent at load time, not from this fragment's arguments.
        sort = ((MilkDiaperProductContainerFragment) getParentFragment()).getSort();
        dataLoader = new MilkDiaperLoader();
        dataLoader.loadDiapers(1, cat, subCat, sort);
    }

    private void loadNextPage() {
        // For example, after page 3 has arrived, the next request asks for page 4.
        int pageNow = page + 1;
        dataLoader.loadDiapers(pageNow, cat, subCat, sort);
    }

    public void setSort(String sort) {
        // Page 1 is requested, and its response replaces the list.
        this.sort = sort;
        dataLoader.loadDiapers(1, cat, subCat, sort);
    }

    public void onEventMainThread(MilkDiaperRefreshEvent event) {
        // Only a fragment whose category, sub-category and sort all match the event reloads page
        // 1.
        if (TextUtils.equals(this.cat, event.cat)
                && TextUtils.equals(this.subCat, event.subCat)
                && TextUtils.equals(this.sort, event.sort)) {
            dataLoader.loadDiapers(1, event.cat, event.subCat, event.sort);
        }
    }

    public void onEventMainThread(MilkDiaperModel modelEvent) {
        // Every registered fragment gets every model event, so this filters on category and
        // sub-category; the sort is not compared.
        if (TextUtils.equals(modelEvent.mSubCat, subCat) && TextUtils.equals(modelEvent.mCat, cat)) {
            this.hasMore = modelEvent.mHasMore;
            this.page = modelEvent.mPage;
            // Page 1 replaces the content and scrolls to the top, showing the empty message when
            // no items came back; later pages end the load-more state and append.
            if (modelEvent.mPage == 1) {
                productsAdapter.clear();
                productsAdapter.addAll(modelEvent.mProductItems);
                productsAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);

                if (Conditions.isEmpty(modelEvent.mProductItems)) {
                    mEmptyView.resetAsEmpty(R.string.oversea_no_oversea_show_item, -1, null);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            } else {
                productsAdapter.onLoadFinished();
                productsAdapter.addAll(modelEvent.mProductItems);
                productsAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(MilkDiaperErrorEvent errorEvent) {
        ((BaseActivity) getActivity()).handleException(errorEvent.mException);
        // page holds the last page received, which separates a failed first-page view from a
        // failed load-more; the retry click runs loadData from page 1.
        if (page == 1) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else {
            // Lets the adapter mark the load-more attempt as failed.
            productsAdapter.onLoadFailed2();
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        // Page tracking is tied to the pull-to-refresh list.
        List<PageListener> pageListeners = new ArrayList<>();
        pageListeners.add(new RecyclerViewPageListener(mPullRefreshView));
        return pageListeners;
    }
}
