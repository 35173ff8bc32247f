/*
 * Lists a brand shop's product categories for one user. It is a FrameFragment whose
 * RecyclerViewStrategy loads the whole tree through GetShopBrandCategoryRequest, using the "uid"
 * and "brandid" arguments, with a header view above the list. Each top-level row shows its name
 * and a two-column grid of subcategories. Tapping a row or any subcategory opens product search
 * for that class with the same user and brand, and logs the same analytics event. Pull-to-refresh
 * is disabled and only one page is ever requested.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.model.GetShopCategoryList;
import com.valsaro.minebex.shop.model.ShopClassificationItem;
import com.valsaro.minebex.shop.model.ShopSubClassificationItem;
import com.valsaro.minebex.shop.request.GetShopBrandCategoryRequest;
import com.valsaro.minebex.shop.route.ShopRouter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.NoScrollRecyclerView;

import java.util.HashMap;
import java.util.List;

public class ShopCategoryBrandFragment extends FrameFragment {
    private String userId;
    private String brandId;
    /**
     * Set when the strategy builds its adapter.
     */
    private CategoryAdapter2 categoryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getString("uid");
        brandId = getArguments().getString("brandid");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing else in this fragment starts a load, and pull-to-refresh is disabled, so this
        // call is the only load.
        refresh();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<ShopClassificationItem, GetShopCategoryList>() {
            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                return inflater.inflate(R.layout.shop_category_header, container, false);
            }

            @Override
            public DataRequest<GetShopCategoryList> createRequest(int page) {
                // Built fresh for each page with the ids read in onCreate. hasMore is cleared on
                // every build, so the strategy never asks for a second page whatever page number
                // was set.
                GetShopBrandCategoryRequest request = new GetShopBrandCategoryRequest(userId, brandId);
                request.setPage(page);
                //该接口不做分页
                hasMore = false;
                return request;
            }

            @Override
            public PageRecyclerViewAdapter<ShopClassificationItem> createRecyclerAdapter() {
                categoryAdapter = new CategoryAdapter2(getActivity(), null);
                return categoryAdapter;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // refreshLayout is only usable after the base view has been created, so the mode
                // is changed after super.createView.
                View view = super.createView(inflater, container);
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                return view;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }
        };
    }

    /**
     * An inner, non-static class so its click handlers can read userId and brandId at click time.
     * It keeps the Activity for the nested grid's layout manager and spacing.
     */
    final class CategoryAdapter2 extends PageRecyclerViewAdapter<ShopClassificationItem> {
        private Activity activity;

        public CategoryAdapter2(Activity activity, List<ShopClassificationItem> list) {
            super(activity, list);
            this.activity = activity;
        }

        @Override
        public int getDataViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.shop_category_item, parent, false);
            CategoryViewHolder viewHolder = new CategoryViewHolder(view);
            return viewHolder;
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            final ShopClassificationItem shopClassificationItem = mData.get(position);
            viewHolder.firstCategoryName.setText(shopClassificationItem.mClassName);
            // A category with no subcategories, null or empty, shows the divider and the arrow and
            // hides "check all"; a category with subcategories shows the reverse. Each branch sets
            // all three views, since a recycled holder may still carry the other state.
            if (shopClassificationItem.mSubItem == null || shopClassificationItem.mSubItem.size() == 0) {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
                viewHolder.checkAllView.setVisibility(View.GONE);
                viewHolder.arrowView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dividerView.setVisibility(View.GONE);
                viewHolder.checkAllView.setVisibility(View.VISIBLE);
                viewHolder.arrowView.setVisibility(View.GONE);
            }

            // A new layout manager and adapter are attached on every bind, because holders are
            // reused across categories and the grid must show this row's children. A null mSubItem
            // gives an empty grid.
            viewHolder.subCategoryList.setLayoutManager(new UnLimitGridLayoutManager(activity, 2));
            SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(activity, shopClassificationItem.mSubItem);
            viewHolder.subCategoryList.setAdapter(subCategoryAdapter);

            //点击一级分类
            viewHolder.firstCategoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's item and its position at bind time, and
                    // rebinding replaces it.
                    ShopRouter.openProductSearch(activity, shopClassificationItem.mClassName, userId, brandId,
                            shopClassificationItem.mClassId, shopClassificationItem.cid_flag);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("key", shopClassificationItem.mClassName);
                    hashMap.put("brand_id", brandId);
                    hashMap.put("uid", userId);
                    analyse(position, "品牌主页_分类页_分类点击", hashMap);
                }
            });
        }

        @Override
        public int getDataCount() {
            return mData == null ? 0 : mData.size();
        }

        final class CategoryViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout firstCategoryLayout;
            private TextView firstCategoryName;
            private TextView checkAllView;
            private NoScrollRecyclerView subCategoryList;
            private View dividerView;
            private ImageView arrowView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                firstCategoryLayout = (LinearLayout) itemView.findViewById(R.id.ll_first_category);
                firstCategoryName = (TextView) itemView.findViewById(R.id.tv_first_category);
                checkAllView = (TextView) itemView.findViewById(R.id.tv_category_check_all);
                subCategoryList = (NoScrollRecyclerView) itemView.findViewById(R.id.rv_second_category);
                // Spacing is added once here rather than in bind, because each bind would
                // otherwise add another decoration to the same list.
                subCategoryList.addItemDecoration(new GridSpacingDecoration(AppUtils3.dpToPx(activity, 3f),
                        AppUtils3.dpToPx(activity, 3f)));
                dividerView = itemView.findViewById(R.id.view_divider);
                arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            }
        }
    }

    /**
     * Backs the two-column grid inside a category row. It is inner so its clicks can read userId
     * and brandId.
     */
    final class SubCategoryAdapter extends BaseRecyclerViewAdapter<ShopSubClassificationItem> {
        public SubCategoryAdapter(Activity activity, List<ShopSubClassificationItem> list) {
            super(activity, list);
        }

        @Override
        public int getDataViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.shop_second_category_item, null);
            SubCategoryViewHolder viewHolder = new SubCategoryViewHolder(view);
            return viewHolder;
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            SubCategoryViewHolder viewHolder = (SubCategoryViewHolder) holder;
            final ShopSubClassificationItem item = mData.get(position);
            viewHolder.nameView.setText(item.mClassName);

            //点击二级分类
            viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mContext is the activity passed in from bindItemViewHolder, so the cast
                    // holds. Second-level taps use the subcategory's own id and cid_flag but log
                    // the same event name as first-level taps, so only the logged key tells them
                    // apart.
                    ShopRouter.openProductSearch((Activity) mContext, item.mClassName, userId, brandId, item.mClassId, item.cid_flag);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("key", item.mClassName);
                    hashMap.put("brand_id", brandId);
                    hashMap.put("uid", userId);
                    analyse(position, "品牌主页_分类页_分类点击", hashMap);
                }
            });
        }

        @Override
        public int getDataCount() {
            return mData == null ? 0 : mData.size();
        }

        final class SubCategoryViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;

            public SubCategoryViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_second_category_name);
            }
        }
    }
}
