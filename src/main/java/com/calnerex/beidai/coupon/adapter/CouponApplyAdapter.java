/*
 * Binds the coupon list to a single row layout for the selection sheet and leaves header handling
 * to PageRecyclerViewAdapter. Each bind sets the amount tag in the shared number font and copies
 * the text fields. It then uses couponValid, couponStatus and the public selectedCouponId, which
 * the dialog sets before attaching the adapter, to decide the checkbox state and the row
 * background.
 */
package com.calnerex.beidai.coupon.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerex.beidai.coupon.CouponTypefaces;
import com.calnerex.beidai.coupon.model.Coupon;
import com.calnerex.beidai.megvii.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.List;

public class CouponApplyAdapter extends PageRecyclerViewAdapter<Coupon> {

    public long selectedCouponId;

    public CouponApplyAdapter(Fragment fragment, List<Coupon> dataList) {
        super(fragment, dataList);
    }

    @Override
    public final int getDataItemViewType(int index) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(mInflater.inflate(R.layout.beidai_layout_coupon_apply_item, parent, false));
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
        Coupon coupon = mData.get(position);
        // The font comes from CouponTypefaces' cache, so the asset is read once and reused for
        // later rows.
        couponViewHolder.tagView.setTypeface(CouponTypefaces.getTypeface(mContext));
        // Types 2 and 3 get a currency prefix. The span covers characters 0 and 1, the symbol and
        // its space, and sizes them to 20 dp. For a tag of "50" the text becomes "¥ 50", and only
        // "¥ " is resized.
        if (coupon.couponType == 3 || coupon.couponType == 2) {
            SpannableString spannableString = new SpannableString("¥ " + coupon.couponTag);
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            couponViewHolder.tagView.setText(spannableString);
        } else {
            couponViewHolder.tagView.setText(coupon.couponTag);
        }
        couponViewHolder.subTitleView.setText(coupon.couponLimit);
        couponViewHolder.titleView.setText(coupon.couponName);
        couponViewHolder.timeView.setText(coupon.couponTime);
        // Selection is handled by the row click, so the checkbox is made non-clickable and only
        // shows state.
        couponViewHolder.selectCheckBox.setClickable(false);
        // The checkbox is disabled only when the coupon is both invalid and not status 1.
        // Otherwise it is enabled and ticked when its id matches selectedCouponId. So a status-1
        // coupon with couponValid false keeps an enabled checkbox, while the next block gives it
        // the disabled background.
        if (!coupon.couponValid && coupon.couponStatus != 1) {
            couponViewHolder.selectCheckBox.setEnabled(false);
        } else {
            couponViewHolder.selectCheckBox.setEnabled(true);
            couponViewHolder.selectCheckBox.setChecked(coupon.couponId == selectedCouponId);
        }
        // The active background needs both a valid coupon and status 1. Any other combination gets
        // the disabled background.
        if (coupon.couponValid && coupon.couponStatus == 1) {
            couponViewHolder.contentView.setBackgroundResource(R.drawable.beidai_bg_discountcoupon_apply);
        } else {
            couponViewHolder.contentView.setBackgroundResource(R.drawable.beidai_bg_discountcoupon_apply_disable);
        }
    }

    @Override
    public final int getDataItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's child views once per inflated item, so binding doesn't search the view
     * tree again.
     */
    final class CouponViewHolder extends RecyclerView.ViewHolder {

        View contentView;
        TextView tagView;
        TextView titleView;
        TextView subTitleView;
        TextView timeView;
        CheckBox selectCheckBox;
        private CouponApplyAdapter adapter;

        public CouponViewHolder(View itemView) {
            super(itemView);
            adapter = CouponApplyAdapter.this;
            contentView = itemView.findViewById(R.id.rl_content);
            tagView = itemView.findViewById(R.id.tv_coupon_tag);
            titleView = itemView.findViewById(R.id.tv_coupon_title);
            subTitleView = itemView.findViewById(R.id.tv_coupon_sub_title);
            timeView = itemView.findViewById(R.id.tv_coupon_time);
            selectCheckBox = itemView.findViewById(R.id.iv_coupon_select);
        }
    }
}
