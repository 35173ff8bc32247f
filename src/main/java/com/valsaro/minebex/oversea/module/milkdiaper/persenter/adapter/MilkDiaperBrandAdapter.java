/*
 * Fills a RecyclerView with brand cards from MilkDiaperBrandItem entries, in one of two layouts
 * chosen at construction: a three-column index style or a two-column grid style. The constructor
 * derives a pixel width from the screen once, and each ViewHolder makes its brand image a square
 * of that width. onBindViewHolder loads the images, texts and promotion icons for each item. A
 * click opens the item's target through HBRouter, then trackClick reads router and analyseTag at
 * that moment, so both setters should run before the first click.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseSender;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperBrandItem;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.utils.LabelIconUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MilkDiaperBrandAdapter extends PageRecyclerViewAdapter<MilkDiaperBrandItem> {
    /**
     * Side length in pixels of the square brand image, fixed in the constructor and applied once
     * per ViewHolder.
     */
    private int itemWidth;
    private int itemSpacing;
    private boolean indexStyle;

    private String router;
    private String analyseTag;

    public MilkDiaperBrandAdapter(Context context, List<MilkDiaperBrandItem> items, boolean indexStyle) {
        super(context, items);
        this.indexStyle = indexStyle;

        itemSpacing = DisplayUtils.dp2px(12.0F);

        // Width leaves one spacing gap beside every column: three columns need four gaps, two need
        // three. With a 1080 px screen and 36 px spacing, the index style gives (1080 - 144) / 3 =
        // 312 and the grid style (1080 - 108) / 2 = 486, with integer division dropping any
        // remainder.
        if (this.indexStyle) {
            itemWidth = (DisplayUtils.getScreenWidth(mContext) - itemSpacing * 4) / 3;
        } else {
            itemWidth = (DisplayUtils.getScreenWidth(mContext) - itemSpacing * 3) / 2;
        }
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Read only by trackClick; if never set, the click map carries a null router.
     */
    public void setRouter(String router) {
        this.router = router;
    }

    public void setAnalyseTag(String analyseTag) {
        this.analyseTag = analyseTag;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (indexStyle) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_item_milk_diaper_brand_index, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_item_milk_diaper_brand, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;

        // The index style is never padded here, so its items keep the padding of the inflated
        // layout.
        if (!indexStyle) {
            applyPadding(vh.itemView, position);
        }

        final MilkDiaperBrandItem item = mList.get(position);

        ImageLoader.with(mContext).load(item.mBrandImg).itemImageStyle().into(vh.mIvBrandImg);
        ImageLoader.with(mContext).load(item.mBrandLogo).logoStyle().into(vh.mIvBrandLogo);

        vh.mTvBrandTip.setText(item.mBrandName);
        vh.mTvBrandPromotionInfo.setText(item.mPromotionInfo);

        LabelIconUtils.showIconPromotions(mContext, item.mIconPromotions, vh.mLlIconPromotions);

        // The listener captures item and the position passed to this bind, so a click reports the
        // position the row had when it was last bound.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                HBRouter.open(mContext, item.mTarget);
                trackClick(position, item.mEventId);
            }
        });
    }

    private void applyPadding(View itemView, int position) {
        // Even positions are the left column and odd the right: each gets full spacing on its
        // outer edge and half on the inner one, so neighbours end up one full spacing apart. Both
        // branches set all four sides, overwriting padding a recycled view kept from its previous
        // position.
        if (position % 2 == 0) {
            itemView.setPadding(itemSpacing, itemSpacing, itemSpacing / 2, itemSpacing);
        } else {
            itemView.setPadding(itemSpacing / 2, itemSpacing, itemSpacing, itemSpacing);
        }
    }

    @Override
    public int getItemCount() {
        return Conditions.isEmpty(mList) ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_brand_img)
        ImageView mIvBrandImg;
        @BindView(R.id.iv_brand_logo)
        ImageView mIvBrandLogo;
        @BindView(R.id.tv_brand_tip)
        TextView mTvBrandTip;
        @BindView(R.id.tv_brand_promotion_info)
        TextView mTvBrandPromotionInfo;
        @BindView(R.id.ll_brand_icon_promotions)
        LinearLayout mLlIconPromotions;

        public ViewHolder(View itemView) {
            super(itemView);

            // Must run before the size lines, since the fields are null until ButterKnife fills
            // them.
            ButterKnife.bind(this, itemView);

            mIvBrandImg.getLayoutParams().width = itemWidth;
            mIvBrandImg.getLayoutParams().height = itemWidth;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private void trackClick(int adapterPosition, int eventId) {
        // HashMap accepts null, so a missing router or tag is sent as null rather than failing.
        Map<String, Object> map = new HashMap<>();
        map.put("router", router);
        map.put("event_id", eventId);
        map.put("position", adapterPosition);

        AnalyseSender.getInstance().sendClickEvent(analyseTag, map);
    }
}
