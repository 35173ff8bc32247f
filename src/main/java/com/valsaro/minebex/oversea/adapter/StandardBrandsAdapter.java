/*
 * Lists brand ads as list-adapter cells, each a fixed-width box holding a logo and a name. A tap
 * reports a click event and then opens the ad. The cell width is computed once in the constructor
 * and applied in getView, which reuses the holder stored as the tag on recycled views.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.List;

@PageAnalyse
public final class StandardBrandsAdapter extends BaseDataAdapter {

    /**
     * The same list handed to super; count and items are read from it directly.
     */
    private List<Ads> brands;
    private int itemWidth;
    private Activity activity;
    private LayoutInflater inflater;

    public StandardBrandsAdapter(Activity activity, List data) {
        super(activity, data);
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.brands = data;
        // A quarter of the screen width after 23dp is taken off. With a 1080px screen and 23dp at
        // 69px, (1080 - 69) / 4 = 252 after integer division.
        itemWidth = (OverseaUiUtils.getScreenWidth(activity) - OverseaUiUtils.dipToPx(activity, 23)) / 4;
    }

    @Override
    public final int getCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public final Object getItem(int position) {
        return getBrand(position);
    }

    private Ads getBrand(int position) {
        return brands.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View root;
        BrandViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BrandViewHolder();
            root = inflater.inflate(R.layout.oversea_layout_standard_brands, null);
            viewHolder.name = (TextView) root.findViewById(R.id.tv_brand);
            viewHolder.logo = (ImageView) root.findViewById(R.id.iv_brand);
            viewHolder.container = (LinearLayout) root.findViewById(R.id.ll_oversea_adapter_item);
            root.setTag(viewHolder);
        } else {
            root = convertView;
            viewHolder = (BrandViewHolder) root.getTag();
        }
        final Ads ads = getBrand(position);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHolder.container.setLayoutParams(linearLayoutParams);
        // An empty image URL clears the logo, so a recycled cell does not keep the previous
        // brand's image.
        if (TextUtils.isEmpty(ads.img)) {
            viewHolder.logo.setImageDrawable(null);
        } else {
            ImageRequest request = ImageLoader.with(activity).load(ads.img);
            request.into(viewHolder.logo);
        }

        // The text size and colour are reapplied on every bind.
        viewHolder.name.setTextSize(10);
        viewHolder.name.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.text_main_33));
        viewHolder.name.setText(ads.title);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event sends the ad's desc as the brand id, along with the row position,
                // before the ad is opened.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", ads.desc);
                StandardBrandsAdapter.this.analyse(position, "品牌_点击", map);
                AdRouter.openAd(ads, StandardBrandsAdapter.this.activity);
            }
        });
        return root;
    }

    static final class BrandViewHolder {
        LinearLayout container;
        ImageView logo;
        TextView name;
    }
}
