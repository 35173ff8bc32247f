/*
 * Binds brand search results as product rows in the shop_product_item layout, with one
 * SearchBrandItem per row and a single view type. Each bind sets the image, a status overlay with
 * matching price colour, a title with an optional discount icon, the sale and struck-through
 * original prices and the pins. A tap on the details area opens the product route by the item's
 * mIid.
 */
package com.valsaro.minebex.shop.adapter;

import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.shop.util.ShopNavigator;
import com.valsaro.minebex.shop.model.SearchBrandItem;
import com.valsaro.minebex.shop.widget.ShopPinsView;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

public class SearchBrandAdapter extends RecyclerListAdapter<SearchBrandItem> {


    public SearchBrandAdapter(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.shop_product_item, parent, false);
        return new SearchProductViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        SearchProductViewHolder h = (SearchProductViewHolder) holder;
        final SearchBrandItem item = mData.get(position);
        // A null item hides the row, and non-null rows are made visible again because holders are
        // recycled.
        if(item == null){
            h.itemView.setVisibility(View.GONE);
            return;
        }else{
            h.itemView.setVisibility(View.VISIBLE);
        }
        // Only a non-empty mImg gets the middle size and middle placeholder.
        if (!TextUtils.isEmpty(item.mImg)){
            ImageLoader.with(mFragment).load(item.mImg).middle().placeholderMiddle().into(h.productImage);
        }else{
            ImageLoader.with(mFragment).load("").into(h.productImage);
        }
        // Status 1 is tested before stock, so a delisted item with stock 0 shows only the delisted
        // image. A stock of 0 or below shows the sold-out image; for example, status 0 with stock
        // -1 gets the sold-out image and a grey price.
        if(item.mProductStatus == 1){
            h.statusImage.setImageResource(R.drawable.shop_img_xiajia);
            h.statusImage.setVisibility(View.VISIBLE);
            h.priceView.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
        }else if(item.mProductNum <= 0){
            h.statusImage.setImageResource(R.drawable.shop_img_maiguang);
            h.statusImage.setVisibility(View.VISIBLE);
            h.priceView.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
        }else{
            h.statusImage.setVisibility(View.GONE);
            h.priceView.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
        }
        // The bitmap and span are built anew on each discounted bind, and the span covers the six
        // characters of "zhekou" at indices 0 to 6, which the icon replaces on screen.
        if (item.mPins != null && item.mPins.contains("discount")) {
            BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(
                    mContext.getResources(), R.drawable.shop_ic_tag_zhekou));
            drawable.setBounds(0, 0, DeviceInfo.dip2px(mContext, 16), DeviceInfo.dip2px(mContext, 16));
            ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            SpannableStringBuilder ssb = new SpannableStringBuilder("zhekou " + item.mTitle);
            ssb.setSpan(span, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            h.nameView.setText(ssb);
        }else{
            h.nameView.setText(item.mTitle);
        }
        // mPrice and mOriginPrice are already ints, so they go straight to deRound with 100
        // without parsing.
        h.priceView.setText(ShopNavigator.getPriceSpan(mContext, "￥" + CommonUtils.deRound(item.mPrice, 100), false));
        h.originPriceView.setText("￥" + CommonUtils.deRound(item.mOriginPrice, 100));
        h.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Search rows always drop the "new" pin and pass no promotion tag.
        List<String> pinsList = ShopPinsView.getList();
        pinsList.remove("new");
        h.pinsView.showPins(null, item.mPins, pinsList);
        // The tap logs nothing and runs no base click handling; it only opens the product route
        // with mIid.
        h.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("iid", item.mIid);
                HBRouter.open(mContext, "minebex://bb/base/product", args);
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    /**
     * Looks up the row views once per inflated row so binding only assigns values.
     */
    private static class SearchProductViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        LinearLayout detailsLayout;
        ImageView productImage;
        CircleImageView statusImage;
        TextView nameView;
        TextView priceView;
        TextView originPriceView;
        ShopPinsView pinsView;

        public SearchProductViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.tv_product_time);
            detailsLayout = (LinearLayout) view.findViewById(R.id.ll_product_details);
            productImage = (ImageView) view.findViewById(R.id.siv_product_image);
            statusImage = (CircleImageView) view.findViewById(R.id.iv_product_status);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            originPriceView = (TextView) view.findViewById(R.id.tv_origin_price);
            pinsView = (ShopPinsView) view.findViewById(R.id.pins_view);
        }
    }
}
