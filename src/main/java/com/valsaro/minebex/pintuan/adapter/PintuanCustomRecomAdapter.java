/*
 * Renders product cards for a paged recommendation list whose rows are any FightProductCard type.
 * Each holder fixes its thumbnail height from the screen width when created. Each bind loads the
 * card image cropped to fill and sets the title, price, description and struck-through original
 * price.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.model.FightProductCard;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

/**
 * Product cards for the custom recommendation list: rows of any model that is a FightProductCard.
 */
public class PintuanCustomRecomAdapter<T extends FightProductCard> extends PageRecyclerViewAdapter<T> {

    public PintuanCustomRecomAdapter(Fragment fragment, List<T> datas) {
        super(fragment, datas);
    }

    @Override
    public int getDataViewType(int position) {
        // All rows share view type 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fight_custom_recommend_item, parent, false);
        return new RecomViewHolder(view);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder2, int position) {
        RecomViewHolder holder = (RecomViewHolder) holder2;
        final FightProductCard item = getItem(position);

        // centerCrop and mode are set before load, so the URL is attached to an already configured
        // request.
        ImageRequest request = ImageLoader.with(mFragment).centerCrop();
        request.mode = 3;
        request.load(item.getUrl()).into(holder.thumb);
        holder.desc.setText(item.getTitle());
        holder.price.setPrice(item.getPrice());
        holder.count.setText(item.getDesc());
        holder.oriPrice.setOrigiPrice(item.getOriPrice());
    }

    @Override
    public int getDataCount() {
        // Reads mData directly, so the list passed in must not be null.
        return mData.size();
    }

    /**
     * Static, so it holds only its own views and needs no adapter state.
     */
    static final class RecomViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView desc;
        PriceTextView price;
        PriceTextView oriPrice;
        TextView count;

        public RecomViewHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.siv_thumb);
            // Half of the screen width minus a 6 dp gap; for example a 1080 px screen at density 3
            // gives (1080 - 18) / 2 = 531 px. It is computed once per holder.
            int width = (AppUtils3.getScreenWidth(view.getContext()) - AppUtils3.dpToPx(view.getContext(), 6.0F)) / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
            thumb.setLayoutParams(params);
            desc = (TextView) view.findViewById(R.id.tv_desc);
            price = (PriceTextView) view.findViewById(R.id.tv_price);
            oriPrice = (PriceTextView) view.findViewById(R.id.tv_ori_price);
            // setFlags replaces the paint flags, leaving only strike-through and anti-aliasing on
            // the original price.
            oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            count = (TextView) view.findViewById(R.id.tv_count);
        }
    }
}
