/*
 * Binds a ProductBizModel into a product row: image, title, price, struck-through original price
 * and promotion icons. A tap tracks the click and then opens the product's target. Unlike the
 * poster and ad holders, it binds the model itself rather than a field of BizModel. It hides the
 * row for any other model type.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.factory.ItemClickTracker;
import com.valsaro.minebex.bizview.factory.PageInfoUtil;
import com.valsaro.minebex.bizview.factory.PriceTextHelper;
import com.valsaro.minebex.bizview.factory.ViewBindUtils;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.bizview.model.ProductBizModel;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.HashMap;

/**
 * 商品：图片、标题、价格与原价、促销图标，点击打开商品
 */
public class ProductViewHolder extends BaseBizHolder {

    private final Context context;
    private final ImageView image;
    private final TextView title;
    private final TextView price;
    private final TextView oriPrice;
    private final IconPromotionView promotionView;

    private ProductViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        image = (ImageView) itemView.findViewById(R.id.biz_product_img);
        title = (TextView) itemView.findViewById(R.id.biz_product_title);
        price = (TextView) itemView.findViewById(R.id.biz_product_price);
        oriPrice = (TextView) itemView.findViewById(R.id.biz_product_ori_price);
        promotionView = (IconPromotionView) itemView.findViewById(R.id.biz_product_promotion);
    }

    public static ProductViewHolder create(Context context, ViewGroup parent) {
        return new ProductViewHolder(context, LayoutInflater.from(context).inflate(R.layout.biz_product_holder, parent, false));
    }

    @Override
    public void bindViewHolder(BizModel2 model, int position) {
        // Setting VISIBLE after this check undoes a hide left on a recycled holder.
        if (!(model instanceof ProductBizModel)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        final ProductBizModel product = (ProductBizModel) model;
        ViewBindUtils.loadImageOrHide(image, product.img, context);
        ViewBindUtils.setTextOrHide(title, product.title);
        // Same price formula as the poster row, with the larger size 16 instead of 18.
        price.setText(PriceTextHelper.buildTwoSizeText(12, 16, "\u00a5",
                AppUtils3.formatTrimmedDecimal(product.price, 100)));
        PriceTextHelper.setPriceStrikethrough(oriPrice, product.priceOri);
        // iconPromotions is passed on as parsed and may be null when the JSON lacks it.
        promotionView.setIconPromotionList(product.iconPromotions);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new map per click, filled with page info before the tracking call.
                HashMap<String, Object> params = new HashMap<>();
                PageInfoUtil.attachPageInfo(params);
                // Sends the model's item_track_data, which starts as an empty string in
                // ProductBizModel.
                ItemClickTracker.trackItemClick(params, null, product.title, product.target, product.iid,
                        product.item_track_data);
                HBRouter.open(context, product.target);
            }
        });
    }
}
