/*
 * Binds a ranked hot-sale list in which every element is a FightGroupItem shown in a single card
 * layout. bindItemViewHolder fills the join count, the country badge, a banner image, the title,
 * the group number and a 1-based rank. It then picks sold-out or on-sale styling from the item's
 * remaining stock. Like the group list, the updateIndent and makeIndent pair shares the indent
 * field to push the title past the country badge. Screen width, checked by isSmallScreen, decides
 * the padding of the group-number label. A click opens the item detail and reports the click to
 * two analytics channels.
 */
package com.valsaro.minebex.tuan.pintuan.adapter;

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
import com.valsaro.minebex.tuan.pintuan.model.FightGroupItem;
import com.valsaro.minebex.tuan.pintuan.utils.PintuanRouter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class HotSaleAdapter extends BaseRecyclerAdapter<Object> {
    private int columns = 0;
    private String pageName;
    /**
     * Space count for the title being bound. It is reset in each bind and set only by updateIndent
     * when a country badge is shown.
     */
    private int indent = 0;

    public HotSaleAdapter(Fragment fragment) {
        super(fragment, new ArrayList<Object>());
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so every row uses the hot-sale card.
        View itemView = LayoutInflater.from(context).inflate(TuanResources.Layout2.pintuan_hot_sale_item, parent, false);
        return new HotSaleViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HotSaleViewHolder holder1 = (HotSaleViewHolder) holder;
        // Every element is cast to FightGroupItem, so the list may hold only FightGroupItem
        // objects.
        final FightGroupItem item = (FightGroupItem)data.get(position);

        // The count view shows the item's join number, and the divider is shown on every row,
        // including the last.
        holder1.numText.setText(String.valueOf(item.mJoinNum));
        holder1.dividerLayout.setVisibility(View.VISIBLE);
        // Reset before the badge check so a recycled card without a badge gets no leftover indent.
        indent = 0;
        // Both the source name and the icon URL must be non-empty. Otherwise the badge is hidden
        // and the title is not indented.
        if (!TextUtils.isEmpty(item.mGoodSource) && !TextUtils.isEmpty(item.mCountryIcon)) {
            holder1.countryName.setText(item.mGoodSource);
            ImageLoader.with(context).load(item.mCountryIcon).into(holder1.countryIcon);
            holder1.countryName.setVisibility(View.VISIBLE);
            holder1.countryIcon.setVisibility(View.VISIBLE);

            updateIndent(holder1, item);
        } else {
            holder1.countryName.setVisibility(View.GONE);
            holder1.countryIcon.setVisibility(View.GONE);
        }

        //大图
        ImageLoader.with(context).load(item.mBannarImg).asBitmap().into(holder1.productImage);
        // The prefix built from indent lines the title up after the badge. The indent must be
        // computed above before this line runs.
        holder1.titleText.setText(makeIndent(indent) + item.mTitle);
        holder1.groupNumText.setText(item.mGroupNum + "");
        // 序号TextView
        holder1.indexText.setText(String.valueOf(position + 1));
        setIndexTextSize(position + 1, holder1);
        //售完
        if(item.mSurplusStock == 0) {
            holder1.groupTipText.setText(getSoldOutLabel(true));
            holder1.groupNumText.setBackgroundResource(TuanResources.drawable.pintuan_fight_info_sell_out_bg);
            holder1.gotoLayout.setBackgroundResource(TuanResources.drawable.pintuan_fight_goto_new_sell_out);
            holder1.groupNumText.setTextColor(context.getResources().getColor(TuanResources.color.fight_sell_out_gray));
            holder1.priceText.setTextColor(context.getResources().getColor(TuanResources.color.text_main_99));
            holder1.soldOutImage.setVisibility(View.VISIBLE);
        } else {
            holder1.groupTipText.setText(getSoldOutLabel(false));
            holder1.groupNumText.setBackgroundResource(TuanResources.drawable.pintuan_fight_info_bg);
            holder1.gotoLayout.setBackgroundResource(TuanResources.drawable.pintuan_fight_goto_new_red_half);
            holder1.groupNumText.setTextColor(context.getResources().getColor(TuanResources.color.favor_red));
            holder1.priceText.setTextColor(context.getResources().getColor(TuanResources.color.favor_red));
            holder1.soldOutImage.setVisibility(View.GONE);
        }

        // Sets the group-number label's padding for the current screen width. It is reapplied on
        // every bind.
        setOnViewClickListener(holder1);
        holder1.priceText.setPrice(item.mGroupPrice);

        // Every click opens the item detail through PintuanRouter, whatever the item's status, and
        // then reports to AnalyseManager and to Umeng under one fixed event name.
        holder1.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                PintuanRouter.openDetail(context, item.mIId, "1", item.mJoinNum);
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("item_id", item.mIId);
                eventMap.put("position", position);
                AnalyseManager.getInstance().onClick(fragment, "", eventMap);

                Map<String, String> params = new HashMap<>();
                params.put("", item.mTitle);
                params.put("", String.valueOf(position));
                MobclickAgent.onEvent(context, "kPintuanHotProductClicks", params);
            }
        });
    }

    /**
     * Takes the 1-based rank, not the list index. Rank 99 gets text size 18 and rank 100 gets 15,
     * so three-digit ranks use the smaller size.
     */
    private void setIndexTextSize(int position, HotSaleViewHolder holder1) {
        if (position < 100) {
            holder1.indexText.setTextSize(18);
        } else {
            holder1.indexText.setTextSize(15);
        }
    }

    /**
     * Small screens use 5.5 left and right padding instead of 9.5. The top padding of 8 and bottom
     * padding of 7.5 are the same in both cases.
     */
    private void setOnViewClickListener(HotSaleViewHolder holder1) {
        // 处理小屏幕
        if (isSmallScreen()) {
            holder1.groupNumText.setPadding(TextSpanUtils.spaceWidth(5.5f), TextSpanUtils.spaceWidth(8), TextSpanUtils.spaceWidth(5.5f), TextSpanUtils.spaceWidth(7.5f));

        } else {
            holder1.groupNumText.setPadding(TextSpanUtils.spaceWidth(9.5f), TextSpanUtils.spaceWidth(8), TextSpanUtils.spaceWidth(9.5f), TextSpanUtils.spaceWidth(7.5f));
        }
    }

    private String getSoldOutLabel(boolean isSoldOut) {
        String tip = "";
        if (isSoldOut) {
            tip = isSmallScreen() ? "" : "";
        } else {
            tip = isSmallScreen() ? "" : "";
        }

        return tip;
    }

    private boolean isSmallScreen() {
        // A width of 640 or less, as returned by DisplayUtils.getScreenWidth, counts as small.
        return DisplayUtils.getScreenWidth(context) <= 640;
    }

    @Override
    public int getDataItemViewType(int position) {
        // Always 0, which matches the single layout built in createItemViewHolder.
        return 0;
    }

    @Override
    public boolean addAll2(Collection<?> collection) {
        return super.addAll2(collection);
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    /**
     * Holder for a hot-sale card. It looks up every child view once, including the rank text and
     * the sold-out image.
     */
    class HotSaleViewHolder extends RecyclerView.ViewHolder {
        CustomImageView productImage;//大图
        TextView numText;
        TextView groupTipText;//拼团信息
        CircleImageView countryIcon;
        TextView countryName;
        TextView titleText;//商品名称
        PriceTextView priceText;
        RelativeLayout priceContainer;
        LinearLayout container;
        LinearLayout dividerLayout;
        TextView indexText;
        TextView groupNumText;
        LinearLayout gotoLayout;
        CustomImageView soldOutImage;

        public HotSaleViewHolder(View itemView) {
            super(itemView);
            productImage = (CustomImageView) itemView.findViewById(TuanResources.id.iv_fight_img);
            numText = (TextView) itemView.findViewById(TuanResources.id.tv_fight_num);
            countryIcon = (CircleImageView) itemView.findViewById(TuanResources.id.iv_fight_country);
            countryName = (TextView) itemView.findViewById(TuanResources.id.tv_fight_country);
            groupTipText = (TextView) itemView.findViewById(TuanResources.id.tv_group_tip_new);
            titleText = (TextView) itemView.findViewById(TuanResources.id.tv_fight_title);
            priceText = (PriceTextView) itemView.findViewById(TuanResources.id.tv_price_new);
            priceContainer = (RelativeLayout) itemView.findViewById(TuanResources.id.rl_fight_price_new_container);

            container = (LinearLayout) itemView.findViewById(TuanResources.id.ll_container);
            dividerLayout = (LinearLayout) itemView.findViewById(TuanResources.id.ll_item_divder);
            indexText = (TextView) itemView.findViewById(TuanResources.id.tv_index);
            groupNumText = (TextView) itemView.findViewById(TuanResources.id.tv_show_group_num_new);
            gotoLayout = (LinearLayout) itemView.findViewById(TuanResources.id.ll_fight_goto_new);
            soldOutImage = (CustomImageView) itemView.findViewById(TuanResources.id.iv_sell_out);
        }
    }

    /**
     * 缩进一排到商品名称里面
     */
    private void updateIndent(HotSaleViewHolder holder, FightGroupItem item) {
        // The width of one space in the title's font is the unit for the indent.
        float charWidth = TextSpanUtils.measureTextWidth(" ", holder.titleText);
        float nameWidth = TextSpanUtils.measureTextWidth(item.mGoodSource, holder.countryName);

        // The fixed part here is spaceWidth(21), one more than in the group list. Example: with 63
        // from spaceWidth(21), a name width of 40 and a space width of 5, the header is 103 wide.
        float headerWidth = TextSpanUtils.spaceWidth(21) + nameWidth;
        // Truncating division turns that example into 20 spaces, because 103 / 5 = 20.6.
        indent = (int)(headerWidth / charWidth);
    }

    /**
     * Builds a string of exactly indent spaces. Zero gives an empty string.
     */
    private String makeIndent(int indent) {
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < indent; i ++) {
            builder.append(" ");
        }

        return builder.toString();
    }
}
