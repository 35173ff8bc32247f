/*
 * Binds the list under a group-buy detail. FightGroupItem rows become product cards (view type 0),
 * and any item whose mIsFootView is set becomes a footer banner (view type 1) that opens the
 * group-buy home. When the RecyclerView uses a GridLayoutManager, headers, footers and type-1 rows
 * span the full width, while cards take one span each. A card click opens the product route with a
 * Bundle built from the item and reports a click event carrying fightId and the item's tracking
 * data.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.model.FightDetail;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.utils.PintuanUtils;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FightDetailNewAdapter extends PageRecyclerViewAdapter<FightGroupItem> {

    /**
     * Footer banner height, fixed at construction as screen width times 250 / 750; multiplying
     * first keeps integer precision, e.g. 1080 * 250 = 270000, then / 750 = 360 px.
     */
    private int footerImageHeight;
    /**
     * Holds the footer holder most recently bound.
     */
    private FooterViewHolder footerHolder;
    public FightDetail fightDetail;
    /**
     * Sent as f_item_id in every card click event.
     */
    public int fightId;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup, and only if it is already set on the
        // RecyclerView when the adapter is attached.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            final FightDetailNewAdapter adapter = this;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {

                    // Header and footer positions come from the base adapter; they and
                    // footer-banner rows take the whole span count, so with 2 spans a card row
                    // holds two cards and the banner sits alone.
                    if (adapter.isHeader(position)) {
                        return gridLayoutManager.getSpanCount();
                    }

                    if (adapter.isFooter(position)) {
                        return gridLayoutManager.getSpanCount();
                    }

                    if (adapter.getItemViewType(position) == 1) {
                        return gridLayoutManager.getSpanCount();
                    }

                    return 1;
                }
            });
        }
    }

    public FightDetailNewAdapter(Context context, List<FightGroupItem> items,int fightId) {
        super(context, items);
        this.fightId = fightId;
        footerImageHeight = PintuanUtils.getScreenWidth3(AppGlobals.getApplication()) * 250 / 750;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // Type 1 is the footer banner chosen by getItemViewType2; every other value gets a product
        // card.
        if (viewType == 1) {
            View view = LayoutInflater.
                    from(mContext).
                    inflate(R.layout.fight_detail_footer_layout, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fight_item_more_fights, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            // Each cover is square with side (screen width - 6 dp) / 2, e.g. 1080 px wide at 3x
            // density gives (1080 - 18) / 2 = 531 px; it is sized once when the holder is made.
            int screenWidth = (int) ((ScreenUtils.getScreenWidth(AppGlobals.getApplication()) -
                    ScreenUtils.dpToPx(AppGlobals.getApplication(), 6.0f)) / 2f);
            holder.coverImage.getLayoutParams().width = screenWidth;
            holder.coverImage.getLayoutParams().height = screenWidth;
            holder.coverImage.requestLayout();
            return holder;
        }
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the data, so the holder cast below matches what
        // onCreateViewHolder2 made for the same row.
        int type = getItemViewType2(position);
        if (type != 0) {
            if (type == 1) {
                footerHolder = (FooterViewHolder) holder;
                // Width and height are reapplied on every bind, using the height computed in the
                // constructor.
                footerHolder.footerImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                footerHolder.footerImage.getLayoutParams().height = footerImageHeight;
                footerHolder.footerImage.requestLayout();
                footerHolder.footerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reports through analyse before routing to the group-buy home.
                        analyse(position,"拼团详情页-底部区域");
                        HBRouter.open(mContext, "minebex://bb/pintuan/home");
                    }
                });
            }
        } else {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;
            final FightGroupItem item = getItem(position);

            ImageRequest imageRequest = ImageLoader.with(mContext).load(item.mBannarImg);
            imageRequest.scaleType = 3;
            imageRequest.build().into(viewHolder.coverImage);

            viewHolder.titleView.setText(item.mTitle);
            viewHolder.numInGroupView.setText(item.getDesc());
            viewHolder.priceView.setPriceText(item.mPrice);

            // The original price is hidden on every card.
            viewHolder.originPriceView.setVisibility(View.GONE);

            // The label row starts hidden on each bind, before showIconPromotions is given
            // mIconPromotions and this container, so a recycled card does not begin with the
            // previous item's labels showing.
            viewHolder.labelContainer.setVisibility(View.GONE);
            LabelIconUtils.showIconPromotions(mContext, item.mIconPromotions, viewHolder.labelContainer);
            viewHolder.mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString("iid", Integer.toString(item.mIId));
                    // An empty token falls back to "1"; the type becomes "pintuan|" plus
                    // mPinTuanType, e.g. "pintuan|2", or just "pintuan|" when it is empty.
                    bundle.putString("pintuan_token", TextUtils.isEmpty(item.mToken) ? "1" : item.mToken);
                    bundle.putString("pintuan_type", !TextUtils.isEmpty(item.mPinTuanType) ? ("pintuan|" + item.mPinTuanType) : "pintuan|");
                    // A sold count of 0 leaves both count keys out; any other value is sent under
                    // both product_sale_num and pintuan_join_num.
                    if (item.mHasProductSoldCnt != 0) {
                        bundle.putString("product_sale_num", Integer.toString(item.mHasProductSoldCnt));
                        bundle.putString("pintuan_join_num", Integer.toString(item.mHasProductSoldCnt));
                    }
                    HBRouter.open(mContext, "minebex://bb/base/product", bundle);

                    // The event names the detail route, not the product route opened above, and
                    // adds page tracking data from getPageFromItem and the item's own track data.
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("router", "bb/pintuan/detail");
                    eventMap.put("item_id", item.mIId);
                    eventMap.put("position", position);
                    eventMap.put("isPrivilege", item.mPrivilege);
                    eventMap.put("f_item_id", fightId);
                    eventMap.put("page_track_data",  getPageFromItem(item));
                    eventMap.put("item_track_data",item.mItemTrackData);
                    AnalyseManager.getAnalyser().clickEventWithData("推荐商品_点击",eventMap);
                }
            });
        }
    }

    @Override
    public int getItemViewType2(int position) {
        // The footer is marked in the data rather than by position, so it can be any row; every
        // other item is a card.
        if (mData.get(position).mIsFootView) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount2() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the banner image that receives the full-width size and the click.
     */
    final class FooterViewHolder extends RecyclerView.ViewHolder {
        private ImageView footerImage;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerImage = (ImageView) itemView.findViewById(R.id.footer_log_img);
        }
    }

    /**
     * Holds the card views; coverImage is resized once in onCreateViewHolder2.
     */
    final class ItemViewHolder extends RecyclerView.ViewHolder {

        SelectableRoundedImageView coverImage;
        RelativeLayout mainContainer;
        LinearLayout labelContainer;
        TextView titleView;
        PriceTextView priceView;
        TextView originPriceView;
        TextView numInGroupView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            coverImage = (SelectableRoundedImageView) itemView.findViewById(R.id.group_buying_img);
            mainContainer = (RelativeLayout) itemView.findViewById(R.id.main_container);
            labelContainer = (LinearLayout) itemView.findViewById(R.id.ll_label_container);
            titleView = (TextView) itemView.findViewById(R.id.group_buying_title);
            priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originPriceView = (TextView) itemView.findViewById(R.id.tv_origin_price);
            numInGroupView = (TextView) itemView.findViewById(R.id.tv_num_in_group);
        }
    }
}
