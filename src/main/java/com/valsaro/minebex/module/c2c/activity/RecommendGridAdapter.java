/*
 * Fills the recommended product grid: each cell shows title, like count, price and image. A holder
 * kept in the cell's tag means the child views are looked up only when a cell is first inflated.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.c2c.bean.C2CProductRecommend;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.List;

/**
 * Recommended products under the product detail: image, title, price and like count per cell of
 * the footer grid.
 */
public class RecommendGridAdapter extends BaseDataAdapter<C2CProductRecommend> {

    public RecommendGridAdapter(Activity activity, List<C2CProductRecommend> products) {
        super(activity, products);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendHolder holder;
        // A new cell is inflated and its four views are cached in a holder; a recycled cell
        // returns its holder through getTag.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c2c_item_grid_product_detail_recommend, parent, false);
            holder = new RecommendHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_best_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_best_price);
            holder.likeCountView = (TextView) convertView.findViewById(R.id.tv_prefer_num);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_best_image);
            convertView.setTag(holder);
        } else {
            holder = (RecommendHolder) convertView.getTag();
        }

        C2CProductRecommend item = getItem(position);
        // Title and image are applied only when non-empty, while like count and price are set on
        // every bind.
        if (!TextUtils.isEmpty(item.title)) {
            holder.titleView.setText(item.title);
        }
        // String.valueOf makes the count text, e.g. 0 shows "0".
        holder.likeCountView.setText(String.valueOf(item.likeCount));
        // Prices come in cents.
        holder.priceView.setText(CommonUtils.deRound(item.price, 100));
        if (!TextUtils.isEmpty(item.imgUrl)) {
            ImageLoader.with(mActivity).load(item.imgUrl).middle().placeholderMiddle().into(holder.imageView);
        }
        return convertView;
    }

    /**
     * Plain package-private references, filled once per inflated cell and read on each later bind.
     */
    static class RecommendHolder {
        TextView titleView;
        TextView priceView;
        TextView likeCountView;
        ImageView imageView;
    }
}
