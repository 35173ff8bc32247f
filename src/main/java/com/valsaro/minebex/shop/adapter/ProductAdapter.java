/*
 * Binds a one-type product list of Moment rows, with a date line and original price added only
 * when the element is a BrandHomeListItem. The list type fixed at construction picks a variant.
 * Type 0 shows delisted or sold-out overlays and keeps the "new" pin, while other types skip the
 * overlay and drop that pin. A tap on the details area runs the base ShopItemClickListener
 * handling and then opens the product route by item id.
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.Moment;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.shop.click.ShopItemClickListener;
import com.valsaro.minebex.shop.route.IntParser;
import com.valsaro.minebex.shop.util.ShopNavigator;
import com.valsaro.minebex.shop.model.BrandHomeListItem;
import com.valsaro.minebex.shop.widget.ShopPinsView;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

public class ProductAdapter extends RecyclerListAdapter<Moment> {

    /**
     * 0 enables overlay and price colouring in onBind and keeps the "new" pin, while any other
     * value turns both off.
     */
    private int listType;
    private boolean showDate = false;
    private String date = null;
    /**
     * Built lazily on the first discounted row and reused by all later rows, so the tag bitmap is
     * decoded once per adapter.
     */
    private ImageSpan discountSpan;

    public ProductAdapter(Fragment fragment, int type) {
        this(fragment, type, false);
    }

    public ProductAdapter(Fragment fragment, int type, boolean showDate) {
        super(fragment, null);
        this.listType = type;
        this.showDate = showDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.shop_product_item, parent, false);
        return new ProductViewHolder(itemView);
    }

    /**
     * A null element hides the date line and the whole row, and a non-null one makes the row
     * visible again, since a recycled holder may have been hidden before.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        ProductViewHolder h = (ProductViewHolder)holder;
        final Moment o = mData.get(position);
        if(o == null){
            h.dateView.setVisibility(View.GONE);
            h.itemView.setVisibility(View.GONE);
            return;
        }else{
           h.itemView.setVisibility(View.VISIBLE);
        }

        // Only BrandHomeListItem rows can show a date, and only when showDate was set at
        // construction; every other case hides the line.
        if(o instanceof BrandHomeListItem){
            BrandHomeListItem item = (BrandHomeListItem) o;
            // date type 1 shows the date, 2 shows an empty date line
            if (showDate && item.getProductDateType() == 1) {
                h.dateView.setVisibility(View.VISIBLE);
                h.dateView.setText(item.getDate());
            }else if(showDate && item.getProductDateType() == 2){
                h.dateView.setVisibility(View.VISIBLE);
                h.dateView.setText("");
            }else{
                h.dateView.setVisibility(View.GONE);
            }
        }else{
            h.dateView.setVisibility(View.GONE);
        }

        // The first image's mUrl is used, and the cast requires getImgs to hold ImgItem entries.
        if (o.getImgs() != null && !o.getImgs().isEmpty()) {
            ImageLoader.with(mFragment).load(((ImgItem) o.getImgs().get(0)).mUrl).middle().into(h.productImage);
        } else {
            ImageLoader.with(mFragment).load("").into(h.productImage);
        }
        // For list types other than 0, neither the overlay nor the price colour is set here, so
        // the views keep what they already had. Status -1 is checked before a product count of 0.
        if (listType == 0) {
            if (o.getStatus() == -1) {
                h.statusImage.setImageResource(R.drawable.shop_img_xiajia);
                h.statusImage.setVisibility(View.VISIBLE);
                h.priceView.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
            } else if (o.getProductNum() == 0) {
                h.statusImage.setImageResource(R.drawable.shop_img_maiguang);
                h.statusImage.setVisibility(View.VISIBLE);
                h.priceView.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
            } else {
                h.statusImage.setVisibility(View.GONE);
                h.priceView.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
            }
        }

        // The span covers indices 0 to 6, the six letters of "zhekou", which the ImageSpan draws
        // as the 16dp icon, and the space then separates it from the text. For example, content
        // "Tee" becomes "zhekou Tee" with the icon over "zhekou".
        if (o.getPins() != null && o.getPins().contains("discount")) {
            if (discountSpan == null) {
                BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(
                        mContext.getResources(), R.drawable.shop_ic_tag_zhekou));
                drawable.setBounds(0, 0, DeviceInfo.dip2px(mContext, 16), DeviceInfo.dip2px(mContext, 16));
                discountSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);

            }
            SpannableStringBuilder ssb = new SpannableStringBuilder("zhekou " + o.getContent());
            ssb.setSpan(discountSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            h.nameView.setText(ssb);
        } else {
            h.nameView.setText(o.getContent());
        }

        // The price is only rewritten when getShowPrice is non-empty, and the parsed value falls
        // back to 0 before deRound with 100.
        if (!TextUtils.isEmpty(o.getShowPrice())) {
            h.priceView.setText(ShopNavigator.getPriceSpan(mContext, "￥" + CommonUtils.deRound(IntParser.parseIntOrDefault(o.getShowPrice(), 0), 100), false));
        }
        // Plain Moment rows have no original price, so this view is only set for brand items.
        if(o instanceof BrandHomeListItem){
            BrandHomeListItem item = (BrandHomeListItem) o;
            h.originPriceView.setText("￥" + CommonUtils.deRound(IntParser.parseIntOrDefault(item.getOriginPrice(), 0), 100));
            h.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        //标签
        List<String> pinsList = ShopPinsView.getList();
        if(listType != 0){
            //列表类型不为 0 时，移除 NEW 标签。
            pinsList.remove("new");
        }
        h.pinsView.showPins(o.getPromotionTag(), o.getPins(), pinsList);
        // super.onClick runs first, so the base ShopItemClickListener handling precedes opening
        // the product route with getItemId as "iid", and the context cast needs an Activity.
        ShopItemClickListener listener = new ShopItemClickListener((Activity) mContext, o.getType(), o.getRedirectType(), o.getMomentId(), o.getItemId()){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Bundle args = new Bundle();
                args.putString("iid", o.getItemId());
                HBRouter.open(ProductAdapter.this.mContext, "minebex://bb/base/product", args);
            }
        };
        h.detailsLayout.setOnClickListener(listener);
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * All rows share a single holder type.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Static, so holders keep no adapter reference, and the view lookups run once per inflated
     * row.
     */
    private static class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;
        LinearLayout detailsLayout;
        ImageView productImage;
        CircleImageView statusImage;
        TextView nameView;
        TextView priceView;
        TextView originPriceView;
        ShopPinsView pinsView;

        public ProductViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.tv_product_time);
            detailsLayout = (LinearLayout) view.findViewById(R.id.ll_product_details);
            productImage = (ImageView) view.findViewById(R.id.siv_product_image);
            statusImage = (CircleImageView) view.findViewById(R.id.iv_product_status);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            originPriceView = (TextView) view.findViewById(R.id.tv_origin_price);
            pinsView = (ShopPinsView) view.findViewById(R.id.pins_view);
        }
    }
}
