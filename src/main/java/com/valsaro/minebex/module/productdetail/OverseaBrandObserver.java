/*
 * Shows an overseas brand header on the product page and keeps it in step with the observed item
 * detail. The constructor looks up the logo, title, count, description and link views once under
 * rootView. update() runs the updater, which shows the header only for items whose event type is
 * "oversea" and hides it otherwise. When shown, it fills brand name, logo, a sold or collected
 * count and an optional description. It then sets the link text and a click handler that opens the
 * seller's shop, or the brand special page through the router, or closes the activity when it runs
 * standalone.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Observable;
import java.util.Observer;

public class OverseaBrandObserver implements Observer {
    private Runnable updater;

    /**
     * The views are found once here and captured by the updater, so rootView must already contain
     * all five ids.
     */
    public OverseaBrandObserver(final View rootView, final PdtDetailActivity activity) {
        final CustomImageView ivShopLogo = (CustomImageView) rootView.findViewById(AppResources.IdRes.iv_shop_logo);
        final TextView tvGoToBrand = (TextView) rootView.findViewById(AppResources.IdRes.tv_go_to_brand);
        final TextView tvShopTitle = (TextView) rootView.findViewById(AppResources.IdRes.tv_shop_title);
        final TextView newSoldOrCollection = (TextView) rootView.findViewById(AppResources.IdRes.new_total);
        final TextView brandDesc = (TextView) rootView.findViewById(AppResources.IdRes.oversea_seller_desc);
        updater = new Runnable() {
            @Override
            public void run() {
                // With no detail loaded yet, nothing changes, not even visibility.
                final ItemDetail detail = activity.state.itemDetail.getValue();
                if (detail == null)
                    return;
                if ("oversea".equals(detail.mEventType)) {
                    rootView.setVisibility(View.VISIBLE);
                    tvShopTitle.setText(detail.brand);
                    // A positive secondsUntil of the begin time shows the brand's sold count;
                    // otherwise the collection count is shown. Both branches make the view
                    // visible.
                    if (TimeUtils.secondsUntil(detail.mBeginTime) > 0) {
                        newSoldOrCollection.setVisibility(View.VISIBLE);
                        newSoldOrCollection.setText(String.format("%d人已购买", detail.mBrandSoldNum));
                    } else {
                        newSoldOrCollection.setVisibility(View.VISIBLE);
                        newSoldOrCollection.setText(String.format("%d人已收藏", detail.mCollectionCount));
                    }

                    ImageLoader.with(activity).load(detail.logo).into(ivShopLogo);
                    // The description view collapses when the text is null or empty.
                    if (TextUtils.isEmpty(detail.mBrandDesc)) {
                        brandDesc.setVisibility(View.GONE);
                    } else {
                        brandDesc.setVisibility(View.VISIBLE);
                        brandDesc.setText(detail.mBrandDesc);
                    }

                    if ("oversea".equals(detail.mEventType)) {
                        // An item that is not standalone and has no overseas id links to the
                        // seller's shop when a uid exists. Without a uid, only the link text is
                        // cleared.
                        if (!activity.state.standalone && detail.mOverseaId == 0) {
                            if (!TextUtils.isEmpty(detail.mUid)) {
                                tvGoToBrand.setText("进店逛逛 >");
                                rootView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTrace.onClickEvent(v);
                                        PageNavigator.openShop(activity, detail.mUid);
                                    }
                                });
                            } else {
                                tvGoToBrand.setText(null);
                            }
                        } else {
                            // Reached when the activity runs standalone or the item has a non-zero
                            // overseas id.
                            tvGoToBrand.setText("进入专场 >");
                            rootView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTrace.onClickEvent(v);
                                    activity.trackEvent("专场入口_点击", "title", "专场入口", "type", "进入专场");
                                    // In standalone mode the tap closes this activity. Otherwise
                                    // it opens the router URI with the overseas id as mid and a
                                    // fixed topId of 0, for example mOverseaId 42 gives
                                    // mid=42&topId=0.
                                    if (activity.state.standalone) {
                                        activity.finish();
                                    } else {
                                        HBRouter.open(activity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", detail.mOverseaId, 0));
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // Items of any other event type hide the whole header.
                    rootView.setVisibility(View.GONE);
                }
            }
        };


    }

    @Override
    public void update(Observable observable, Object data) {
        updater.run();
    }
}
