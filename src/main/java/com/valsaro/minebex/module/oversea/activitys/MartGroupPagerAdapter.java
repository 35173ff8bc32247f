/*
 * Binds each brand to a row that shows its title and, when it has an image, its icon. A tap on the
 * row's container copies the brand's target, desc and title into an Ads object and passes it to
 * AdRouter.openAd.
 */
package com.valsaro.minebex.module.oversea.activitys;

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
import com.valsaro.minebex.module.oversea.model.MoreOverseaBrand;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

/**
 * Brand rows of MoreOverseaBrandActivity: icon and title; a tap opens the brand's target.
 */
class MartGroupPagerAdapter extends BaseListAdapter<MoreOverseaBrand> {

    MartGroupPagerAdapter(Activity activity, List<MoreOverseaBrand> brands) {
        super(activity, brands);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_layout_category_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_item_name);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_band_icon);
        final MoreOverseaBrand brand = getItem(position);
        name.setText(brand.mTitle);
        // When there is no image the icon is hidden rather than left blank. The other branch sets
        // it visible again because rows are recycled.
        if (!TextUtils.isEmpty(brand.mImg)) {
            icon.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(brand.mImg).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        convertView.findViewById(R.id.ll_item_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only target, desc and title are copied into the Ads passed to AdRouter; its
                // other fields keep whatever new Ads() gives them.
                Ads ad = new Ads();
                ad.target = brand.mTarget;
                ad.desc = brand.mDesc;
                ad.title = brand.mTitle;
                AdRouter.openAd(ad, mActivity);
            }
        });
        return convertView;
    }
}
