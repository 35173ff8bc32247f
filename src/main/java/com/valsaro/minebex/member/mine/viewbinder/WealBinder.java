/*
 * Shows a promotional banner cell on the mine page, made of a background image, an optional left
 * icon and an optional title. The cell is filled only when the model has a link. bind hides the
 * container's children and marks the divider hidden when mLink is empty or null. Otherwise it
 * fills the views and sets a background click handler that may track a click event and then opens
 * the link through AdRouter. It also logs an ad_show analytics event on each bind where mAdShow is
 * set. The context captured in createViewHolder is used for image loading and routing.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.mine.model.MineHomeCellWeal;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Map;

public final class WealBinder extends MineCellBinder {
    /**
     * Set in createViewHolder, and then used in bind for ImageLoader and in the click handler for
     * AdRouter.
     */
    Context context;

    @Override
    @NonNull
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.member_mine_home_cell_weal, parent, false);
        context = parent.getContext();
        return new WealHolder(rootView);
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item, BaseRecyclerViewAdapter adapter) {
        WealHolder viewHolder = (WealHolder) holder;
        final MineHomeCellWeal weal = (MineHomeCellWeal) item;
        // The link alone decides whether the banner appears; a model with images and text but no
        // link is hidden.
        if (TextUtils.isEmpty(weal.mLink)) {
            setChildrenVisibility(viewHolder.container, View.GONE);
            updateDividerState(weal, false, adapter);
        } else {
            updateDividerState(weal, true, adapter);
            setChildrenVisibility(viewHolder.container, View.VISIBLE);
            // The title shows only when mText is non-empty, and is otherwise removed from layout
            // with GONE.
            if (!TextUtils.isEmpty(weal.mText)) {
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.title.setText(weal.mText);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }

            // The background is loaded on every bind whatever mBackground holds, since it is also
            // the click target.
            ImageLoader.with(context).load(weal.mBackground).into(viewHolder.backgroundImage);

            // The left icon is shown and loaded only when its URL is non-empty.
            if (!TextUtils.isEmpty(weal.mLeftIcon)) {
                viewHolder.leftIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(weal.mLeftIcon).into(viewHolder.leftIcon);
            } else {
                viewHolder.leftIcon.setVisibility(View.GONE);
            }

            viewHolder.backgroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is tracked only when mEventClick is set, with the link passed
                    // under "bb_target"; navigation to the link happens either way.
                    if (!TextUtils.isEmpty(weal.mEventClick)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("bb_target", weal.mLink);
                        EventTracker.getInstance().trackClick(null, weal.mEventClick, params);
                    }
                    Ads ads = new Ads();
                    ads.target = weal.mLink;
                    AdRouter.openAd(ads, context);
                }
            });
            // The impression is logged on every bind, so a recycled cell scrolled back into view
            // reports ad_show again. The params carry the event name, this page's router path and
            // the link.
            if (weal != null && !TextUtils.isEmpty(weal.mAdShow)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("e_name", weal.mAdShow);
                params.put("router", "bb/user/mine");
                params.put("url", weal.mLink);
                AnalyseManager.getAnalyser().trackEvent("ad_show", params);
            }
        }
    }

    /**
     * Caches the container, background, icon and title views, looked up once from the inflated
     * cell layout.
     */
    static final class WealHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView backgroundImage;
        ImageView leftIcon;
        TextView title;

        public WealHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_guideinfo_container);
            backgroundImage = itemView.findViewById(R.id.iv_guideinfo_back);
            leftIcon = itemView.findViewById(R.id.iv_guideinfo_left_icon);
            title = itemView.findViewById(R.id.tv_guideinfo_title);
        }
    }
}
