/*
 * Binds OverseaMartShow products into a paged RecyclerView grid of square image cards. Each bind
 * sizes the image to half the screen width and loads it. It then chooses between two price blocks:
 * a VIP block with cashback text, or a standard block with a strike-through original price and a
 * discount. It also fills up to two property tags. A click on a card logs an analytics event with
 * the product id and opens the product detail page.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.common.PriceViewUtils;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondpageBrandAdapter extends PageRecyclerViewAdapter<OverseaMartShow> {

    public SecondpageBrandAdapter(Context context, List<OverseaMartShow> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType2(int position) {
        // A single view type is used for every product row.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.martshow_item_sencond_page_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder2, final int position) {
        ViewHolder holder = (ViewHolder) holder2;
        final OverseaMartShow item = mData.get(position);
        // Two columns share the screen width minus a 6dp gap. For example, a 1080px screen at 3x
        // density gives (1080 - 18) / 2 = 531px, which is used for both width and height.
        int imgWidth = (int) ((AppUtils3.getScreenWidth(AppGlobals.getApplication()) - AppUtils3.dpToPx(6.0f))
                / 2.0f);
        int imgHeight = imgWidth;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        holder.imageView.setLayoutParams(params);
        ImageRequest request = ImageLoader.with(mContext);
        // Set before build() and load(), so the value applies to this request.
        request.placeholderType = 3;
        request.build().load(item.mImg).into(holder.imageView);
        LabelIconUtils.setIconText(mContext, holder.titleView, item.mProductSelfIcon, item.mTitle);

        // The VIP block needs both the cms prefix and the cms description; if either is empty, the
        // standard block is shown. Each branch sets the visibility of both areas explicitly, so a
        // recycled holder does not keep the other layout.
        boolean hasReturnPrice = !TextUtils.isEmpty(item.mCmsDesc) && !TextUtils.isEmpty(item.mCmsPrefix);
        if (hasReturnPrice) {
            holder.priceAreaLayout.setVisibility(View.GONE);
            holder.vipPriceAreaLayout.setVisibility(View.VISIBLE);
            holder.vipPriceView.setText(formatPrice(item.mPrice));
            holder.vipPricePrefixView.setText(item.mCmsPrefix);
            holder.vipReturnPriceView.setText(item.mCmsDesc);
        } else {
            holder.priceAreaLayout.setVisibility(View.VISIBLE);
            holder.vipPriceAreaLayout.setVisibility(View.GONE);
            holder.priceView.setText(formatPrice(item.mPrice));
            PriceViewUtils.setStrikePrice(item.mPriceOri, holder.originPriceView);
            // Passes the raw discount with the arguments 10 and 1 to formatDecimal, then appends
            // the 折 suffix.
            holder.discountView.setText(AppUtils3.formatDecimal(item.mDiscount, 10, 1) + "折");
        }

        // Only the first two property values are shown. With one value, tvOne is filled and tvTwo
        // is hidden. With two or more, the i == 1 pass shows both, filled from indices 0 and 1,
        // and later passes repeat the same text.
        if (item.mPropValues != null && item.mPropValues.size() > 0) {
            holder.propValuesLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.mPropValues.size(); i++) {
                if (i == 0) {
                    holder.propOneView.setText("" + item.mPropValues.get(i));
                    holder.propTwoView.setVisibility(View.GONE);
                } else {
                    holder.propTwoView.setVisibility(View.VISIBLE);
                    holder.propOneView.setText("" + item.mPropValues.get(0));
                    holder.propTwoView.setText("" + item.mPropValues.get(1));
                }
            }
        } else {
            // The tag row is hidden when there are no values, so a recycled holder does not show
            // another product's tags.
            holder.propValuesLayout.setVisibility(View.GONE);
        }

        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> clickParams = new HashMap<>();
                clickParams.put("target", item.mIId);
                analyseOnClick(position, "最优单品_商品点击", clickParams);
                // The cast requires the adapter to have been created with an Activity context;
                // with any other context the click throws ClassCastException.
                BrandShowRouter.openOverseaItemDetail((Activity) mContext, item.mIId);
            }
        });
    }

    @Override
    public int getItemCount2() {
        return mData.size();
    }

    /**
     * Passes the integer price with the argument 100 to formatTrimmedDecimal and inserts the
     * result into the vip_price_format string resource.
     */
    private String formatPrice(int price) {
        return String.format(mContext.getResources().getString(R.string.vip_price_format), AppUtils3.formatTrimmedDecimal(price, 100));
    }

    /**
     * Looks up every view once at creation, so each bind only updates content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SecondpageBrandAdapter adapter;
        private TextView titleView;
        private ImageView imageView;
        private PriceTextView priceView;
        private TextView originPriceView;
        private TextView discountView;
        private LinearLayout containerLayout;
        private LinearLayout propValuesLayout;
        private TextView propOneView;
        private TextView propTwoView;
        private RelativeLayout priceAreaLayout;
        private RelativeLayout vipPriceAreaLayout;
        private PriceTextView vipPriceView;
        private PriceTextView vipReturnPriceView;
        private TextView vipPricePrefixView;

        public ViewHolder(View itemView) {
            super(itemView);
            adapter = SecondpageBrandAdapter.this;
            titleView = itemView.findViewById(R.id.group_buying_title);
            imageView = itemView.findViewById(R.id.group_buying_img);
            priceView = itemView.findViewById(R.id.tv_price);
            originPriceView = itemView.findViewById(R.id.tv_origin_price);
            discountView = itemView.findViewById(R.id.tv_discount);
            containerLayout = itemView.findViewById(R.id.main_container);
            propValuesLayout = itemView.findViewById(R.id.ll_prop_values);
            propOneView = itemView.findViewById(R.id.tv_one);
            propTwoView = itemView.findViewById(R.id.tv_two);
            priceAreaLayout = itemView.findViewById(R.id.rl_price_area);
            vipPriceAreaLayout = itemView.findViewById(R.id.rl_vip_price_area);
            vipPriceView = itemView.findViewById(R.id.tv_vip_price);
            vipReturnPriceView = itemView.findViewById(R.id.tv_vip_return_price);
            vipPricePrefixView = itemView.findViewById(R.id.tv_vip_price_prefix);
        }
    }
}
