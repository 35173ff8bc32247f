/*
 * Fills flash-sale item cells with the image, title, original and final price, discount tip,
 * promotion icons and a countdown. Tapping the image opens the item's target and sends an
 * "event_click" record. createViewHolder passes a width in, from which the ViewHolder sizes a
 * square image of half that width. bindViewHolder saves the item's end time in the holder, so
 * refreshCountDown can later redraw the countdown from the holder alone. The countdown is hidden
 * once the end is reached or while a day or more remains.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseSender;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.store.home.model.ShopInfo;
import com.valsaro.minebex.store.util.PriceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;

public class RobInTodayHolderWrapper {
    public static ViewHolder createViewHolder(ViewGroup parent, int width) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_home_rob_in_today_item, parent, false), width);
    }

    public static void bindViewHolder(ViewHolder holder, final ShopInfo.Item item, final Context context,
                                      final String sellerUid, final int type, final int position, final Object pageTrackData) {
        // String concatenation stores the text form, so a null pageTrackData becomes "null" here.
        // The click handler still passes the original object.
        item.pageTrackData = pageTrackData + "";
        // Runs first so holder.endTime is set before any later refreshCountDown call.
        showCountDown(holder, item.gmtEnd);
        // 商品图片、描述
        ImageLoader.with(context).placeholderMiddle().centerCrop().load(item.img).into(holder.mIvProduct);
        holder.mTvDesc.setText(item.title);
        // 商品价格
        // 原价
        PriceUtils.showOriPrice(item.mItemPrice, item.priceOri, holder.mTvPriceOri);
        // 显示最终价格
        holder.mTvPrice.setPrice(item.price);
        // 折扣
        holder.mTvDiscount.setText(item.tip);
        holder.mIconPromotionView.setIconPromotionList(item.iconPromotionList);
        holder.mRlImgContainer.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Items without a target ignore taps and are not tracked.
                if (!TextUtils.isEmpty(item.target)) {
                    HBRouter.open(context, item.target);
                    trackClick("bb/store/home", type, sellerUid, item.iid, item.eventType, position, item.analyseIdTrackData(), pageTrackData);
                }
            }
        });
    }

    /**
     * Uses only holder.endTime, so it is meaningful only after bindViewHolder has stored an end
     * time.
     */
    public static void refreshCountDown(ViewHolder holder) {
        if (TimeUtils.elapsedSince(0L) >= holder.endTime) {
            holder.mTvCountDown.setVisibility(View.GONE);
        } else {
            long end = TimeUtils.elapsedSince(holder.endTime);
            // The sign is removed so the day test and the formatted text work on a non-negative
            // amount.
            if (end < 0) {
                end = -end;
            }
            // 剩余一天以上不显示倒计时
            if (end / 86400L > 0) {
                holder.mTvCountDown.setVisibility(View.GONE);
            } else {
                holder.mTvCountDown.setVisibility(View.VISIBLE);
                holder.mTvCountDown.setText("抢购还剩" + TimeUtils.formatLeftTimeHHMMSS(end));
            }
        }
    }

    /**
     * Optional fields are omitted: type when it is -1, item_track_data when it is empty and
     * page_track_data when it is null.
     */
    private static void trackClick(String router, int type, String sellerUid, int iid, String evetType, int position, String itemTrackData, Object pageTrackData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", "今日必抢");
        map.put("router", router);
        if (type != -1) {
            map.put("type", type);
        }
        map.put("seller_uid", sellerUid);
        map.put("item_id", iid);
        map.put("item_type", evetType);
        map.put("position", position);
        if (!TextUtils.isEmpty(itemTrackData)) {
            map.put("item_track_data", itemTrackData);
        }
        if (pageTrackData != null) {
            map.put("page_track_data", pageTrackData);
        }

        AnalyseSender.getInstance().send("event_click", map);
    }

    /**
     * Same display rule as refreshCountDown, but it first records gmtEnd in the holder.
     */
    private static void showCountDown(ViewHolder holder, long gmtEnd) {
        holder.endTime = gmtEnd;
        if (TimeUtils.elapsedSince(0L) >= gmtEnd) {
            holder.mTvCountDown.setVisibility(View.GONE);
        } else {
            long end = TimeUtils.elapsedSince(gmtEnd);
            if (end < 0) {
                end = -end;
            }
            if (end / 86400L > 0) {
                holder.mTvCountDown.setVisibility(View.GONE);
            } else {
                holder.mTvCountDown.setVisibility(View.VISIBLE);
                holder.mTvCountDown.setText("抢购还剩" + TimeUtils.formatLeftTimeHHMMSS(end));
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_img_container)
        RelativeLayout mRlImgContainer;
        @BindView(R.id.tv_count_down)
        TextView mTvCountDown;
        @BindView(R.id.iv_product)
        ImageView mIvProduct;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        @BindView(R.id.tv_price)
        PriceTextView mTvPrice;
        @BindView(R.id.iconPromotionView)
        IconPromotionView mIconPromotionView;
        @BindView(R.id.tv_priceOri)
        TextView mTvPriceOri;
        @BindView(R.id.tv_discount)
        TextView mTvDiscount;
        /**
         * Written by showCountDown and read by refreshCountDown.
         */
        long endTime;

        public ViewHolder(View view, int with) {
            super(view);
            ButterKnife.bind(this, view);
            // 图片 1：1
            int size = with / 2;
            LinearLayout.LayoutParams lp;
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(size, size);
            mIvProduct.setLayoutParams(lp2);

            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size);
            mRlImgContainer.setLayoutParams(lp);

            // setFlags replaces the paint's existing flags, leaving only strike-through and
            // anti-aliasing for the original price.
            mTvPriceOri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
