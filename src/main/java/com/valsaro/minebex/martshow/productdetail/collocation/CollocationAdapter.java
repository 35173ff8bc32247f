/*
 * Binds a horizontal strip of matching-product cards on the product detail screen, one card per
 * CollocationItem in the data list. onCreateBasicItemViewHolder inflates a card and
 * CollocationViewHolder caches its child views. onBindBasicItemView then fills the image, country
 * icon, title and price, sizes the spacers at each edge by position, and marks the card whose id
 * equals the id of the detail held by the activity's model. A tap reports an analytics event, then
 * either scrolls the page back to the top when the card is the current product or opens the
 * product route for the tapped id. The activity passed to the constructor supplies the price
 * color, the detail model and the scroll view.
 */
package com.valsaro.minebex.martshow.productdetail.collocation;

import com.valsaro.minebex.utils.DisplayUtils;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.martshow.productdetail.views.PageScrollView;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;

/**
 * 搭配推荐适配器
 */
public class CollocationAdapter extends HeaderFooterAdapter<ItemDetail.CollocationItem> {
    /**
     * Copied from the first item's mEventType each time any card is bound.
     */
    private String eventType;

    /**
     * Same object as mContext, kept with its concrete type to reach getDetailModel, findViewById
     * and the router.
     */
    private PdtDetailActivity activity;

    public CollocationAdapter(PdtDetailActivity context, List<ItemDetail.CollocationItem> dataList) {
        super(context, dataList);
        activity = context;
    }

    /**
     * Counts only the data items, the same number getBasicItemCount gives.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_item_collocation_recommend_adapter, parent, false);
        return new CollocationViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        // The event type always comes from item 0, whatever position is being bound.
        if (mData != null && mData.get(0) != null) {
            eventType = mData.get(0).mEventType;
        }
        CollocationViewHolder holder = (CollocationViewHolder) viewHolder;
        final ItemDetail.CollocationItem item = mData.get(position);
        // The product image is requested only when an image URL is present.
        if (!TextUtils.isEmpty(item.mImg)) {
            ImageLoader.with(mContext).load(item.mImg).middle().into(holder.productImage);
        }

        // With no country icon URL the icon is set to GONE, so it takes no space in the card.
        if (!TextUtils.isEmpty(item.mCountryIcon)) {
            holder.overseaIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(item.mCountryIcon).small().into(holder.overseaIcon);
        } else {
            holder.overseaIcon.setVisibility(View.GONE);
        }

        holder.title.setText(item.mTitle);
        holder.price.setPrice(item.mPrice);
        // The cast holds because the constructor only accepts a PdtDetailActivity as the context.
        holder.price.setTextColor(((PdtDetailActivity) mContext).priceColor);
        // Edge spacing: with three items, item 0 gets a 12dp left spacer and items 1 and 2 get
        // 4dp, so neighbouring cards are 8dp apart while the strip starts 12dp in.
        if (position == 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(12.0f), LinearLayout.LayoutParams.MATCH_PARENT);
            holder.dividerLeft.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(4.0f), LinearLayout.LayoutParams.MATCH_PARENT);
            holder.dividerLeft.setLayoutParams(layoutParams);
        }

        // The last card gets a 12dp right spacer and no "+" sign; for example, with three items
        // the "+" shows after items 0 and 1 only.
        if (position == mData.size() - 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(12.0f), LinearLayout.LayoutParams.MATCH_PARENT);
            holder.dividerRight.setLayoutParams(layoutParams);
            holder.addButton.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(4.0f), LinearLayout.LayoutParams.MATCH_PARENT);
            holder.dividerRight.setLayoutParams(layoutParams);
            holder.addButton.setVisibility(View.VISIBLE);
        }
        // Read on every bind so the "current product" mark follows the detail now in the model;
        // the click listener below uses the value captured here.
        final ItemDetail itemDetail = activity.getDetailModel().itemDetailData.get();
        if (itemDetail.mId == item.mIId) {
            holder.currentProduct.setVisibility(View.VISIBLE);
        } else {
            holder.currentProduct.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled holder always acts on the item at
        // its new position.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap eventMap = new HashMap<>();
                // The map carries a single "id" key holding the tapped product's id.
                eventMap.put("id", item.mIId); //该属性为单品id

                analyse(position, "商详_搭配推荐点击", eventMap);

                // Tapping the card of the product already on screen scrolls the page up instead of
                // opening the same product again.
                if (itemDetail.mId == item.mIId) { // 点击当前商品
                    PageScrollView scrollView = (PageScrollView) activity.findViewById(R.id.content_scroller);
                    scrollView.scrollToTop();
                } else {
                    Bundle bundle = new Bundle();
                    // The id is passed as a decimal string under "iid" to the product route.
                    bundle.putString("iid", Long.toString(item.mIId));
                    HBRouter.open(activity, "minebex://bb/base/product", bundle);
                }
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        // Every card uses the same view type, 0.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    /**
     * Holds the card's child views so binding does not look them up again; view is the card root,
     * which takes the click listener.
     */
    public class CollocationViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView productImage; // 图片
        private TextView title; //标题
        private PriceTextView price; //价格
        private TextView currentProduct; //当前商品样式
        private View dividerLeft, dividerRight; //分割线
        private TextView addButton; //显示在卡片外面的+
        private ImageView overseaIcon; //海淘icon

        public CollocationViewHolder(View view) {
            super(view);
            this.view = view;
            productImage = (ImageView) view.findViewById(R.id.iv_product_image);
            title = (TextView) view.findViewById(R.id.tv_title);
            price = (PriceTextView) view.findViewById(R.id.tv_price);
            currentProduct = (TextView) view.findViewById(R.id.tv_current_product);
            dividerLeft = view.findViewById(R.id.divider_left);
            dividerRight = view.findViewById(R.id.divider_right);
            addButton = (TextView) view.findViewById(R.id.tv_add);
            overseaIcon = (ImageView) view.findViewById(R.id.oversea_icon);
        }
    }
}
