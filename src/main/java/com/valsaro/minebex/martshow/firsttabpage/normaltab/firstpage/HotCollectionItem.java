/*
 * Binds one hot product row from a HotItem: image, tagged title, current price, struck-through
 * original price, sale count and description. Taps on the row and on its button do the same two
 * things: log a click carrying the position and item id, then open the item's event page.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.HotItem;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.Map;

public class HotCollectionItem extends BaseItem {

    View itemView;
    private CustomImageView image;
    private TextView titleView;
    private PriceTextView priceView;
    private TextView originPriceView;
    private TextView saleCountView;
    private TextView descView;
    private TextView exposeButton;

    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_firstpage_hotcollection;
    }

    @Override
    public void initView(View view) {
        this.itemView = view;
        image = (CustomImageView) view.findViewById(R.id.img_product);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        exposeButton = (TextView) view.findViewById(R.id.btn_expose);
        priceView = (PriceTextView) view.findViewById(R.id.tv_price);
        originPriceView = (TextView) view.findViewById(R.id.tv_origin_price);
        saleCountView = (TextView) view.findViewById(R.id.tv_sale_count);
        descView = (TextView) view.findViewById(R.id.tv_desc);
    }

    @Override
    public void bind(Object data, final int position) {
        final HotItem item = (HotItem) data;

        // An empty main image URL starts no load.
        if (!TextUtils.isEmpty(item.mMainImage)) {
            ImageLoader.with(context).load(item.mMainImage).middle().optimizeNetwork().into(image);
        }
        LabelViews.showTagText(context, item.mMjPromotion, item.mTitle, titleView);

        priceView.setPrice(item.mPrice);
        originPriceView.setText("¥" + ScreenSizeUtil.deRound(item.mPriceOri, 100));
        // setFlags replaces all paint flags, so anti-aliasing is passed together with
        // strike-through to keep it.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        saleCountView.setText(item.mSaleNum);
        descView.setText(item.mDesc);

        // Listeners are set again on each bind so they capture the current position and item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(position, item);
                // The cast requires the context given to init to be an Activity; any other context
                // throws ClassCastException on tap.
                BrandNavigator.openEvent((Activity) context, item.mIId);
            }
        });

        exposeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(position, item);
                BrandNavigator.openEvent((Activity) context, item.mIId);
            }
        });


    }

    /**
     * Builds the payload from position and item_id, and reports it against the fragment when init
     * received one, otherwise against the context.
     */
    private void trackClick(int position, HotItem item) {
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("item_id", item.mIId);
        if (fragment != null) {
            PageAnalyseManager.getInstance().onClick(fragment, "爆款商品_点击", map);
        } else {
            PageAnalyseManager.getInstance().onClick(context, "爆款商品_点击", map);
        }

    }
}
