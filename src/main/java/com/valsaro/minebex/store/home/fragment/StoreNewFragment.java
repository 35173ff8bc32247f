/*
 * Shows a store's new-items tab as a two-column grid grouped by creation date. An ItemLoader,
 * created with this fragment as its callback, fetches the items. onLoadStart, onLoadSuccess and
 * onLoadFailed drive the full-screen emptyView and the adapter's load-more state, and
 * onItemsLoaded replaces the grid with the date headers, items and placeholders built by
 * groupByDate. The adapter's load-more helper defers to the loader, and a done footer appears once
 * the adapter has content.
 */
package com.valsaro.minebex.store.home.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.FooterProvider;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.common.widget.decoration.ItemDecorationHelper;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.store.home.adapter.StoreNewAdapter;
import com.valsaro.minebex.store.home.model.StoreItemModel;
import com.valsaro.minebex.store.model.DateHeaderModel;
import com.valsaro.minebex.store.model.PlaceholderModel;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.tuan.support.TuanNavigator;

public class StoreNewFragment extends StoreBaseFragment implements ItemLoader.ItemLoaderCallback {

    /**
     * Created in onActivityCreated; the load-more helper and the retry button call it, so neither
     * may run before then.
     */
    private ItemLoader loader;
    private StoreNewAdapter adapter;
    private String sellerUid;
    private LinearLayout headerContainer;
    private PullToRefreshRecyclerView refreshContainer;
    /**
     * The full-screen state view from the layout, separate from the smaller empty views added to
     * headerContainer.
     */
    private EmptyView emptyView;

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                TuanNavigator.openHomeTab(getActivity(), 0);
            }
        }
    };

    public StoreNewFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static StoreNewFragment newInstance(String sellerUid) {
        StoreNewFragment fragment = new StoreNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("seller_uid", sellerUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sellerUid = getArguments().getString("seller_uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = LayoutInflater.from(getContext()).inflate(R.layout.store_fragment_new, container, false);
        // recyclerView is the base class field, set here so that scrollWatcher and refresh have a
        // list to read.
        refreshContainer = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.auto_load);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        recyclerView = refreshContainer.getRefreshableView();
        // Created here and added in onActivityCreated as the adapter's single header, which
        // matches the header count of 1 in the decoration.
        headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        return mFragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader, adapter and grid are all built before load(1), since its callbacks use the
        // adapter and emptyView.
        loader = new ItemLoader(this, sellerUid, "gmt_create");
        adapter = new StoreNewAdapter(getContext());
        adapter.setPreloadCount(5);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemDecorationHelper.ItemDecorationBuilder()
                .setDividerWidth(1)
                .setColorRes(R.color.line_item)
                .setHeaderCount(1)
                .setIncludeEdge(true)
                .build());
        recyclerView.addOnScrollListener(scrollWatcher);
        refreshContainer.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter.addHeaderView(headerContainer);
        adapter.attachToRecyclerView(recyclerView);
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean canLoadMore() {
                // Whether to load more, and what to load, is left to the loader.
                return loader.canLoadMore();
            }

            @Override
            public void onLoadMore() {
                loader.loadMore();
            }
        });
        adapter.setFooterViewProvider(new FooterProvider.FooterViewProvider() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean shouldShowFooter() {
                // The done footer shows only once the adapter holds content.
                return !adapter.isEmpty();
            }

            @Override
            public View createFooterView(Context context, ViewGroup container) {
                return LayoutInflater.from(context).inflate(R.layout.store_layout_done_item, container, false);
            }
        });
        loader.load(1);
    }

    @Override
    public void onItemsLoaded(List<StoreItemModel> models) {
        // Each callback replaces the whole grid, so the given list is shown in full rather than
        // appended.
        List<Object> list = groupByDate(models);
        adapter.clear();
        // An empty result leaves the adapter empty, which also hides the footer, and adds an empty
        // view to the header. Otherwise any earlier header empty view is removed first.
        if (list == null || list.isEmpty()) {
            showEmptyView();
        } else {
            clearHeader();
            adapter.addAll(list);
        }
    }

    private void showEmptyView() {
        EmptyView emptyView = new EmptyView(getContext());
        int height = refreshContainer.getHeight() / 5 * 3;
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        emptyView.reset(R.drawable.img_order_empty_bg, R.string.store_product_empty, -1,
                R.string.store_go_home, emptyClickListener);
        headerContainer.addView(emptyView);
    }

    private void clearHeader() {
        headerContainer.removeAllViews();
    }

    /**
     * Every load state shows the fetching screen.
     */
    @Override
    public void onLoadStart(int state) {
        emptyView.resetAsFetching();
    }

    /**
     * Hides the full-screen view and ends the adapter's load-more indicator for every successful
     * state.
     */
    @Override
    public void onLoadSuccess(int state) {
        emptyView.setVisibility(View.GONE);
        adapter.loadMoreCompleted();
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onLoadFailed(int state) {
        // State 2 is reported to the adapter as a load-more failure. Any other state shows the
        // failed screen, whose retry calls load(1) again.
        if (state == 2) {
            adapter.loadMoreFailed();
        } else {
            emptyView.resetAsFailed(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    loader.load(1);
                }
            });
        }
    }

    private List<Object> groupByDate(List<StoreItemModel> models) {
        List<Object> list = new ArrayList<>();
        // Null or empty input gives an empty list, which onItemsLoaded shows as the empty view.
        if (models == null || models.size() == 0) {
            return list;
        }

        for (StoreItemModel model: models) {
            if (TextUtils.isEmpty(model.createDate)) {
                // Missing dates are filled in place from gmtCreate times 1000, computed as a long
                // so large values do not overflow int.
                model.createDate = TimeUtils.formatDate(model.gmtCreate * 1000L);
            }
        }

        // Only neighbouring items are compared, so a date that returns later starts a new group
        // with its own header.
        String date = models.get(0).createDate;
        int groupSize = 0;
        int start = 0;
        // Example: dates A, A, A, B give header A, three items, a placeholder, header B, then the
        // B item. With A, A, B no placeholder is added.
        for (int i = 0; i < models.size(); i++) {
            StoreItemModel item = models.get(i);
            if (date.equals(item.createDate)) {
                groupSize++;
                // This adds a header only for the first item of the first group; later groups get
                // theirs in the else branch.
                if (i == start) {
                    list.add(new DateHeaderModel(item.createDate));
                }
                list.add(item);
            } else {
                // 上一组为奇数个时补一个占位，使新日期从新行开始
                if (groupSize % 2 != 0) {
                    list.add(new PlaceholderModel());
                }
                list.add(new DateHeaderModel(item.createDate));
                list.add(item);
                date = item.createDate;
                groupSize = 1;
                start = i;
            }
        }

        return list;
    }

    @Override
    public void scrollToTop() {
        // Position 0 is headerContainer, the top of the grid.
        recyclerView.scrollToPosition(0);
    }
}
