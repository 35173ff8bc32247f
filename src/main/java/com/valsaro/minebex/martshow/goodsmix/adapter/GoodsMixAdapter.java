/*
 * Feeds a RecyclerView with mixed-batch goods cards built from the GoodsMix list held in the base
 * adapter's mData. The base class calls onCreateBasicItemViewHolder to inflate one card layout and
 * wrap its views in GoodsMixViewHolder, then onBindBasicItemView to fill that card for a position.
 * addItems and replaceItems change mData in place. Each card gets a square image half the screen
 * wide and opens the brand event page when tapped.
 */
package com.valsaro.minebex.martshow.goodsmix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.goodsmix.model.GoodsMix;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.math.BigDecimal;
import java.util.List;

/**
 *
 * 品牌混批商品适配器
 *
 */
public class GoodsMixAdapter extends RecyclerListAdapter<GoodsMix> {

    /**
     * Used to load images and, cast to Activity, to navigate on click, so it must be an Activity.
     */
    private Context context = null;

    public GoodsMixAdapter(Context context,List<GoodsMix> goodsMixList){
        super(context, goodsMixList);
        this.context = context;
    }

    /**
     * 添加数据
     * @param goodsMixList
     */
    public void addItems(List<GoodsMix> goodsMixList){
        mData.addAll(goodsMixList);
    }

    /**
     * 重置数据
     * @param goodsMixList
     */
    public void replaceItems(List<GoodsMix> goodsMixList){
        mData.clear();
        mData.addAll(goodsMixList);
    }

    /**
     * 处理销量展示格式 如：1.2万
     * @param saleNum
     * @return 销量
     */
    public static String formatSaleNum(int saleNum){
        // Counts above ten thousand are shown in units of 万, rounded half-up to one decimal. For
        // example, 12345 becomes 1.2345, then 1.2, giving "1.2万", and 20000 gives "2.0万". Exactly
        // 10000 stays "10000", and zero or negative counts give "0".
        if(saleNum > 10000)
            return new BigDecimal(saleNum / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "万";
        else if(saleNum > 0)
            return String.valueOf(saleNum);
        else
            return "0";
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.martshow_item_mixsub_limit_two, viewGroup, false);
        return new GoodsMixViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder,int i) {
        GoodsMixViewHolder holder = (GoodsMixViewHolder)viewHolder;

        final GoodsMix goodsMix = mData.get(i);

        // Half the screen width is used for both sides, so each product image is square: a 1080 px
        // screen gives 540×540.
        int imageSize = (int) (ScreenSizeUtil.getScreenWidth(AppHelper.getApplication()) / 2f) ;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize, imageSize);

        holder.image.setLayoutParams(params);

        ImageLoader.with(context).load(goodsMix.mImg).placeholderMiddle().middle().into(holder.image);

        holder.title.setText(goodsMix.mTitle);
        holder.price.setPrice(goodsMix.mPrice);
        // setFlags replaces all of the paint's flags, so anti-aliasing is set again together with
        // the strike-through that marks the pre-discount price.
        holder.originalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originalPrice.setText("￥" + ScreenSizeUtil.deRound(goodsMix.mPriceOri, 100));
        holder.sales.setText(formatSaleNum(goodsMix.mSaleNum) + "人已购");

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This cast throws ClassCastException unless the constructor was given an
                // Activity.
                BrandNavigator.openEvent((Activity) context, goodsMix.mIId);
            }
        });
    }

    @Override
    public int getBasicItemType(int i) {
        // Every item uses view type 0, so one holder class serves all positions.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    /**
     * Looks up each card view once when the holder is created, so binding does not repeat
     * findViewById.
     */
    private class GoodsMixViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container = null;
        CustomImageView image = null;
        TextView title = null;
        PriceTextView price = null;
        TextView originalPrice = null;
        TextView sales = null;

        public GoodsMixViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.ll_goods_item_container);
            image = (CustomImageView) itemView.findViewById(R.id.civ_product);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originalPrice = (TextView) itemView.findViewById(R.id.tv_origin_price);
            sales = (TextView) itemView.findViewById(R.id.tv_saled);

        }
    }
}
