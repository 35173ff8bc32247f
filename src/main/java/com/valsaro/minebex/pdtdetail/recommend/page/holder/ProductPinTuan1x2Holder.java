/*
 * Row that shows two pintuan products side by side, the left from item 0 and the right from item
 * 1. Both halves use the same child ids, so bindItem looks up each view inside its own container.
 * A click opens the item's target through AdRouter when the item has one. Otherwise it opens the
 * product page for the item's iid through HBRouter. Each half is tagged and given its item as data
 * for ViewBindHelper.
 */
package com.valsaro.minebex.pdtdetail.recommend.page.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.factory.ColorParser;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.recommend.PdtRecommendModel;
import com.valsaro.minebex.pdtdetail.recommend.page.model.RecommendPageItemModel;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

public class ProductPinTuan1x2Holder extends BaseViewHolder {

    /**
     * Returns the holder typed as a plain RecyclerView.ViewHolder, which is all the adapter needs.
     */
    public static RecyclerView.ViewHolder create(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View bundleLine = inflater.inflate(R.layout.pdt_recommend_page_pintuan_cell, container, false);
        return new ProductPinTuan1x2Holder(bundleLine);
    }

    private Context context;
    private ViewGroup leftContainer;
    private ViewGroup rightContainer;

    private ProductPinTuan1x2Holder(View itemView) {
        super(itemView);
        // The context is taken from the item view and used for image loading and for opening pages
        // on click.
        context = itemView.getContext();
        leftContainer = itemView.findViewById(R.id.left);
        rightContainer = itemView.findViewById(R.id.right);
    }

    @Override
    public final void bind(RecommendPageItemModel model) {
        // With fewer than two items nothing is bound, and both halves keep their previous content.
        // The adapter assigns this row type only when there are at least two items. Any items
        // after the second are ignored.
        if (model != null && model.recomPinTuanItems1x2 != null && model.recomPinTuanItems1x2.items != null
                && model.recomPinTuanItems1x2.items.size() >= 2) {
            bindItem(leftContainer, model.recomPinTuanItems1x2.items.get(0));
            bindItem(rightContainer, model.recomPinTuanItems1x2.items.get(1));
        }
    }

    private void bindItem(ViewGroup container, final PdtRecommendModel.PdtRcommendPinTuanItemModel item) {
        // Every lookup runs inside the given container, because the left and right halves share
        // the same ids.
        ImageView imageView = container.findViewById(R.id.iv_product);
        TextView titleView = container.findViewById(R.id.tv_title);
        PriceTextView priceView = container.findViewById(R.id.tv_price);
        TextView tvPtLabel = container.findViewById(R.id.pintuan_label);
        TextView saleTipView = container.findViewById(R.id.sale_tip);

        ImageRequest imageRequest = ImageLoader.with(context);
        // Placeholder type 3 is set on this request before the defaults are applied and the image
        // is loaded.
        imageRequest.placeholderType = 3;
        imageRequest.withDefaults()
                .load(item.mImg)
                .into(imageView);

        titleView.setText(item.mTitle);
        priceView.setPrice(item.mPrice);
        // A missing or unparsable price color falls back to the fixed default.
        priceView.setTextColor(ColorParser.parseColorOrDefault(item.mPriceColor, "#FF1A1A"));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's own target wins. The product page is opened only when the target is
                // null or empty.
                if (!TextUtils.isEmpty(item.mTarget)) {
                    Ads ad = new Ads();
                    ad.target = item.mTarget;
                    AdRouter.openAd(ad, context);
                } else {
                    // The link is built from the router's scheme plus a fixed path. For example,
                    // an mIid of 123 gives the scheme followed by "://bb/base/product?iid=123".
                    HBRouter.open(context, HBRouter.URL_SCHEME + "://bb/base/product?iid=" + item.mIid);
                }
            }
        });

        // Empty labels and sale tips are hidden with GONE, so they take up no space.
        ViewUtils.setTextOrHideWithVisibility(tvPtLabel, item.pintuanLabel, View.GONE);

        ViewUtils.setTextOrHideWithVisibility(saleTipView, item.mSaleTip, View.GONE);

        // Uses the same tag as the shop product pair rows, so both kinds of product are labelled
        // alike for ViewBindHelper.
        ViewBindHelper.setViewTag(container, "原生商详_店铺商品推荐");
        ViewBindHelper.manualBindNezhaData(container, item);
    }
}
