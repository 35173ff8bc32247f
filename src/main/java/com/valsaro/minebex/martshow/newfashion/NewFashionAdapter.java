/*
 * Renders the rows of a brand new-arrivals list. Each row shows the brand name, logo, new-item
 * count, an optional tag and recommendation text, plus a horizontal RecyclerView of up to 20 of
 * the brand's products. Rows are recycled through convertView, so the inner
 * NewFashionProductAdapter is created once per row view and then given a fresh product list on
 * each later bind. Tapping the row opens the brand by event id, tapping a product opens it by iid,
 * and both log an analytics event first.
 */
package com.valsaro.minebex.martshow.newfashion;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewFashionAdapter extends BaseDataAdapter<NewFashionItem> {

    public NewFashionAdapter(Activity context, List<NewFashionItem> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's own layout params are not applied;
            // an existing convertView is reused as it is.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_newfashion_adpter, null);
        }
        ImageView iconView = (ImageView) ViewHolder.getView(convertView, R.id.iv_nf_brand_logo);
        TextView titleView = (TextView) ViewHolder.getView(convertView, R.id.tv_nf_brand_name);
        TextView countView = (TextView) ViewHolder.getView(convertView, R.id.tv_nf_new_num);
        TextView tagView = (TextView) ViewHolder.getView(convertView,R.id.tv_nf_tag_img);
        TextView recommendView = (TextView) ViewHolder.getView(convertView, R.id.tv_nf_recommend);
        RecyclerView horProductView = (RecyclerView) ViewHolder.getView(convertView, R.id.rc_horizontal_product);
        final NewFashionItem item = mData.get(position);
        titleView.setText(item.mBrand);
        countView.setText(item.mItemCount + "件新品");
        // A null tag hides the tag view, while an empty non-null tag still makes it visible with
        // no text.
        if (item.mTag != null) {
            tagView.setText(item.mTag);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
        recommendView.setText(item.mRecommend);
        ImageLoader.with(mActivity).load(item.mBrandLogo).into(iconView);
        if (item.mItems != null) {
            // A new list is built on every bind, so the inner adapter never holds the item's own
            // mItems list.
            List<NewFashionItemData> subItems = new ArrayList<>();
            // at most 20 products are shown per row
            int showCount = item.mItems.size();
            // Example: a brand with 35 products shows only indices 0 to 19, and one with 8 shows
            // all 8.
            if (showCount > 20)
                showCount = 20;
            for (int i = 0; i < showCount; i++) {
                subItems.add(item.mItems.get(i));
            }
            // No adapter means this row view is new, so the horizontal layout is set up once. A
            // recycled row instead swaps in the new products and jumps back to the start, so it
            // does not keep the scroll offset of the brand it showed before.
            if (horProductView.getAdapter() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                horProductView.setLayoutManager(layoutManager);
                horProductView.setHasFixedSize(true);
                horProductView.setAdapter(new NewFashionProductAdapter(mActivity, subItems));
            } else {
                ((NewFashionProductAdapter) horProductView.getAdapter()).setItems(subItems);
                horProductView.scrollToPosition(0);
            }
            // item is captured as final, so each bind installs a listener that opens its own
            // brand's event id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.onEventWithLabel("kNewArrivalMartClick","专场");
                    BrandNavigator.openBrand(mActivity, item.mEventId);
                }
            });
        }
        return convertView;
    }

    /**
     * Adapter for one row's product strip. setItems replaces the items reference as a whole and
     * then redraws the entire strip.
     */
    private class NewFashionProductAdapter extends RecyclerView.Adapter<NewFashionProductAdapter.ProductViewHolder> {
        public List<NewFashionItemData> items = new ArrayList<>();
        Activity activity;

        public NewFashionProductAdapter(Activity context, List<NewFashionItemData> items) {
            this.activity = context;
            this.items = items;
        }

        public void setItems(List<NewFashionItemData> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        /**
         * Inflated against the parent with attachToRoot false, so the layout's params still apply
         * while the RecyclerView attaches the view itself.
         */
        public ProductViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_newfashion_product_imagview, parent, false);
            ProductViewHolder viewHolder = new ProductViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            bindProduct(holder, position);
        }

        public void bindProduct(ProductViewHolder holder, int pos) {
            final NewFashionItemData item = items.get(pos);
            // The price text is the ¥ sign followed by whatever ScreenSizeUtil.deRound returns for
            // the price and 100.
            holder.priceView.setText("¥" + ScreenSizeUtil.deRound(item.mPrice, 100));
            ImageLoader.with(mActivity).load(item.mImg).middle().into(holder.productImage);
            // A fresh listener on each bind captures this position's product, so a recycled holder
            // opens the product it currently shows.
            holder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.onEventWithLabel("kNewArrivalMartClick","商品");
                    BrandNavigator.openEvent(mActivity, item.mIid);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder {
            public TextView priceView;
            public ImageView productImage;

            public ProductViewHolder(View view) {
                super(view);
                priceView = (TextView) view.findViewById(R.id.tv_product_price);
                productImage = (ImageView) view.findViewById(R.id.iv_product_img);
            }
        }
    }
}
