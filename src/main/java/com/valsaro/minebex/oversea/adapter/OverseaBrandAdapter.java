/*
 * Shows a list of Ads as fixed-width brand tiles, each with a logo and a title, and sends a tap to
 * analytics and then to the ad router. The constructor works out the tile width once, so that four
 * tiles share the screen width less 23dp. getView reuses row views through a holder stored as the
 * view tag. It then gives the container the computed width, loads or clears the logo, and attaches
 * a click listener. The list given to the constructor goes to the base class and is also kept as
 * brands, which getCount and getBrand read.
 */
package com.valsaro.minebex.oversea.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.cache.GuidanceImageHelper;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌海淘适配器<br>
 */
@PageTrack2
public class OverseaBrandAdapter extends BaseDataAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private int itemWidth;// 每项的宽度
    private List<Ads> brands;

    public OverseaBrandAdapter(Activity a, List data) {
        super(a, data);
        this.inflater = LayoutInflater.from(a);
        this.activity = a;
        brands = data;
        // For example, on a 1080px-wide screen where 23dp converts to 69px, the width is (1080 -
        // 69) / 4 = 252px, since integer division drops the remainder.
        itemWidth = (GuidanceImageHelper.getScreenWidth(activity) - DisplayUtils.dip2px(activity,
                23)) / 4;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for one.
        return brands == null ? 0 : brands.size();
    }

    @Override
    public Object getItem(int position) {
        return getBrand(position);
    }

    public Ads getBrand(int position) {
        // There is no bounds check here, so callers must pass a position below getCount.
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BrandHolder holder;
        if (convertView == null) {
            holder = new BrandHolder();
            // The view is inflated without a parent, so its root layout params are replaced on
            // each bind.
            convertView = inflater.inflate(R.layout.oversea_layout_standard_brands, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_brand);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_brand);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_oversea_adapter_item);
            convertView.setTag(holder);
        } else {
            holder = (BrandHolder) convertView.getTag();
        }

        final Ads ads = getBrand(position);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // New params are set on every bind so that a recycled view also gets the computed width.
        holder.container.setLayoutParams(params);

        // The image is cleared when there is no URL, so a recycled view does not keep the previous
        // brand's logo.
        if (TextUtils.isEmpty(ads.img)) {
            holder.logoView.setImageDrawable(null);
        } else {
            ImageLoader.with(activity).load(ads.img).into(holder.logoView);
        }

        holder.nameView.setTextSize(10);
        holder.nameView.setTextColor(AppHelper.getApplication().getResources().getColor(R.color.text_main_33));
        holder.nameView.setText(ads.title);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ads != null) {
                    AnalyticsUtils.onEventWithLabel("KGlobalFineClassifyBrandClicks", ads.title);
                }

                openBrand(ads, position);
            }
        });

        return convertView;
    }

    private void openBrand(Ads ads, int position) {
        Map<String, Object> map = new HashMap<>();
        // The ad's desc field is sent under the "id" key of the tracking map.
        map.put("id", ads.desc);
        analyse(position, "品牌_点击", map);
        AdRouter.openAd(ads, activity);
    }

    private static class BrandHolder {
        TextView nameView;
        ImageView logoView;
        LinearLayout container;
    }

}
