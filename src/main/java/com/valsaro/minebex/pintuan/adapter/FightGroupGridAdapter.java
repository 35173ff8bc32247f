/*
 * Binds one group-buy product as a square-image grid card and routes taps on it. The constructor
 * fixes the card width from the screen, and each holder applies that width. Each bind fills
 * coupon, tag, title and price views and picks a status icon and price colour from the item type,
 * its begin and end times and its stock. A tap opens an ad, a router target, or product or group
 * detail, then records a click event with recomId, trackHelper and bottomCategory, which the owner
 * may set beforehand.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.activity.FightDetailNewActivity;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.utils.ActivityJumper;
import com.valsaro.minebex.pintuan.utils.PintuanUtils;
import com.valsaro.minebex.pintuan.utils.ProductRouter;
import com.valsaro.minebex.pintuan.view.TextLayoutWithLabels;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FightGroupGridAdapter extends PintuanBaseAdapter {

    RecyclerViewExposureTracker trackHelper;
    String recomId;
    private int state = 0;
    /**
     * Card width in pixels, shared by every holder for both the card width and the image height.
     */
    int itemWidth;

    public String bottomCategory;
    public String topCategory;
    public String tabName;

    public FightGroupGridAdapter(Fragment fragment, List list) {
        super(fragment, list);
        // Half of the getScreenWidth3 result, so two cards fit side by side; for example 1080
        // gives 540. It is computed once, so a later width change does not affect it.
        itemWidth = PintuanUtils.getScreenWidth3(context) / 2;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.fight_item_fightgroup_grid, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Fixed at one card, so only position 0 of items is bound.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
        state = 0;
        final GridViewHolder holder = (GridViewHolder) holder2;
        final FightGroupItem item = (FightGroupItem) items.get(position);

        if (TextUtils.isEmpty(item.mBuyingInfo)) {
            holder.fightNum.setVisibility(View.GONE);
        } else {
            holder.fightNum.setVisibility(View.VISIBLE);
            holder.fightNum.setText(item.mBuyingInfo);
        }
        if (!TextUtils.isEmpty(item.mPromotionTxt)) {
            holder.buyCount.setVisibility(View.VISIBLE);
            // Alpha 204 of 255 leaves the badge background about 80% opaque.
            holder.buyCount.getBackground().setAlpha(204);
            holder.buyCount.setText(item.mPromotionTxt);
        } else {
            holder.buyCount.setVisibility(View.GONE);
        }
        // Title and label are laid out together by PintuanUtils.setLabel into the labelled text
        // view.
        PintuanUtils.setLabel(context, item.mTitle, item.mLabel, holder.title);

        ImageRequest request = ImageLoader.with(context).load(item.mBannarImg);
        request.mode = 3;
        request.centerCrop().into(holder.image);

        // Both icons are hidden first so a reused holder drops the previous card's icons; only a
        // non-empty first tag URL brings the tag icon back.
        holder.statusIcon.setVisibility(View.GONE);
        holder.tagIcon.setVisibility(View.GONE);
        if (item.mTagsV3 != null && item.mTagsV3.size() > 0 && !TextUtils.isEmpty(item.mTagsV3.get(0))) {
            holder.tagIcon.setVisibility(View.VISIBLE);
            ImageRequest request2 = ImageLoader.with(context).load(item.mTagsV3.get(0));
            request2.placeholder = Integer.MIN_VALUE;
            request2.into(holder.tagIcon);
        }
        // Ad items always use the main price colour with no status icon and skip the time and
        // stock checks.
        if (item.type == 2) {
            holder.statusIcon.setVisibility(View.GONE);
            holder.price.setTextColor(AppGlobals.getApplication().getResources().getColor(
                    R.color.fight_main_color));
        } else {
            // Checks run in order: not started, ended, sold out, on sale. An item whose end time
            // has passed shows the ended icon even with zero stock, and a not-started item keeps
            // the status icon hidden from the reset above.
            if (TimeUtils.elapsedSince(item.mBeginTime) < 0) { // 活动未开始
                holder.price.setTextColor(context.getResources().getColor(
                        R.color.fight_main_green));
            } else if (TimeUtils.elapsedSince(item.mEndTime) >= 0) { // 活动已结束

                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.fight_front_over);
                holder.price.setTextColor(context.getResources().getColor(
                        R.color.fight_main_text_8f));

            } else if (item.mSurplusStock == 0) { // 已售罄

                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.fight_front_nothing);
                holder.price.setTextColor(context.getResources().getColor(
                        R.color.fight_main_text_8f));
            } else {

                holder.statusIcon.setVisibility(View.GONE);
                holder.price.setTextColor(AppGlobals.getApplication().getResources().getColor(
                        R.color.fight_main_color));
            }
        }

        holder.oriPrice.setOrigiPrice(item.getOriPrice());
        // One coupon shows only the first label; two or more show the first two, and any further
        // coupons are not displayed.
        if (item.mCouponInfoList != null && !item.mCouponInfoList.isEmpty()) {
            if (item.mCouponInfoList.size() < 2) {
                holder.firstCoupon.setVisibility(View.VISIBLE);
                holder.secondCoupon.setVisibility(View.GONE);
                holder.firstCoupon.setText(item.mCouponInfoList.get(0).denominations);
            } else {
                holder.firstCoupon.setVisibility(View.VISIBLE);
                holder.secondCoupon.setVisibility(View.VISIBLE);
                holder.firstCoupon.setText(item.mCouponInfoList.get(0).denominations);
                holder.secondCoupon.setText(item.mCouponInfoList.get(1).denominations);
            }
        } else {
            holder.firstCoupon.setVisibility(View.GONE);
            holder.secondCoupon.setVisibility(View.GONE);
        }


        holder.price.setPrice(item.mGroupPrice);

        // The listener sits on the inner container rather than the whole item view, so only taps
        // on that container are handled.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.type == 2) {
                    AdRouter.openAd(item.mAds, context);
                    return;
                } else {
                    // A non-empty mTarget is opened through the router and takes priority over the
                    // status-based routing below.
                    if (!TextUtils.isEmpty(item.mTarget)) {
                        HBRouter.open(context, item.mTarget);
                    } else {
                        if (item.mGroupStatus == 0) {
                            ProductRouter.openProductDetail(context, item.mIId, "1", item.mJoinNum);
                        } else {
                            Intent intent = new Intent(context, FightDetailNewActivity.class);
                            intent.putExtra("group_code", item.mToken);
                            ActivityJumper
                                    .startActivityWithAnim((Activity) context, intent);
                        }
                    }
                }

                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("item_id", item.mIId);
                eventParams.put("position", position);
                // tab carries bottomCategory, which stays null unless the owner set it.
                eventParams.put("tab", bottomCategory);

                if (!TextUtils.isEmpty(recomId)) {
                    eventParams.put("recom_id", recomId);
                }

                if (trackHelper != null) {
                    Object object = trackHelper.getExposedType(item);
                    if (object instanceof String && !TextUtils.isEmpty((String) object)) {
                        eventParams.put("page_track_data", object);
                    }
                }
                if (!TextUtils.isEmpty(item.mItemTrackData)) {
                    eventParams.put("item_track_data", item.mItemTrackData);
                }
                EventTracker.getInstance().trackClick(fragment, "全部商品_点击", eventParams);
                eventTracker(item,position);
            }
        });
    }

    // 仅组装埋点参数，未上报
    private void eventTracker(FightGroupItem item, int position) {
        Map<String, String> data = new HashMap<>();
        data.put("商品名称", item.mTitle);
        data.put("位置", String.valueOf(position));
        Map<String, String> data1 = new HashMap<>();
        data1.put("底部类目-顶部类目-商品位置", bottomCategory + "-" + topCategory + "-" + position);

    }

    /**
     * Not static, so the constructor can read the adapter's itemWidth.
     */
    final class GridViewHolder extends RecyclerView.ViewHolder {
        TextView buyCount;
        SelectableRoundedImageView image;
        TextView fightNum;
        CustomImageView statusIcon;
        CustomImageView tagIcon;
        TextLayoutWithLabels title;
        TextView firstCoupon;
        TextView secondCoupon;
        PriceTextView oriPrice;
        RelativeLayout container;
        PriceTextView price;

        public GridViewHolder(View view) {
            super(view);
            buyCount = (TextView) view.findViewById(R.id.tv_fight_buy_count);
            image = (SelectableRoundedImageView) view.findViewById(R.id.iv_fight_img);
            fightNum = (TextView) view.findViewById(R.id.tv_fight_num);
            statusIcon = (CustomImageView) view.findViewById(R.id.iv_fight_status);
            tagIcon = (CustomImageView) view.findViewById(R.id.iv_fight_tag);
            title = (TextLayoutWithLabels) view.findViewById(R.id.tlwl_fight_title);
            firstCoupon = (TextView) view.findViewById(R.id.tv_first_coupon);
            secondCoupon = (TextView) view.findViewById(R.id.tv_second_coupon);
            oriPrice = (PriceTextView) view
                    .findViewById(R.id.tv_ori_price);
            container = (RelativeLayout) view.findViewById(R.id.ll_container);
            price = (PriceTextView) view.findViewById(R.id.tv_price_new);

            // The card width and the image height both get itemWidth, which makes the image
            // square; this relies on the inflated root already having layout params from the
            // parent.
            view.getLayoutParams().width = itemWidth;
            image.getLayoutParams().height = itemWidth;
        }
    }
}
