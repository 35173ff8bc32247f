/*
 * Shows every brand category as a list row with a title, a tip, a "more" link and a four-column
 * grid of brand ads. onCreateView finds the list and empty view and starts loadBrands. On success
 * the result is stored in mBrandCatagory before the list adapter is set, because the first row
 * reads its "all brands" header from that stored result. An empty category list shows an empty
 * message, and an error shows a retry button that calls loadBrands again. Taps on the header, the
 * "more" link or a brand are routed through AdsDispatcher or UrlRouter, and each tap is logged
 * with AnalyseManager under the "search_brand" event.
 */
package com.valsaro.minebex.module.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.R;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.search.activity.SearchAllBrandsActivity;
import com.valsaro.minebex.module.search.model.SearchBrandCatagory;
import com.valsaro.minebex.module.search.model.SearchCategoryBrands;
import com.valsaro.minebex.module.search.request.GetBrandsCatagoryRequset;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部品牌.
 */
public class SearchBrandsSelectFragment extends BaseFragment {

    private EmptyView emptyView;
    private ListView listView;
    /**
     * Last successful reply; the first list row reads searchBrandTitle.tip and target from it, so
     * it must be assigned before the adapter is set.
     */
    private SearchBrandCatagory mBrandCatagory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.search_fragment_classify_select, container, false);

        // listView
        listView = (ListView) root.findViewById(R.id.listView);
        // emptyView must be found before loadBrands runs below, since loadBrands resets and shows
        // it straight away.
        emptyView = (EmptyView) root.findViewById(R.id.ev_empty);
        // 加载品牌
        loadBrands();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void loadBrands() {
        // The fetching state and visibility are reset on every call, so a retry from the failed
        // state returns to the spinner.
        emptyView.resetAsFetching();
        emptyView.setVisibility(View.VISIBLE);
        GetBrandsCatagoryRequset getBrandsRequest = new GetBrandsCatagoryRequset();
        getBrandsRequest.setRequestListener(new ApiCallback<SearchBrandCatagory>() {
            @Override
            public void onSuccess(SearchBrandCatagory result) {
                // A null or empty category list ends in an empty-state message, and mBrandCatagory
                // and the adapter are left untouched.
                if (result.brandcatagory == null || result.brandcatagory.isEmpty()) {
                    emptyView.resetAsEmpty("暂时没有分类信息", -1, null);
                    return;
                }
                // The stored result is assigned before the adapter is created, because getView for
                // position 0 dereferences it.
                mBrandCatagory = result;
                emptyView.setVisibility(View.GONE);
                listView.setAdapter(new CategoryBrandsAdapter(getActivity(), result.brandcatagory));
            }

            @Override
            public void onError(Exception e) {
                ((BaseActivity) getActivity()).handleException(e);
                // The retry listener calls loadBrands, which itself switches the empty view back
                // to fetching.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadBrands();
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
        // The request is queued through the base fragment, which is the only place it is sent.
        this.addRequestToQueue(getBrandsRequest);
    }

    /**
     * A non-static inner class, so rows can read mBrandCatagory and reach the fragment's activity.
     * Each row nests its own BrandGridAdapter.
     */
    private class CategoryBrandsAdapter extends BaseListAdapter<SearchCategoryBrands> {
        public CategoryBrandsAdapter(Activity activity, List<SearchCategoryBrands> data) {
            super(activity, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CategoryBrandsViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_classify_select_item, parent,
                        false);
                holder = new CategoryBrandsViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.gridTitle);
                holder.allBrandView = (TextView) convertView.findViewById(R.id.all_brand);
                holder.moreView = (TextView) convertView.findViewById(R.id.more);
                holder.gridView = (GridView) convertView.findViewById(R.id.gridView);
                holder.dividerLayout = (LinearLayout) convertView.findViewById(R.id.ll_divder_line);
                holder.tipView = (TextView) convertView.findViewById(R.id.gridtip);
                convertView.setTag(holder);
            } else {
                holder = (CategoryBrandsViewHolder) convertView.getTag();
            }

            // 分割线
            final SearchCategoryBrands data = (SearchCategoryBrands) getItem(position);
            // Only row 0 shows the divider header with the "all brands" tip, for example a tip of
            // "All" shows as "All >". Recycled views are used for every row, so other rows must
            // hide the header explicitly.
            if (position == 0) {
                holder.dividerLayout.setVisibility(View.VISIBLE);
                holder.allBrandView.setText(mBrandCatagory.searchBrandTitle.tip + " >");
                // The header click turns the stored target into an Ads object so AdsDispatcher can
                // handle it, then logs a "search_brand" event with block "all" and calls pageStart
                // with this fragment's name.
                try{
                    holder.dividerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Ads banner = new Ads();
                            banner.target = mBrandCatagory.searchBrandTitle.target;
                            AdsDispatcher.handleClick(banner, mActivity);
                            Map<String, Object> data = new HashMap<>();
                            data.put("block", "all");
                            data.put("page", SearchBrandsSelectFragment.class.getSimpleName());
                            AnalyseManager.getInstance().trackEvent("search_brand", data);
                            AnalyseManager.getInstance().pageStart(SearchBrandsSelectFragment.class.getSimpleName());
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                holder.dividerLayout.setVisibility(View.GONE);
            }
            //更多点击
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.getInstance().openUrl(data.more, mActivity);
                    Map<String, Object> map = new HashMap<>();
                    map.put("key_word", "更多");
                    map.put("block", data.category_name);
                    map.put("page", SearchAllBrandsActivity.class.getSimpleName());
                    AnalyseManager.getInstance().trackEvent("search_brand", map);
                }
            });
            // 标题
            String categoryName = data.category_name;
            holder.titleView.setText(categoryName);
            // The brand grid in every row is fixed at four columns.
            holder.gridView.setNumColumns(4);
            // The tip is wrapped in parentheses, so a tip of "12" shows as "(12)".
            holder.tipView.setText("(" + data.category_tip + ")");
            // Grid
            if (holder.gridView.getAdapter() == null) {
                BrandGridAdapter adapter = new BrandGridAdapter(mActivity, data.category_brands);
                adapter.setCategoryName(categoryName);
                holder.gridView.setAdapter(adapter);
                // A brand tap goes to AdsDispatcher.dispatchClick. The analytics event with the
                // brand title and category is sent only from onHit, and onMiss does nothing.
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        AdsDispatcher.dispatchClick(data.category_brands.get(i), SearchBrandsSelectFragment.this.getActivity(), new AdsDispatcher.ClickCallback() {
                            @Override
                            public void onMiss() {

                            }

                            @Override
                            public void onHit() {
                                Map<String, Object> map = new HashMap<>();
                                map.put("key_word", data.category_brands.get(i).title);
                                map.put("block", data.category_name);
                                map.put("page", SearchBrandsSelectFragment.class.getSimpleName());
                                AnalyseManager.getInstance().trackEvent("search_brand", map);
                            }
                        });
                    }
                });
            } else {
                ((BrandGridAdapter) holder.gridView.getAdapter()).setData(data.category_brands);
                ((BrandGridAdapter) holder.gridView.getAdapter()).setCategoryName(categoryName);
            }
            return convertView;
        }

        private class CategoryBrandsViewHolder {
            public LinearLayout dividerLayout;
            public TextView titleView;
            public TextView allBrandView;
            public TextView moreView;
            public GridView gridView;
            public TextView tipView;
        }
    }

    /**
     * Grid adapter for the brand ads in one category row. categoryName is kept so a reused row can
     * carry the current category along with its data.
     */
    static class BrandGridAdapter extends BaseListAdapter<Ads> {
        private String categoryName;

        public BrandGridAdapter(Activity activity, List<Ads> data) {
            super(activity, data);
        }

        @Override
        public void setData(List<Ads> data) {
            // The new list replaces the old reference outright, and notifyDataSetChanged redraws
            // the grid cells.
            mData = data;
            notifyDataSetChanged();
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BrandGridViewHolder holder;
            // Cells reuse their holder from the view tag, so findViewById runs only once per
            // inflated cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_filter_band_grid_item, parent,
                        false);
                holder = new BrandGridViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.image = (CustomImageView) convertView.findViewById(R.id.item_img);
                convertView.setTag(holder);
            } else {
                holder = (BrandGridViewHolder) convertView.getTag();
            }

            final Ads ads = getItem(position);
            // The brand title is written only when it is non-empty, and the image is loaded by URL
            // on every bind.
            if (!TextUtils.isEmpty(ads.title)) {
                holder.title.setText(ads.title);
            }
            ImageLoader.with(mActivity).load(ads.img).into(holder.image);

            return convertView;
        }

        private static class BrandGridViewHolder {
            public TextView title;
            public CustomImageView image;
        }
    }
}
