/*
 * Binds group-buy product cards: each FightGroupItem in the inherited items list fills a row
 * inflated from fight_item_fightgroup with its banner, title, origin or seller labels, tag badges,
 * up to two partner avatars, a promotion line, prices and a sale-state button. onBindViewHolder
 * first works out titleIndent, the number of spaces that push the title past the country or seller
 * labels laid over its start, and then builds the title from it. The click listener set on each
 * row routes to an ad, a routed target, a product page or a group detail screen. For every item
 * except type 2 it then logs a click event, using the tab, recomId and trackHelper values the
 * owner may set on the fields.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FightGroupAdapter extends PintuanBaseAdapter {
    /**
     * Caches the card's child views once per inflated row, so each bind only updates them; avatars
     * holds the two avatar slots in display order.
     */
    final class FightGroupViewHolder extends RecyclerView.ViewHolder {
        CustomImageView fightImage;
        TextView fightNum;
        CustomImageView statusImage;
        CustomImageView tagImage;
        CircleImageView countryIcon;
        TextView countryText;
        TextView titleText;
        TextView brandStoryText;
        LinearLayout container;
        LinearLayout itemDivider;
        LinearLayout sellerLabels;
        private FightGroupAdapter outer;
        private RelativeLayout priceContainer;
        TextView groupTipText;
        PriceTextView groupPrice;
        PriceTextView originPrice;
        LinearLayout gotoLayout;
        LinearLayout showNumLayout;
        TextView promotionTag;
        TextView promotionDesc;
        LinearLayout promotionLayout;
        CustomImageView adsTag;

        List<CircleImageView> avatars;

        public FightGroupViewHolder(View itemView) {
            super(itemView);

            outer = FightGroupAdapter.this;
            fightImage = (CustomImageView) itemView.findViewById(R.id.iv_fight_img);
            fightNum = (TextView) itemView.findViewById(R.id.tv_fight_num);
            statusImage = (CustomImageView) itemView.findViewById(R.id.iv_fight_status);
            tagImage = (CustomImageView) itemView.findViewById(R.id.iv_fight_tag);
            countryIcon = (CircleImageView) itemView.findViewById(R.id.iv_fight_country);
            countryText = (TextView) itemView.findViewById(R.id.tv_fight_country);
            titleText = (TextView) itemView.findViewById(R.id.tv_fight_title);
            brandStoryText = (TextView) itemView.findViewById(R.id.tv_fight_brandstory);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            itemDivider = (LinearLayout) itemView.findViewById(R.id.ll_item_divder);
            sellerLabels = (LinearLayout) itemView.findViewById(R.id.ll_seller_label);

            priceContainer = (RelativeLayout) itemView.findViewById(R.id.rl_fight_price_new_container);
            groupTipText = (TextView) itemView.findViewById(R.id.tv_group_tip_new);
            groupPrice = (PriceTextView) itemView.findViewById(R.id.tv_price_new);
            originPrice = (PriceTextView) itemView.findViewById(R.id.tv_origin_price_new);
            gotoLayout = (LinearLayout) itemView.findViewById(R.id.ll_fight_goto_new);
            showNumLayout = (LinearLayout) itemView.findViewById(R.id.ll_show_num);

            promotionTag = (TextView) itemView.findViewById(R.id.tv_promotion_tag);
            promotionDesc = (TextView) itemView.findViewById(R.id.tv_promotion_desc);
            promotionLayout = (LinearLayout) itemView.findViewById(R.id.ll_promotion);

            adsTag = (CustomImageView) itemView.findViewById(R.id.iv_ads_tag);

            avatars = new ArrayList<>();
            avatars.add((CircleImageView) itemView.findViewById(R.id.iv_avatar1));
            avatars.add((CircleImageView) itemView.findViewById(R.id.iv_avatar2));
        }
    }

    /**
     * Chosen once when the class loads, so a later change to ImageRequest.WEBP_ENABLE does not
     * change the suffix appended to banner URLs.
     */
    private static String imageSuffix = ImageRequest.WEBP_ENABLE ? "!750x350.webp" : "!750x350.jpg";
    /**
     * Sent with each click event as the tab, and joined with categoryName and the position into
     * the category key string.
     */
    public String tabName;
    /**
     * Added to click events as recom_id only when it is non-empty.
     */
    String recomId;
    /**
     * Optional; when it is set, its exposed type for the clicked item is sent as page_track_data,
     * but only if that value is a non-empty String.
     */
    RecyclerViewExposureTracker trackHelper;
    /**
     * Number of leading spaces put before the title; it is computed during a bind and lives on the
     * adapter, so every bind shares it.
     */
    private int titleIndent = 0;
    public String sourceName;
    public String categoryName;


    public FightGroupAdapter(Fragment fragment, List data) {
        super(fragment, data);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.fight_item_fightgroup, viewGroup, false);
        FightGroupViewHolder holder = new FightGroupViewHolder(view);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Reset first: if the item has no country and no seller labels, or the label container is
        // absent, neither branch below sets the indent, and the previous row's value would
        // otherwise pad this title.
        titleIndent = 0;
        FightGroupViewHolder holder = (FightGroupViewHolder) viewHolder;
        final FightGroupItem item = (FightGroupItem) items.get(position);

        if (TextUtils.isEmpty(item.mBuyingInfo)) {
            holder.showNumLayout.setVisibility(View.GONE);
        } else {
            holder.showNumLayout.setVisibility(View.VISIBLE);
            holder.fightNum.setText(item.mBuyingInfo);
        }

        // Hides the divider under the last item only; every other row shows it, which also
        // restores it on a recycled row.
        if (position == items.size() - 1)
            holder.itemDivider.setVisibility(View.GONE);
        else
            holder.itemDivider.setVisibility(View.VISIBLE);

        //如果商品源地
        if (!TextUtils.isEmpty(item.mGoodSource) && !TextUtils.isEmpty(item.mCountryIcon)) {
            holder.countryText.setText(item.mGoodSource);

            ImageLoader.with(context)
                    .load(item.mCountryIcon)
                    .into(holder.countryIcon);

            holder.countryText.setVisibility(View.VISIBLE);
            holder.countryIcon.setVisibility(View.VISIBLE);


            // The indent is counted in spaces of the title's own font: the country text width plus
            // a fixed 20dp, divided by one space's width and truncated. For example, a 60px
            // country name plus 40px (20dp at density 2), over a 5px space, gives 100 / 5 = 20
            // spaces.
            float spaceWidth = ScreenUtils.measureTextWidth(" ", holder.titleText);

            float countryWidth = ScreenUtils.measureTextWidth(item.mGoodSource, holder.countryText);

            float totalWidth = countryWidth + ScreenUtils.dpToPx(20);

            titleIndent = (int) (totalWidth / spaceWidth);
            holder.sellerLabels.setVisibility(View.GONE);
        } else {
            //创建商标签
            holder.countryText.setVisibility(View.GONE);
            holder.countryIcon.setVisibility(View.GONE);

            LinearLayout labelcontainer = holder.sellerLabels;

            List<String> labels = item.mSellerLabels;

            // When the container is missing, nothing here changes and the indent stays 0.
            if (labelcontainer != null) {
                if (labels != null && labels.size() > 0) {
                    labelcontainer.setVisibility(View.VISIBLE);
                    // Label views from an earlier bind of this recycled row are cleared before the
                    // labels are rebuilt.
                    labelcontainer.removeAllViews();

                    float totalWidth = 0;
                    float spaceWidth = 0;
                    for (int i = 0; i < labels.size(); i++) {
                        String label = labels.get(i);
                        int itemHeight = PintuanUtils.dpToPx(19);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
                        TextView textView = new TextView(context);
                        // Only the second label gets a 4dp left margin; the first starts flush,
                        // and any later labels get none.
                        if (i == 1)
                            params.setMargins(PintuanUtils.dpToPx(4), 0, 0, 0);
                        textView.setTextSize(12);
                        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fight_bg_seller_label));
                        textView.setLayoutParams(params);
                        textView.setPadding(PintuanUtils.dpToPx(8), 0, PintuanUtils.dpToPx(8), 0);
                        textView.setText(label);
                        textView.setTextColor(context.getResources().getColor(R.color.color_3d3d3d));
                        labelcontainer.addView(textView);
                        // spaceWidth is measured in the label's 12sp font, not the title's, and
                        // the value from the last label is the one used.
                        spaceWidth = ScreenUtils.measureTextWidth(" ", textView);
                        float itemWidth = ScreenUtils.measureTextWidth(label, textView);
                        // Each label adds its text width plus 8dp, and 6dp more is added after the
                        // loop. With labels 48px and 72px wide at density 2 and a 6px space,
                        // 48+16+72+16+12 = 164, so the indent is 164 / 6 truncated, which is 27
                        // spaces.
                        totalWidth += itemWidth + ScreenUtils.dpToPx(8);
                    }

                    totalWidth += ScreenUtils.dpToPx(6);
                    titleIndent = (int) (totalWidth / spaceWidth);

                } else {
                    labelcontainer.setVisibility(View.GONE);
                }
            }

        }

        // With promotion text the title is built from appended parts, so that only the bracketed
        // promotion, such as 【Sale】, is drawn in the main color; setText("") first clears the
        // recycled row's old title.
        if (!TextUtils.isEmpty(item.mPromotionTxt)) {
            holder.titleText.setText("");
            holder.titleText.append(buildIndent(titleIndent));

            SpannableString promotion = new SpannableString("\u3010" + item.mPromotionTxt + "\u3011");
            promotion.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fight_main_color)), 0, promotion.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleText.append(promotion);
            holder.titleText.append(item.mTitle);
        } else {
            // Without promotion text, the title is the indent spaces followed by the plain title.
            holder.titleText.setText(buildIndent(titleIndent) + item.mTitle);
        }
        holder.brandStoryText.setText(item.mDesc);

        ImageRequest bannerRequest = ImageLoader.with(context).load(item.mImg);
        bannerRequest.placeholderRes = DefaultImageRes.loadingBannerRes;
        bannerRequest.urlSuffix = imageSuffix;
        bannerRequest.into(holder.fightImage);

        // Both overlay images are hidden first, so a recycled row shows them only when this item
        // has them; the sale-state checks below may show statusImage again.
        holder.statusImage.setVisibility(View.GONE);
        holder.tagImage.setVisibility(View.GONE);

        if (item.labelImg != null) {
            holder.tagImage.setVisibility(View.VISIBLE);

            ImageRequest labelRequest = ImageLoader.with(context).load(item.labelImg.mIcon);
            labelRequest.placeholderRes = Integer.MIN_VALUE;
            labelRequest.into(holder.tagImage);
        }

        // The first entry of mTags is loaded into the same tagImage after labelImg, so when both
        // exist the mTags image is the one requested last.
        if (item.mTags != null && item.mTags.size() > 0 && !TextUtils.isEmpty(item.mTags.get(0))) {
            holder.tagImage.setVisibility(View.VISIBLE);

            ImageRequest tagRequest = ImageLoader.with(context).load(item.mTags.get(0));
            tagRequest.placeholderRes = Integer.MIN_VALUE;
            tagRequest.into(holder.tagImage);
        }

        //大数据的角标
        if (!TextUtils.isEmpty(item.mTagBigData)) {
            holder.adsTag.setVisibility(View.VISIBLE);

            ImageLoader.with(context)
                    .load(item.mTagBigData)
                    .into(holder.adsTag);
        } else {
            holder.adsTag.setVisibility(View.GONE);
        }

        //设置头像（两个，寻找拼伙伴）
        int avatarSize = 0;

        // avatarSize stays 0 when the list is null, and then both avatar slots are hidden.
        if (item.mRecomGroupAvatars != null)
            avatarSize = item.mRecomGroupAvatars.size();

        // With any avatar, the button area widens from 83dp to 94dp and its tip text gets a 13dp
        // left margin.
        if (avatarSize > 0) {
            holder.gotoLayout.getLayoutParams().width = PintuanUtils.dpToPx(94);
            ((ViewGroup.MarginLayoutParams) holder.groupTipText.getLayoutParams()).leftMargin = AppUtils3.dpToPx(13);
        } else {
            holder.gotoLayout.getLayoutParams().width = PintuanUtils.dpToPx(83);
            ((ViewGroup.MarginLayoutParams) holder.groupTipText.getLayoutParams()).leftMargin = 0;
        }

        // Only the two cached slots are filled; avatars past the second are ignored, and unused
        // slots are hidden.
        for (int i = 0; i < holder.avatars.size(); i++) {
            ImageView imageView = holder.avatars.get(i);

            if (i < avatarSize) {
                ImageRequest avatarRequest = ImageLoader.with(fragment)
                        .load(item.mRecomGroupAvatars.get(i));
                avatarRequest.placeholderRes = DefaultImageRes.loadingAvatarRes;
                avatarRequest.errorRes = DefaultImageRes.defaultBoyAvatarRes;
                avatarRequest.loadMode = 2;
                avatarRequest.into(imageView);

                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

        }

        // The promotion row needs both a tag and a description; if either is empty, the whole row
        // is hidden.
        if (item.mPromotionInfo != null && !TextUtils.isEmpty(item.mPromotionInfo.mPromotionDesc)
                && !TextUtils.isEmpty(item.mPromotionInfo.mTag)) {
            holder.promotionLayout.setVisibility(View.VISIBLE);
            holder.promotionTag.setText(item.mPromotionInfo.mTag);
            holder.promotionDesc.setText(item.mPromotionInfo.mPromotionDesc);
        } else {
            holder.promotionLayout.setVisibility(View.GONE);
        }

        // Type 2 items always show the "open group" state
        if (item.type != 2 && TimeUtils.elapsedSince(item.mBeginTime) < 0) {
            holder.groupPrice.setTextColor(context.getResources().getColor(R.color.fight_main_green));
            holder.groupTipText.setText(TimeUtils.getHourOfDay(item.mBeginTime) + "点开抢");
            holder.gotoLayout.setBackgroundResource(R.drawable.fight_goto_new_not_begin);
        } else if (item.type != 2 && TimeUtils.elapsedSince(item.mEndTime) >= 0) {
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.drawable.fight_front_over);
            holder.groupPrice.setTextColor(context.getResources().getColor(R.color.fight_main_text_8f));
            holder.gotoLayout.setBackgroundResource(R.drawable.fight_goto_new_sell_out);
            holder.groupTipText.setText("已结束");
        } else if (item.type != 2 && item.mSurplusStock == 0) {
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.drawable.fight_front_nothing);
            holder.groupPrice.setTextColor(context.getResources().getColor(R.color.fight_main_text_8f));
            holder.gotoLayout.setBackgroundResource(R.drawable.fight_goto_new_sell_out);
            holder.groupTipText.setText("已抢光");
        } else {
            holder.statusImage.setVisibility(View.GONE);
            holder.groupPrice.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.fight_main_color));
            holder.gotoLayout.setBackgroundResource(R.drawable.fight_home_corner_right);
            holder.groupTipText.setText("去开团");
        }

        // Prices are set after the state branch, which only changes the group price's color.
        holder.groupPrice.setPrice(item.mGroupPrice);
        holder.originPrice.setOrigiPrice(item.mPrice);

        // The listener captures this bind's item and position; it is replaced on every bind, so a
        // recycled row never opens the previous item.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {

                //跳到广告链接地址
                if (item.type == 2) {
                    AdRouter.openAd(item.mAds, context);
                    return;
                } else {

                    // A non-empty mTarget takes precedence over the group-status choice.
                    if (!TextUtils.isEmpty(item.mTarget)) {
                        HBRouter.open(context, item.mTarget);
                    } else {
                        //单独购买
                        if (item.mGroupStatus == 0) {
                            ProductRouter.openProductDetail(context, item.mIId, "1", item.mJoinNum);
                        } else {
                            //拼单购买
                            Intent intent = new Intent(context, FightDetailNewActivity.class);
                            intent.putExtra("group_code", item.mToken);
                            // The cast requires the adapter's context to be an Activity.
                            ActivityJumper.startActivityWithAnim((Activity) context, intent);
                        }
                    }
                }

                /*
                                   事件统计
                 */
                Map<String, Object> params = new HashMap<String, Object>();
                // The event always carries the item id, the bind-time position, the tab and the
                // privilege flag, and adds recom_id, page_track_data and item_track_data only when
                // they are present.
                params.put("item_id", item.mIId);
                params.put("position", position);
                params.put("tab", tabName);
                params.put("isPrivilege", item.mPrivilege);
                if (!TextUtils.isEmpty(recomId)) {
                    params.put("recom_id", recomId);
                }
                if (trackHelper != null) {
                    Object pageTrackData = trackHelper.getExposedType(item);
                    if (pageTrackData instanceof String && !TextUtils.isEmpty((String) pageTrackData)) {
                        params.put("page_track_data", pageTrackData);
                    }
                }
                if (!TextUtils.isEmpty(item.mItemTrackData)) {
                    params.put("item_track_data", item.mItemTrackData);
                }
                EventTracker.getInstance().onEvent(fragment, "全部商品_点击", params);

                HashMap<String, String> map = new HashMap<>();
                map.put("商品名称", item.mTitle);
                map.put("位置", String.valueOf(position));

                Map<String, String> keys = new HashMap<>();
                keys.put("底部类目-顶部类目-商品位置", tabName + "-" + categoryName + "-" + position);
            }
        });
    }

    /**
     * Returns count spaces; a count of zero or less gives an empty string.
     */
    private static String buildIndent(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++)
            builder.append(" ");

        return builder.toString();
    }

    @Override
    public final int getItemCount() {
        return 1;
    }
}
