/*
 * Binds each group-buy product row of a RecyclerView list from a FightGroupItem. onBindViewHolder
 * sets visibility, colours and the action label from the item's type, its begin and end times and
 * its remaining stock. It also wires a click that either opens an ad or goes to a product or group
 * detail page and then sends three analytics events. The category, tab, recommendation id and
 * track provider fields are set from outside before binding and are read only inside the click
 * handler. titleIndent is shared across rows: each bind resets it, and measureTitleIndent sets it
 * when a country badge is shown, so the title text is pushed right by about the badge's width.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.analyse.RecyclerPullAnalyser;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.activity.FightDetailNewActivity;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.utils.ProductDetailRouter;
import com.valsaro.minebex.pintuan.utils.PintuanNavigator;
import com.valsaro.minebex.pintuan.utils.ResourceUtils;
import com.valsaro.minebex.pintuan.utils.TextSpanUtils;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FightGroupAdapter2 extends BaseFightAdapter {

    /**
     * Size suffix the image loader appends to the main product picture URL. The format is chosen
     * by ImageRequest.WEBP_ENABLE once, when the class is initialised, not on each bind.
     */
    public static final String IMAGE_SIZE_SUFFIX = ImageRequest.WEBP_ENABLE ?
            "!750x350.webp" : "!750x350.jpg";

    /**
     * These four values are used only when building click analytics. If one is still null, string
     * concatenation writes it as "null" in the category key and the event id.
     */
    private String topCategory;
    private String subCategory;
    private String tabName;
    private String recomId;

    /**
     * Optional; when it is null, addTrackData leaves out page_track_data.
     */
    private RecyclerPullAnalyser trackProvider;
    /**
     * Number of space characters put in front of the title; 0 means no indent.
     */
    private int titleIndent = 0;

    public void setTopCategory(String topCategory) {
        this.topCategory = topCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setRecomId(String mRecomId) {
        this.recomId = mRecomId;
    }

    public void setTrackProvider(RecyclerPullAnalyser trackProvider) {
        this.trackProvider = trackProvider;
    }

    public FightGroupAdapter2(Fragment fragment, List items) {
        super(fragment, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for every row, since getItemViewType always returns the same type.
        View view = LayoutInflater.from(context).inflate(R.layout.fight_item_fightgroup, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This must be reset because the field outlives a single bind; otherwise a row without a
        // country badge would keep the previous row's indent.
        titleIndent = 0;
        GroupViewHolder viewHolder = (GroupViewHolder)holder;
        final FightGroupItem item = (FightGroupItem)items.get(position);
        // Only the last item in the list hides its divider.
        if (position == items.size()-1) {
            viewHolder.dividerLayout.setVisibility(View.GONE);
        } else {
            viewHolder.dividerLayout.setVisibility(View.VISIBLE);
        }

        // The badge needs both the source text and the icon; if either is empty, both views are
        // hidden and titleIndent stays 0.
        if (!TextUtils.isEmpty(item.mGoodSource) && !TextUtils.isEmpty(item.mCountryIcon)) {
            viewHolder.countryText.setText(item.mGoodSource);
            ImageLoader.with(context).load(item.mCountryIcon).into(viewHolder.countryImage);

            viewHolder.countryText.setVisibility(View.VISIBLE);
            viewHolder.countryImage.setVisibility(View.VISIBLE);

            // Runs before the title is set below, because the title reads the titleIndent computed
            // here.
            measureTitleIndent(viewHolder, item);
        } else {
            viewHolder.countryText.setVisibility(View.GONE);
            viewHolder.countryImage.setVisibility(View.GONE);
        }


        // With promotion text, the title is built in three appends: the indent spaces, the
        // promotion wrapped in 【】 and coloured with the main colour, then the plain title.
        // setText("") first clears any text left on a recycled holder.
        if (!TextUtils.isEmpty(item.mPromotionTxt)) {
            viewHolder.titleText.setText("");
            viewHolder.titleText.append(buildIndent(titleIndent));

            SpannableString colorPromotion = new SpannableString("【" + item.mPromotionTxt + "】");
            colorPromotion.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fight_main_color)), 0, colorPromotion.length(), 33);

            viewHolder.titleText.append(colorPromotion);
            viewHolder.titleText.append(item.mTitle);
        } else {
            // Without promotion text, the indent and the title are set as one plain string.
            viewHolder.titleText.setText(buildIndent(titleIndent) + item.mTitle);
        }

        viewHolder.brandStoryText.setText(item.mDesc);
        // The group size plus a fixed suffix; mGroupNum 3 gives "3人团".
        viewHolder.groupNumText.setText(item.mGroupNum + "人团");

        ImageLoader.with(context)
                .load(item.mImg)
                .placeholder(R.drawable.img_loading_banner)
                .suffix(IMAGE_SIZE_SUFFIX)
                .into(viewHolder.fightImage);

        // Both images are hidden first because holders are recycled. tagImage is shown again if
        // either labelImg or a non-empty first mTags entry exists. When both exist, both loads
        // target tagImage, and the mTags load is issued second.
        viewHolder.statusImage.setVisibility(View.GONE);
        viewHolder.tagImage.setVisibility(View.GONE);
        if (item.labelImg != null) {
            viewHolder.tagImage.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(item.labelImg.mIcon)
                    .noplaceholder()
                    .into(viewHolder.tagImage);
        }
        // Only the first tag URL is used.
        if (item.mTags != null && item.mTags.size() > 0 && !TextUtils.isEmpty(item.mTags.get(0))) {
            viewHolder.tagImage.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(item.mTags.get(0))
                    .noplaceholder()
                    .into(viewHolder.tagImage);
        }

        if (!TextUtils.isEmpty(item.mTagBigData)) {
            viewHolder.adsTagImage.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(item.mTagBigData).into(viewHolder.adsTagImage);
        } else {
            viewHolder.adsTagImage.setVisibility(View.GONE);
        }

        // The promotion row needs a non-null mPromotionInfo with both its description and its tag
        // non-empty.
        if (item.mPromotionInfo != null && !TextUtils.isEmpty(item.mPromotionInfo.mPromotionDesc) &&
                !TextUtils.isEmpty(item.mPromotionInfo.mTag)) {
            viewHolder.promotionLayout.setVisibility(View.VISIBLE);
            viewHolder.promotionTagText.setText(item.mPromotionInfo.mTag);
            viewHolder.promotionDescText.setText(item.mPromotionInfo.mPromotionDesc);
        } else {
            viewHolder.promotionLayout.setVisibility(View.GONE);
        }

        // Type 2 items, which the click handler opens as ads, skip the time and stock checks and
        // always get the normal-sale look.
        if(item.type==2){
            viewHolder.statusImage.setVisibility(View.GONE);
            viewHolder.priceText.setTextColor(ResourceUtils.getColor2(R.color.fight_main_color));
            viewHolder.gotoLayout.setBackgroundResource(R.drawable.fight_home_corner_right);
            viewHolder.groupTipText.setText("去开团");
        }
        else if (TimeUtils.elapsedSince(item.mBeginTime) < 0) { //还未开抢
            viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.fight_main_green));
            viewHolder.groupTipText.setText(TimeUtils.getHourOfDay(item.mBeginTime) + "点开抢");

            viewHolder.gotoLayout.setBackgroundResource(R.drawable.fight_goto_new_not_begin);
        } else {
            // Reached only once the item has begun. From the end time on, the ended overlay and
            // grey price are shown.
            if (TimeUtils.elapsedSince(item.mEndTime) >= 0) { //已经结束
                viewHolder.statusImage.setVisibility(View.VISIBLE);
                viewHolder.statusImage.setImageResource(R.drawable.fight_front_over);
                viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.fight_main_text_8f));
                viewHolder.gotoLayout.setBackgroundResource(R.drawable.fight_goto_new_sell_out);
                viewHolder.groupTipText.setText("已结束");
            } else {
                // Only a stock of exactly 0 counts as sold out; any other value falls through to
                // the normal-sale branch.
                if (item.mSurplusStock == 0) { //已经售完
                    viewHolder.statusImage.setVisibility(View.VISIBLE);
                    viewHolder.statusImage.setImageResource(R.drawable.fight_front_nothing);
                    viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.fight_main_text_8f));
                    viewHolder.gotoLayout.setBackgroundResource(R.drawable.fight_goto_new_sell_out);
                    viewHolder.groupTipText.setText("已抢光");
                } else {  //正常售卖
                    viewHolder.statusImage.setVisibility(View.GONE);
                    viewHolder.priceText.setTextColor(ResourceUtils.getColor2(R.color.fight_main_color));
                    viewHolder.gotoLayout.setBackgroundResource(R.drawable.fight_home_corner_right);
                    viewHolder.groupTipText.setText("去开团");
                }
            }
        }

        // Prices are set after the state branches, so every state shows them.
        viewHolder.priceText.setPrice(item.mGroupPrice);
        viewHolder.originPriceText.setOrigiPrice(item.mOriPrice);

        // A new listener is attached on each bind and captures this bind's item and position.
        viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ad items only open the ad and send no analytics.
                if (item.type == 2) { //广告跳过去
                    AdRouter.openAd(item.mAds, context);
                } else {
                    // A group status of 0 opens the product detail page with the item id, "1" and
                    // the join count. Any other status opens the group detail page, passing the
                    // token as "group_code". The cast needs context to be an Activity.
                    if (item.mGroupStatus == 0) {
                        ProductDetailRouter.openProductDetail(context, item.mIId, "1", item.mJoinNum);
                    } else {
                        Intent intent = new Intent(context, FightDetailNewActivity.class);
                        intent.putExtra("group_code", item.mToken);
                        PintuanNavigator.startActivityWithAnim((Activity) context, intent);
                    }

                    // Click params carry the item id and position, the recommendation id only when
                    // non-empty, and then any track data from addTrackData.
                    Map<String, Object> params = new HashMap<>();
                    params.put("item_id", item.mIId);

                    params.put("position", position);
                    if (!TextUtils.isEmpty(recomId)) {
                        params.put("recom_id", recomId);
                    }
                    addTrackData(params, item);
                    PageAnalyseManager.getInstance().onClick(fragment, "全部商品_点击", params);
                    reportProductClick(item.mTitle, position);

                    // The third event combines top category, sub category and position; "A", "B"
                    // and 4 give "A-B-4".
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("底部类目-顶部类目-商品位置", topCategory + "-" + subCategory + "-" + position);
                    AnalyticsUtils.onEventWithMap("kPintuanPrductsClicks", map);
                }
            }
        });
    }

    /**
     * Adds page_track_data only when a provider is set and it returns a non-empty String for this
     * item. Adds item_track_data only when the item carries a non-empty value. Otherwise params
     * are left unchanged.
     */
    private void addTrackData(Map<String, Object> params, FightGroupItem item) {
        if (trackProvider != null) {
            Object pageId = trackProvider.getPagedId(item);
            if (pageId instanceof String && !TextUtils.isEmpty(((String) pageId))) {
                params.put("page_track_data", pageId);
            }
        }
        if (!TextUtils.isEmpty(item.mItemTrackData)) {
            params.put("item_track_data", item.mItemTrackData);
        }
    }

    /**
     * Every row of this adapter reports type 1; FightMultiTypeAdapter passes this value on as the
     * row type.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * The event id embeds tabName; "Home" gives "kPintuanHomeProductClicks".
     */
    private void reportProductClick(String titleText,int position){
        Map<String,String> map = new HashMap<>();
        map.put("商品名称", titleText);
        map.put("位置", String.valueOf(position));
        MobclickAgent.onEvent(context, "kPintuan" + tabName + "ProductClicks", map);
    }

    /**
     * Returns indent spaces; 0 or a negative count gives an empty string.
     */
    private String buildIndent(int indent) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * The indent is (20dp in pixels + the source text's width in countryText's paint) divided by
     * one space's width in titleText's paint, truncated. For example, 60px + 90px over a 10px
     * space gives 15 spaces.
     */
    private void measureTitleIndent(GroupViewHolder holder, FightGroupItem item) {
        float size = TextSpanUtils.measureTextWidth(" ", holder.titleText);
        titleIndent = (int) ((TextSpanUtils.dip2px(20.0F) + TextSpanUtils.measureTextWidth(item.mGoodSource, holder.countryText)) / size);
    }


    /**
     * Child views are looked up once when a row is inflated, then reused on every bind of that
     * holder.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder{

        CustomImageView fightImage;//图片
        TextView fightNumText;//人数？
        CustomImageView statusImage;//状态标签，已结束
        CustomImageView tagImage; //角标标签
        CircleImageView countryImage;
        TextView countryText;
        TextView titleText;
        TextView brandStoryText;

        LinearLayout containerLayout;
        LinearLayout dividerLayout;

        //新价格布局
        RelativeLayout priceContainer;
        TextView groupTipText;

        TextView groupNumText;//X人团
        PriceTextView priceText;//价格
        PriceTextView originPriceText;

        LinearLayout gotoLayout;
        LinearLayout showNumLayout;

        TextView promotionTagText;
        TextView promotionDescText;
        LinearLayout promotionLayout;

        CustomImageView adsTagImage;


        public GroupViewHolder(View itemView) {
            super(itemView);
            fightImage = (CustomImageView)itemView.findViewById(R.id.iv_fight_img);
            fightNumText = (TextView)itemView.findViewById(R.id.tv_fight_num);
            statusImage = (CustomImageView)itemView.findViewById(R.id.iv_fight_status);
            tagImage = (CustomImageView)itemView.findViewById(R.id.iv_fight_tag);

            countryImage = (CircleImageView)itemView.findViewById(R.id.iv_fight_country);
            countryText = (TextView)itemView.findViewById(R.id.tv_fight_country);

            titleText = (TextView)itemView.findViewById(R.id.tv_fight_title);
            brandStoryText = (TextView)itemView.findViewById(R.id.tv_fight_brandstory);
            containerLayout = (LinearLayout)itemView.findViewById(R.id.ll_container);
            dividerLayout = (LinearLayout)itemView.findViewById(R.id.ll_item_divder);

            priceContainer = (RelativeLayout)itemView.findViewById(R.id.rl_fight_price_new_container);
            groupTipText = (TextView)itemView.findViewById(R.id.tv_group_tip_new);
            groupNumText = (TextView)itemView.findViewById(R.id.tv_show_group_num_new);
            priceText = (PriceTextView)itemView.findViewById(R.id.tv_price_new);
            originPriceText = (PriceTextView)itemView.findViewById(R.id.tv_origin_price_new);
            gotoLayout = (LinearLayout)itemView.findViewById(R.id.ll_fight_goto_new);
            showNumLayout = (LinearLayout)itemView.findViewById(R.id.ll_show_num);

            promotionTagText = (TextView)itemView.findViewById(R.id.tv_promotion_tag);
            promotionDescText = (TextView)itemView.findViewById(R.id.tv_promotion_desc);
            promotionLayout = (LinearLayout)itemView.findViewById(R.id.ll_promotion);

            adsTagImage = (CustomImageView)itemView.findViewById(R.id.iv_ads_tag);
        }
    }

}
