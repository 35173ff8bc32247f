/*
 * Builds a white vertical strip of shortcut icons from a loaded ad list, and shows it only when
 * there are at least four ads. initAdsView must run first, because it creates the container that
 * refreshAdsView clears and refills on every load event. Each icon comes from getView, which binds
 * the title and image and decides from a per-position timestamp in preferences whether to show a
 * red dot. On click it opens the ad and stores the current server time, so the dot stays hidden
 * for the rest of that day.
 */
package com.valsaro.minebex.pintuan.utils.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FightDetailShortCutAdsHolder extends AdsHolder {

    public FightDetailShortCutAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String entrance) {
        mAdsId = adsId;
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = AppUtils3.dpToPx(8f);
        linearLayout.setLayoutParams(params);
        linearLayout.setPadding(0, AppUtils3.dpToPx(12f), 0, AppUtils3.dpToPx(15f));
        linearLayout.setBackgroundColor(Color.WHITE);
        mView = linearLayout;
        // The strip starts hidden; refreshAdsView makes it visible only when the list size falls
        // in one of its handled ranges.
        mView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> list = event.ads;
        if (list == null) return;
        int count = list.size();

        LinearLayout container = (LinearLayout) mView;
        // Clearing first keeps repeated load events from stacking rows on top of each other.
        container.removeAllViews();
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 on every child splits a row's width equally among its icons, so four icons take
        // a quarter each and five take a fifth.
        childParams.weight = 1;
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This top margin is used only for the second row, to space it from the first.
        rowLp.topMargin = AppUtils3.dpToPx(12f);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Four ads give one row of four. Five, six or seven ads are capped to a single row of
        // five, so ads past the fifth are not shown.
        if (count >= 4 && count <= 7) {
            count = count >= 5 ? 5 : count;
            mView.setVisibility(View.VISIBLE);
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.fight_layout_shortcut_header, container, false);
            for (int i = 0; i < count; i++) {
                View view = getView(list.get(i), i);
                row.addView(view, childParams);
            }
            container.addView(row);
        } else if (count >= 8 && count <= 9) {
            mView.setVisibility(View.VISIBLE);
            LinearLayout row1 = (LinearLayout) inflater.inflate(R.layout.fight_layout_shortcut_header, container, false);
            LinearLayout row2 = (LinearLayout) inflater.inflate(R.layout.fight_layout_shortcut_header, container, false);
            for (int i = 0; i < 8; i++) {
                View view = getView(list.get(i), i);
                if (i < 4) {
                    row1.addView(view, childParams);
                } else {
                    row2.addView(view, childParams);
                }
            }
            container.addView(row1);
            container.addView(row2, rowLp);
        } else if (count >= 10) {
            mView.setVisibility(View.VISIBLE);
            LinearLayout row1 = (LinearLayout) inflater.inflate(R.layout.fight_layout_shortcut_header, container, false);
            LinearLayout row2 = (LinearLayout) inflater.inflate(R.layout.fight_layout_shortcut_header, container, false);
            for (int i = 0; i < 10; i++) {
                View view = getView(list.get(i), i);
                if (i < 5) {
                    row1.addView(view, childParams);
                } else {
                    row2.addView(view, childParams);
                }
            }
            container.addView(row1);
            container.addView(row2, rowLp);
        } else {
            // Fewer than four ads, including an empty list, hide the whole strip.
            mView.setVisibility(View.GONE);
        }
    }

    @NonNull
    private View getView(final Ads ads, final int i) {
        View root = View.inflate(mContext, R.layout.fight_item_shortcut_icon, null);
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
        ImageView ivIcon = (ImageView) root.findViewById(R.id.iv_icon);
        final View vRedDot = root.findViewById(R.id.v_red_dot);
        tvTitle.setText(ads.title);
        ImageLoader.with(mContext).load(ads.img).into(ivIcon);

        // The click listener reads the ad back from this tag rather than from the captured
        // parameter.
        root.setTag(ads);
        vRedDot.setVisibility(View.GONE);

        // Show the red dot at most once a day per entry, when the ad marks itself as new
        long oldTime = PreferenceUtils.getLongOrDefault(AppGlobals.getApplication(),
                "pref_key_fight_short_cuts_one_day" + String.valueOf(i), 0L);
        // Both times are in seconds, because the click handler stores the value with the same
        // division. The stored default of 0 is never the same day as now, so an entry that was
        // never clicked shows the dot whenever is_has_new parses as true; Boolean.valueOf accepts
        // only "true", ignoring case.
        long newTime = TimeUtils.getServerTimeMillis() / 1000;
        if (!TimeUtils.isSameDay(oldTime, newTime)
                && ads.mAdsKeyAndValue.get("is_has_new") != null
                && Boolean.valueOf(ads.mAdsKeyAndValue.get("is_has_new"))) {
            vRedDot.setVisibility(View.VISIBLE);
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd((Ads) v.getTag(), mContext);
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("入口名称", ads.title);
                vRedDot.setVisibility(View.GONE);
                // The key uses the position i, not the ad, so a different ad later placed at the
                // same position inherits that day's hidden state.
                PreferenceUtils.putLong(AppGlobals.getApplication(),
                        "pref_key_fight_short_cuts_one_day" + String.valueOf(i),
                        TimeUtils.getServerTimeMillis() / 1000);
            }
        });

        return root;
    }

}
