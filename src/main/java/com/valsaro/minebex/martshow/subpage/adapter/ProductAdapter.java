/*
 * Shows OverseaMartShow products as cards whose image is a square with a side of half the screen
 * width, minus 6dp. Each bind fills the price, the struck-through original price, the discount,
 * the title and up to two property labels. It also sets a container click that logs analytics with
 * the product id and then opens the product by mIId. Items come from the base class's data list;
 * this class reports a single view type and a count equal to that list's size.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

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

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.MartshowR;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表的adapter
 */
public class ProductAdapter extends BaseRecyclerAdapter<OverseaMartShow> {


    public ProductAdapter(Context context, List<OverseaMartShow> data) {
        super(context, data);

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(MartshowR.Layout2.martshow_item_sencond_page_adapter, parent, false);
        return new ProductViewHolder(layout);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ProductViewHolder vh = (ProductViewHolder) holder;
        final OverseaMartShow item = data.get(position);
        // 图片边长为(屏幕宽度 - 6dp) / 2
        int mWidth = (int) ((MartShowUtils.getScreenWidth(MineBexApplication.getInstance()) - MartShowUtils.dpToPx(MineBexApplication.getInstance(), 6)) / 2f);
        // The image's parent is a RelativeLayout. New params carry no rules or margins, so any the
        // image had from the layout file are replaced.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mWidth);
        vh.image.setLayoutParams(params);
        vh.price.setPrice(item.mPrice);
        // setFlags replaces all paint flags, so anti-aliasing must be passed along with
        // strike-through or it would be lost; this runs on every bind.
        vh.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The converted original price is shown after a yuan sign.
        vh.originPrice.setText("￥" + MartShowUtils.formatPrice(item.mPriceOri, 100));
        // The formatted discount is followed by the character 折.
        vh.discount.setText(AppUtils3.formatDecimal(item.mDiscount, 10, 1) + "折");
        ImageLoader.with(context).centerCrop().load(item.mImg).into(vh.image);
        vh.title.setText(item.mTitle);
        // Only the first two values are ever shown. With one value, pass i = 0 sets propOne and
        // hides propTwo. With three values, the last pass shows propTwo with values 0 and 1. A
        // null or empty list hides the row with INVISIBLE, which keeps its space.
        if (item.mPropValues != null && item.mPropValues.size() > 0) {
            vh.propValues.setVisibility(View.VISIBLE);
                for(int i=0;i<item.mPropValues.size();i++){
                    if(i==0){
                        vh.propOne.setText(""+item.mPropValues.get(0));
                        vh.propTwo.setVisibility(View.GONE);
                    }else{
                        vh.propTwo.setVisibility(View.VISIBLE);
                        vh.propOne.setText(""+item.mPropValues.get(0));
                        vh.propTwo.setText(""+item.mPropValues.get(1));
                    }
                }
        } else {
            vh.propValues.setVisibility(View.INVISIBLE);
        }

        // The listener is reset on each bind and captures this position and item. The click is
        // reported through the base class's analyse before opening the product, which needs
        // context to be an Activity.
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("target", item.mIId);
                analyse(position,"最优单品_商品点击", properties);
                MartShowRouter.openEventDefault((Activity) context, item.mIId);
            }
        });

    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // The count is the data list's size, read directly on each call.
        return data.size();
    }

    /**
     * Holds view references looked up by id once, when the card layout is inflated.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        private CustomImageView image;
        PriceTextView price;
        TextView originPrice;
        TextView discount;
        private CustomImageView soldOutImage;
        TextView priceSymbol;
        private View rootView;
        LinearLayout imgTags;
        LinearLayout container;
        LinearLayout propValues;
        TextView propOne;
        TextView propTwo;

        public ProductViewHolder(View rootView) {
            super(rootView);
            this.title = (TextView) rootView.findViewById(MartshowR.Id.group_buying_title);
            this.image = (CustomImageView) rootView.findViewById(MartshowR.Id.group_buying_img);
            this.price = (PriceTextView) rootView.findViewById(MartshowR.Id.tv_price);
            this.originPrice = (TextView) rootView.findViewById(MartshowR.Id.tv_origin_price);
            this.discount = (TextView) rootView.findViewById(MartshowR.Id.tv_discount);
            this.soldOutImage = (CustomImageView) rootView.findViewById(MartshowR.Id.group_sellout_img);
            this.priceSymbol = (TextView) rootView.findViewById(MartshowR.Id.brand_product_price_symbol);
            this.rootView = rootView;
            this.imgTags = (LinearLayout) rootView.findViewById(MartshowR.Id.ll_img_tags);
            container = (LinearLayout) rootView.findViewById(MartshowR.Id.main_container);
            propValues = (LinearLayout) rootView.findViewById(MartshowR.Id.ll_prop_values);
            propOne = (TextView) rootView.findViewById(MartshowR.Id.tv_one);
            propTwo = (TextView) rootView.findViewById(MartshowR.Id.tv_two);

        }
    }
}
