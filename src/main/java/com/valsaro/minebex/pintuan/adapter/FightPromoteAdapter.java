/*
 * Binds promotion blocks: each Ads item in the inherited items list fills a row from
 * fight_item_promote with an optional title image, a title, an optional subtitle and a horizontal
 * product strip. The strip is driven by a new FightGroupPromoteAdapter built from the ad's child
 * ads, and the more icon opens the ad itself. promoteType picks which dividers frame the block. An
 * ad with fewer than three children collapses to just the dividers that promoteType shows.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.fragment.LinearLayoutManagerWraper;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public final class FightPromoteAdapter extends PintuanBaseAdapter {
    /**
     * The horizontal layout manager is set once here, so each recycled holder reuses it and a bind
     * only swaps the adapter.
     */
    final class PromoteViewHolder extends RecyclerView.ViewHolder {
        View topDivider;
        ImageView titleImage;
        RelativeLayout titleLayout;
        TextView titleText;
        TextView subtitleText;
        ImageView moreIcon;
        View divider;
        View secondDivider;
        RecyclerView productList;
        private FightPromoteAdapter outer;

        public PromoteViewHolder(View itemView) {
            super(itemView);

            outer = FightPromoteAdapter.this;
            topDivider = itemView.findViewById(R.id.view_up_divider);
            titleImage = (ImageView) itemView.findViewById(R.id.iv_promote_title_img);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.ll_promote_title);
            titleText = (TextView) itemView.findViewById(R.id.tv_promote_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_promote_subtitle);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_promote_more);
            divider = itemView.findViewById(R.id.view_divider);
            secondDivider = itemView.findViewById(R.id.view_divider_second);
            productList = (RecyclerView) itemView.findViewById(R.id.rv_promote_products);
            productList.setLayoutManager(new LinearLayoutManagerWraper(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * A value of 2 hides the top divider and shows both lower dividers; any other value shows the
     * top divider and hides the second one.
     */
    int promoteType;

    public FightPromoteAdapter(Fragment fragment, List data) {
        super(fragment, data);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.fight_item_promote, viewGroup, false);
        PromoteViewHolder holder = new PromoteViewHolder(view);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PromoteViewHolder holder = (PromoteViewHolder) viewHolder;
        final Ads ads = (Ads) items.get(position);

        if(promoteType == 2){
            holder.topDivider.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.secondDivider.setVisibility(View.VISIBLE);
        }else{
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.secondDivider.setVisibility(View.GONE);
        }

        // A null list or fewer than three child ads hides the title, the main divider and the
        // strip, which overrides the divider shown for promoteType 2.
        if (ads.mAdsKids == null || ads.mAdsKids.size() < 3) {
            holder.titleLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.productList.setVisibility(View.GONE);
        } else {

            //标题图
            if (!TextUtils.isEmpty(ads.titleImg)) {
                // The default title image size is 12x12dp, and it is kept when no valid size hint
                // is present.
                holder.titleImage.getLayoutParams().width = AppUtils3.dpToPx(context, 12);
                holder.titleImage.getLayoutParams().height = AppUtils3.dpToPx(context, 12);

                // The hint is read from the ad's key-value map in the form "W*H"; the height stays
                // at 12dp and the width is scaled by W/H. For example, "36*12" gives 36 / 12 * 12
                // = 36dp wide.
                String picSize = ads.mAdsKeyAndValue.get("fg_title_img_size");

                if (!TextUtils.isEmpty(picSize)) {
                    String[] sizes = picSize.split("\\*");

                    if (sizes != null && sizes.length >= 2) {
                        int width = AppUtils3.parseIntSafe(sizes[0]);
                        int height = AppUtils3.parseIntSafe(sizes[1]);

                        // Only a positive width and height are used, which also keeps the division
                        // away from a zero height.
                        if (width > 0 && height > 0) {
                            holder.titleImage.getLayoutParams().width = AppUtils3.dpToPx(context, (float) width / height * 12);
                            holder.titleImage.getLayoutParams().height = AppUtils3.dpToPx(context, 12);
                        }
                    }
                }


                holder.titleImage.setVisibility(View.VISIBLE);

                ImageLoader.with(context)
                        .load(ads.titleImg)
                        .into(holder.titleImage);
            } else {
                holder.titleImage.setVisibility(View.GONE);
            }

            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.productList.setVisibility(View.VISIBLE);

            holder.titleText.setText(ads.title);

            if (TextUtils.isEmpty(ads.desc))
                holder.subtitleText.setVisibility(View.GONE);
            else {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(ads.desc);
            }

            // A new child adapter is made on every bind, carrying the ad's child list, its
            // position and the ad itself.
            FightGroupPromoteAdapter adapter = new FightGroupPromoteAdapter(fragment, ads.mAdsKids, ads.position);
            adapter.ads = ads;
            holder.productList.setAdapter(adapter);

            // The listener is reset on each bind, so the icon always opens this row's ad.
            holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AdRouter.openAd(ads, context);
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        return 3;
    }
}
