/*
 * Binds a ranked list of hot-selling group-buy items, one row layout each, starting from an empty
 * list that the paging base class fills. Each bind sets the rank badge (an icon for the first
 * three rows, a number after that), an optional origin label and flag, and a title padded with
 * leading spaces so it runs past that label. It also sets stock-dependent button text and colours,
 * both prices, and a click that opens the product detail and logs an event. The indent field is
 * reset and recomputed at the start of every bind, so it only carries a value from the measurement
 * to the title text of that same bind.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.utils.ProductRouter;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 热销商品 Adapter
 */

public class FightHotSaleAdapter extends PageRecyclerViewAdapter<FightGroupItem> {
    /**
     * Badge drawables for ranks 1–3, indexed by the zero-based position. Its length decides how
     * many top rows show an icon instead of a number.
     */
    private static final int[] topRankIcons = new int[]{
            R.drawable.fight_ic_funflat_top1,
            R.drawable.fight_ic_funflat_top2,
            R.drawable.fight_ic_funflat_top3
    };

    public FightHotSaleAdapter(Fragment fragment) {
        // Starts with an empty list, so nothing shows until the base class is given data.
        super(fragment, new ArrayList<FightGroupItem>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.fight_hot_sale_item, parent, false);
        return new HotSaleHolder(root);
    }

    private int pageIndex = 0;

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, final int index) {
        final HotSaleHolder fightHolder = (HotSaleHolder) holder;
        final FightGroupItem item = mData.get(index);
        fightHolder.numText.setText(item.mBuyingInfo);

        //有产地和国旗时，标题需要用空格缩进，给产地和国旗留出位置
        boolean shouldIndent = (!TextUtils.isEmpty(item.mGoodSource) && !TextUtils.isEmpty(item.mCountryIcon));
        // Reset on every bind because holders are recycled. Without it, a row with no origin could
        // inherit the padding measured for an earlier row.
        indent = 0;
        if (shouldIndent) {
            fightHolder.countryText.setText(item.mGoodSource);
            ImageLoader.with(mContext).load(item.mCountryIcon).into(fightHolder.countryIcon);
            fightHolder.countryText.setVisibility(View.VISIBLE);
            fightHolder.countryIcon.setVisibility(View.VISIBLE);
            //计算显示几个空格
            float spaceWidth = ScreenUtils.measureTextWidth(" ", fightHolder.titleText);
            // The padding is (21dp + origin text width) divided by the width of one space in the
            // title's font, truncated. For example, 63px (21dp at density 3) plus a 57px label,
            // divided by a 10px space, gives 12 spaces.
            indent = (int) (((ScreenUtils.dpToPx(21) + ScreenUtils.measureTextWidth(item.mGoodSource, fightHolder.countryText))) / spaceWidth);
        } else {
            // Both origin views are hidden unless the source text and the flag URL are both
            // non-empty.
            fightHolder.countryText.setVisibility(View.GONE);
            fightHolder.countryIcon.setVisibility(View.GONE);
        }
        ImageRequest coverRequest = ImageLoader.with(mContext).load(item.mBannarImg);
        coverRequest.imageType = 3;
        coverRequest.prepare().into(fightHolder.cover);
        // With indent 0 this prefixes an empty string, so the title shows unchanged.
        fightHolder.titleText.setText(indentSpaces(indent) + item.mTitle);
        fightHolder.groupNumText.setText(String.valueOf(item.mGroupNum));
        //是否为top3
        if (index < topRankIcons.length) {
            fightHolder.indexImage.setVisibility(View.VISIBLE);
            fightHolder.indexText.setVisibility(View.GONE);
            fightHolder.indexImage.setImageResource(topRankIcons[index]);
        } else {
            fightHolder.indexImage.setVisibility(View.GONE);
            fightHolder.indexText.setVisibility(View.VISIBLE);
            fightHolder.indexText.setText(String.valueOf(index + 1));
        }

        // One-based rank: ranks 1–99 use 18sp, and rank 100 and above (position 99 onward) use
        // 15sp so three digits fit. Setting both branches keeps recycled rows correct.
        int tempIndex = index + 1;
        //排名三位数，则 字号调小
        if (tempIndex < 100) {
            fightHolder.indexText.setTextSize(18);
        } else {
            fightHolder.indexText.setTextSize(15);
        }

        // Only a stock of exactly zero counts as sold out; any other value, negative included, is
        // styled as available. Both branches set all four views so recycled rows are reset.
        if (item.mSurplusStock == 0) {
            fightHolder.newTip.setText(getActionText(true));
            fightHolder.gotoButton.setBackgroundResource(R.drawable.fight_goto_new_sell_out);
            fightHolder.priceNew.setTextColor(mContext.getResources().getColor(R.color.text_main_99));
            fightHolder.sellOutImage.setVisibility(View.VISIBLE);
        } else {
            fightHolder.newTip.setText(getActionText(false));
            fightHolder.gotoButton.setBackgroundResource(R.drawable.fight_goto_new_red);
            fightHolder.priceNew.setTextColor(mContext.getResources().getColor(R.color.fight_favor_red));
            fightHolder.sellOutImage.setVisibility(View.GONE);
        }
        fightHolder.priceNew.setPrice(item.mGroupPrice);
        fightHolder.originPrice.setOrigiPrice(item.mOriPrice);
        // Opens the detail with "1" and the item's join count, then logs the zero-based index as
        // the position.
        fightHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去到详情
                ProductRouter.openProductDetail(mContext, item.mIId, "1", item.mJoinNum);
                //埋点统计
                Map<String, Object> map = new HashMap<>();
                map.put("item_id", item.mIId);
                map.put("position", index);
                EventTracker.getInstance().trackEvent(mFragment, "全部商品_点击", map);
                Map<String,String> surplusMap = new HashMap<>();
                surplusMap.put("商品名称",item.mTitle);
                surplusMap.put("位置",String.valueOf(index));
            }
        });
    }


    /**
     * Picks the button label: sold-out or start-a-group, each in a shorter form on small screens
     * so it fits.
     */
    private String getActionText(boolean isEnd) {
        return isEnd ? (isSmallScreen() ? "抢光" : "已抢光") : (isSmallScreen() ? "开团" : "去开团");
    }

    /**
     * Small means 640 or less, as reported by AppUtils3.getScreenWidth for the current context.
     */
    private boolean isSmallScreen() {
        return AppUtils3.getScreenWidth(mContext) <= 640;
    }

    @Override
    public int getItemCount2() {
        return mData.size();
    }

    /**
     * Scratch value shared only within one onBindViewHolder2 call: the number of spaces for the
     * title.
     */
    private int indent = 0;

    /**
     * Returns count spaces; zero or a negative count gives an empty string.
     */
    private static String indentSpaces(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    @Override
    public int getItemViewType2(int position) {
        return 0;
    }

    /**
     * View references for one hot-sale row, looked up once per inflated layout.
     */
    final class HotSaleHolder extends RecyclerView.ViewHolder {

        TextView numText;
        TextView countryText;
        CircleImageView countryIcon;
        CustomImageView cover;
        TextView titleText;
        TextView groupNumText;
        PriceTextView originPrice;
        PriceTextView priceNew;
        private RelativeLayout priceContainer;
        TextView newTip;
        LinearLayout container;
        TextView indexText;
        LinearLayout gotoButton;
        ImageView indexImage;
        CustomImageView sellOutImage;

        public HotSaleHolder(View itemView) {
            super(itemView);
            cover = (CustomImageView) itemView.findViewById(R.id.iv_fight_img);
            numText = (TextView) itemView.findViewById(R.id.tv_fight_num);
            countryIcon = (CircleImageView) itemView.findViewById(R.id.iv_fight_country);
            countryText = (TextView) itemView.findViewById(R.id.tv_fight_country);
            newTip = (TextView) itemView.findViewById(R.id.tv_group_tip_new);
            titleText = (TextView) itemView.findViewById(R.id.tv_fight_title);
            priceNew = (PriceTextView) itemView.findViewById(R.id.tv_price_new);
            priceContainer = (RelativeLayout) itemView.findViewById(R.id.rl_fight_price_new_container);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            indexText = (TextView) itemView.findViewById(R.id.tv_index);
            gotoButton = (LinearLayout) itemView.findViewById(R.id.ll_fight_goto_new);
            sellOutImage = (CustomImageView) itemView.findViewById(R.id.iv_sell_out);
            groupNumText = (TextView) itemView.findViewById(R.id.tv_group_num);
            originPrice = (PriceTextView) itemView.findViewById(R.id.tv_origin_price);
            indexImage = (ImageView) itemView.findViewById(R.id.iv_index);
        }

    }

}
