/*
 * Shows brand categories as a list of rows, where each row has a title, a tip, a "more" link and a
 * four-column grid of brand entries. loadBrands runs from onCreateView; on success it stores the
 * whole response in brandCategory and builds the row adapter, and on error it offers a retry that
 * calls loadBrands again. The row adapter is an inner class because row 0 reads brandCategory to
 * render an extra "all brands" bar. Each row reuses one nested BrandAdapter2, and taps on its
 * cells go through AdRouter. Every click path also sends a "search_brand" analytics event.
 */
package com.valsaro.minebex.search.fragment;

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
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.SearchBrandCatagory;
import com.valsaro.minebex.search.model.SearchCategoryBrands;
import com.valsaro.minebex.search.request.GetBrandsCatagoryRequset;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchBrandsSelectFragment extends BaseFragment {

    ListView listView;

    EmptyView emptyView;

    /**
     * Set only in onSuccess when the list is non-empty, and read by the row adapter for row 0's
     * header and target.
     */
    SearchBrandCatagory brandCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fragment_classify_select, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        loadBrands();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    final void loadBrands() {
        // The fetching state is reset and forced visible on each call, so a retry from the failed
        // state shows loading again. A new request is queued every time, and no earlier one is
        // tracked.
        emptyView.resetAsFetching();
        emptyView.setVisibility(View.VISIBLE);
        GetBrandsCatagoryRequset request = new GetBrandsCatagoryRequset();
        request.setRequestListener(new RequestListener<SearchBrandCatagory>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(SearchBrandCatagory result) {
                // The result itself is dereferenced without a null check. A null or empty category
                // list shows an empty message instead.
                if (result.brandcatagory == null || result.brandcatagory.isEmpty()) {
                    emptyView.resetAsEmpty("暂时没有分类信息", -1, null);
                } else {
                    // brandCategory is stored before the adapter is created, because getView for
                    // row 0 reads brandCategory.searchBrandTitle as soon as the list binds.
                    brandCategory = result;
                    emptyView.setVisibility(View.GONE);
                    // Each successful load installs a fresh row adapter built over the response's
                    // list.
                    listView.setAdapter(new CategoryBrandAdapter(getActivity(), result.brandcatagory));
                }
            }

            @Override
            public void onError(Exception e) {
                ((BaseActivity) getActivity()).handleException(e);
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBrands();
                    }
                });
            }
        });
        addRequestToQueue(request);
    }


    /**
     * Non-static so that getView can reach brandCategory and, through outerFragment, the enclosing
     * fragment.
     */
    final class CategoryBrandAdapter extends BaseDataAdapter<SearchCategoryBrands> {

        public CategoryBrandAdapter(Activity activity, List<SearchCategoryBrands> data) {
            super(activity, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            GroupViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.search_layout_classify_select_item, parent, false);
                holder = new GroupViewHolder();
                holder.categoryTitle = (TextView) view.findViewById(R.id.gridTitle);
                holder.allBrandButton = (TextView) view.findViewById(R.id.all_brand);
                holder.moreButton = (TextView) view.findViewById(R.id.more);
                holder.gridView = (GridView) view.findViewById(R.id.gridView);
                holder.dividerLine = (LinearLayout) view.findViewById(R.id.ll_divder_line);
                holder.tipText = (TextView) view.findViewById(R.id.gridtip);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (GroupViewHolder) view.getTag();
            }
            final SearchCategoryBrands item = getItem(position);
            // Only the first row shows the divider bar with the "all brands" entry. Other rows
            // hide it explicitly, because a recycled view may have come from row 0.
            if (position == 0) {
                holder.dividerLine.setVisibility(View.VISIBLE);
                // The bar's text is the configured tip plus a trailing arrow, for example "All
                // brands" becomes "All brands >".
                holder.allBrandButton.setText(brandCategory.searchBrandTitle.tip + " >");
                try {
                    holder.dividerLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A bare Ads object carrying only the configured target is built, so
                            // the shared ad routing can open it.
                            Ads ads = new Ads();
                            ads.target = brandCategory.searchBrandTitle.target;
                            AdRouter.openAd(ads, mActivity);

                            // The "all" block is logged, followed by a page-start record under
                            // this fragment's simple name.
                            Map<String, Object> param = new HashMap<>();
                            param.put("block", "all");
                            param.put("page", SearchBrandsSelectFragment.class.getSimpleName());
                            AnalyseManager.getInstance().trackEvent("search_brand", param);
                            AnalyseManager.getInstance().pageStart(SearchBrandsSelectFragment.class.getSimpleName());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.dividerLine.setVisibility(View.GONE);
            }
            // "More" routes the row's more link through UrlRouter and logs the row's category name
            // as the block.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.getInstance().route(item.more, mActivity);
                    Map<String, Object> param = new HashMap<>();
                    param.put("key_word", "更多");
                    param.put("block", item.category_name);
                    param.put("page", SearchBrandsSelectFragment.class.getSimpleName());
                    AnalyseManager.getInstance().trackEvent("search_brand", param);
                }
            });
            final String category_name = item.category_name;
            holder.categoryTitle.setText(category_name);
            // Every row grid is fixed at four columns, whatever the layout file says.
            holder.gridView.setNumColumns(4);
            // The tip is wrapped in parentheses, so a tip of "12" displays as "(12)".
            holder.tipText.setText("(" + item.category_tip + ")");
            // A grid adapter and item-click listener are created only the first time a row view is
            // built. Later binds of a recycled row swap the data into the existing adapter
            // instead.
            if (holder.gridView.getAdapter() == null) {
                BrandAdapter2 bAdapter = new BrandAdapter2(mActivity, item.category_brands);
                bAdapter.categoryName = category_name;
                holder.gridView.setAdapter(bAdapter);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // The tapped brand is opened with the enclosing fragment's activity. The
                        // analytics event is sent only from the routing callback's onComplete and
                        // carries the brand's title.
                        AdRouter.openAdWithCallback(item.category_brands.get(position), outerFragment().getActivity(), new AdRouter.AdCallback() {
                            @Override
                            public void onComplete() {
                                Map<String, Object> param = new HashMap<>();
                                param.put("key_word", item.category_brands.get(position).title);
                                param.put("block", item.category_name);
                                param.put("page", SearchBrandsSelectFragment.class.getSimpleName());
                                AnalyseManager.getInstance().trackEvent("search_brand", param);
                            }
                        });
                    }
                });
            } else {
                ((BrandAdapter2) holder.gridView.getAdapter()).setData(item.category_brands);
                ((BrandAdapter2) holder.gridView.getAdapter()).categoryName = category_name;
            }
            return view;
        }

        final class GroupViewHolder {
            TextView categoryTitle;
            TextView allBrandButton;
            TextView moreButton;
            GridView gridView;
            LinearLayout dividerLine;
            TextView tipText;
        }

        /**
         * Gives the anonymous listeners inside getView a handle on the enclosing fragment
         * instance.
         */
        final SearchBrandsSelectFragment outerFragment() {
            return SearchBrandsSelectFragment.this;
        }
    }

    /**
     * Grid adapter for one row's brand entries. It is static and gets its data and category name
     * pushed in by the row adapter.
     */
    static final class BrandAdapter2 extends BaseDataAdapter<Ads> {

        /**
         * Written by the row adapter each time the row is bound.
         */
        String categoryName;

        static final class ViewHolder {
            CustomImageView image;
            TextView title;
        }

        public BrandAdapter2(Activity activity, List<Ads> datas) {
            super(activity, datas);
        }

        @Override
        public void setData(List<Ads> data) {
            // Replaces the backing list reference and redraws, which is how a recycled row grid
            // takes on a new category's brands.
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.search_layout_filter_band_grid_item, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.item_title);
                holder.image = (CustomImageView) view.findViewById(R.id.item_img);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final Ads item = getItem(position);
            // A blank title leaves the recycled cell's previous text in place.
            if (!TextUtils.isEmpty(item.title)) {
                holder.title.setText(item.title);
            }
            ImageLoader.with(mActivity).load(item.img).into(holder.image);
            return view;
        }
    }

}
