/*
 * Binds a list of Product records into RecyclerView rows, each showing a square image, a title and
 * a price, while header and footer handling comes from HeaderFooterAdapter. The square's side
 * length is worked out when a holder is created, stored on the adapter, and read back when each
 * row is bound.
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

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class RecommendProductAdapter extends HeaderFooterAdapter<Product> {

    /**
     * For example, a 1080px-wide screen gives 1080*226/750 = 325px after truncation. The long
     * operands keep the product from overflowing before the division.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.martshow_item_recycle_remomend, null);
        // scale the 226px size of the 750px wide design to the screen width
        imageSize = (int) (ScreenSizeUtil.getScreenWidth(mContext) * 226L / 750L);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        ProductViewHolder holder = (ProductViewHolder) viewHolder;
        Product product = mData.get(position);
        // A new square LayoutParams is set on every bind, so recycled rows always get the current
        // imageSize.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
        holder.image.setLayoutParams(lp);
        holder.title.setText(product.mTitle);
        String price = ScreenSizeUtil.deRound(product.mPrice,100);
        holder.price.setText(price);
        // The image loader is given the application context rather than mContext.
        ImageLoader.with(AppHelper.getApplication()).load(product.mImage).into(holder.image);

    }

    @Override
    public int getBasicItemType(int position) {
        // Every basic item uses the same view type, 0.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    protected RecommendProductAdapter() {
        super((Context) null, (List<Product>) null);
    }

    /**
     * 宝贝item
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        /**
         * The three views are looked up once per inflated row and then reused on every rebind.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_recommend_product);
            title = (TextView) itemView.findViewById(R.id.tv_recomment_product_desc);
            price = (TextView) itemView.findViewById(R.id.tv_recommend_product_price);
        }

        ImageView image;
        TextView title;
        TextView price;
    }

    /**
     * This stays 0 until the first holder is created.
     */
    private int imageSize;

}
