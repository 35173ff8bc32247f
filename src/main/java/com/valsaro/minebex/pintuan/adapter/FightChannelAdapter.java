/*
 * Binds one group-buy product card into a single channel row and routes taps on it. The owner
 * builds the adapter from a Fragment and a list, then calls onCreateViewHolder, getItemCount and
 * onBindViewHolder. Each bind reads one FightGroupItem and drives the country, title, image,
 * avatar, stock and price views. A tap either opens an ad, or opens product or group detail and
 * then records a click event using recomId and trackHelper, which same-package code may assign
 * beforehand.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.activity.FightDetailNewActivity;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.utils.ActivityJumper;
import com.valsaro.minebex.pintuan.utils.ProductRouter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FightChannelAdapter extends PintuanBaseAdapter {

    /**
     * Public so the owner can set them after construction; bottomCategory and topCategory are
     * joined with the position in eventTracker.
     */
    public String bottomCategory;
    public String topCategory;
    public String tabName;

    /**
     * Exposure tracker read on click for page track data; when it is left null, that parameter is
     * simply not sent.
     */
    RecyclerViewExposureTracker trackHelper;
    /**
     * Recommendation id, added to click events only when non-empty.
     */
    String recomId;
    private int state = 0;

    static {
        boolean imageLoaderEnabled = ImageRequest.WEBP_ENABLE;
    }

    public FightChannelAdapter(Fragment fragment, List list) {
        super(fragment, list);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without attaching; the RecyclerView attaches the card itself.
        View view = LayoutInflater.from(context).inflate(
                R.layout.fight_layout_item_channel, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, so only position 0 of items is ever bound, whatever the list length.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
        final ChannelViewHolder holder = (ChannelViewHolder) holder2;
        final FightGroupItem item = (FightGroupItem) items.get(position);

        // Every branch below sets visibility both ways because holders are reused, and a view
        // hidden for one card would otherwise stay hidden for the next.
        if (!TextUtils.isEmpty(item.mBuyingInfo)) {
            holder.fightNum.setVisibility(View.VISIBLE);
            holder.fightNum.setText(item.mBuyingInfo);
        } else {
            holder.fightNum.setVisibility(View.GONE);
        }

        // The origin row needs both a source and a flag icon; if either is empty, name and flag
        // are hidden together. When shown, source A and ship text B render as A·B.
        if (TextUtils.isEmpty(item.mGoodSource) || TextUtils.isEmpty(item.mCountryIcon)) {
            holder.countryName.setVisibility(View.GONE);
            holder.countryFlag.setVisibility(View.GONE);
        } else {
            holder.countryName.setText(item.mGoodSource + "·" + item.mShipDesc);
            ImageLoader.with(context).load(item.mCountryIcon).into(holder.countryFlag);
            holder.countryName.setVisibility(View.VISIBLE);
            holder.countryFlag.setVisibility(View.VISIBLE);
        }

        holder.title.setText(item.mTitle);

        ImageRequest request = ImageLoader.with(context).load(item.mBannarImg).centerCrop();
        request.mode = 3;
        request.into(holder.productImage);

        // Null avatars count as zero. With two slots and a list of one URL, slot 0 loads that URL
        // over the default placeholder and slot 1 is hidden; URLs beyond the slot count are
        // ignored.
        int avatarCount = item.mRecomGroupAvatars == null ? 0 : item.mRecomGroupAvatars.size();
        for (int i = 0; i < holder.avatars.size(); i++) {
            ImageView avatarView = holder.avatars.get(i);
            if (i < avatarCount) {
                ImageRequest request2 = ImageLoader.with(fragment).load(item.mRecomGroupAvatars.get(i));
                request2.placeholder = R.drawable.avatar_default_boy;
                request2.mode = 2;
                request2.into(avatarView);
                avatarView.setVisibility(View.VISIBLE);
            } else {
                avatarView.setVisibility(View.GONE);
            }
        }
        // The bubble text is tied to the avatars and shows only when at least one avatar is
        // present.
        if (avatarCount > 0) {
            holder.tips.setVisibility(View.VISIBLE);
            holder.tips.setText(item.mBubble);
        } else {
            holder.tips.setVisibility(View.GONE);
        }

        // Only a stock of exactly zero shows the sold-out badge; any other value hides it.
        if (item.mSurplusStock == 0) {
            holder.soldOut.setVisibility(View.VISIBLE);
        } else {
            holder.soldOut.setVisibility(View.GONE);
        }

        holder.price.setPrice(item.mGroupPrice);
        holder.originPrice.setPrice(item.mPrice);
        // A group size of 3 renders as 3人团.
        holder.groupNum.setText(item.mGroupNum + "人团");

        // item and position are captured at bind time, so the click reports the position this card
        // had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ad items (type 2) open the ad and return at once, so no click event is recorded
                // for them.
                if (item.type == 2) {
                    AdRouter.openAd(item.mAds, context);
                    return;
                } else {
                    // Status 0 opens product detail for mIId with mJoinNum; any other status opens
                    // group detail keyed by mToken under group_code, which needs the fragment's
                    // host Activity as context for the cast.
                    if (item.mGroupStatus == 0) {
                        ProductRouter.openProductDetail(context, item.mIId, "1", item.mJoinNum);
                    } else {
                        Intent intent = new Intent(context, FightDetailNewActivity.class);
                        intent.putExtra("group_code", item.mToken);
                        ActivityJumper.startActivityWithAnim((Activity) context, intent);
                    }
                }

                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("item_id", item.mIId);
                eventParams.put("position", position);

                if (!TextUtils.isEmpty(recomId)) {
                    eventParams.put("recom_id", recomId);
                }

                // page_track_data is added only when the tracker returns a non-empty String for
                // this item.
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

    final class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        CircleImageView countryFlag;
        TextView countryName;
        TextView title;
        TextView fightNum;
        TextView groupNum;
        List<CircleImageView> avatars;
        TextView tips;
        PriceTextView price;
        PriceTextView originPrice;
        ImageView soldOut;

        public ChannelViewHolder(View view) {
            super(view);
            productImage = (CustomImageView) view.findViewById(R.id.iv_product);
            countryFlag = (CircleImageView) view.findViewById(R.id.iv_fight_country);
            countryName = (TextView) view.findViewById(R.id.tv_fight_country);
            title = (TextView) view.findViewById(R.id.tv_title);
            fightNum = (TextView) view.findViewById(R.id.tv_fight_num);
            avatars = new ArrayList<>();
            avatars.add((CircleImageView) view.findViewById(R.id.iv_avatar1));
            avatars.add((CircleImageView) view.findViewById(R.id.iv_avatar2));
            tips = (TextView) view.findViewById(R.id.tv_tips);
            price = (PriceTextView) view.findViewById(R.id.tv_price_new);
            originPrice = (PriceTextView) view
                    .findViewById(R.id.tv_origin_price_new);
            soldOut = (CustomImageView) view.findViewById(R.id.iv_sell_out);
            groupNum = (TextView) view.findViewById(R.id.tv_group_num);
        }
    }
}
