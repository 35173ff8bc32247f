/*
 * Shows a seller's products in a two-column grid with a sort bar above it. onCreate reads the
 * seller uid and an optional sort tab from the arguments. onCreateView wires the sort buttons, and
 * onActivityCreated builds the ItemLoader and adapter and asks for page 1. The loader reports back
 * through the ItemLoaderCallback methods, which fill the adapter and switch the sort bar, the
 * empty placeholder and the error view. Each sort tap stores a new key on the loader and reloads
 * page 1; sortTab and sortAscending are shared between the tap listener and getSortKey.
 */
package com.valsaro.minebex.store.home.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.FooterProvider;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.store.home.adapter.ProductsAdapter;
import com.valsaro.minebex.store.home.model.StoreItemModel;
import com.valsaro.minebex.ui.list.decoration.ItemDecorationHelper;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

/**
 * 店铺宝贝列表tab
 */
public class StoreProductsFragment extends StoreBaseFragment implements ItemLoader.ItemLoaderCallback {
    /**
     * Only the price tab reads this. It starts ascending and flips on each repeated tap of the
     * price tab.
     */
    private boolean sortAscending = true;
    /**
     * Index of the selected child of sortContainer. getSortKey maps 0 to hot, 1 to sales, 2 to new
     * and 3 to price.
     */
    private int sortTab;
    private String sellerUid;

    private LinearLayout sortContainer;
    private EmptyView emptyView;
    private PullToRefreshRecyclerView refreshView;
    private LinearLayout emptyContainer;
    /**
     * Assigned in onActivityCreated; the load-more helper and the retry listener both call through
     * it.
     */
    private ItemLoader presenter;
    private ProductsAdapter adapter;

    @BindView(R.id.iv_hor_arrow)
    ImageView mIvHorArrow;

    @BindView(R.id.tv_integrate)
    TextView mTvIntegrate;
    @BindView(R.id.tv_sale)
    TextView mTvSale;
    @BindView(R.id.tv_new)
    TextView mTvNew;
    @BindView(R.id.tv_price)
    TextView mTvPrice;


    @BindView(R.id.ll_integrate)
    LinearLayout mLlIntegrate;
    @BindView(R.id.ll_sale)
    LinearLayout mLlSale;
    @BindView(R.id.ll_new)
    LinearLayout mLlNew;
    @BindView(R.id.ll_price)
    LinearLayout mLlPrice;


    /**
     * Arrow image for mIvHorArrow: the neutral icon for non-price tabs, UP for ascending price and
     * DOWN for descending price.
     */
    public static final int ICON_PRICE = R.drawable.store_ic_price;
    public static final int ICON_PRICE_UP = R.drawable.store_ic_price2;
    public static final int ICON_PRICE_DOWN = R.drawable.store_ic_price3;


    public StoreProductsFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only "seller_uid" is stored here, so onCreate's "sort_tab" lookup falls back to 0 unless a
     * caller adds it to the bundle.
     */
    public static StoreProductsFragment newInstance(String sellerUid) {
        StoreProductsFragment fragment = new StoreProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("seller_uid", sellerUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set, as newInstance does; without them getArguments() returns
        // null and this line throws.
        sellerUid = getArguments().getString("seller_uid");
        sortTab = getArguments().getInt("sort_tab", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = LayoutInflater.from(getContext()).inflate(R.layout.store_fragment_products, container, false);
        ButterKnife.bind(this, mFragmentView);
        sortContainer = (LinearLayout) mFragmentView.findViewById(R.id.ll_sort_btn_container);
        refreshView = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.auto_load);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        recyclerView = refreshView.getRefreshableView();

        // Each child gets a listener holding its own index, so the order of children in the layout
        // defines the tab indices.
        int len = sortContainer.getChildCount();
        for (int i = 0; i < len; i++) {
            sortContainer.getChildAt(i).setOnClickListener(new SortTabClickListener(i));
        }
        // An out-of-range tab from the arguments falls back to the first tab before it is marked
        // selected.
        if (sortTab >= len) {
            sortTab = 0;
        }
        sortContainer.getChildAt(sortTab).setSelected(true);

        // Plain vertical container that is later added as the adapter header, so the empty
        // placeholder scrolls inside the list.
        emptyContainer = new LinearLayout(getContext());
        emptyContainer.setOrientation(LinearLayout.VERTICAL);
        return mFragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The initial key "hot" matches getSortKey(0, ...).
        presenter = new ItemLoader(this, sellerUid, "hot");
        adapter = new ProductsAdapter(getContext());
        adapter.setPreloadCount(5);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemDecorationHelper.ItemDecorationBuilder()
                .setVerticalSpacing(1)
                .setColorRes(R.color.line_item)
                .setHorizontalSpacing(1)
                .setShowLastDivider(true)
                .build());
        recyclerView.addOnScrollListener(scrollWatcher);
        // Pull-to-refresh is off; further pages arrive only through the adapter's load-more helper
        // below.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter.addHeaderView(emptyContainer);
        adapter.bindRecyclerView(recyclerView);
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean canLoadMore() {
                return presenter.canLoadMore();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        // The "done" footer appears only once the adapter reports no more pages.
        adapter.setFooterViewProvider(new FooterProvider.FooterViewProvider() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean shouldShowFooter() {
                return !adapter.hasMore();
            }

            @Override
            public View createFooterView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.store_layout_done_item, parent, false);
            }
        });
        presenter.loadPage(1);
    }

    /**
     * Tab 3 picks its direction from isAscend: tab 3 with true gives "price_asc" and with false
     * gives "price_desc". Any index outside 0 to 3 keeps the default "hot".
     */
    private String getSortKey(int tab, boolean isAscend) {
        String key = "hot";
        switch (tab) {
            case 0:
                key = "hot";
                break;
            case 1:
                key = "sales";
                break;
            case 2:
                key = "new";
                break;
            case 3:
                key = isAscend ? "price_asc" : "price_desc";
                break;
        }
        return key;
    }

    private class SortTabClickListener implements View.OnClickListener {
        private int tabIndex;

        public SortTabClickListener(int index) {
            tabIndex = index;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping the current tab does nothing, except on the price tab, where it reverses the
            // direction.
            if (sortTab == tabIndex && v != mLlPrice) { // 同tab点击无效果
                return;
            }
            // Jumps to the top before the list is replaced by page 1 of the new order.
            recyclerView.scrollToPosition(0);
            int priceDirectionIcon = ICON_PRICE;
            if (v == mLlPrice) {
                // The price tab is taken to be the last child. sortTab still holds the old tab
                // here, so the direction flips only when price was already selected. For example,
                // from tab 1 a price tap gives ascending and the UP icon, and a second tap gives
                // descending and the DOWN icon.
                if (sortTab == sortContainer.getChildCount() - 1) { // 在当前tab
                    sortAscending = !sortAscending;
                } else { // 从其他tab切成价格
                    sortAscending = true;
                }
                priceDirectionIcon = sortAscending ? ICON_PRICE_UP : ICON_PRICE_DOWN;
            }
            // The old tab is cleared before sortTab is overwritten; reversing the order would
            // leave the old tab highlighted.
            sortContainer.getChildAt(sortTab).setSelected(false);
            sortContainer.getChildAt(tabIndex).setSelected(true);
            sortTab = tabIndex;
            mIvHorArrow.setImageResource(priceDirectionIcon);
            // For non-price tabs sortAscending keeps its last value, but getSortKey ignores it.
            presenter.setSortKey(getSortKey(tabIndex, sortAscending));
            presenter.loadPage(1);
        }
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void showProducts(List<StoreItemModel> items) {
        // Each call clears the adapter first, so the list always shows exactly the items passed
        // in.
        adapter.clear();
        if (items != null && !items.isEmpty()) {
            sortContainer.setVisibility(View.VISIBLE);
            clearEmptyView();
            adapter.addAll(items);
        } else {
            // A null or empty list hides the sort bar and puts the placeholder in the header
            // container.
            sortContainer.setVisibility(View.GONE);
            showEmptyView();
        }
    }

    private void showEmptyView() {
        EmptyView view = new EmptyView(getContext());
        // Divides before multiplying, so the result is three fifths rounded down in steps of 3: a
        // height of 1000 gives 200 × 3 = 600, and 999 gives 199 × 3 = 597. Before layout
        // getHeight() is 0, which gives 0.
        int height = refreshView.getHeight() / 5 * 3;
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.reset(R.drawable.img_order_empty_bg, R.string.store_product_empty,
                -1, R.string.store_go_home, goHomeListener);
        // clearEmptyView removes this again when showProducts receives items.
        emptyContainer.addView(view);
    }

    private void clearEmptyView() {
        emptyContainer.removeAllViews();
    }

    private View.OnClickListener goHomeListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // getActivity() is null once the fragment is detached, and then the tap is ignored.
            if (getActivity() != null) {
                IntentUtils.goHome(getActivity(), 0);
            }
        }
    };

    @Override
    public void showLoadError(int errorCode) {
        sortContainer.setVisibility(View.GONE);
        // This is the layout's ev_empty view, separate from the placeholder inside the header
        // container.
        emptyView.resetAsFetching();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void showContent(int errorCode) {
        // Hides the full-page status view and ends the adapter's load-more state.
        emptyView.setVisibility(View.GONE);
        adapter.loadMoreCompleted();
    }

    @Override
    public void showNetworkError(int errorCode) {
        // Code 2 keeps the current list and only marks load-more as failed. Any other code hides
        // the sort bar and shows a full-page failure whose retry reloads page 1.
        if (errorCode == 2) {
            adapter.loadMoreFailed();
        } else {
            sortContainer.setVisibility(View.GONE);
            emptyView.resetAsFailed(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    presenter.loadPage(1);
                }
            });
        }
    }
}
