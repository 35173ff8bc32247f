/*
 * Shows a horizontal row of SubPageMSItem products whose final list entry is drawn as a see-all
 * cell instead of a product. ViewHolder fields are bound through ButterKnife. onBindHolder toggles
 * visibility to switch a recycled holder between the product look and the see-all look. Both click
 * paths read target and eventId at tap time, so values given to setTarget and setEventId after
 * binding still apply.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.subpage.SubPageMSItem;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

public class NonePostHorizontalProductAdapter extends BaseRecyclerViewAdapter<SubPageMSItem> {

    /**
     * Link opened by the see-all cell; when it is empty, the brand event page for eventId opens
     * instead. eventId is 0 until setEventId is called.
     */
    private String target;
    private int eventId;

    @Override
    public int getItemCount() {
        // No extra row is added, since the see-all cell takes the last list position; mData must
        // be non-null.
        return mData.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_item_firstpage_martshow_without_post_produts, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The item is read before the see-all check, so the last entry is fetched even though none
        // of its fields are shown.
        final SubPageMSItem item = mData.get(position);
        // For example, with five entries, positions 0 to 3 are products and position 4 is the
        // see-all cell.
        if (position == getCount() - 1) {
            // INVISIBLE hides the product views but keeps their layout space.
            viewHolder.tvDiscount.setVisibility(View.INVISIBLE);
            viewHolder.ivProduct.setVisibility(View.INVISIBLE);
            viewHolder.tvTitle.setVisibility(View.INVISIBLE);
            viewHolder.tvPrice.setVisibility(View.INVISIBLE);
            viewHolder.tvPriceOrigin.setVisibility(View.INVISIBLE);
            viewHolder.tvSeeAll.setVisibility(View.VISIBLE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(target)) {
                        HBRouter.open(mContext, target);
                    } else {
                        // The cast requires the adapter to have been created with an Activity
                        // context.
                        BrandShowRouter.openBrandEvent((Activity) mContext, eventId);
                    }
                }
            });
            return;
        }
        // Every product view is made visible again because this holder may last have shown the
        // see-all cell.
        viewHolder.tvSeeAll.setVisibility(View.INVISIBLE);
        viewHolder.tvDiscount.setVisibility(View.VISIBLE);
        viewHolder.ivProduct.setVisibility(View.VISIBLE);
        viewHolder.tvTitle.setVisibility(View.VISIBLE);
        viewHolder.tvPrice.setVisibility(View.VISIBLE);
        viewHolder.tvPriceOrigin.setVisibility(View.VISIBLE);
        ImageRequest imageRequest = ImageLoader.with(mContext).load(item.img);
        imageRequest.mode = 3;
        imageRequest.display(viewHolder.ivProduct);
        // An empty or null discount hides the badge. Otherwise the text is set, and the badge
        // stays visible from the reset above.
        if (TextUtils.isEmpty(item.discount)) {
            viewHolder.tvDiscount.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tvDiscount.setText(item.discount);
        }

        viewHolder.tvPrice.setPrice(item.price);
        viewHolder.tvPriceOrigin.setOrigiPrice(item.mPriceOrig);
        viewHolder.tvTitle.setText(item.mTitle);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(item.target)) {
                    HBRouter.open(mContext, item.target);
                } else {
                    // Without an item target, this opens the item within the brand event given by
                    // eventId.
                    BrandShowRouter.openBrandEventItem((Activity) mContext, eventId, item.iid);
                }
            }
        });
    }

    public final int getCount() {
        return mData.size();
    }

    @Override
    public final int getViewType(int position) {
        return 0;
    }

    /**
     * The list is shown as given; its last entry fills the see-all cell.
     */
    public NonePostHorizontalProductAdapter(Context context, List<SubPageMSItem> list) {
        super(context, list);
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_product)
        ImageView ivProduct;
        @BindView(R.id.tv_discount)
        TextView tvDiscount;
        @BindView(R.id.tv_price)
        PriceTextView tvPrice;
        @BindView(R.id.tv_price_origin)
        PriceTextView tvPriceOrigin;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_see_all)
        TextView tvSeeAll;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds this holder's view binding and fills the annotated fields
            // from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
