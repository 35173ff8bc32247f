/*
 * Shows at most eight recommended products from a C2CProductRecommend list. For each one it fills
 * in a title, a like count, a price formatted through CommonUtils.deRound with 100, and an image.
 * Titles and images are set only when their text or URL is non-empty, and items past the eighth
 * are never bound.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.C2CProductRecommend;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.List;

public class RecommendAdapter extends HeaderFooterAdapter<C2CProductRecommend> {

    /**
     * The list is taken without a type argument and handed straight to the base adapter.
     */
    public RecommendAdapter(Activity context, List products) {
        super(context, products);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_item_grid_product_detail_recommend, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        RecommendViewHolder2 viewHolder = (RecommendViewHolder2) holder;
        final C2CProductRecommend item = getItem(position);
        // An empty title leaves the title view unchanged instead of setting empty text.
        if (!TextUtils.isEmpty(item.title)) {
            viewHolder.titleView.setText(item.title);
        }
        viewHolder.likeCountView.setText(String.valueOf(item.likeCount));
        viewHolder.priceView.setText(CommonUtils.deRound(item.price, 100));

        // The image loads only when a URL is present.
        if(!TextUtils.isEmpty(item.imgUrl)){
            ImageLoader.with(mContext).load(item.imgUrl).middle().placeholderMiddle().into(viewHolder.imageView);
        }

    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // Caps the count at eight; for example, 12 products show 8 rows and 5 products show 5.
        return (getData().size() <= 8) ? mData.size() : 8;
    }

    /**
     * Caches the four views that each bind fills in, so binding does not look them up again.
     */
    static class RecommendViewHolder2 extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView priceView;
        TextView likeCountView;
        ImageView imageView;

        public RecommendViewHolder2(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_best_title);
            priceView = (TextView) v.findViewById(R.id.tv_best_price);
            likeCountView = (TextView) v.findViewById(R.id.tv_prefer_num);
            imageView = (ImageView) v.findViewById(R.id.iv_best_image);
        }
    }
}
