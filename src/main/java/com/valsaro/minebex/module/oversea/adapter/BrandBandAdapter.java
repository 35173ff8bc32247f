/*
 * Fills a grid of brand ads and caches each cell's logo and name views in a ViewHolder kept as the
 * view's tag. setCategory and setLayoutType configure the adapter: layoutType decides whether
 * names show, and category goes into the click record. A tap records a 品牌_点击 event through analyse
 * with the cell's position, then routes the ad through AdRouter.
 */
package com.valsaro.minebex.module.oversea.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;
import java.util.HashMap;
import java.util.List;

/**
 * 主题页品牌格子：每格一个品牌广告，点击按广告跳转
 */
public class BrandBandAdapter extends BaseListAdapter<Ads> {

    /**
     * Sent as the "cat" value of the click record; it stays null until setCategory is called.
     */
    private String category;
    /**
     * 1 shows the brand name under the logo; any other value shows the logo alone.
     */
    private int layoutType;

    /**
     * layoutType starts at 0, so names stay hidden unless setLayoutType(1) is called.
     */
    public BrandBandAdapter(Activity activity, List<Ads> bands) {
        super(activity, bands);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_layout_standard_brands, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_brand);
            holder.name = (TextView) convertView.findViewById(R.id.tv_brand);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Ads band = getItem(position);
        // A recycled cell drops the previous logo when this brand has none.
        if (TextUtils.isEmpty(band.img)) {
            holder.logo.setImageDrawable(null);
        } else {
            ImageLoader.with(mActivity).load(band.img).into(holder.logo);
        }
        if (layoutType == 1) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(band.title);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same click record as the standard brand grid, plus the theme's category.
                HashMap<String, String> map = new HashMap<>();
                // The ad's desc is sent as the brand id.
                map.put("id", band.desc);
                map.put("cat", category);
                analyse(position, "品牌_点击", map);
                AdRouter.openAd(band, mActivity);
            }
        });
        return convertView;
    }

    /**
     * Holds the looked-up views so a recycled cell skips findViewById.
     */
    static final class ViewHolder {
        ImageView logo;
        TextView name;
    }
}
