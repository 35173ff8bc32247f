/*
 * Shows recommended products. Each has a thumbnail whose height comes from the screen width, plus
 * the title, a formatted price, description text and a struck-through original price. While
 * binding, it also records each distinct item and holder it has bound in two public lists that
 * other code can read. Membership is checked with indexOf, so items are compared by equals.
 */
package com.valsaro.minebex.tuan.pintuan.adapter;

import android.graphics.Paint;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.pintuan.model.ProductInfo;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter<T extends ProductInfo> extends BaseRecyclerAdapter<ProductInfo> {
    /**
     * Grows by one entry the first time each distinct item is bound and is never cleared here.
     * indexOf is a linear scan, so each bind costs time proportional to the list's size.
     */
    public List<ProductInfo> boundItems = new ArrayList<>();
    /**
     * Collects every holder bound at least once. Holders are compared with equals, which is
     * identity unless ViewHolder overrides it.
     */
    public List<RecyclerView.ViewHolder> boundHolders = new ArrayList<>();

    public RecommendAdapter(Fragment fragment, List<ProductInfo> data) {
        super(fragment, data);
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RecommendHolder(LayoutInflater.from(context).inflate(TuanResources.Layout2.pintuan_custom_recommend_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendHolder recommendHolder = (RecommendHolder) holder;
        ProductInfo item = getItemAt(position);
        // A rebind of an item already in the list, for example after scrolling back, adds no
        // duplicate.
        if (boundItems.indexOf(item) < 0) {
            boundItems.add(item);
        }

        if (boundHolders.indexOf(holder) < 0) {
            boundHolders.add(holder);
        }

        ImageLoader.with(fragment).asBitmap().centerCrop().load(item.getUrl()).into(recommendHolder.thumb);
        recommendHolder.desc.setText(item.getTitle());
        // The price is formatted with divisor 100 and prefixed with "¥", then styled by
        // buildPriceSpannable. The original price below uses the same formatting but stays plain
        // text.
        recommendHolder.price.setText(AppUtils3.buildPriceSpannable(context, String.format("¥%s", DisplayUtils.formatPrice(item.getPrice(), 100)), false));
        recommendHolder.count.setText(item.getDesc());
        recommendHolder.originPrice.setText(String.format("¥%s", DisplayUtils.formatPrice(item.getOriPrice(), 100)));
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    private static class RecommendHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView desc;
        TextView price, originPrice, count;
        public RecommendHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(TuanResources.Id.siv_thumb);
            // 动态设置大小
            int width = DisplayUtils.getScreenWidth(itemView.getContext());

            // Height = (screen width − 6dp) / 2 with integer division, and the width fills the
            // parent. For example, on a 1080px screen at density 3 this gives (1080 − 18) / 2 =
            // 531px. It is computed once per holder, not per bind.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (width - DisplayUtils.dpToPx(itemView.getContext(), 6.0f)) / 2);
            thumb.setLayoutParams(param);

            desc = (TextView) itemView.findViewById(TuanResources.Id.tv_desc);
            price = (TextView) itemView.findViewById(TuanResources.Id.tv_price);
            originPrice = (TextView) itemView.findViewById(TuanResources.Id.tv_ori_price);
            // The strike-through flag is set once here because it stays on the TextView's paint
            // across binds. setFlags replaces all flags, so anti-aliasing is included.
            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            count = (TextView) itemView.findViewById(TuanResources.Id.tv_count);
            Class<Hack> hackClass = Hack.class;
        }
    }
}
