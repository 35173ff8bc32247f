/*
 * Each row binds a category's title and tip plus a nested GridView of brand ads, reusing the
 * grid's BrandGridAdapter when the row is recycled. The fragment's brandCatagory is read on every
 * bind, so the header appears once that data is set and the first row is redrawn. There are three
 * kinds of tap: the all-brands header routes its target through AdsDispatcher, the more link opens
 * data.more through UrlRouter, and a grid cell dispatches the tapped ad. Each tap then records a
 * search_brand event through trackBrandClick.
 */
package com.valsaro.minebex.module.search.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.R;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.module.search.model.SearchBrandCatagory;
import com.valsaro.minebex.module.search.model.SearchCategoryBrands;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Brand filter list of BrandsSelectFragment: one row per category, each with a four-column grid
 * of that category's brands. The first row also shows the fragment's "all brands" header.
 */
public class BrandsAdapter extends BaseListAdapter<SearchCategoryBrands> {
    /**
     * Source of brandCatagory, the data behind the first row's header; it is read at bind time,
     * not copied.
     */
    private final BrandsSelectFragment fragment;

    public BrandsAdapter(BrandsSelectFragment fragment, Activity activity, List<SearchCategoryBrands> data) {
        super(activity, data);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_classify_select_item, parent, false);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.gridTitle);
        TextView allBrandView = (TextView) convertView.findViewById(R.id.all_brand);
        TextView moreView = (TextView) convertView.findViewById(R.id.more);
        final GridView gridView = (GridView) convertView.findViewById(R.id.gridView);
        LinearLayout dividerLayout = (LinearLayout) convertView.findViewById(R.id.ll_divder_line);
        TextView tipView = (TextView) convertView.findViewById(R.id.gridtip);

        final SearchCategoryBrands data = getItem(position);
        final SearchBrandCatagory catagory = fragment.brandCatagory;
        // Only the first row carries the header to all brands.
        if (position == 0 && catagory != null && catagory.searchBrandTitle != null) {
            dividerLayout.setVisibility(View.VISIBLE);
            allBrandView.setText(catagory.searchBrandTitle.tip + " >");
            dividerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the target is set on the Ads handed to AdsDispatcher.
                    Ads banner = new Ads();
                    banner.target = catagory.searchBrandTitle.target;
                    AdsDispatcher.handleClick(banner, mActivity);
                    // The header click is tracked with block "all" and no key_word.
                    trackBrandClick("all", null);
                }
            });
        } else {
            dividerLayout.setVisibility(View.GONE);
        }
        // The listener is reset on each bind so a recycled row opens this category's more link.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().openUrl(data.more, mActivity);
                // Tracked with the category as block and 更多 as key_word.
                trackBrandClick(data.category_name, "更多");
            }
        });
        titleView.setText(data.category_name);
        gridView.setNumColumns(4);
        tipView.setText("(" + data.category_tip + ")");
        // The grid adapter is created once per inflated row; later binds swap its data and
        // category name instead of building a new adapter.
        if (gridView.getAdapter() == null) {
            SearchBrandsSelectFragment.BrandGridAdapter adapter = new SearchBrandsSelectFragment.BrandGridAdapter(mActivity, data.category_brands);
            adapter.setCategoryName(data.category_name);
            gridView.setAdapter(adapter);
        } else {
            ((SearchBrandsSelectFragment.BrandGridAdapter) gridView.getAdapter()).setData(data.category_brands);
            ((SearchBrandsSelectFragment.BrandGridAdapter) gridView.getAdapter()).setCategoryName(data.category_name);
        }
        // The row may be recycled for another category, so the click always reads the grid's
        // current data.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // ads.title is sent as key_word, while the category name comes from the data
                // captured by this bind.
                Ads ads = ((SearchBrandsSelectFragment.BrandGridAdapter) gridView.getAdapter()).getItem(i);
                AdsDispatcher.handleClick(ads, mActivity);
                trackBrandClick(data.category_name, ads.title);
            }
        });
        return convertView;
    }

    /**
     * Builds the search_brand event: block names the area that was tapped, page is always the
     * fragment's simple class name, and key_word is sent only when it is non-null.
     */
    private void trackBrandClick(String block, String keyWord) {
        Map<String, Object> map = new HashMap<>();
        if (keyWord != null) {
            map.put("key_word", keyWord);
        }
        map.put("block", block);
        map.put("page", BrandsSelectFragment.class.getSimpleName());
        AnalyseManager.getInstance().trackEvent("search_brand", map);
    }
}
