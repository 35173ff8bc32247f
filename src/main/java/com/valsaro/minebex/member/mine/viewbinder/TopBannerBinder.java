/*
 * Shows a rotating strip of ad titles at the top of the mine page. bind looks up the banner's ads
 * in the shared MineAdCache, builds one single-line TextView per ad, and hands them to a
 * MarqueeFlipperView that cycles through them. A tap on the container opens whichever ad the
 * flipper is currently showing. The context captured in createViewHolder is used by bind and by
 * the click handler, so a holder must be created before any bind. The divider state is updated to
 * match whether the strip is shown.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.mine.data.MineAdCache;
import com.valsaro.minebex.member.mine.model.MineHomeCellTopBanner;
import com.valsaro.minebex.member.mine.views.MarqueeFlipperView;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

public final class TopBannerBinder extends MineCellBinder {
    /**
     * Set in createViewHolder from the parent's context, and later used to build the TextViews and
     * to open ads.
     */
    Context context;
    private MineAdCache adsRepository;

    public TopBannerBinder(MineAdCache adsRepository) {
        this.adsRepository = adsRepository;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.member_mine_home_cell_top_banner, parent, false);
        context = parent.getContext();
        return new TopBannerHolder(rootView);
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item, BaseRecyclerViewAdapter adapter) {
        final TopBannerHolder viewHolder = (TopBannerHolder) holder;
        MineHomeCellTopBanner banner = (MineHomeCellTopBanner) item;
        // The banner stores its ad id as a string, and parseIntSafe turns it into the int key the
        // cache is looked up by.
        List<Ads> adList = adsRepository.getAds(AppUtils3.parseIntSafe(banner.mAdId));
        if (adList != null && !adList.isEmpty()) {
            viewHolder.container.setVisibility(View.VISIBLE);
            // The list is kept in the container's tag so that the click handler reads the list
            // from the latest bind, because recycled holders are rebound with other banners.
            viewHolder.container.setTag(adList);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Ads> ads = (List<Ads>) v.getTag();
                    // The flipper's current position indexes the tagged list. This works because
                    // the views were built in adList order, so child i shows adList.get(i).
                    AdRouter.openAd(ads.get(viewHolder.flipper.getCurrentposition()), context);
                }
            });
            List<View> views = new ArrayList<>();
            // One TextView per ad, in list order, so a child's index in the flipper matches its
            // ad's index in adList.
            for (Ads ad : adList) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setTextSize(12);
                textView.setTextColor(Color.parseColor("#D08965"));
                textView.setText(ad.title);
                // A single line ending in an ellipsis keeps long titles to one row of the strip.
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                views.add(textView);
            }
            viewHolder.flipper.setViews(views);
            viewHolder.flipper.setInAnimation(viewHolder.flipper.context, R.anim.up_in);
            viewHolder.flipper.setOutAnimation(viewHolder.flipper.context, R.anim.up_out);
            // Each shown title is set selected one second after it appears, and unselected as soon
            // as it is hidden.
            viewHolder.flipper.setOnFlipperChangedListener(new MarqueeFlipperView.OnFlipperChangedListener() {
                @Override
                public void onViewShown(View view) {
                    ((TextView) view).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView) view).setSelected(true);
                        }
                    }, 1000);
                }

                @Override
                public void onViewHidden(View view) {
                    ((TextView) view).setSelected(false);
                }
            });
            // Each title stays for 10000 ms, ten seconds, before the next one slides in with the
            // up_in and up_out animations.
            viewHolder.flipper.setFlipInterval(10000);
            // Only a single notice needs no flipping
            if (!viewHolder.flipper.isFlipping() && viewHolder.flipper.getChildCount() > 1) {
                viewHolder.flipper.startFlipping();
            }
            // Tells the shared divider logic, through the adapter, that this cell is visible.
            updateDividerState(banner, true, adapter);
        } else {
            // With no ads, or a null list, the whole notice container is hidden and the divider is
            // told the cell is not shown.
            viewHolder.container.setVisibility(View.GONE);
            updateDividerState(banner, false, adapter);
        }
    }

    /**
     * Holds the flipper and its clickable container, looked up once from the inflated cell layout.
     */
    static final class TopBannerHolder extends RecyclerView.ViewHolder {
        MarqueeFlipperView flipper;
        View container;

        public TopBannerHolder(View itemView) {
            super(itemView);
            flipper = itemView.findViewById(R.id.mfv_notice);
            container = itemView.findViewById(R.id.ll_mine_notice_container);
        }
    }
}
