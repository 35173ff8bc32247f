/*
 * Fills product cards for a recommendation list through the RecyclerListAdapter basic-item hooks,
 * which supply the data list, item lookup and item count. Each holder is inflated from the
 * recommend layout and sizes its thumbnail from the screen width. Binding a position loads the
 * image and sets the title, current price, description and struck-through original price. Each
 * bind also records the card and the holder in two public lists, which only grow in this file.
 */
package com.valsaro.minebex.pintuan.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.graphics.Paint;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.FightProductCard;
import com.valsaro.minebex.shop.util.ShopNavigator;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter<T extends FightProductCard> extends RecyclerListAdapter<FightProductCard> {
    // 已绑定过的商品及其 ViewHolder
    public List<FightProductCard> items = new ArrayList<FightProductCard>();
    /**
     * Holds every distinct holder that has been bound, so its size is limited by the number of
     * holders the RecyclerView creates.
     */
    public List<RecyclerView.ViewHolder> viewHolders = new ArrayList<RecyclerView.ViewHolder>();

    public RecommendAdapter(Fragment fragment, List<FightProductCard> rows) {
        super(fragment, rows);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder2(LayoutInflater.from(mContext).inflate(R.layout.fight_custom_recommend_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder2 viewHolder = (RecommendViewHolder2) holder;
        FightProductCard item = getItem(position);
        // indexOf compares with equals and scans the whole list, so each bind costs time linear in
        // the number of cards recorded so far, and cards equal by equals are stored once.
        if (items.indexOf(item) < 0) {
            items.add(item);
        }
        if (viewHolders.indexOf(holder) < 0) {
            viewHolders.add(holder);
        }
        ImageLoader.with(mFragment).placeholderMiddle().middle().load(item.getUrl()).into(viewHolder.thumbView);
        viewHolder.descView.setText(item.getTitle());
        // The raw price and the divisor 100 go to CommonUtils.deRound, and the result is prefixed
        // with a yuan sign before ShopNavigator styles it.
        viewHolder.priceView.setText(ShopNavigator.getPriceSpan(mContext, String.format("￥%s", CommonUtils.deRound(item.getPrice(), 100)), false));
        viewHolder.countView.setText(item.getDesc());
        // The original price is formatted the same way, but as plain text without the price span.
        viewHolder.oriPriceView.setText(String.format("￥%s", CommonUtils.deRound(item.getOriPrice(), 100)));
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // The count comes from mData, not from the items field, which only holds cards already
        // bound.
        return mData.size();
    }

    private static class RecommendViewHolder2 extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView descView;
        TextView priceView;
        TextView oriPriceView;
        TextView countView;

        public RecommendViewHolder2(View itemView) {
            super(itemView);

            thumbView = (ImageView) itemView.findViewById(R.id.siv_thumb);
            int width = CommonUtils.getScreenWidth(itemView.getContext());
            // The thumbnail height is half of the screen width minus 6dp. On a 1080px screen where
            // 6dp is 18px, the height is (1080 - 18) / 2 = 531px.
            thumbView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (width - DisplayUtils.dip2px(itemView.getContext(), 6)) / 2));
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            oriPriceView = (TextView) itemView.findViewById(R.id.tv_ori_price);
            // setFlags replaces the paint's existing flags, leaving only strike-through and
            // anti-aliasing.
            oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
        }

    }


}
