/*
 * Binds a row that places up to two entries from a cell side by side in one horizontal
 * LinearLayout, separated by a thin vertical line. Each bind clears the container and inflates
 * fresh entry views, each with its own icon, title, prompt, corner promotion marks and click
 * routing. A cell with no entries collapses and reports itself invisible for divider handling. As
 * in the other binders, the Context comes from createViewHolder and is required by bind.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.mine.model.MineHomeCellBaseHorizontal;
import com.valsaro.minebex.member.mine.model.MineHomeCellDefault;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.martshow.view.IconPromotionView;

public final class HorizontalViewBinder extends MineCellBinder {
    /**
     * The binder sets this in createViewHolder and uses it in bind to build separator views,
     * inflate entries, load images and route clicks.
     */
    Context context;
    @Override
    @NonNull
    public final RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.member_mine_home_cell_base_horizontal, parent, false);
        context = parent.getContext();
        return new HorizontalViewHolder(view);
    }

    @Override
    public final void bind(@NonNull final RecyclerView.ViewHolder holder, @NonNull Object data, BaseRecyclerViewAdapter recyclerViewAdapter) {
        HorizontalViewHolder viewHolder = (HorizontalViewHolder) holder;
        MineHomeCellBaseHorizontal cell = (MineHomeCellBaseHorizontal) data;

        // A null or empty entry list hides and empties the container, so a recycled row shows
        // nothing from its previous cell.
        if (cell.mItems == null || cell.mItems.isEmpty()) {
            viewHolder.container.setVisibility(View.GONE);
            viewHolder.container.removeAllViews();
            updateDividerState(cell, false, recyclerViewAdapter);
            return;
        }
        viewHolder.container.setVisibility(View.VISIBLE);
        // The container is cleared before adding views, because holders are reused. Without this,
        // entries from earlier binds would pile up.
        viewHolder.container.removeAllViews();
        // At most the first two entries are rendered. A list of three gives indices 0 and 1, and
        // the third is ignored.
        for (int i = 0; i < cell.mItems.size() && i < 2; i++) {
            final MineHomeCellDefault mhcd = cell.mItems.get(i);
            // A separator goes before every entry except the first. It is 1px wide, matches the
            // parent's height, has 12dp top and bottom margins, and uses a translucent black
            // color.
            if (i != 0) {
                View view = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = AppUtils3.dpToPx(context, 12f);
                layoutParams.bottomMargin = layoutParams.topMargin;
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(0x14000000);
                viewHolder.container.addView(view);
            }

            // The entry is inflated against the container for correct layout params but not
            // attached yet. It is added only after being fully configured.
            View itemView = LayoutInflater.from(context).inflate(R.layout.member_mine_home_base_horizontal_view, viewHolder.container, false);

            ImageView icon = itemView.findViewById(R.id.iv_icon);
            IconPromotionView cornerIcon = itemView.findViewById(R.id.corner_mark_icon);
            TextView title = itemView.findViewById(R.id.tv_title);
            TextView prompt = itemView.findViewById(R.id.tv_prompt);
            View container = itemView.findViewById(R.id.container);

            if (!TextUtils.isEmpty(mhcd.mImg)) {
                icon.setVisibility(View.VISIBLE);
                ImageRequest request = ImageLoader
                        .with(context)
                        .load(mhcd.mImg);
                request.placeHolderId = Integer.MIN_VALUE;
                request.into(icon);
            } else {
                icon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mhcd.mTitle)) {
                title.setVisibility(View.VISIBLE);
                title.setText(mhcd.mTitle);
            } else {
                title.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(mhcd.mPrompt)) {
                prompt.setVisibility(View.VISIBLE);
                prompt.setText(mhcd.mPrompt);
            } else {
                prompt.setVisibility(View.GONE);
            }

            // The corner promotion view is shown only when at least one promotion exists, and it
            // receives the whole list.
            if (mhcd.mIconPromotions != null && mhcd.mIconPromotions.size() > 0) {
                cornerIcon.setVisibility(View.VISIBLE);
                cornerIcon.setIconPromotionList(mhcd.mIconPromotions);
            } else {
                cornerIcon.setVisibility(View.GONE);
            }

            // mhcd is final so each entry's listener routes its own target URL. Entries without a
            // URL ignore clicks.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mhcd.mTargetUrl)) {
                        reportClick(mhcd.mEventClick);
                        Ads ads = new Ads();
                        ads.target = mhcd.mTargetUrl;
                        AdRouter.openAd(ads, context);
                    }
                }
            });
            viewHolder.container.addView(itemView);
        }
        // Reaching this point means at least one entry was added, so the cell is reported visible.
        updateDividerState(cell, true, recyclerViewAdapter);
    }

    /**
     * Holds the horizontal container that bind refills for every cell.
     */
    static final class HorizontalViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public HorizontalViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        }
    }
}
