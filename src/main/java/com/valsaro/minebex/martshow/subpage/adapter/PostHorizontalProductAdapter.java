/*
 * Shows a horizontal row of SubPageMSItem products in which the last list position is a view-more
 * cell instead of a product. onBindHolder switches a recycled holder between the two looks by
 * changing visibility. For products it fills the title, the price, a struck-through original price
 * and the image. A tap on the view-more cell uses the adapter's own target and eventId. A product
 * tap uses the item's target, or its iid with the shared eventId.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.subpage.SubPageMSItem;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

/**
 * 横滑商品列表适配器
 */
public class PostHorizontalProductAdapter extends BaseRecyclerViewAdapter<SubPageMSItem> {

    /**
     * Read only when the view-more cell is tapped. eventId is also the fallback event for product
     * taps and defaults to 0.
     */
    private String target;
    private int eventId;
    @Override
    public int getItemCount() {
        // The count equals the list size, so the view-more cell replaces the last entry rather
        // than adding a row; mData must be non-null.
        return mData.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_item_firstpage_martshow_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // For example, with four entries, positions 0 to 2 are products and position 3 is
        // view-more; that last entry's data is never read.
        if (position == mData.size() - 1) {
            viewHolder.moreIcon.setVisibility(View.VISIBLE);
            // GONE frees the space of the hidden product views.
            viewHolder.titleView.setVisibility(View.GONE);
            viewHolder.priceView.setVisibility(View.GONE);
            viewHolder.oldPriceView.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(target)) {
                        HBRouter.open(mContext, target);
                    } else {
                        BrandShowRouter.openBrandEvent((Activity) mContext, eventId);
                    }
                }
            });
            return;
        }
        // The more icon is hidden and the product views are shown again in case this holder last
        // showed the view-more cell.
        viewHolder.moreIcon.setVisibility(View.GONE);
        final SubPageMSItem item = mData.get(position);

        viewHolder.titleView.setVisibility(View.VISIBLE);
        viewHolder.priceView.setVisibility(View.VISIBLE);
        viewHolder.oldPriceView.setVisibility(View.VISIBLE);
        viewHolder.imageView.setVisibility(View.VISIBLE);


        viewHolder.titleView.setText(item.mTitle);
        viewHolder.priceView.setPrice(item.price);
        // The original price goes through AppUtils3.formatTrimmedDecimal with 100 and is set as
        // plain text with a ¥ prefix.
        viewHolder.oldPriceView.setText("¥" + AppUtils3.formatTrimmedDecimal(item.mPriceOrig, 100));
        // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing.
        viewHolder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageRequest request = ImageLoader.with(mContext).load(item.img);
        request.mode = 3;
        request.display(viewHolder.imageView);

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(item.target)) {
                    HBRouter.open(mContext, item.target);
                } else {
                    // The cast requires an Activity context. Without an item target, this opens
                    // the item's page within event eventId.
                    BrandShowRouter.openBrandEventItem((Activity) mContext, eventId, item.iid);
                }
            }
        });
    }

    public final int getCount() {
        return mData.size();
    }

    /**
     * There is a single view type; the view-more cell differs only by visibility.
     */
    @Override
    public final int getViewType(int position) {
        return 0;
    }

    /**
     * Passes a null context and list. mData must be set before getItemCount or onBindHolder runs.
     */
    protected PostHorizontalProductAdapter() {
        super((Context) null, (List) null);
    }

    /**
     * The view references are looked up once per inflated cell. itemLayout is the root view
     * itself, so the whole cell takes the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 产品标题
         */
        private TextView titleView;

        /**
         * 产品图片
         */
        private ImageView imageView;

        /**
         * 价格
         */
        private PriceTextView priceView;

        /**
         * 老价格
         */
        private TextView oldPriceView;

        /**
         * 查看更多图标
         */
        private ImageView moreIcon;

        /**
         * 整个条目的点击区域
         */
        private View itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_product_title);
            imageView = (ImageView) itemView.findViewById(R.id.iv_product_img);
            priceView = (PriceTextView) itemView.findViewById(R.id.tv_product_price);
            oldPriceView = (TextView) itemView.findViewById(R.id.tv_product_old_price);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_view_more);
            itemLayout = itemView;
        }
    }
}
