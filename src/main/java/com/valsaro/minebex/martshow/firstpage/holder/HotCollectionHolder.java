/*
 * Fills one hot-product card with its image, labelled title, price, struck-through original price,
 * sales count and description. bindView caches the views, and bind fills them. It also gives the
 * card and its button the same click action: record an analytics click through trackClick, then
 * open the item by its id. Clicks cast the context to Activity, so the holder must be set up with
 * an Activity context.
 */
package com.valsaro.minebex.martshow.firstpage.holder;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.HotItem;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

/**
 * 爆款商品
 */
public class HotCollectionHolder extends BaseAdsHolder {
    private TextView titleText, exposeButton;
    private CustomImageView productImage;
    private PriceTextView priceText;
    private TextView originPriceText, saleCountText, descText;
    /**
     * Kept from bindView so that bind can attach the card-wide click listener.
     */
    View itemView;
    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_firstpage_hotcollection;
    }

    @Override
    public void bindView(View itemView) {
        this.itemView = itemView;
        productImage = (CustomImageView) itemView.findViewById(R.id.img_product);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        exposeButton = (TextView) itemView.findViewById(R.id.btn_expose);
        priceText = (PriceTextView) itemView.findViewById(R.id.tv_price);
        originPriceText = (TextView) itemView.findViewById(R.id.tv_origin_price);
        saleCountText = (TextView) itemView.findViewById(R.id.tv_sale_count);
        descText = (TextView) itemView.findViewById(R.id.tv_desc);
    }

    @Override
    public void bind(Object model, final int position) {
        final HotItem item = (HotItem) model;

        // The image load is skipped for an empty URL, so a recycled card keeps whatever image it
        // last showed.
        if(!TextUtils.isEmpty(item.mMainImage)){
            ImageLoader.with(context).load(item.mMainImage).productStyle().productListStyle().into(productImage);
        }

        ImageLabelUtils.setLabelText(context, item.mMjPromotion, item.mTitle, titleText);
        priceText.setPrice(item.mPrice);

        originPriceText.setText("¥" + MartShowUtils.formatPrice(item.mPriceOri, 100));
        // setFlags replaces the paint's flags, so only strike-through and anti-aliasing remain
        // set.
        originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 添加删除线

        saleCountText.setText(item.mSaleNum);
        descText.setText(item.mDesc);

        // 点击
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                trackClick(position, item);
                MartShowRouter.openEventDefault((Activity) context, item.mIId);
            }
        });
        exposeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                trackClick(position, item);
                MartShowRouter.openEventDefault((Activity) context, item.mIId);
            }
        });
    }

    /**
     * 商品点击埋点
     */
    private void trackClick(int position, HotItem item) {
        // position is the value passed to bind, not one recomputed at click time.
        Map<String, Object> properties = new HashMap<>();
        properties.put("position", position);
        properties.put("item_id", item.mIId);

        // Uses the fragment as the tracking source when setup received one, and otherwise falls
        // back to the context.
        if (fragment != null) {
            AnalyseManager.getInstance().onClick(fragment, "爆款商品_点击", properties);
        } else {
            AnalyseManager.getInstance().onClick(context, "爆款商品_点击", properties);
        }
    }
}
