/*
 * Binds one item card: a square image half the screen wide, the title, both prices, promotion
 * icons, the sale tip, a sold-out badge, and a country row under the overseas theme. Tapping the
 * card opens the item's target through AdRouter and sends a click event with the item id and
 * position.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.newbrand.model.HotItemModel;
import com.valsaro.minebex.martshow.newbrand.tracking.EventTracker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

public class HotItemHolder extends RecyclerView.ViewHolder{
    private int eventId;
    private Context context;
    private View itemView;
    /**
     * Computed once per holder from the screen width. The constructor uses it for both sides, so a
     * 1080px-wide screen gives a 540x540 image.
     */
    private int imageSize = ScreenSizeUtil.getScreenWidth(AppHelper.getApplication()) / 2;
    public IconPromotionView promotionView;
    public PriceTextView originPrice;
    public PriceTextView price;
    public TextView title;
    public TextView discountText;
    public ImageView image;
    public TextView overseaTitle;
    public ImageView overseaIcon;
    public View overseaContainer;
    public ImageView soldOutIcon;

    /**
     * mainColor tints the price here. bind sets it again because a recycled holder may be reused
     * under another theme color.
     */
    public HotItemHolder(View itemView , Context context, int eventId, int mainColor) {
        super(itemView);
        this.eventId = eventId;
        this.itemView = itemView;
        this.context = context;
        promotionView = (IconPromotionView) itemView.findViewById(R.id.iconpromotion);
        originPrice = (PriceTextView) itemView.findViewById(R.id.tv_origin_price);
        price = (PriceTextView) itemView.findViewById(R.id.tv_price);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        discountText = (TextView) itemView.findViewById(R.id.tv_discount);
        image = (ImageView) itemView.findViewById(R.id.iv_image);
        overseaTitle = (TextView) itemView.findViewById(R.id.tv_oversea_title);
        overseaIcon = (ImageView) itemView.findViewById(R.id.oversea_icon);
        overseaContainer = itemView.findViewById(R.id.ll_oversea_container);
        soldOutIcon = (ImageView) itemView.findViewById(R.id.iv_sold_out);

        price.setTextColor(mainColor);

        // 宽高固定为宽度一半
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.height = imageSize;
        params.width = imageSize;
        image.setLayoutParams(params);
    }

    /**
     * The theme test is exact equality with the overseas color. Only then is the country row
     * shown, and its text is cleared when formatPlace returns nothing, so a recycled card does not
     * keep the previous item's place.
     */
    public void bind(final HotItemModel model, final int position, int mainColor) {
        if (mainColor == context.getResources().getColor(R.color.base_oversea_color)){
            overseaContainer.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(model.mCountryIcon).placeholderSmall().into(overseaIcon);
            String showPlaceStr = formatPlace(model.mCountryName , model.mPlace);
            if (!StringUtils.isEmpty(showPlaceStr)){
                overseaTitle.setText(showPlaceStr);
            }else {
                overseaTitle.setText("");
            }
        }else {
            overseaContainer.setVisibility(View.GONE);
        }
        // Only a stock of exactly 0 counts as sold out.
        if (model.mSurplusStock == 0) {
            soldOutIcon.setVisibility(View.VISIBLE);
        } else {
            soldOutIcon.setVisibility(View.GONE);
        }
        ImageLoader.with(context).load(model.mImg).placeholderMiddle().middle().into(image);
        title.setText(model.mTitle);
        originPrice.setOrigiPrice(model.mPriceOri);
        price.setTextColor(mainColor);
        price.setPrice(model.mPrice);

        promotionView.setIconPromotionList(model.mIconPromotions);
        discountText.setText(model.mSaleTip);

        // Each bind replaces the listener. The new one captures this model and the position passed
        // to this call.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ads ads = new Ads();
                ads.target = model.mTarget;
                AdRouter.openAd(ads, AppHelper.getApplication());
                EventTracker.trackDetailItemClick(model.isNewItem(), eventId, Long.valueOf(model.mIid), position);
            }
        });
    }

    /**
     * Returns null when both parts are empty, the other part when one is empty, and both passed to
     * String.format otherwise.
     */
    private String formatPlace(String country, String place) {
        if (StringUtils.isEmpty(country) && StringUtils.isEmpty(place)){
            return null;
        }else if (StringUtils.isEmpty(country)){
            return place + "";
        }else if (StringUtils.isEmpty(place)){
            return country + "";
        }else {
            return String.format("", country, place);
        }
    }
}
