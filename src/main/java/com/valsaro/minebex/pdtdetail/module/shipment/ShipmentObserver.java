/*
 * Shows the overseas shipping section of the product detail page: the origin country name and
 * icon, a shipping text and an optional tax line. createView inflates and attaches the layout,
 * binds the four views, and then registers this object with the model's itemDetail holder. Each
 * notification runs update, which reads the current item detail and hides the whole section when
 * it or its shipping info is missing. Tapping the tax line opens either a local dialog or a routed
 * web page, depending on whether the tax info carries a URL.
 */
package com.valsaro.minebex.pdtdetail.module.shipment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.R2;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.PdtOverseaInfo;
import com.valsaro.minebex.pdtdetail.views.TaxInfoDialog;

import java.net.URLEncoder;
import java.util.Observable;
import java.util.Observer;

public class ShipmentObserver implements Observer {

    @BindView(R2.id.country_icon)
    ImageView mIvCountryIcon;
    @BindView(R2.id.tv_country)
    TextView mTvCountry;
    @BindView(R2.id.tv_shipping_desc)
    TextView mTvShippingDesc;
    @BindView(R2.id.tv_tax_desc)
    TextView mTvTaxDesc;

    private PdtDetailModel detailModel;
    private View rootView;
    private Context context;

    public ShipmentObserver(PdtDetailModel detailModel, Context context) {
        this.detailModel = detailModel;
        this.context = context;
    }

    public final View createView(ViewGroup rootView) {
        // The layout is inflated with attachToRoot false and then added by hand, so the returned
        // view is already a child of the given parent.
        this.rootView = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.pdtdetail_shipment, rootView, false);
        rootView.addView(this.rootView);
        ButterKnife.bind(this, this.rootView);
        // Registration comes after binding, so an update triggered by the model never finds the
        // bound view fields still null.
        detailModel.addObserver(detailModel.itemDetail, this);
        return this.rootView;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Both arguments are ignored; the state is always read from the model holder itself.
        ItemDetail itemDetail = detailModel.itemDetail.value;
        if (itemDetail == null) {
            this.rootView.setVisibility(View.GONE);
            return;
        }
        PdtOverseaInfo oversaInfo = itemDetail.mOverseaInfo;
        // Oversea info without ship info hides the whole section, even when tax info is present.
        if (oversaInfo == null || oversaInfo.mPdtShipInfo == null) {
            this.rootView.setVisibility(View.GONE);
            return;
        }
        PdtOverseaInfo.PdtShipInfo shipInfo = oversaInfo.mPdtShipInfo;
        this.rootView.setVisibility(View.VISIBLE);
        mTvCountry.setText(shipInfo.buyFrom);
        mTvShippingDesc.setText(shipInfo.shipmentDesc);
        ImageLoader.with(context).load(shipInfo.countryIcon).into(mIvCountryIcon);

        // 税费提示信息
        PdtOverseaInfo.TaxInfo taxInfo = oversaInfo.mTaxInfo;
        // Visibility depends on mTaxInfo, while the shown text comes from the separate mTaxDesc
        // field on the outer info.
        if (taxInfo == null) {
            mTvTaxDesc.setVisibility(View.GONE);
        } else {
            mTvTaxDesc.setVisibility(View.VISIBLE);
            mTvTaxDesc.setText(oversaInfo.mTaxDesc);
            // A new listener replaces the old one on each update and captures the taxInfo of that
            // update.
            mTvTaxDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty URL falls back to the in-app dialog built from the tax info.
                    if (TextUtils.isEmpty(taxInfo.mUrl)) {
                        new TaxInfoDialog(context, taxInfo).show();
                    } else {
                        // The target URL is percent-encoded so that its own query characters stay
                        // inside the single url parameter of the route, e.g. "&" becomes %26 and
                        // "=" becomes %3D.
                        String url = "minebex://bb/base/webview?url=" + URLEncoder.encode(taxInfo.mUrl);
                        HBRouter.open(context, url);
                    }
                }
            });
        }
    }
}
