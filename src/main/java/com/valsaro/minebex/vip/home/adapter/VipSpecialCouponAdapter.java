/*
 * Binds a list of special coupons into one uniform item layout: each bind sets per-position
 * margins, styles the price with a small currency sign and a large amount, fills the description,
 * and wires a click that opens the coupon's target.
 */
package com.valsaro.minebex.vip.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.home.model.VipSpecialCoupon;
import com.valsaro.minebex.vip.util.VipTextUtils;

import java.util.List;

public class VipSpecialCouponAdapter extends BaseRecyclerViewAdapter<VipSpecialCoupon> {

    public VipSpecialCouponAdapter(Context context, List<VipSpecialCoupon> list) {
        super(context, list);
    }

    @Override
    public final int getDataItemViewType(int position) {
        // Every coupon uses the same layout, so one view type is enough.
        return 1;
    }

    @Override
    public final int getDataCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vip_special_coupon_item, parent, false);
        return new CouponHolder(view);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CouponHolder) {
            CouponHolder viewHolder = (CouponHolder) holder;
            final VipSpecialCoupon item = mData.get(position);
            // A null entry is skipped, so the recycled view keeps whatever it showed before.
            if (item != null) {
                int l = AppUtils3.dpToPx(12f);
                int v = AppUtils3.dpToPx(17f);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.root.getLayoutParams();
                // Only the last item of a list with at least two coupons gets a right margin. For
                // example, with 3 coupons, positions 0 and 1 get a right margin of 0 and position
                // 2 gets 12dp. A single coupon sits at position 0 and gets no right margin. All
                // items get 12dp on the left and 17dp at the bottom.
                if (position != 0 && position == mData.size() - 1) {
                    layoutParams.setMargins(l,0,l,v);
                } else {
                    layoutParams.setMargins(l, 0, 0, v);
                }

                // The currency sign sits at index 0 of this string, which the spans below rely on.
                String couponValue = "\u00a5" + AppUtils3.formatTrimmedDecimal(item.mCouponValue, 100);
                SpannableStringBuilder span = new SpannableStringBuilder(couponValue);
                // The sign at index 0 is drawn at 14dp, and the amount from index 1 to the end at
                // 28dp.
                span.setSpan(new AbsoluteSizeSpan(AppUtils3.dpToPx(14f)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(AppUtils3.dpToPx(28f)), 1, couponValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.couponValue.setText(span);
                viewHolder.desc.setText(item.mDesc);

                viewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipTextUtils.openAd(mContext, item.mCouponTarget);
                    }
                });

                // Attaches the item's getNeZha data to the root view through ViewBindHelper.
                ViewBindHelper.manualBindItemData(viewHolder.root, item.getNeZha());
            }
        }
    }

    /**
     * Caches the root, description and value views, looked up once per inflated item.
     */
    static final class CouponHolder extends RecyclerView.ViewHolder {
        final View root;
        final TextView desc;
        final TextView couponValue;

        CouponHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rl_root);
            desc = itemView.findViewById(R.id.desc);
            couponValue = itemView.findViewById(R.id.coupon_value);
        }
    }
}
