/*
 * Fetches the promotions for the current item, renders them into the promotion section, and keeps
 * the marketing countdown labels current. createView inflates the section and registers the
 * controller as an observer of the model's item detail. Each update then requests promotions
 * through loadTips. The response listener builds one wrapper per promotion, restarts a countdown
 * sized to the longest running activity, adjusts the spacing of the platform promises area, and
 * publishes the response to the model's promotionTip observers. createView must run before a
 * response arrives, because the listener writes to the views it creates. onDestroy stops the
 * timer.
 */
package com.valsaro.minebex.pdtdetail.promotion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.fragment.PdtProductFragment;
import com.valsaro.minebex.pdtdetail.helper.DetailScrollListener;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.promotion.data.GetPromotionTipRequest;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionTipModel;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionsModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class PromotionListController extends DetailScrollListener implements Observer {

    /**
     * Holds at most one live timer; cancelCountDown nulls it so a new one can replace it.
     */
    PromotionCountDownTimer countDownTimer;
    private GetPromotionTipRequest tipRequest;
    /**
     * Replaced by each successful response; getMaxTime reads it to size the countdown.
     */
    public List<PromotionsModel> promotions;
    private LinearLayout promotionLayout;
    private View promotionView;
    private ItemDetail itemDetail;
    private PdtDetailModel detailModel;

    /**
     * The wrappers the countdown walks to refresh marketing time labels.
     */
    private List<PromotionDataWrapper> wrappers = new ArrayList<>();

    public PromotionListController(PdtDetailActivity activity, PdtDetailModel model) {
        super(activity, model);
        this.detailModel = model;
    }

    public final View createView(ViewGroup parent) {

        promotionView = LayoutInflater.from(activity).inflate(R.layout.pdt_layout_promotion, parent, false);
        promotionLayout = promotionView.findViewById(R.id.expanded_layout);
        // From here on every change notified on itemDetail reaches update, which reloads the
        // promotions.
        detailModel.addObserver(detailModel.itemDetail, this);

        return promotionView;
    }

    /**
     * 获取促销信息请求接口
     *
     * @param itemDetail
     */
    public final void loadTips(final ItemDetail itemDetail) {
        // A null detail is ignored and the previous itemDetail is kept.
        if (itemDetail == null) {
            return;
        }
        this.itemDetail = itemDetail;
        // Items without promotions send no request, so the listener never runs and promotionTip
        // observers are not notified for them.
        if (this.itemDetail.has_promotion) {
            tipRequest = new GetPromotionTipRequest();
            tipRequest.mUrlParams.put("iid", this.itemDetail.mId);
            tipRequest.setRequestListener(tipListener);
            RequestSender.send(tipRequest);
        }
    }

    private RequestListener<PromotionTipModel> tipListener = new RequestListener<PromotionTipModel>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(PromotionTipModel promotionTipModel) {
            // An unsuccessful response returns before touching views, the timer or the model.
            if (!promotionTipModel.success) {
                return;
            }

            promotions = promotionTipModel.promotions;
            /**
             * 默认先不显示，有促销信息时再显示
             */
            promotionView.setVisibility(View.GONE);
            if (promotions == null || promotions.size() == 0) {
                /*没有促销信息时，不显示任何东西*/
            } else {
                // Old rows are removed before rebuilding, so a second response does not stack
                // promotions.
                promotionLayout.removeAllViews();
                for (int i = 0; i < promotions.size(); i++) {

                    PromotionsModel promotion = promotions.get(i);
                    PromotionDataWrapper wrapper;

                    // Only the coupon promotion type gets the coupon wrapper; every other type is
                    // treated as marketing.
                    if ("wpshop_coupon".equals(promotion.promotionType)) {
                        wrapper = new CouponPromotionWrapper(promotion, itemDetail);
                    } else {
                        wrapper = new MarketingPromotionWrapper(promotion);
                    }

                    wrappers.add(wrapper);

                    // render passes the activity to the wrapper before createView runs; the
                    // returned row is then appended in response order.
                    View promotionItemView = wrapper.render(activity, itemDetail, promotionLayout);
                    promotionLayout.addView(promotionItemView);
                }
                promotionView.setVisibility(View.VISIBLE);

                /*重新计时*/
                cancelCountDown();
                // Any running timer is cancelled first. Then a timer ticking every 1000 ms runs
                // for the longest remaining time, or for 0 ms when no activity is running.
                countDownTimer = new PromotionCountDownTimer(getMaxTime(), 1000l);
                countDownTimer.start();
            }

            PdtProductFragment pdtProductFragment;
            ItemDetail detail = activity.getItemDetail();
            // The promises area sits 10dp below the promotions when there are any, and 20dp
            // otherwise.
            if (detail != null && detail.mPlatformPromisesArea != null) {//更新平台保障区域距离promotion的距离
                detail.mPlatformPromisesArea.mPaddingTop = promotions != null && !promotions.isEmpty() ? AppUtils3.dpToPx(10f) : AppUtils3.dpToPx(20f);
                // The promises are reloaded only when tab 0 holds a PdtProductFragment.
                Fragment fragment = activity.getTabFragment(0);
                if (fragment instanceof PdtProductFragment) {
                    pdtProductFragment = (PdtProductFragment) fragment;
                    pdtProductFragment.detailTracker.loadPromises(detail);
                }
            }

            // This runs even when the list is empty, so observers learn the payDirect flag
            // whenever a response succeeds.
            detailModel.ready = promotionTipModel.payDirect;
            detailModel.promotionTip.value = promotionTipModel;
            detailModel.notifyObservers(detailModel.promotionTip);
        }

        @Override
        public void onError(Exception e) {
        }
    };

    /**
     * 获取促销活动的最大剩余时间
     *
     * @return 最大时间（单位毫秒）
     */
    private long getMaxTime() {
        // Coupon promotions and items without an item list are skipped. Among started items, the
        // largest negated elapsedSince(end) wins.
        long result = 0;
        if (promotions == null) {
            return result;
        }

        for (PromotionsModel promotion : promotions) {
            if("wpshop_coupon".equals(promotion.promotionType) || promotion.promotionItemModelList == null){
                continue;
            }
            for (PromotionsModel.PromotionItemModel item : promotion.promotionItemModelList) {
                long time = -TimeUtils.elapsedSince(item.promotionEnd);
                long start = TimeUtils.elapsedSince(item.promotionBegin);
                // Items not yet started (start <= 0) do not count. For example, ends 90 and 40
                // ahead with both begins passed give 90, returned as 90000.
                if (result < time && start > 0) {
                    result = time;
                }
            }
        }

        // Scaled by 1000 into the milliseconds the timer takes; already-ended items never exceed
        // the starting 0.
        return result * 1000;
    }

    /**
     * Safe to call repeatedly: after the first call countDownTimer is null and later calls return
     * at once.
     */
    public final void cancelCountDown() {
        if (countDownTimer == null) {
            return;
        }

        countDownTimer.cancel();
        countDownTimer = null;
    }

    @Override
    public final void onDestroy() {
        cancelCountDown();
    }

    @Override
    public final void update(Observable o, Object arg) {
        // The argument is ignored; the current value of itemDetail is reloaded.
        loadTips(detailModel.itemDetail.value);
    }

    /**
     * 促销活动倒计时
     */
    final class PromotionCountDownTimer extends CountDownTimer2 {

        private PromotionListController owner;

        public PromotionCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The controller's own reference, kept so the timer can reach its wrappers and
            // cancelCountDown.
            this.owner = PromotionListController.this;
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Each tick recomputes every marketing label from the timestamps, not from
            // millisUntilFinished.
            for (PromotionDataWrapper wrapper : owner.wrappers) {
                // The cast below relies on MARKETING being set by MarketingPromotionWrapper's
                // constructor.
                if (wrapper.getType() == PromotionDataWrapper.Data_Type.MARKETING) {
                    MarketingPromotionWrapper marketingWrapper = null;
                    marketingWrapper = (MarketingPromotionWrapper) wrapper;
                    for (int i = 0; i < marketingWrapper.items.size(); i++) {
                        // Stops at the shorter of the two parallel lists so a size mismatch cannot
                        // index past timeViews.
                        if (i >= marketingWrapper.timeViews.size()) {
                            break;
                        }

                        TextView view = marketingWrapper.timeViews.get(i);
                        PromotionsModel.PromotionItemModel itemModel = marketingWrapper.items.get(i);
                        MarketingPromotionWrapper.setTimeText(view, itemModel);
                    }
                }
            }
        }

        @Override
        public final void onFinish() {

            // A last refresh at finish lets labels switch to the ended text once the longest
            // activity runs out.
            for (PromotionDataWrapper wrapper : owner.wrappers) {
                if (wrapper.getType() == PromotionDataWrapper.Data_Type.MARKETING) {//更新营销活动时间状态

                    MarketingPromotionWrapper marketingWrapper = null;
                    marketingWrapper = (MarketingPromotionWrapper) wrapper;
                    for (int i = 0; i < marketingWrapper.items.size(); i++) {
                        if (i >= marketingWrapper.timeViews.size()) {
                            break;
                        }

                        TextView view = marketingWrapper.timeViews.get(i);
                        PromotionsModel.PromotionItemModel itemModel = marketingWrapper.items.get(i);
                        MarketingPromotionWrapper.setTimeText(view, itemModel);
                    }
                }
            }

            // Nulls the controller's timer so the next response starts a fresh one.
            owner.cancelCountDown();
        }
    }

}
