/*
 * Binds SearchBrandItem products into product cards inside a fragment-backed paging adapter, using
 * one layout and one view type for every row. The base PageRecyclerViewAdapter drives the count,
 * type, create and bind hooks. Each bind fills the cached holder views from the item at that
 * position: the image, the status badge and price color, the title with an optional discount icon,
 * the current and struck-through prices, and the pin tags. It also sets a tap handler that routes
 * to the product page, passing the item's iid in a Bundle.
 */
package com.valsaro.minebex.shop.adapter;

import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.model.SearchBrandItem;
import com.valsaro.minebex.shop.route.CtcBannerRouter;
import com.valsaro.minebex.shop.widget.ShopPinsView;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

public class ShopBrandItemAdapter extends PageRecyclerViewAdapter<SearchBrandItem> {
    /**
     * Holds the row's views, looked up once when the holder is created so that each bind only
     * writes to them.
     */
    static final class BrandItemViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        LinearLayout details;
        ImageView image;
        CircleImageView status;
        TextView name;
        TextView price;
        TextView originPrice;
        ShopPinsView pinsView;

        public BrandItemViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_product_time);
            details = (LinearLayout) itemView.findViewById(R.id.ll_product_details);
            image = (ImageView) itemView.findViewById(R.id.siv_product_image);
            status = (CircleImageView) itemView.findViewById(R.id.iv_product_status);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            originPrice = (TextView) itemView.findViewById(R.id.tv_origin_price);
            pinsView = (ShopPinsView) itemView.findViewById(R.id.pins_view);
        }
    }


    public ShopBrandItemAdapter(Fragment fragment) {
        // The base constructor receives null as its second argument, so getItemCount2 must handle
        // mData being null.
        super(fragment, null);
    }

    @Override
    public int getItemCount2() {
        // While there is no data, the adapter reports zero item rows.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public int getItemViewType2(int position) {
        // There is a single row type, so every row is inflated by the one branch in
        // onCreateItemViewHolder.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the root's layout params and
        // leaves attaching to the RecyclerView.
        View v = LayoutInflater.from(mContext).inflate(R.layout.shop_product_item, parent, false);
        return new BrandItemViewHolder(v);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BrandItemViewHolder itemHolder = (BrandItemViewHolder) holder;
        final SearchBrandItem item = mData.get(position);

        // Holders are recycled, so the else branch must restore VISIBLE. Without it, a holder that
        // last showed a null entry would stay hidden for a real item.
        if (item == null) {
            ((BrandItemViewHolder) holder).itemView.setVisibility(View.GONE);
            return;
        } else {
            ((BrandItemViewHolder) holder).itemView.setVisibility(View.VISIBLE);
        }


        // An empty image URL still triggers a load call into this view, so the view is never left
        // untouched.
        if (!TextUtils.isEmpty(item.mImg)) {
            ImageRequest request = ImageLoader.with(mFragment).load(item.mImg);
            request.placeholderType = 3;
            request.centerCrop().into(itemHolder.image);
        } else {
            ImageLoader.with(mFragment).load("").into(itemHolder.image);
        }

        // The order of checks matters. Status 1 wins over stock, so an item with status 1 and zero
        // stock shows the first badge. Stock of zero or less shows the second badge. Every branch
        // sets both the badge visibility and the price color, because recycled holders carry the
        // previous row's state.
        if (item.mProductStatus == 1) {
            itemHolder.status.setImageResource(R.drawable.shop_img_xiajia);
            itemHolder.status.setVisibility(View.VISIBLE);
            itemHolder.price.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
        } else if (item.mProductNum <= 0) {
            itemHolder.status.setImageResource(R.drawable.shop_img_maiguang);
            itemHolder.status.setVisibility(View.VISIBLE);
            itemHolder.price.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
        } else {
            itemHolder.status.setVisibility(View.GONE);
            itemHolder.price.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
        }

        // For a discount pin, the title becomes "zhekou " + title. For example, with "Shoes" the
        // text is "zhekou Shoes", and the span covers indices 0 to 6, so the word is drawn as a
        // 16dp-square icon followed by " Shoes". ImageSpan draws the drawable within its bounds,
        // which is why setBounds comes before the span is built.
        if (item.mPins != null && item.mPins.contains("discount")) {
            BitmapDrawable bmpDraw = new BitmapDrawable(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.shop_ic_tag_zhekou));
            bmpDraw.setBounds(0, 0, DeviceInfo2.dipToPx(mContext, 16f), DeviceInfo2.dipToPx(mContext, 16f));
            ImageSpan span = new ImageSpan(bmpDraw, ImageSpan.ALIGN_BASELINE);
            // the "zhekou" placeholder text is replaced by the discount icon
            SpannableStringBuilder spannable = new SpannableStringBuilder("zhekou " + item.mTitle);
            spannable.setSpan(span, 0, "zhekou".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemHolder.name.setText(spannable);
        } else {
            itemHolder.name.setText(item.mTitle);
        }
        // Both prices are prefixed with the fullwidth yen sign U+FFE5 and formatted through
        // formatTrimmedDecimal with 100 as its second argument.
        itemHolder.price.setText(AppUtils3.buildPriceSpannable(mContext, '\uFFE5' + AppUtils3.formatTrimmedDecimal(item.mPrice, 100), false));
        itemHolder.originPrice.setText('\uFFE5' + AppUtils3.formatTrimmedDecimal(item.mOriginPrice, 100));
        // Paint.setFlags replaces every paint flag, so anti-aliasing must be set together with
        // strike-through or it would be dropped.
        itemHolder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        List<String> list = ShopPinsView.getList();
        // The "new" pin is removed from the allowed list before showPins receives it.
        list.remove("new");
        itemHolder.pinsView.showPins(null, item.mPins, list);

        // The listener is set again on every bind and captures the final item, so a tap opens the
        // item currently bound to this holder.
        itemHolder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("iid", item.mIid);
                HBRouter.open(mContext, "minebex://bb/base/product", bundle);
            }
        });

    }

}
