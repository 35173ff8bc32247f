/*
 * Shows a floating red-envelope banner over the order list. The first onTabSelected call, and any
 * reselection, of tab index 4 queues a Get610HongBaoRequest through the fragment, and a successful
 * result goes to hongbaoCallback. The callback fills in the banner views that the constructor
 * looked up once. It shows or hides the whole banner by the response's switch flag, loads the
 * icon, and sets a click that logs an analytics event and opens the response's target URL. The tip
 * text and arrow appear only on the first display recorded in preferences, and are hidden again
 * after five seconds.
 */
package com.valsaro.minebex.order.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.order.model.HongBao610;
import com.valsaro.minebex.order.request.Get610HongBaoRequest;
import com.valsaro.minebex.trade.tradeutil.Invoker2;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.HashMap;

/**
 * 订单列表待评价浮层
 */
public final class Hongbao610Helper {
    private final OrderListFragment fragment;
    /**
     * Cleared by the first onTabSelected call whatever tab it reports, so after that only a
     * reselection can trigger a request.
     */
    private boolean firstShow = true;

    /**
     * The views are looked up once here and captured by the callback, so root must contain
     * hongbao_610 with img, text and text_arrow children.
     */
    public Hongbao610Helper(final OrderListFragment fragment, View root) {
        this.fragment = fragment;

        final View view = AppUtils.findView(root, R.id.hongbao_610);
        final ImageView hongbaoImg = AppUtils.findView(view, R.id.img);
        final TextView hongbaoText = AppUtils.findView(view, R.id.text);
        final View textArrow = AppUtils.findView(view, R.id.text_arrow);

        hongbaoCallback = new Invoker2() {
            @Override
            public Object[] invoke(Object... args) {
                // A null or unsuccessful response changes nothing, so the banner keeps whatever
                // state it had before.
                final HongBao610 hongBao610 = (HongBao610) args[0];
                if (hongBao610 != null && hongBao610.success) {
                    if (hongBao610.data._switch) {
                        // The key is read before it is written below, so false means the tip has
                        // never been shown with this app's stored preferences.
                        final boolean showed = PreferenceUtils.getBooleanOrDefault(view.getContext(), "trade.order.hongbao610.showed", false);
                        view.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(hongBao610.data.tip_text)) {
                            hongbaoText.setText(hongBao610.data.tip_text);
                            hongbaoText.setVisibility(View.VISIBLE);
                            textArrow.setVisibility(View.VISIBLE);
                            // First display: record it, then hide the tip 5000 ms later through
                            // the banner view's message queue. Every later display hides the tip
                            // at once and shows only the icon.
                            if (!showed) {
                                PreferenceUtils.putBoolean(view.getContext(), "trade.order.hongbao610.showed", true);
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideViews();
                                    }
                                }, 5000);
                            } else {
                                hideViews();
                            }
                        } else {
                            // With empty tip text only the text and arrow are hidden; the banner
                            // itself stays visible.
                            hideViews();
                        }

                        ImageLoader.with(view.getContext()).load(hongBao610.data.icon_url).into(hongbaoImg);

                        // The listener is replaced on each callback run, so a click always opens
                        // the target_url from the latest response.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, Object> map = new HashMap<>();
                                CommonUtils.addRouterParam(map);
                                map.put("e_name", "待评价tab_浮窗点击");
                                AnalyseManager.getAnalyser().trackEvent("event_click", map);
                                HBRouter.open(view.getContext(), hongBao610.data.target_url);
                            }
                        });
                    } else {
                        // Switch off hides the whole banner, icon included.
                        view.setVisibility(View.GONE);
                    }
                }
                return null;
            }

            // Hides just the tip text and its arrow; the banner and icon stay as they are.
            private void hideViews() {
                hongbaoText.setVisibility(View.GONE);
                textArrow.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Package-visible so a result can be fed in directly; invoke reads only args[0] and returns
     * null.
     */
    final Invoker2 hongbaoCallback;

    public final void onTabSelected(int currentItem, boolean reselected) {
        if ((firstShow || reselected)) {
            firstShow = false;
            // Only tab index 4 loads the banner; other tabs still clear firstShow above.
            if (currentItem == 4) {
                fragment.addRequestToQueue(new Get610HongBaoRequest()
                        .setRequestListener(new RequestListener<HongBao610>() {
                            @Override
                            public void onSuccess(HongBao610 result) {
                                hongbaoCallback.invoke(result);
                            }

                            // Request failures are ignored and leave the banner untouched.
                            @Override
                            public void onError(Exception e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        }));
            }
        }
    }
}
