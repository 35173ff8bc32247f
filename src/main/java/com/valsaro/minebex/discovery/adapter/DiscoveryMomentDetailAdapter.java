/*
 * Binds the products of a moment detail page into rows inflated from discovery_moment_detail_item,
 * all under one view type. Each bind loads the product image, then sets the title, price,
 * struck-through original price and sale tip. A tap opens the product through RouterUtils and
 * tracks an event with its item id and position. The constructor casts its context to
 * DiscoveryMomentDetailActivity, and that activity is also the host passed to the tracker.
 */
package com.valsaro.minebex.discovery.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.activity.DiscoveryMomentDetailActivity;
import com.valsaro.minebex.discovery.model.DiscoveryProduct;
import com.valsaro.minebex.discovery.util.RouterUtils;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 详情页-商品adapter
 */
public class DiscoveryMomentDetailAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * The context given to the constructor, kept as the activity for tracking calls on click.
     */
    private DiscoveryMomentDetailActivity activity;


    public DiscoveryMomentDetailAdapter(Context context) {
        super(context, new ArrayList<Object>());
        // Any context other than DiscoveryMomentDetailActivity makes this cast throw
        // ClassCastException.
        this.activity = (DiscoveryMomentDetailActivity) context;
    }

    @Override
    public int getItemCount2() {
        // Reports the full data size, with no cap.
        return this.mData.size();
    }

    @Override
    public int getItemViewType2(int position) {
        // One view type for every entry, so every row is bound as a product.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int viewType) {
        View productView = LayoutInflater.from(mContext).inflate(R.layout.discovery_moment_detail_item, viewGroup, false);
        ProductViewHolder2 viewHolder = new ProductViewHolder2(productView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, final int position) {

        ProductViewHolder2 vh = (ProductViewHolder2) viewHolder;

        // Items are stored as Object, so each entry must be a DiscoveryProduct or this cast
        // throws.
        final DiscoveryProduct discoveryProduct =
                (DiscoveryProduct) this.getItem(position);

        ImageRequest builder = ImageLoader.getInstance(mContext).load(discoveryProduct.mImg);
        builder.displayMode = 3;
        builder.build().into(vh.image);
        // 标题
        vh.title.setText(discoveryProduct.mTitle);
        // 价格
        vh.price.setPrice(discoveryProduct.mPrice);
        // 原价
        String oriPrice = AppUtils3.formatTrimmedDecimal(discoveryProduct.mPriceOri, 100);
        // The original price is formatted by AppUtils3.formatTrimmedDecimal with 100, then given a
        // currency sign prefix.
        vh.originalPrice.setText("\uffe5" + oriPrice);
        // setFlags replaces every paint flag, so anti-aliasing is set again next to
        // strike-through. This happens on each bind of the row.
        vh.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // 销售提示
        vh.saleTip.setText(discoveryProduct.mSaleTip);

        // The listener captures this bind's product and position, and each rebind of the holder
        // sets a new one.
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterUtils.openProduct(mContext, discoveryProduct.mIId);

                Map<String, Object> params = new HashMap<>();
                params.put("item_id", discoveryProduct.mIId);
                // position is the value passed to onBindViewHolder2 when the row was bound. It
                // goes into the event under a fixed event name together with the item id.
                params.put("position", position);
                EventTracker.getInstance().track(activity, "\u5546\u54c1\u5217\u8868", params);
            }
        });

    }

    /**
     * Looks up the row's views once for each inflated row so that later binds reuse them. Each
     * cast assumes the view type used in the layout.
     */
    final class ProductViewHolder2 extends RecyclerView.ViewHolder {

        RelativeLayout container;
        SquareImageView image;
        PriceTextView price;
        TextView title;
        TextView originalPrice;
        TextView saleTip;

        public ProductViewHolder2(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.main_container);
            image = (SquareImageView) itemView.findViewById(R.id.iv_product_img);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originalPrice = (TextView) itemView.findViewById(R.id.tv_origin_price);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            saleTip = (TextView) itemView.findViewById(R.id.tv_sale_tip);
        }
    }

}
