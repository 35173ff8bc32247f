/*
 * Shows a shop's product categories as a vertical list, where each top-level row carries a
 * two-column grid of its subcategories, and opens a search scoped to the shop user from the "uid"
 * argument when either level is tapped. createViewStrategy supplies the request, adapter, layout
 * manager and header to a RecyclerViewStrategy. onActivityCreated then forwards list scrolling to
 * the host activity's header and starts the first load. Between onActivityCreated and
 * onDestroyView the fragment is registered on EventBus, so ActivityGuard events can switch nested
 * scrolling of the list.
 */
package com.valsaro.minebex.shop.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.e.ActivityGuard;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.activity.ShopHomeActivity;
import com.valsaro.minebex.shop.model.GetShopCategoryList;
import com.valsaro.minebex.shop.model.ShopClassificationItem;
import com.valsaro.minebex.shop.model.ShopSubClassificationItem;
import com.valsaro.minebex.shop.request.GetShopCategoryRequest;
import com.valsaro.minebex.shop.route.ShopRouter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.NoScrollRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺-分类tab
 */
@PageAnalyse
public class ShopCategoryFragment extends FrameFragment {
    /**
     * Read once in onCreate, then passed both to the category request and to every search opened
     * from a tap at either level.
     */
    private String userId;
    /**
     * Assigned only in createViewStrategy, while onActivityCreated and the ActivityGuard handler
     * dereference it, so the strategy must be built before either of them runs.
     */
    private RecyclerViewStrategy pageStrategy;

    private FirstCategoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with a bundle; a
        // missing "uid" key leaves userId null, and that null is handed to the request
        // constructor.
        userId = getArguments().getString("uid");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().register(this);

        final FrameFragment fragment = this;
        ((RecyclerView) pageStrategy.getPullToRefresh().getRefreshableView()).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The activity is fetched on every scroll callback, not cached, so a null activity
                // or a host other than ShopHomeActivity just skips the header update; dy is the
                // vertical scroll delta in pixels.
                if (fragment.getActivity() instanceof ShopHomeActivity)
                    ((ShopHomeActivity) fragment.getActivity()).updateHeaderOffset(dy);
            }
        });

        // The first load starts only after the scroll listener and the bus registration are in
        // place.
        refresh();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        final FrameFragment owner = this;
        pageStrategy = new RecyclerViewStrategy<ShopClassificationItem, GetShopCategoryList>() {

            @Override
            public DataRequest<GetShopCategoryList> createRequest(int page) {
                GetShopCategoryRequest req = new GetShopCategoryRequest(userId);
                req.setPage(page);
                // hasMore is cleared each time a request is built, and nothing in this class sets
                // it back to true.
                hasMore = false;
                return req;
            }

            @Override
            public PageRecyclerViewAdapter<ShopClassificationItem> createRecyclerAdapter() {
                // The adapter starts from a null list, and getItemCount2 reports that as zero rows
                // until data arrives.
                adapter = new FirstCategoryAdapter(owner.getActivity(), null);
                return adapter;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                // Pull-to-refresh is off, so in this class loading is started by the refresh()
                // call in onActivityCreated.
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                return view;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(owner.getActivity(), RecyclerView.VERTICAL, false);
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                return inflater.inflate(R.layout.shop_category_header, container, false);
            }
        };

        return pageStrategy;
    }

    final class FirstCategoryAdapter extends PageRecyclerViewAdapter<ShopClassificationItem> {
        private Activity activity;

        public FirstCategoryAdapter(Activity activity, List<ShopClassificationItem> items) {
            super(activity, items);
            this.activity = activity;
        }


        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.shop_category_item, parent, false);
            return new FirstCategoryViewHolder(itemView);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHold, int position) {
            FirstCategoryViewHolder holder = (FirstCategoryViewHolder) viewHold;
            final ShopClassificationItem item = mData.get(position);
            holder.titleView.setText(item.mClassName);
            // Exactly one of two looks is shown: a category with a null or empty sub list gets the
            // divider and arrow, while one with subcategories gets the "check all" text instead.
            if (item.mSubItem == null || item.mSubItem.size() == 0) {
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.checkAllView.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
                holder.checkAllView.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.GONE);
            }
            // A new grid manager and inner adapter are set on every bind because holders are
            // recycled across categories; for a null mSubItem the inner getItemCount2 returns zero
            // while mData is null.
            holder.subCategoryList.setLayoutManager(new UnLimitGridLayoutManager(activity, 2));
            holder.subCategoryList.setAdapter(new SecondCategoryAdapter(activity, item.mSubItem));

            // The bind-time position is kept for the analytics call, which is sent together with
            // the category name.
            final int index = position;
            holder.firstCategoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the search for the whole top-level category in this shop first, then
                    // records the click.
                    ShopRouter.openSearchResult(activity, item.mClassName, item.mClassId, userId);
                    Map<String, String> map = new HashMap<>();
                    map.put("name", item.mClassName);
                    FirstCategoryAdapter.super.analyse(index, "分类tab_一级类目_点击", map);
                }
            });
        }

        final class FirstCategoryViewHolder extends RecyclerView.ViewHolder {
            private FirstCategoryAdapter outerAdapter;
            LinearLayout firstCategoryLayout;
            TextView titleView;
            TextView checkAllView;
            NoScrollRecyclerView subCategoryList;
            View dividerView;
            ImageView arrowView;

            public FirstCategoryViewHolder(View itemView) {
                super(itemView);
                outerAdapter = FirstCategoryAdapter.this;
                firstCategoryLayout = itemView.findViewById(R.id.ll_first_category);
                titleView = itemView.findViewById(R.id.tv_first_category);
                checkAllView = itemView.findViewById(R.id.tv_category_check_all);
                subCategoryList = itemView.findViewById(R.id.rv_second_category);
                // The spacing decoration is added once per holder here and not in bind:
                // addItemDecoration appends, so adding it on each rebind would stack extra 3dp
                // gaps.
                subCategoryList.addItemDecoration(new GridSpacingDecoration(AppUtils3.dpToPx(activity, 3.0F), AppUtils3.dpToPx(activity, 3.0F)));
                dividerView = itemView.findViewById(R.id.view_divider);
                arrowView = itemView.findViewById(R.id.iv_arrow);
            }
        }

        @Override
        public int getItemViewType2(int position) {
            return 0;
        }

        @Override
        public int getItemCount2() {
            // A null mData counts as zero rows instead of throwing.
            if (mData == null) {
                return 0;
            }
            return mData.size();
        }
    }

    /**
     * mContext must be an Activity, because the click handler casts it before opening the search.
     */
    final class SecondCategoryAdapter extends BaseRecyclerViewAdapter<ShopSubClassificationItem> {

        public SecondCategoryAdapter(Activity activity, List<ShopSubClassificationItem> items) {
            super(activity, items);

        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.shop_second_category_item, null);
            return new SecondCategoryViewHolder(itemView);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            SecondCategoryViewHolder categoryHolder = (SecondCategoryViewHolder) holder;
            final ShopSubClassificationItem item = mData.get(position);
            categoryHolder.nameView.setText(item.mClassName);
            final int index = position;
            categoryHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Searches with the subcategory's own name and id, but the user id comes from
                    // the enclosing fragment, just as for top-level taps.
                    ShopRouter.openSearchResult((Activity) mContext, item.mClassName, item.mClassId, userId);
                    Map<String, String> map = new HashMap<>();
                    map.put("name", item.mClassName);
                    SecondCategoryAdapter.super.analyse(index, "分类tab_二级类目_点击", map);
                }
            });
        }

        @Override
        public int getItemViewType2(int position) {
            return 0;
        }

        @Override
        public int getItemCount2() {
            if (mData == null)
                return 0;
            return mData.size();
        }

        final class SecondCategoryViewHolder extends RecyclerView.ViewHolder {
            private SecondCategoryAdapter outerAdapter;
            TextView nameView;

            public SecondCategoryViewHolder(View itemView) {
                super(itemView);
                outerAdapter = SecondCategoryAdapter.this;
                nameView = (TextView) itemView.findViewById(R.id.tv_second_category_name);
            }
        }
    }

    /**
     * Delivered on the main thread. The refreshable view is looked up before the activity check,
     * so pageStrategy must already exist; events that belong to another activity leave nested
     * scrolling unchanged.
     */
    public void onEventMainThread(ActivityGuard event) {
        RecyclerView pullableRecyclerView = (RecyclerView) pageStrategy.getPullToRefresh().getRefreshableView();
        if (event.isSameActivity(getActivity()))
            pullableRecyclerView.setNestedScrollingEnabled(event.enabled);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated, so a recreated view can register
        // again.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}
