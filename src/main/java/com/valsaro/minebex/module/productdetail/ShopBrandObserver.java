/*
 * Fills the shop brand header on the product page for "tuan" items and liangfan group items, and
 * hides it for every other item. The constructor finds the logo, title, link and count views plus
 * three score/flag text pairs once under rootView. update() runs the updater, which reads the
 * current item detail and shows brand name, logo and a sold or collected count. It marks three
 * shop scores high or low against a configured threshold. The header link goes to the brand
 * special page, the seller's shop, or nowhere, depending on which ids the detail carries.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Observable;
import java.util.Observer;

public class ShopBrandObserver implements Observer {
    private Runnable updater;

    public ShopBrandObserver(final View rootView, final PdtDetailActivity activity) {
        final CustomImageView ivShopLogo = (CustomImageView) rootView.findViewById(AppResources.IdRes.iv_shop_logo);
        final TextView tvShopTitle = (TextView) rootView.findViewById(AppResources.IdRes.tv_shop_title);
        final TextView tvGoToBrand = (TextView) rootView.findViewById(AppResources.IdRes.tv_go_to_brand);
        final TextView newSoldOrCollection = (TextView) rootView.findViewById(AppResources.IdRes.new_total);

        // Index i of both arrays pairs with score i below: total rate, shipping rate, shipment
        // rate.
        final TextView[] ratingScoreNums = new TextView[] {(TextView)rootView.findViewById(AppResources.IdRes.rating_score_num1)
                                                          ,(TextView)rootView.findViewById(AppResources.IdRes.rating_score_num2)
                                                          ,(TextView)rootView.findViewById(AppResources.IdRes.rating_score_num3)};
        final TextView[] ratingScoreFlags = new TextView[]{(TextView)rootView.findViewById(AppResources.IdRes.rating_score_flag1)
                                                          ,(TextView)rootView.findViewById(AppResources.IdRes.rating_score_flag2)
                                                          ,(TextView)rootView.findViewById(AppResources.IdRes.rating_score_flag3)};
        updater = new Runnable() {
            @Override
            public void run() {
                // Until a detail is loaded, nothing changes, not even visibility.
                final ItemDetail detail = activity.state.itemDetail.getValue();
                if (detail == null)
                    return;
                if (("tuan".equals(detail.mEventType)) || (detail.isLiangFanTuanItem())) {
                    rootView.setVisibility(View.VISIBLE);
                    tvShopTitle.setText(detail.brand);
                    int txtColorHigh = activity.getResources().getColor(AppResources.ColorRes.score_level_high);
                    int txtColorMiddle = activity.getResources().getColor(AppResources.ColorRes.score_level_middle);
                    int txtColorLow = activity.getResources().getColor(AppResources.ColorRes.score_level_low);

                    // Scores at or above this configured edge count as high.
                    float ratingEdge = ConfigManager.getInstance().getRatingEdge();
                    ImageLoader.with(activity).load(detail.logo).into(ivShopLogo);
                    // A positive secondsUntil of the begin time shows the sold count; otherwise
                    // the collection count is shown.
                    if (TimeUtils.secondsUntil(detail.mBeginTime) > 0) {
                        newSoldOrCollection.setVisibility(View.VISIBLE);
                        newSoldOrCollection.setText(String.format("%d人已购买", detail.mBrandSoldNum));
                    } else {
                        newSoldOrCollection.setVisibility(View.VISIBLE);
                        newSoldOrCollection.setText(String.format("%d人已收藏", detail.mCollectionCount));
                    }
                    int[] ratings = {detail.mTotalItemCount, detail.mItemNewCount, detail.mCollectionCount};
                    // An empty or null rate becomes -1 and so always falls below a non-negative
                    // edge. A non-numeric string makes Float.valueOf throw NumberFormatException.
                    float[] ratingNums = {TextUtils.isEmpty(detail.mTotalRate) ? -1 : Float.valueOf(detail.mTotalRate)
                                         ,TextUtils.isEmpty(detail.mShippingRate) ? -1 : Float.valueOf(detail.mShippingRate)
                                         ,TextUtils.isEmpty(detail.mShippmentRate) ? -1 : Float.valueOf(detail.mShippmentRate)};
                    for (int i = 0; i < 3; i++) {
                        float n = ratingNums[i]; // 评分。
                        String ns = Float.toString(n);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(ns);
                        // With an edge of 4.5, "4.8" shows as 4.8 in the high colour with the high
                        // flag. An empty rate shows -1.0 in the middle colour with the low
                        // background and flag.
                        if (n >= ratingEdge) {
                            ssb.setSpan(new ForegroundColorSpan(txtColorHigh), 0, ns.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ratingScoreFlags[i].setBackgroundResource(AppResources.DrawableIds.bg_score_high);
                            ratingScoreFlags[i].setText("高");
                        } else {
                            ssb.setSpan(new ForegroundColorSpan(txtColorMiddle), 0, ns.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ratingScoreFlags[i].setBackgroundResource(AppResources.DrawableIds.bg_score_low);
                            ratingScoreFlags[i].setText("低");
                        }
                        ratingScoreNums[i].setText(ssb);
                    }

                    // A non-zero recommended event id takes priority over the shop link. In
                    // standalone mode the tap just finishes the activity; otherwise it opens the
                    // brand intent with the event id as the "event_id" extra.
                    if (detail.recommend_event_id != 0) {
                        tvGoToBrand.setText("进入专场 >");
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                activity.trackEvent("专场入口_点击", "title", "专场入口", "type", "进入专场");
                                if (activity.state.standalone) {
                                    activity.finish();
                                } else {
                                    Intent intent = RouteNavigator.getBrandIntent();
                                    intent.putExtra("event_id", detail.recommend_event_id);
                                    PageNavigator.openIntent(activity, intent);
                                }
                            }
                        });
                    } else if (!TextUtils.isEmpty(detail.mUid)) {
                        // Used only when there is no recommended event id; it opens the seller's
                        // shop by uid and tracks the click with a different type value.
                        tvGoToBrand.setText("进店逛逛 >");
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                activity.trackEvent("专场入口_点击", "title", "专场入口", "type", "进店逛逛");
                                PageNavigator.openShop(activity, detail.mUid);
                            }
                        });
                    } else {
                        // With neither id, the link text is cleared and the listener removed, so
                        // the header does nothing when tapped.
                        tvGoToBrand.setText("");
                        rootView.setOnClickListener(null);
                    }
                } else {
                    // Any other event type hides the whole header.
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
