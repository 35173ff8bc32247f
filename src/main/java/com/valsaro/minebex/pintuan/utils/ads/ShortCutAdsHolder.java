/*
 * Shows a strip of shortcut entry ads. initAdsView creates an empty, hidden white vertical layout
 * as mView. refreshAdsView rebuilds it from a loaded ad list with one or two rows, chosen by how
 * many ads came back, and hides it when there are too few. Each icon comes from getView, which
 * binds the title and image, may show a red dot for new entries, and opens the ad on click.
 */
package com.valsaro.minebex.pintuan.utils.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 入口广告holder
 */
public class ShortCutAdsHolder extends AdsHolder {

    public ShortCutAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String adsSubKey) {
        mAdsId = adsId;
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        layout.setPadding(0, DisplayUtils.dpToPx(12.0f), 0, DisplayUtils.dpToPx(15.0f));
        layout.setBackgroundColor(Color.WHITE);
        // mView must be this LinearLayout, because refreshAdsView casts it back and adds rows to
        // it.
        mView = layout;
        // Stays hidden until refreshAdsView has at least four ads to show.
        mView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdsView(final AdsLoadedEvent adsLoadedEvent) {
        List<Ads> adsList = adsLoadedEvent.ads;
        // A null list returns at once and leaves whatever the strip showed before.
        if (adsList == null) {
            return;
        }
        int count = adsList.size();
        LinearLayout linearLayout = (LinearLayout) mView;
        // Cleared first so that a repeated refresh replaces the rows instead of stacking new rows
        // under old ones.
        linearLayout.removeAllViews();
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives each icon in a row an equal share of the spare width.
        itemLp.weight = 1.0f;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Used only for the second row, to put 12 dp between the two rows.
        layoutParams.topMargin = DisplayUtils.dpToPx(12.0f);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Four to seven ads give a single row capped at five icons: 4 ads show 4, while 6 or 7 ads
        // show the first 5.
        if (count >= 4 && count <= 7) {
            count = count >= 5 ? 5 : count;
            mView.setVisibility(View.VISIBLE);
            LinearLayout subLayout = (LinearLayout) inflater.inflate(R.layout.fight_layout_shortcut_header, linearLayout, false);
            for (int i = 0; i < count; i++) {
                Ads ads = adsList.get(i);
                View adsView = getView(ads,i);
                subLayout.addView(adsView, itemLp);
            }
            linearLayout.addView(subLayout);
        } else if (count >= 8 && count <= 9) {
            mView.setVisibility(View.VISIBLE);
            LinearLayout subLayout = (LinearLayout) inflater.inflate(R.layout.fight_layout_shortcut_header, linearLayout, false);
            LinearLayout subLayout2 = (LinearLayout) inflater.inflate(R.layout.fight_layout_shortcut_header, linearLayout, false);
            for (int i = 0; i < 8; i++) {
                Ads ads = adsList.get(i);
                View adsView = getView(ads,i);
                if (i < 4) {
                    subLayout.addView(adsView, itemLp);
                } else {
                    subLayout2.addView(adsView, itemLp);
                }
            }
            linearLayout.addView(subLayout);
            linearLayout.addView(subLayout2, layoutParams);
        } else if (count >= 10) {
            mView.setVisibility(View.VISIBLE);
            LinearLayout subLayout = (LinearLayout) inflater.inflate(R.layout.fight_layout_shortcut_header, linearLayout, false);
            LinearLayout subLayout2 = (LinearLayout) inflater.inflate(R.layout.fight_layout_shortcut_header, linearLayout, false);
            for (int i = 0; i < 10; i++) {
                Ads ads = adsList.get(i);
                View adsView = getView(ads,i);
                if (i < 5) {
                    subLayout.addView(adsView, itemLp);
                } else {
                    subLayout2.addView(adsView, itemLp);
                }
            }
            linearLayout.addView(subLayout);
            linearLayout.addView(subLayout2, layoutParams);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    @NonNull
    private View getView(final Ads ad, final int index) {
        View view = View.inflate(mContext, R.layout.fight_item_shortcut_icon, null);
        TextView vTitle = view.findViewById(R.id.tv_title);
        ImageView imageView = view.findViewById(R.id.iv_icon);
        final View redDot = view.findViewById(R.id.v_red_dot);
        vTitle.setText(ad.title);
        ImageLoader.with(mContext).load(ad.img).into(imageView);
        view.setTag(ad);
        redDot.setVisibility(View.GONE);
        // Last click time for this position, in seconds (server millis / 1000); it is 0 when the
        // position was never clicked.
        long lastTime = PreferenceUtils.getLongOrDefault(AppGlobals.getApplication(),"pref_key_fight_short_cuts_one_day"+index,0L);
        long nowTime = TimeUtils.getServerTimeMillis()/1000;
        // The dot shows only when TimeUtils.isSameDay does not match the saved time with now and
        // the ad's is_has_new value parses as true. Boolean.valueOf accepts "true" in any letter
        // case and gives false for anything else.
        if (!TimeUtils.isSameDay(lastTime,nowTime)) {
            if (ad.mAdsKeyAndValue.get("is_has_new") != null && Boolean.valueOf(ad.mAdsKeyAndValue.get("is_has_new"))){
                redDot.setVisibility(View.VISIBLE);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd((Ads) v.getTag(), mContext);
                Map<String, Object> args = new HashMap<>();
                args.put("入口名称", ad.title);
                // Hiding the dot and saving now as the click time keeps the dot off on rebuilds
                // for as long as isSameDay matches that time.
                redDot.setVisibility(View.GONE);
                PreferenceUtils.putLong(AppGlobals.getApplication(),"pref_key_fight_short_cuts_one_day"+index,TimeUtils.getServerTimeMillis()/1000);
            }
        });
        return view;
    }
}
