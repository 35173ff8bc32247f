/*
 * Shows a ranked list of hot-sale group-buy products for a fragment. Each bind fills image, buying
 * info, group count and prices, and picks rank display and sold-out styling from the position and
 * stock. When both a source-country name and icon exist, they are shown and the title is padded
 * with enough spaces that its text starts past the country badge. The spaceCount field carries
 * that padding between steps of a bind: it is reset to 0, set by computeSpaceCount, then read when
 * the title is set, so these steps must stay in that order. A click opens product detail and
 * reports the item and position to PageAnalyseManager and MobclickAgent.
 */
package com.valsaro.minebex.pintuan.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.utils.ProductDetailRouter;
import com.valsaro.minebex.pintuan.utils.TextSpanUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotSaleAdapter extends RecyclerListAdapter<FightGroupItem> {
    private int leadingSpace = 0;
    /**
     * Per-bind scratch value: the number of leading spaces to put before the current row's title.
     */
    private int spaceCount = 0;
    /**
     * Drawables for the first three ranks; the array length decides how many ranks get an icon
     * instead of a number.
     */
    private static final int[] rankIcons = new int[]{R.drawable.fight_ic_funflat_top1, R.drawable.fight_ic_funflat_top2, R.drawable.fight_ic_funflat_top3};

    public HotSaleAdapter(Fragment fragment) {
        // Starts with a fresh empty list, so the adapter shows nothing until mData gets items.
        super(fragment, new ArrayList<FightGroupItem>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.fight_hot_sale_item, parent, false);
        return new HotSaleHolder(v);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int pos) {
        HotSaleHolder hotSaleHolder = (HotSaleHolder) holder;
        final FightGroupItem item = mData.get(pos);

        hotSaleHolder.fightNum.setText(item.mBuyingInfo);
        // Reset before each bind so a row without country info gets no padding left over from the
        // previous row.
        spaceCount = 0;
        // Name and icon are both required; if either is missing, both views are hidden and no
        // padding is computed.
        if (!TextUtils.isEmpty(item.mGoodSource) && !TextUtils.isEmpty(item.mCountryIcon)) {
            hotSaleHolder.countryName.setText(item.mGoodSource);
            ImageLoader.with(mContext).load(item.mCountryIcon).into(hotSaleHolder.countryIcon);
            hotSaleHolder.countryName.setVisibility(View.VISIBLE);
            hotSaleHolder.countryIcon.setVisibility(View.VISIBLE);
            // Must run before the title is set below, which reads the spaceCount it writes.
            computeSpaceCount(hotSaleHolder, item);
        } else {
            hotSaleHolder.countryName.setVisibility(View.GONE);
            hotSaleHolder.countryIcon.setVisibility(View.GONE);
        }
        ImageLoader.with(mContext).load(item.mBannarImg).middle().placeholderMiddle().into(hotSaleHolder.image);
        // Prefixing spaces shifts the title text so it does not sit under the country icon and
        // name.
        hotSaleHolder.title.setText(makeSpaces(spaceCount) + item.mTitle);
        hotSaleHolder.groupNum.setText(String.valueOf(item.mGroupNum));

        // bindRank takes the zero-based position, while bindIndexTextSize takes the displayed
        // rank: position 99 shows "100" and passes 100, which selects the smaller text size.
        bindRank(pos, hotSaleHolder);
        bindIndexTextSize(pos + 1, hotSaleHolder);

        // Only a stock of exactly 0 switches the row to sold-out label, background, grey price and
        // overlay; every other value takes the in-stock styling.
        if (item.mSurplusStock == 0) {
            hotSaleHolder.newTip.setText(getActionText(true));
            hotSaleHolder.gotoContainer.setBackgroundResource(R.drawable.fight_goto_new_sell_out);
            hotSaleHolder.newPrice.setTextColor(mContext.getResources().getColor(R.color.text_main_99));
            hotSaleHolder.soldOut.setVisibility(View.VISIBLE);
        } else {
            hotSaleHolder.newTip.setText(getActionText(false));
            hotSaleHolder.gotoContainer.setBackgroundResource(R.drawable.fight_goto_new_red);
            hotSaleHolder.newPrice.setTextColor(mContext.getResources().getColor(R.color.fight_favor_red));
            hotSaleHolder.soldOut.setVisibility(View.GONE);
        }
        hotSaleHolder.newPrice.setPrice(item.mGroupPrice);
        hotSaleHolder.originPrice.setOrigiPrice(item.mOriPrice);
        // item and pos are captured at bind time for the click handler.
        hotSaleHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item id, the literal "1" and the item's join number to the
                // product-detail router.
                ProductDetailRouter.openProductDetail(mContext, item.mIId, "1",item.mJoinNum);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("item_id", item.mIId);
                params.put("position", pos);
                PageAnalyseManager.getInstance().onClick(mFragment, "全部商品_点击", params);

                // The analytics map holds only strings, so the position is converted with
                // String.valueOf.
                Map<String,String> umengParams=new HashMap<String,String>();
                umengParams.put("商品名称",item.mTitle);
                umengParams.put("位置",String.valueOf(pos));
                MobclickAgent.onEvent(mContext,"kPintuanHotProductClicks",umengParams);
            }
        });
    }

    /**
     * 绑定排名icon
     */
    private void bindRank(int i, HotSaleHolder hotSaleHolder) {
        // Positions 0, 1 and 2 get icons; from position 3 on the number view shows position + 1,
        // so position 3 reads "4".
        if (i < rankIcons.length) {
            hotSaleHolder.indexIcon.setVisibility(View.VISIBLE);
            hotSaleHolder.index.setVisibility(View.GONE);
            hotSaleHolder.indexIcon.setImageResource(rankIcons[i]);
        } else {
            hotSaleHolder.indexIcon.setVisibility(View.GONE);
            hotSaleHolder.index.setVisibility(View.VISIBLE);
            hotSaleHolder.index.setText(String.valueOf(i + 1));
        }
    }

    /**
     * 位数改变减小字体大小
     */
    private void bindIndexTextSize(int i, HotSaleHolder hotSaleHolder) {
        // Ranks below 100 use 18; ranks of three or more digits use 15 so they still fit.
        // TextView.setTextSize(float) takes sp units.
        if (i < 100) {
            hotSaleHolder.index.setTextSize(18);
        } else {
            hotSaleHolder.index.setTextSize(15);
        }
    }

    /**
     * Narrow screens get the two-character labels, wider ones the three-character labels.
     */
    private String getActionText(boolean soldOut) {
        if (soldOut) {
            return isNarrowScreen() ? "抢光" : "已抢光";
        } else {
            return isNarrowScreen() ? "开团" : "去开团";
        }
    }

    private boolean isNarrowScreen() {
        // A width at or below 640, as returned by CommonUtils.getScreenWidth, counts as narrow.
        return CommonUtils.getScreenWidth(mContext) <= 640;
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }


    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    /**
     * Returns count spaces, or an empty string when count is 0.
     */
    private String makeSpaces(int count) {
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < count; ++i) {
            spaces.append(" ");
        }
        return spaces.toString();
    }

    private void computeSpaceCount(HotSaleHolder hotSaleHolder, FightGroupItem item) {
        // The padding is the badge width (21dp plus the country name measured in the name view's
        // font) divided by one space's width in the title font, truncated. Example: space 4px,
        // 21dp = 63px, name 40px gives (63 + 40) / 4 = 25.75, so 25 spaces.
        float makeSpaceLength = TextSpanUtils.measureTextWidth(" ", hotSaleHolder.title);
        spaceCount = (int) ((TextSpanUtils.dip2px(21f)
                + TextSpanUtils.measureTextWidth(item.mGoodSource, hotSaleHolder.countryName)) / makeSpaceLength);
    }

    /**
     * Every child view is looked up once here; priceContainer is looked up but not used while
     * binding.
     */
    class HotSaleHolder extends RecyclerView.ViewHolder {
        public CustomImageView image;
        public TextView fightNum;
        public CircleImageView countryIcon;
        public TextView countryName;
        public TextView newTip;
        public TextView title;
        public PriceTextView newPrice;

        //新拼团价
        public RelativeLayout priceContainer;
        public LinearLayout container;
        public TextView index;
        public TextView groupNum;
        public ImageView indexIcon;
        public LinearLayout gotoContainer;

        public CustomImageView soldOut;

        public HotSaleHolder(View itemView) {
            super(itemView);
            image = (CustomImageView) itemView.findViewById(R.id.iv_fight_img);
            fightNum = (TextView) itemView.findViewById(R.id.tv_fight_num);
            countryIcon = (CircleImageView) itemView.findViewById(R.id.iv_fight_country);
            countryName = (TextView) itemView.findViewById(R.id.tv_fight_country);
            newTip = (TextView) itemView.findViewById(R.id.tv_group_tip_new);
            title = (TextView) itemView.findViewById(R.id.tv_fight_title);
            newPrice = (PriceTextView) itemView.findViewById(R.id.tv_price_new);
            priceContainer = (RelativeLayout) itemView.findViewById(R.id.rl_fight_price_new_container);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            index = (TextView) itemView.findViewById(R.id.tv_index);
            gotoContainer = (LinearLayout) itemView.findViewById(R.id.ll_fight_goto_new);
            soldOut = (CustomImageView) itemView.findViewById(R.id.iv_sell_out);
            groupNum = (TextView) itemView.findViewById(R.id.tv_group_num);
            originPrice = (PriceTextView) itemView.findViewById(R.id.tv_origin_price);
            indexIcon = (ImageView) itemView.findViewById(R.id.iv_index);
        }

        /**
         * Declared after the constructor, but Java field order doesn't matter; it is still
         * assigned in the constructor.
         */
        public PriceTextView originPrice;
    }
}
