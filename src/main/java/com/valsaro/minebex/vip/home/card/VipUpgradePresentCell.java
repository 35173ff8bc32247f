/*
 * A VIP card that shows an upgrade-gift section: a header row built from mVipCellHeader and a
 * horizontal list of special coupons. createView inflates the layout and caches the context and
 * views. It must run before bindData, which casts its item to VipUpgradePresent and reads those
 * cached fields. bind hands data.mVipUpgradePresent to showItem. An absent or empty coupon list
 * hides the whole card.
 */
package com.valsaro.minebex.vip.home.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.home.adapter.VipSpecialCouponAdapter;
import com.valsaro.minebex.vip.home.holder.VipTitleViews;
import com.valsaro.minebex.vip.home.model.VipData;
import com.valsaro.minebex.vip.home.model.VipUpgradePresent;
import com.valsaro.minebex.vip.util.VipTextUtils;

import java.util.List;

public final class VipUpgradePresentCell extends BaseVipCard {

    /**
     * Saved by createView for image loading, the coupon adapter and header clicks.
     */
    private Context context;

    private RecyclerView recyclerView;
    private ViewGroup container;
    private VipTitleViews holder;

    @Override
    protected final void bindData(Object item, List payloads) {
        final VipUpgradePresent vipCoupon = (VipUpgradePresent) item;

        // With no coupons, the card is hidden and reset before any header or list work.
        if (vipCoupon.mVipSpecialCoupons == null || vipCoupon.mVipSpecialCoupons.isEmpty()) {
            cardView.setVisibility(View.GONE);
            reset();
            return;
        }

        // The icon, texts and click are set only when a header exists; without one, the whole
        // header row is hidden.
        if (vipCoupon.mVipCellHeader != null) {
            // An empty icon URL hides the icon instead of loading into it.
            if (!TextUtils.isEmpty(vipCoupon.mVipCellHeader.mIcon)) {
                ImageLoader.with(context).load(vipCoupon.mVipCellHeader.mIcon).into(holder.icon);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            VipTextUtils.setTextOrHide(holder.title, vipCoupon.mVipCellHeader.mTitle);
            VipTextUtils.setTextOrHide(holder.label, vipCoupon.mVipCellHeader.mLabel);
            VipTextUtils.setTextOrHide(holder.rightButton, vipCoupon.mVipCellHeader.mRightLabel);
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipTextUtils.openAd(context, vipCoupon.mVipCellHeader.mTarget);
                }
            });
        } else {
            holder.header.setVisibility(View.GONE);
        }

        // A fresh adapter is built on every bind, holding the bean's own coupon list.
        final VipSpecialCouponAdapter adapter = new VipSpecialCouponAdapter(context,vipCoupon.mVipSpecialCoupons);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final View createView(Context context, ViewGroup parent) {
        this.context = context;
        cardView = LayoutInflater.from(context).inflate(R.layout.vip_special_coupon_layout, parent, false);
        holder = new VipTitleViews(cardView);
        container = cardView.findViewById(R.id.ll_coupon_container);
        recyclerView = cardView.findViewById(R.id.rv_list);
        // The coupon container view stays hidden; this card only uses the RecyclerView, laid out
        // horizontally and not reversed.
        container.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return cardView;
    }

    @Override
    public final void bind(VipData data) {
        showItem(data.mVipUpgradePresent);
    }
}
