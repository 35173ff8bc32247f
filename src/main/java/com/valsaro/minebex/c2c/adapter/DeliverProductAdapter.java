/*
 * Shows each Product of the list as a row with its image, title, spec text, price and quantity.
 * getView either reuses a recycled row through the holder kept in its tag or inflates a new one
 * and caches its view lookups. bindProduct then fills that holder from the product at the
 * requested position.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

public class DeliverProductAdapter extends BaseDataAdapter<Product> {

    public DeliverProductAdapter(Activity activity, List<Product> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        // A recycled row already carries its holder as a tag, so the findViewById lookups run once
        // per inflated row rather than on every scroll.
        DeliverItemHolder vHolder;
        if (contentView == null) {
            vHolder = new DeliverItemHolder();
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_deliver, null);
            vHolder.productImage = (CustomImageView) contentView.findViewById(R.id.iv_product_img);
            vHolder.productDescText = (TextView) contentView.findViewById(R.id.tv_product_desc);
            vHolder.productSizeText = (TextView) contentView.findViewById(R.id.tv_product_size);
            vHolder.priceText = (TextView) contentView.findViewById(R.id.tv_price);
            vHolder.productCountText = (TextView) contentView.findViewById(R.id.tv_product_count);
            // Storing the holder in the tag is what lets the else branch recover it when the same
            // row view comes back for another position.
            contentView.setTag(vHolder);
        } else {
            vHolder = (DeliverItemHolder) contentView.getTag();
        }

        final Product product = mData.get(position);
        bindProduct(product, vHolder);

        return contentView;
    }

    /**
     * Every field is set again on each call, so no value from a product shown earlier in a reused
     * row can remain.
     */
    private void bindProduct(Product product, DeliverItemHolder holder) {
        ImageLoader.with(mActivity).load(product.mImage).into(holder.productImage);
        holder.productDescText.setText(product.mTitle);
        holder.productSizeText.setText(product.mSDescription);
        // The price is held as an integer in hundredths and shown with two decimals, e.g. 1999
        // becomes ￥19.99.
        holder.priceText.setText(String.format("￥%.2f", (double) product.mPrice / 100));
        holder.productCountText.setText(String.format("%d", product.mNum));
    }

    /**
     * Caches the child views of one inflated row so that binding needs no further lookups.
     */
    static class DeliverItemHolder {
        private CustomImageView productImage;
        private TextView productDescText;
        private TextView productSizeText;
        private TextView priceText;
        private TextView productCountText;
    }
}
