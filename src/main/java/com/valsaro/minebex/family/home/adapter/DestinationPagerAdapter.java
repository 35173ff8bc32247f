/*
 * Gives a ViewPager one page per DestinationRecommedData. Each page is inflated fresh, gets its
 * own three-column grid with a FamilyDestinationAdapter over that page's items, and is then added
 * to the container. The inflated view also serves as the page's key, so isViewFromObject compares
 * by identity and destroyItem removes that same view.
 */
package com.valsaro.minebex.family.home.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.modle.DestinationRecommedData;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.views.NoScrollRecyclerView;

import java.util.List;

/**
 * 首页目的地推荐的翻页：每页是一个三列的商品格子（与 FamilyDestinationPageFragment 同一布局）。
 */
public class DestinationPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<DestinationRecommedData> pages;

    public DestinationPagerAdapter(Context context, List<DestinationRecommedData> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null page list counts as zero pages, so the pager never asks instantiateItem for a
        // position.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated with attachToRoot false and then added to the container explicitly
        // below, because instantiateItem is responsible for adding the page view itself.
        View page = LayoutInflater.from(context).inflate(R.layout.family_layout_home_destination_page, container, false);
        NoScrollRecyclerView productRecycler = (NoScrollRecyclerView) page.findViewById(R.id.nrc_product_item);
        // Three columns: for example, a page with 7 items lays out in rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productRecycler.setLayoutManager(gridLayoutManager);
        // Each page's recycler is freshly inflated, so this decoration is the only one on it and
        // none stack up.
        productRecycler.addItemDecoration(new GridSpacingDecoration(0, FamilyViewUtils.dip2px(4.5f), 0, 0));
        productRecycler.setAdapter(new FamilyDestinationAdapter(context, pages.get(position).mDestinationRecoms));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are not cached. A page that leaves the pager's range is dropped and is rebuilt by
        // instantiateItem when it comes back.
        container.removeView((View) object);
    }
}
