/*
 * Shows the brand card on the product detail page and keeps it in step with the item detail held
 * by the shared model. inflateView builds the layout, adds a shadow, prepares a refresh routine
 * and registers this holder as an observer of the model's item detail. Each notification then
 * reruns that routine through update. The routine hides the whole card when the item or its brand
 * area is missing; otherwise it fills in the logo, name, sales text and jump button and makes the
 * card open the brand's jump target.
 */
package com.valsaro.minebex.pdtdetail.brand;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.BrandDetail;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.ViewShadowHelper;
import com.makeramen.RoundedImageView;

import java.util.Observable;
import java.util.Observer;

/**
 * Description: 品牌
 */
public final class BrandViewHolder implements Observer {
    Context context;
    PdtDetailModel model;

    View rootView;
    private FrameLayout shadowContainer;
    RoundedImageView logoView;
    TextView titleView;
    TextView subTitleView;
    TextView brandButton;
    /**
     * Built in inflateView, so update may only be called after the view has been inflated.
     */
    private Runnable refresher;

    public BrandViewHolder(Context context_, PdtDetailModel model_) {
        this.context = context_;
        this.model = model_;
    }

    public final View inflateView(ViewGroup parent) {
        this.rootView = LayoutInflater.from(
                context).inflate(R.layout.pdt_brand_layout, parent, false);
        shadowContainer = (FrameLayout) this.rootView.findViewById(R.id.fl_shadow_container);
        logoView = (RoundedImageView) this.rootView.findViewById(R.id.iv_shop_logo);
        titleView = (TextView) this.rootView.findViewById(R.id.title);
        subTitleView = (TextView) this.rootView.findViewById(R.id.sub_title);
        brandButton = (TextView) this.rootView.findViewById(R.id.brand_btn);
        ViewShadowHelper.applyShadow(this.shadowContainer, 4.5f);
        refresher = new Runnable() {
            @Override
            public final void run() {
                ItemDetail item = model.itemDetail.value;
                if (item == null) {
                    rootView.setVisibility(View.GONE);
                    return;
                }

                final BrandDetail brand = item.mBrandArea;
                if (brand == null) {
                    rootView.setVisibility(View.GONE);
                    return;
                }

                rootView.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(brand.mLogo).into(logoView);
                // An empty name, sales text or jump text hides its view as INVISIBLE rather than
                // GONE, so the card layout keeps space for it.
                if (!TextUtils.isEmpty(brand.mName)) {
                    titleView.setText(brand.mName);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(brand.mSalesInfo)) {
                    subTitleView.setText(brand.mSalesInfo);
                    subTitleView.setVisibility(View.VISIBLE);
                } else {
                    subTitleView.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(brand.mJumpText)) {
                    brandButton.setText(brand.mJumpText);
                    brandButton.setVisibility(View.VISIBLE);
                } else {
                    brandButton.setVisibility(View.INVISIBLE);
                }

                // The click listener is replaced on every refresh, so it captures the latest brand
                // and its jump target.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Wraps the jump target in an Ads object so the common ad router handles
                        // the navigation.
                        Ads ad = new Ads();
                        ad.target = brand.mJumpTarget;
                        AdRouter.openAd(ad, context);
                    }
                });
                ViewBindHelper.setViewTag(rootView, "");
            }
        };
        // Registering at the end means the refresh routine and all views exist before any
        // notification reaches update.
        model.addObserver(model.itemDetail, this);
        return this.rootView;
    }

    @Override
    public void update(Observable observable, Object data) {
        refresher.run();
    }
}
