/*
 * Shows a horizontal, scrollable strip of brand cells, each with an image, a logo and a promotion
 * text. The static create inflates the strip layout, and the constructor attaches an inner Adapter
 * whose public brands list starts empty and is filled by callers. The adapter is an inner,
 * non-static class, so it uses the outer holder's context for inflation, image loading and opening
 * ads. Tapping a cell with a non-empty target wraps that target in an Ads object and passes it to
 * AdRouter.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.model.MsHorizontalHotSaleBrandModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdvancedTextView;

import java.util.ArrayList;
import java.util.List;

public class MsHorizontalHotSaleBrandHolder extends RecyclerView.ViewHolder {

    /**
     * Shared with the inner Adapter, which uses it to inflate cells, load images and open targets.
     */
    Context context;

    private RecyclerView recyclerView;

    public Adapter adapter;

    public static MsHorizontalHotSaleBrandHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.ms_home_category_horizontal_hot_sale_brand_holder, parent, false);
        return new MsHorizontalHotSaleBrandHolder(view, context);
    }

    private MsHorizontalHotSaleBrandHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        recyclerView = (RecyclerView) itemView.findViewById(R.id.horizontal_hot_sale_brand_rv);
        // The strip's root view is passed as the host view under which every brand cell is tagged
        // when it is bound.
        adapter = new Adapter(itemView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Declared non-static so that it can reach the outer holder's context field; each instance
     * belongs to one strip holder.
     */
    public final class Adapter extends RecyclerView.Adapter {

        /**
         * Starts as an empty list, so the strip shows no cells until callers add brands to it.
         */
        public List<MsHorizontalHotSaleBrandModel.BrandsBean> brands = new ArrayList<>();
        private View hostView;

        Adapter(View rootView) {
            this.hostView = rootView;
        }

        @Override
        public final int getItemCount() {
            return brands.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.ms_home_category_horizontal_hot_sale_brand_rv_item, parent, false);
            return new BrandCellHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BrandCellHolder cellHolder = (BrandCellHolder) holder;
            // The cast of a null holder gives null, and this guard returns before the layout
            // params are used.
            if (cellHolder == null) {
                return;
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cellHolder.itemView.getLayoutParams();
            // Only the last cell gets an 8 dp right margin, closing the strip with a gap; other
            // positions reset it to 0, because a recycled view may still carry the margin from an
            // earlier last position. With 5 brands only position 4 gets the gap.
            if (position == brands.size() - 1) {
                layoutParams.rightMargin = AppUtils3.dpToPx(8.0F);
            } else {
                layoutParams.rightMargin = 0;
            }
            cellHolder.itemView.setLayoutParams(layoutParams);

            final MsHorizontalHotSaleBrandModel.BrandsBean bean = brands.get(position);
            ImageLoader.with(context).load(bean.img).into(cellHolder.image);
            ImageLoader.with(context).load(bean.logo).into(cellHolder.logo);
            // An empty promotion text is hidden with INVISIBLE, so cells keep the same height
            // whether or not they have one.
            ViewUtils.setTextOrHideWithVisibility(cellHolder.promotion, bean.promotion, View.INVISIBLE);
            // Cells with no target get their listener removed, so a recycled cell does not keep a
            // listener that opens an earlier brand's target.
            if (!TextUtils.isEmpty(bean.target)) {
                cellHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The target is wrapped in a fresh Ads object because AdRouter.openAd
                        // takes an Ads rather than a target string.
                        Ads ads = new Ads();
                        ads.target = bean.target;
                        AdRouter.openAd(ads, context);
                    }
                });
            } else {
                cellHolder.itemView.setOnClickListener(null);
            }

            // Tags the cell with a fixed label under the strip's host view and binds the brand
            // bean to it, on every bind.
            ViewBindHelper.setViewTag(hostView, cellHolder.itemView, "热销品牌区域");
            ViewBindHelper.manualBindNezhaData(cellHolder.itemView, bean);
        }

        /**
         * Caches the three child views of a brand cell, which onBindViewHolder fills on each bind.
         */
        final class BrandCellHolder extends RecyclerView.ViewHolder {

            ImageView image;

            ImageView logo;

            AdvancedTextView promotion;

            public BrandCellHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.brand_img);

                logo = (ImageView) itemView.findViewById(R.id.brand_logo_iv);

                promotion = (AdvancedTextView) itemView.findViewById(R.id.brand_promotion);
            }
        }
    }
}
