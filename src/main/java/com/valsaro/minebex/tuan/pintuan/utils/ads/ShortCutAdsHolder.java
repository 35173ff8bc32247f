/*
 * Row of 4 or 5 shortcut icons built from ads. initAdsView only inflates the row and hides it.
 * Each refresh with an accepted count rebuilds the row, putting equal-weight spacers between and
 * around the icons so they spread evenly. A tap hands the ad stored in the icon's tag to
 * AdsDispatcher and logs the entry name.
 */
package com.valsaro.minebex.tuan.pintuan.utils.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortCutAdsHolder extends BaseAdsHolder {
    public ShortCutAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String subKey) {
        mAdsId = adsId;
        mView = View.inflate(mContext, TuanResources.Layout2.pintuan_layout_shortcut_header, null);
        mView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdsView(AdEvent event) {
        List<Ads> ads = event.ads;
        // Only 4 or 5 ads are shown; 3 or 6 hide the row, and so does null.
        if (ads == null || ads.size() < 4 || ads.size() > 5) {
            mView.setVisibility(View.GONE);
            return;
        }

        mView.setVisibility(View.VISIBLE);

        // The inflated layout's root must be a LinearLayout, or this cast fails.
        LinearLayout linearLayout = (LinearLayout) mView;
        // Clears the previous icons and spacers, so a refresh does not append to the old row.
        linearLayout.removeAllViews();
        for (final Ads ad : ads) {
            View adView = View.inflate(mContext, TuanResources.Layout2.pintuan_item_shortcut_icon, null);
            TextView tv = (TextView) adView.findViewById(TuanResources.Id.tv_title);
            ImageView iv = (ImageView) adView.findViewById(TuanResources.Id.iv_icon);
            tv.setText(ad.title);
            ImageLoader.with(mContext).load(ad.img).into(iv);
            // The click handler reads the ad back from the tapped view's tag.
            adView.setTag(ad);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    AdsDispatcher.handleClick((Ads) v.getTag(), mContext);
                    Map<String, String> map = new HashMap<>();
                    map.put("入口名称", ad.title);
                    MobclickAgent.onEvent(mContext, "kPintuanIndexQuickClicks", map);
                }
            });

            View space = new View(mContext);
            // Zero width with weight 1 makes all spacers share the leftover width equally: 4 icons
            // give 5 equal gaps.
            space.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

            linearLayout.addView(space);
            linearLayout.addView(adView);
        }
        // The trailing spacer gives the last icon the same outer gap as the first.
        View space = new View(mContext);
        space.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        linearLayout.addView(space);

    }
}
