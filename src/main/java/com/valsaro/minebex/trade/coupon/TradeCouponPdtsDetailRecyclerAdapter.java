/*
 * Feeds a RecyclerView of coupon product cards, each showing an image and a title from the list
 * given at construction. onCreateViewHolder inflates one item layout, and PdtViewHolder caches its
 * image and title views. onBindViewHolder sets left and right padding by position and loads the
 * image through ImageLoader. A null list counts as zero items.
 */
package com.valsaro.minebex.trade.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CouponProductInfo;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

public class TradeCouponPdtsDetailRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CouponProductInfo> products;
    /**
     * Left padding of the first item.
     */
    private static final int edgePadding = AppUtils3.dpToPx(12f);
    /**
     * Right padding of the last item.
     */
    private static final int outerPadding = AppUtils3.dpToPx(12f);
    /**
     * Padding on each side of a gap between items, so neighbouring items sit 10dp apart.
     */
    private static final int innerPadding = AppUtils3.dpToPx(5f);

    public TradeCouponPdtsDetailRecyclerAdapter(Context context, List<CouponProductInfo> products) {

        this.context = context;
        this.products = products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_coupon_unsupported_pdts_detail, parent, false);
        return new PdtViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position > products.size()) {
            Logger.warn("TradeCouponPdtsDetailRecyclerAdapter", "position IndexOutOfBoundsException");
            return;
        }

        final CouponProductInfo productInfo = products.get(position);

        // A null entry is logged and the holder is left without binding.
        if (productInfo == null) {
            Logger.warn("TradeCouponPdtsDetailRecyclerAdapter", "position productInfo is null");
            return;
        }

        // Position 0 is tested first, so a one-item list gets edgePadding on the left and
        // innerPadding on the right. For example, three items get (12, 5), (5, 5) and (5, 12) dp.
        if (position == 0) {
            holder.itemView.setPadding(edgePadding, 0, innerPadding, 0);
        } else if (position == getItemCount() - 1) {
            holder.itemView.setPadding(innerPadding, 0, outerPadding, 0);
        } else {
            holder.itemView.setPadding(innerPadding, 0, innerPadding, 0);
        }

        PdtViewHolder pdtViewHolder = (PdtViewHolder) holder;
        pdtViewHolder.title.setText(productInfo.title);
        // Loads the image with the loader's default settings into the cached view.
        ImageLoader.with(context).load(productInfo.img).withDefaults().into(pdtViewHolder.image);
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    static final class PdtViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;

        public PdtViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.pdt_img);
            title = (TextView) itemView.findViewById(R.id.pdt_title);
        }
    }
}
