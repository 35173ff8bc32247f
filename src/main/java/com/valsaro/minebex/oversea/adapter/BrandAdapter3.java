/*
 * Shows brands as fixed-width logo-and-name cells, four to a screen width after 23dp of spacing.
 * Tapping a cell records a click event labelled by page type, then opens either a brand show or a
 * sale detail page depending on the brand's type. The context must be an Activity, since the click
 * handler casts it.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.OverseaOtherBrand;
import com.valsaro.minebex.oversea.remind.OverseaHelper;
import com.valsaro.minebex.oversea.remind.OverseaRouter;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandAdapter3 extends BaseHeaderFooterAdapter<OverseaOtherBrand> {
    private int columnWidth;
    /**
     * Chooses the analytics label: only "babythings_diaper" gets the diaper label, and any other
     * value gets the milk-powder one.
     */
    private String pageType;

    public BrandAdapter3(Context context, List<OverseaOtherBrand> data, String type) {
        super(context, data);
        // A quarter of the screen width minus 23dp, e.g. a 1080 px screen where 23dp is 69 px
        // gives 252 px.
        columnWidth = (OverseaHelper.getScreenWidth(context) - OverseaHelper.dpToPx(context, 23)) / 4;
        pageType = type;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null root, so the container's width is set explicitly in
        // bindItemViewHolder.
        return new BrandViewHolder(inflater.inflate(
                R.layout.oversea_layout_standard_brands, null));
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OverseaOtherBrand brand = data.get(position);
        ImageView logo = ((BrandViewHolder) holder).logoView;
        TextView name = ((BrandViewHolder) holder).nameView;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        ((BrandViewHolder) holder).container.setLayoutParams(params);
        ((BrandViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event id is the only parameter sent with the click event, and it is recorded
                // before navigation.
                Map params = new HashMap<>();
                params.put("event_id", brand.mEventId);
                if (TextUtils.equals(pageType, "babythings_diaper")) {
                    analyseOnClick(position, " 今日特卖_纸尿裤页面_品牌list点击", params);
                } else {
                    analyseOnClick(position, " 今日特卖_奶粉页面_品牌list点击", params);
                }
                // Only the "oversea_martshow" type opens a brand show; every other type, null
                // included, opens the sale detail page.
                if (TextUtils.equals(brand.mType, "oversea_martshow")) {
                    OverseaRouter.openBrandShow((Activity) context, brand.mEventId);
                } else {
                    OverseaRouter.openMartShowDetail((Activity) context, brand.mEventId);
                }
            }
        });

        // Clearing the drawable keeps a recycled cell from showing the previous brand's logo.
        if (TextUtils.isEmpty(brand.mLogo)) {
            logo.setImageDrawable(null);
        } else {
            ImageLoader.with(context).load(brand.mLogo).into(logo);
        }
        // Text size (in sp, per TextView.setTextSize) and color are applied in code on each bind.
        name.setTextSize(10);
        name.setTextColor(MineBexApplication.getInstance().getResources().getColor(R.color.text_main_33));
        name.setText(brand.mBrandName);
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;
        LinearLayout container;

        public BrandViewHolder(View itemView) {
            super(itemView);
            // The three views are looked up once per holder and reused across binds.
            logoView = (ImageView) itemView.findViewById(R.id.iv_brand);
            nameView = (TextView) itemView.findViewById(R.id.tv_brand);
            container = (LinearLayout) itemView.findViewById(R.id.ll_oversea_adapter_item);
        }
    }
}
