/*
 * Shows recommended products in a RecyclerView, each row with a square image, a title and a
 * formatted price. createItemViewHolder inflates the row and works out the image side from the
 * screen width. bindItemViewHolder applies that side to the image, sets the text and loads the
 * image through ImageLoader. The only constructor is protected and passes a null context and list
 * to the base class.
 */
package com.valsaro.minebex.martshow.brand.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;

/**
 * 推荐商品 Adapter
 */
public class RecommendAdapter extends BaseHeaderFooterAdapter<Product> {

    /**
     * Image side in pixels, shared by all holders; it is 0 until the first holder has been
     * created.
     */
    private int itemSize;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row is not given layout params from the RecyclerView.
        final View view = LayoutInflater.from(context).inflate(R.layout.martshow_item_recycle_remomend, null);
        // The side is 226/750 of the screen width, for example 1080 / 750 * 226 = 325.44,
        // truncated to 325 px. With a null context it is 0.
        itemSize = (int) (MartShowUtils.getScreenWidth(context) / 750f * 226);

        RecommendViewHolder recommendViewHolder = new RecommendViewHolder(view);
        return recommendViewHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
        Product product = data.get(position);

        // Each bind makes new square params, so the image stays square however it was laid out
        // before.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
        recommendViewHolder.imageView.setLayoutParams(params);

        recommendViewHolder.descView.setText(product.mTitle);
        String price = DisplayUtils.formatPrice(product.mPrice, 100);
        recommendViewHolder.priceView.setText(price);

        // Loading goes through the application instance rather than the adapter's context.
        ImageLoader.with(MineBexApplication.getInstance())
                .load(product.mImage)
                .into(recommendViewHolder.imageView);

    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }


    protected RecommendAdapter() {
        super((Context) null, null);
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView descView;
        TextView priceView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_recommend_product);
            descView = (TextView) itemView.findViewById(R.id.tv_recomment_product_desc);
            priceView = (TextView) itemView.findViewById(R.id.tv_recommend_product_price);
        }
    }

}
