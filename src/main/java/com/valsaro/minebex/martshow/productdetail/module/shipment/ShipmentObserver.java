/*
 * Shows the shipping-origin block of the product detail page: the country text, the shipping
 * description, the country icon and an optional tax line. The constructor inflates the layout,
 * adds it to the parent and binds the annotated views. Each update call ignores its Observable and
 * argument and re-reads the current item from the shared detail holder. A missing item or missing
 * ship info hides the whole block.
 */
package com.valsaro.minebex.martshow.productdetail.module.shipment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.martshow.productdetail.views.TaxInfoDialog;

import java.net.URLEncoder;
import java.util.Observable;
import java.util.Observer;

public class ShipmentObserver implements Observer {

    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.tv_desc)
    TextView mTvShippingDesc;
    @BindView(R.id.iv_sdt_temai_country_icon)
    ImageView mIvCountryIcon;
    @BindView(R.id.tv_sdt_temai_tax_desc)
    TextView mTvTaxDesc;

    private PdtDetailActivity.DetailLoader detailHolder;
    private View rootView;
    private PdtDetailActivity activity;

    public ShipmentObserver(ViewGroup parent, PdtDetailActivity.DetailLoader detailHolder, PdtDetailActivity activity) {
        this.detailHolder = detailHolder;
        // The layout is inflated without attaching and then added to the parent explicitly, so the
        // block is in the hierarchy from construction on, before any update has run.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_shipment, parent, false);
        this.activity = activity;
        parent.addView(rootView);
        ButterKnife.bind(this, rootView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public View getView(){
        return rootView;
    }

    @Override
    public void update(Observable o, Object arg) {
        final ItemDetail itemDetail = detailHolder.itemDetail.getValue();
        if (itemDetail == null || itemDetail.mPdtShipInfo == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);

        mTvCountry.setText(itemDetail.mPdtShipInfo.buyFrom);
        mTvShippingDesc.setText(itemDetail.mPdtShipInfo.shipmentDesc);
        ImageLoader.with(activity).load(itemDetail.mPdtShipInfo.countryIcon).into(mIvCountryIcon);

        // Visibility follows mTaxInfo, but the text shown comes from the separate mTaxDesc field.
        if (itemDetail.mTaxInfo == null) {
            mTvTaxDesc.setVisibility(View.GONE);
        } else {
            mTvTaxDesc.setVisibility(View.VISIBLE);
            mTvTaxDesc.setText(itemDetail.mTaxDesc);
            // Each update installs a new listener that captures that update's itemDetail, so a
            // click acts on the latest item shown with tax info.
            mTvTaxDesc.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // A null or empty rule URL falls back to the in-app dialog. Otherwise the URL
                    // is encoded so it travels as one query parameter of the webview route opened
                    // through the router.
                    if (TextUtils.isEmpty(itemDetail.mTaxInfo.mUrl)) {
                        new TaxInfoDialog(activity, itemDetail.mTaxInfo).show();
                    } else {
                        String url = "minebex://bb/base/webview?url=" + URLEncoder.encode(itemDetail.mTaxInfo.mUrl);
                        HBRouter.open(activity, url);
                    }
                }
            });
        }
    }

}
