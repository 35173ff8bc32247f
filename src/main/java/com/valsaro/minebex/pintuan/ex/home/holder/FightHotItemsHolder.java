/*
 * Binds a "hot items" section: an optional title icon and a title above a horizontal strip of
 * PosterModel cards. One HotItemsAdapter is created with the holder and reused, unlike the ads
 * section. bindData therefore refills that adapter's list in place, hands it the model's analysis
 * data and calls notifyDataSetChanged. Each card loads a banner image, promotion icons, a corner
 * icon, a title, a group price and buying info. On click a card opens its target through HBRouter
 * and reports an "item" click.
 */
package com.valsaro.minebex.pintuan.ex.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.bizview.factory.ItemClickTracker;
import com.valsaro.minebex.bizview.factory.ViewBindUtils;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.bizview.model.PosterModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.ex.home.model.FightItemModel;
import com.valsaro.minebex.pintuan.ex.home.model.HotItemsModel;
import com.valsaro.minebex.pintuan.fragment.LinearLayoutManagerWraper;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareRoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动，热销商品
 */
public class FightHotItemsHolder extends BaseBizHolder {

    private final Context context;

    private ImageView titleIcon;
    private TextView titleText;
    private RecyclerView recyclerView;
    private HotItemsAdapter adapter;

    private FightHotItemsHolder(Context context, View view) {
        super(view);

        this.context = context;
        titleIcon = (ImageView) view.findViewById(R.id.fight_hot_items_iv_title_icon);
        titleText = (TextView) view.findViewById(R.id.fight_hot_items_tv_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.fight_hot_items_recyclerView);

        // 0 is the same value as RecyclerView.HORIZONTAL, giving a sideways strip like the ads
        // section.
        recyclerView.setLayoutManager(new LinearLayoutManagerWraper(context, 0, false));
        // The adapter lives as long as the holder. Recycling the holder onto another section only
        // changes the adapter's contents, in bindData.
        adapter = new HotItemsAdapter(this.context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void bindData(BizModel2 bizModel, int pos) {

        // Non-matching models or a missing HotItemsModel return early, which leaves the strip
        // showing the previous section's cards.
        if (bizModel == null || !(bizModel instanceof FightItemModel)) {
            return;
        }
        FightItemModel fightItemModel = (FightItemModel) bizModel;
        if (fightItemModel.hotItemsModel == null) {
            return;
        }

        HotItemsModel hotItemsModel = fightItemModel.hotItemsModel;

        ViewBindUtils.loadImageOrHide(titleIcon, hotItemsModel.titleImgData.img, context);
        ViewBindUtils.setTextOrHide(titleText, hotItemsModel.title);
        // The map is assigned, not copied, so card clicks track with the very map object the model
        // returned.
        adapter.analyseData = fightItemModel.getAnalyseData();
        HotItemsAdapter hotItemsAdapter = adapter;
        List<PosterModel> items = hotItemsModel.items;
        // Clearing before adding replaces the old cards rather than appending to them. The full
        // refresh then rebinds every visible card.
        hotItemsAdapter.items.clear();
        hotItemsAdapter.items.addAll(items);
        hotItemsAdapter.notifyDataSetChanged();
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.fight_hot_items_holder_view, parent, false);
        FightHotItemsHolder viewHolder = new FightHotItemsHolder(context, view);
        return viewHolder;
    }

    static final class HotItemsAdapter extends RecyclerView.Adapter {

        /**
         * The holder refills items; analyseData stays null until the first bindData.
         */
        Context context;
        List<PosterModel> items;
        HashMap<String, Object> analyseData;

        public HotItemsAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fight_hot_items_holder_view_hot_item, parent, false);
            HotItemViewHolder viewHolder = new HotItemViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HotItemViewHolder itemHolder = (HotItemViewHolder) holder;
            final PosterModel model = items.get(position);
            String imgUrl = model.bannerImg;
            ImageRequest request = ImageLoader.with(context).load(imgUrl);
            request.loadMode = 3;
            request.prepare().into(itemHolder.itemImage);

            itemHolder.promotionView.setIconPromotionList(model.iconPromotions);
            // extInfo is passed as the image source for the small corner icon.
            ViewBindUtils.loadImageOrHide(itemHolder.iconImage, model.extInfo, context);

            itemHolder.titleText.setText(model.title);
            itemHolder.priceView.setPrice(model.groupPrice);

            itemHolder.buyInfoText.setText(model.buyingInfo);

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card without a target does nothing on click: neither navigation nor
                    // tracking happens.
                    if (!TextUtils.isEmpty(model.target)) {
                        HBRouter.open(context, model.target);
                        ItemClickTracker.trackItemClick(analyseData,
                                "item", model.title, model.target, model.iid, model.itemTrackData);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts only real cards. Unlike FightAdItemsRvAdapter, there is no trailing extra
            // cell here.
            int count = items.size();
            return count;
        }

        static final class HotItemViewHolder extends RecyclerView.ViewHolder {
            SquareRoundedImageView itemImage;
            TextView titleText;
            IconPromotionView promotionView;
            TextView buyInfoText;
            PriceTextView priceView;
            ImageView iconImage;

            public HotItemViewHolder(View itemView) {
                super(itemView);

                itemImage = (SquareRoundedImageView) itemView.findViewById(R.id.iv_hot_item_img);
                promotionView = (IconPromotionView) itemView.findViewById(R.id.fight_hot_items_icon_promotion_view);
                titleText = (TextView) itemView.findViewById(R.id.tv_hot_item_title);
                buyInfoText = (TextView) itemView.findViewById(R.id.tv_buy_info);
                priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
                iconImage = (ImageView) itemView.findViewById(R.id.iv_hot_item_icon);
            }
        }
    }

}
