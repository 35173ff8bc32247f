/*
 * Binds a mixed list of group-buy products and divider rows into a RecyclerView, inflating a
 * product card for each FightGroupItem and a divider row for any other element. For each product,
 * bindItemViewHolder fills the card in this order: buying info, country badge, title, image, tag,
 * and then a status chosen from the item's begin time, end time and stock. When a country badge is
 * shown, updateIndent stores a space count in the shared indent field, and makeIndent turns it
 * into a prefix so the title starts after the badge. A click opens a detail screen and reports the
 * click to three analytics channels, using the page, tab and source names set through the setters.
 */
package com.valsaro.minebex.tuan.pintuan.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.pintuan.activity.FightDetailActivity;
import com.valsaro.minebex.tuan.pintuan.model.FightGroupItem;
import com.valsaro.minebex.tuan.pintuan.utils.PintuanRouter;
import com.valsaro.minebex.tuan.pintuan.utils.ResourceUtils;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class FightGroupAdapter extends BaseRecyclerAdapter<Object> {
    private String source;
    /**
     * Number of spaces to put before the current title. It is reset at the start of every bind and
     * set only by updateIndent, so one card's value never carries over to the next.
     */
    private int indent = 0;
    private String pageName;
    private String tabName;

    public FightGroupAdapter(Fragment fragment) {
        super(fragment, new ArrayList<Object>());
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1 comes from getDataItemViewType for FightGroupItem elements; every other element
        // gets the divider layout and its header holder.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(TuanResources.Layout2.tuan_item_fightgroup, parent, false);
            holder = new FightGroupViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(TuanResources.Layout2.tuan_item_fight_divder, parent, false);
            holder = new FightGroupHeaderViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binds run one after another, so a reset here keeps a recycled card without a country
        // badge from getting the previous card's indent.
        indent = 0;
        // Only product rows are filled in here. Divider rows keep whatever their inflated layout
        // shows.
        if(getDataItemViewType(position) == 1) {
            FightGroupViewHolder holder1 = (FightGroupViewHolder) holder;
            final FightGroupItem item = (FightGroupItem)data.get(position);

            // The join-count strip appears only when there is buying text, so empty or null info
            // hides it.
            if(TextUtils.isEmpty(item.mBuyingInfo)) {
                holder1.showNumLayout.setVisibility(View.GONE);
            } else {
                holder1.showNumLayout.setVisibility(View.VISIBLE);
                holder1.numText.setText(item.mBuyingInfo);
            }

            // The last element in the list has no divider below it. Every other card shows one.
            if(position == data.size() - 1) {
                holder1.dividerLayout.setVisibility(View.GONE);
            } else {
                holder1.dividerLayout.setVisibility(View.VISIBLE);
            }

            // The badge needs both a source name and an icon URL. If either is missing, both views
            // are hidden and the title is not indented.
            if (!TextUtils.isEmpty(item.mGoodSource) && !TextUtils.isEmpty(item.mCountryIcon)) {
                holder1.countryName.setText(item.mGoodSource);
                ImageLoader.with(context).load(item.mCountryIcon).into(holder1.countryIcon);
                holder1.countryName.setVisibility(View.VISIBLE);
                holder1.countryIcon.setVisibility(View.VISIBLE);

                // This has to run after the country name text is set, because updateIndent
                // measures that text in the countryName view.
                updateIndent(holder1, item);
            } else {
                holder1.countryName.setVisibility(View.GONE);
                holder1.countryIcon.setVisibility(View.GONE);
            }

            // Example: with indent 20, the title is 20 spaces followed by mTitle, which leaves
            // room for the badge drawn over the start of the line.
            holder1.titleText.setText(makeIndent(indent) + item.mTitle);
            holder1.brandStoryText.setText(item.mDesc);
            ImageLoader.with(context).load(item.mImg).into(holder1.productImage);

            // Recycled holders may still show a status or tag from an earlier item, so both are
            // hidden first and turned back on only when needed.
            holder1.statusImage.setVisibility(View.GONE);
            holder1.tagImage.setVisibility(View.GONE);
            // Only the first tag URL is used, and only if the list is non-null, non-empty and that
            // entry is not empty.
            if(item.mTags != null && item.mTags.size() > 0 && !TextUtils.isEmpty(item.mTags.get(0))) {
                holder1.tagImage.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(item.mTags.get(0)).into(holder1.tagImage);
            }

            // The checks run in order, so the first one that matches wins: not yet begun, then
            // ended, then zero stock, then normal sale. An item that has not begun shows as not
            // begun even when its stock is 0, and an ended item shows as ended even if it is sold
            // out.
            if(TimeUtils.elapsedSince(item.mBeginTime) < 0) {
                holder1.priceText.setTextColor(context.getResources().getColor(TuanResources.color.fight_not_begin_green));
                //拼团未开始
                holder1.groupTipText.setText(TimeUtils.getHourOfDay(item.mBeginTime) + "");

                holder1.gotoLayout.setBackgroundResource(TuanResources.drawable.pintuan_fight_goto_new_not_begin);
                holder1.groupNumText.setBackgroundResource(TuanResources.drawable.pintuan_fight_info_not_begin_bg);

                holder1.groupNumText.setTextColor(context.getResources().getColor(TuanResources.color.fight_not_begin_green));
            } else if(TimeUtils.elapsedSince(item.mEndTime) >= 0){
                //拼团已结束
                holder1.statusImage.setVisibility(View.VISIBLE); //显示状态图片
                // Ended and sold-out share the gray price, button and count styles. They differ
                // only in the status image.
                holder1.statusImage.setImageResource(TuanResources.drawable.tuan_front_over);
                holder1.priceText.setTextColor(context.getResources().getColor(TuanResources.color.text_main_99));

                holder1.gotoLayout.setBackgroundResource(TuanResources.drawable.pintuan_fight_goto_new_sell_out);

                holder1.groupNumText.setBackgroundResource(TuanResources.drawable.pintuan_fight_info_sell_out_bg);
                holder1.groupNumText.setTextColor(context.getResources().getColor(TuanResources.color.fight_sell_out_gray));

                holder1.groupTipText.setText("");
            } else if(item.mSurplusStock == 0) {
                //拼团售罄
                holder1.statusImage.setVisibility(View.VISIBLE); //显示状态图片
                // Only exactly 0 stock counts as sold out. Any other value, including a negative
                // one, falls through to the normal-sale styling.
                holder1.statusImage.setImageResource(TuanResources.drawable.tuan_front_nothing);

                holder1.priceText.setTextColor(context.getResources().getColor(TuanResources.color.text_main_99));

                holder1.gotoLayout.setBackgroundResource(TuanResources.drawable.pintuan_fight_goto_new_sell_out);

                holder1.groupNumText.setBackgroundResource(TuanResources.drawable.pintuan_fight_info_sell_out_bg);

                holder1.groupNumText.setTextColor(context.getResources().getColor(TuanResources.color.fight_sell_out_gray));

                holder1.groupTipText.setText("");
            } else {
                //拼团正常销售
                holder1.statusImage.setVisibility(View.GONE);
                // Normal sale takes its colors from ResourceUtils.getColor2 rather than from
                // context resources, unlike the other three branches.
                holder1.priceText.setTextColor(ResourceUtils.getColor2(TuanResources.color.fight_main_color));

                holder1.gotoLayout.setBackgroundResource(TuanResources.drawable.fight_home_corner_right);

                holder1.groupNumText.setBackgroundResource(TuanResources.drawable.fight_home_corner_left);

                holder1.groupNumText.setTextColor(ResourceUtils.getColor2(TuanResources.color.fight_main_color));

                holder1.groupTipText.setText("");
            }

            // Price and original price are set after the branch, so the price keeps the color the
            // branch just picked.
            holder1.priceText.setPrice(item.mGroupPrice);
            holder1.originPriceText.setOrigiPrice(item.mOriPrice);

            holder1.groupNumText.setText(item.mGroupNum + "");

            // The listener holds the item and the position from this bind. Later clicks report
            // that position until the card is bound again.
            holder1.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Status 0 goes through PintuanRouter with the item id, a fixed "1" and the
                    // join count. Any other status opens FightDetailActivity with the item's token
                    // as the group_code extra.
                    if (item.mGroupStatus == 0) {
                        PintuanRouter.openDetail(context, item.mIId, "1", item.mJoinNum);
                    } else {
                        Intent intent = new Intent(context, FightDetailActivity.class);
                        intent.putExtra("group_code", item.mToken);
                        // The context is cast to Activity here, so the adapter must be built where
                        // its context is an Activity.
                        TuanNavigator.startActivityWithTransition((Activity)context, intent);
                    }
                    // A single click reports to three channels: AnalyseManager with item id and
                    // position, Umeng through reportProductClick, and AnalyticsUtils with a
                    // page-tab-position string.
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("item_id", item.mIId);
                    eventMap.put("position", position);
                    AnalyseManager.getInstance().onClick(fragment, "", eventMap);

                    reportProductClick(item.mTitle, position);
                    Map<String, String> params = new HashMap<>();
                    // If setPageName or setTabName was never called, Java string concatenation
                    // writes the text null into this value.
                    params.put("", pageName + "-" + tabName + "-" + position);
                    AnalyticsUtils.onEventWithMap("kPintuanPrductsClicks", params);
                }
            });
        }
    }

    /**
     * Sends a Umeng event whose name has the source set by setSource inserted in the middle of it.
     * With no source set, the name contains the text null.
     */
    private void reportProductClick(String itemName, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("", itemName);
        params.put("", String.valueOf(position));
        MobclickAgent.onEvent(context, "kPintuan" + source + "ProductClicks", params);
    }

    @Override
    public boolean addAll2(Collection<?> collection) {
        return super.addAll2(collection);
    }

    /**
     * Holder for divider rows. It looks up the header title view once, and the binding code above
     * never changes it.
     */
    class FightGroupHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView headerTitle;

        public FightGroupHeaderViewHolder(View itemView) {
            super(itemView);
            headerTitle = (TextView) itemView.findViewById(TuanResources.id.tv_header_titile);
        }
    }

    /**
     * Holder for product cards. It looks up every child view once, so each bind only sets values
     * on views it already has.
     */
    class FightGroupViewHolder extends RecyclerView.ViewHolder {
        CustomImageView productImage;
        TextView numText;
        CustomImageView statusImage;
        CustomImageView tagImage;
        CircleImageView countryIcon;
        TextView countryName;
        TextView titleText;
        TextView brandStoryText;
        PriceTextView originPriceText;
        LinearLayout container;
        LinearLayout dividerLayout;

        RelativeLayout priceContainer;
        TextView groupTipText;
        TextView groupNumText;
        PriceTextView priceText;
        LinearLayout gotoLayout;
        LinearLayout showNumLayout;

        public FightGroupViewHolder(View itemView) {
            super(itemView);
            productImage = (CustomImageView) itemView.findViewById(TuanResources.id.iv_fight_img);
            numText = (TextView) itemView.findViewById(TuanResources.id.tv_fight_num);
            statusImage = (CustomImageView) itemView.findViewById(TuanResources.id.iv_fight_status);
            tagImage = (CustomImageView) itemView.findViewById(TuanResources.id.iv_fight_tag);
            countryIcon = (CircleImageView) itemView.findViewById(TuanResources.id.iv_fight_country);
            countryName = (TextView) itemView.findViewById(TuanResources.id.tv_fight_country);
            titleText = (TextView) itemView.findViewById(TuanResources.id.tv_fight_title);
            brandStoryText = (TextView) itemView.findViewById(TuanResources.id.tv_fight_brandstory);
            container = (LinearLayout) itemView.findViewById(TuanResources.id.ll_container);
            dividerLayout = (LinearLayout) itemView.findViewById(TuanResources.id.ll_item_divder);

            priceContainer = (RelativeLayout) itemView.findViewById(TuanResources.id.rl_fight_price_new_container);
            groupTipText = (TextView) itemView.findViewById(TuanResources.id.tv_group_tip_new);
            groupNumText = (TextView) itemView.findViewById(TuanResources.id.tv_show_group_num_new);
            priceText = (PriceTextView) itemView.findViewById(TuanResources.id.tv_price_new);
            originPriceText = (PriceTextView) itemView.findViewById(TuanResources.id.tv_origin_price_new);
            gotoLayout = (LinearLayout) itemView.findViewById(TuanResources.id.ll_fight_goto_new);
            showNumLayout = (LinearLayout) itemView.findViewById(TuanResources.id.ll_show_num);
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // Any non-FightGroupItem element, including null, becomes type 2, the divider row.
        return (getItemAt(position) instanceof FightGroupItem) ? 1 : 2;
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, so an element's id changes whenever elements are inserted
        // or removed before it.
        return position;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Builds a string of exactly indent spaces. Zero or a negative value gives an empty string.
     */
    private String makeIndent(int indent) {
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < indent; i ++) {
            builder.append(" ");
        }

        return builder.toString();
    }

    /**
     * 缩进一排到商品名称里面
     */
    private void updateIndent(FightGroupViewHolder holder, FightGroupItem item) {
        // The width of one space in the title's font is the unit for the indent.
        float charWidth = TextSpanUtils.measureTextWidth(" ", holder.titleText);
        float nameWidth = TextSpanUtils.measureTextWidth(item.mGoodSource, holder.countryName);

        // The header width is the badge's fixed part from spaceWidth(20) plus the measured source
        // name.
        float headerWidth = TextSpanUtils.spaceWidth(20) + nameWidth;
        // Example: if spaceWidth(20) returns 60, the name measures 40 and a space is 5 wide, the
        // header is 100 wide and indent becomes 20. The cast truncates, so 102 would also give 20.
        indent = (int)(headerWidth / charWidth);
    }
}
