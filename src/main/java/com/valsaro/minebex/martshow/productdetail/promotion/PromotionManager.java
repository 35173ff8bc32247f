/*
 * Collects the promotion rows for a product page into a list kept sorted by type and rebuilds the
 * expanded layout and label strip whenever that list changes. loadPromotions stores the ItemDetail
 * and, when the item is flagged, starts an async promotion request. It then adds coupon, tip,
 * blank and pocket-money rows, and the reply later adds one row per promotion. PromotionList2 is
 * an Observable with this manager as observer, so each addWrappers call or a row's own
 * notifyObservers call runs update. update also restarts a countdown that refreshes marketing rows
 * every second.
 */
package com.valsaro.minebex.martshow.productdetail.promotion;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.model.product.PromotionSKU;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.model.PocketMoney;
import com.valsaro.minebex.model.PromotionTip;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.IntervalCountDownTimer;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 促销活动辅助类
 */
public class PromotionManager implements OnClickListener, Observer {
    private View rootView;

    /**
     * Shared with the rows through setHelper, so a row can trigger a rebuild itself.
     */
    protected PromotionList2 promotionList;

    private RelativeLayout toggleLayout;
    private NewPromotionLabelLayout labelLayout;
    private LinearLayout expandedLayout;

    private PromotionCallback callback;
    private ItemDetail itemDetail;

    private ItemPromotionRequest promotionRequest;

    /**
     * Set from the promotion reply; while it is null createCountDown returns no timer.
     */
    PromotionData.PromotionInfo[] promotions;
    PromotionCountDown countDown;

    /**
     * Wires the list to this observer and looks up the toggle, expanded and label views, which
     * rootView must contain.
     */
    public PromotionManager(PromotionCallback callback, View rootView) {
        callback.getActivity();

        this.rootView = rootView;
        this.callback = callback;
        promotionList = new PromotionList2();
        promotionList.addObserver(this);

        toggleLayout = (RelativeLayout) rootView.findViewById(R.id.promotion_toggle);
        toggleLayout.setOnClickListener(this);

        expandedLayout = (LinearLayout) rootView.findViewById(R.id.expanded_layout);
        labelLayout = (NewPromotionLabelLayout) rootView
                .findViewById(R.id.ll_new_promotions);
        labelLayout.setActivity(this.callback.getActivity());
    }

    @Override
    public void update(Observable observable, Object data) {
        List<PromotionDataWrapper> wrappers = promotionList.getWrappers();

        // The timer is cancelled before the views are rebuilt and restarted afterwards, so it
        // never updates rows that are being replaced.
        cancelCountDown();
        expandedLayout.removeAllViews();
        int visibleCnt = 0;
        for (int i = 0; i < wrappers.size(); i++) {
            PromotionDataWrapper wrapper = wrappers.get(i);
            View v = wrapper.bind(callback, itemDetail, expandedLayout);

            expandedLayout.addView(v);
            // A coupon row counts only when its own layout is shown, and rows of every other type
            // always count. A hidden coupon plus a blank row gives visibleCnt 1, so the area stays
            // visible.
            if(wrapper.getDataType() == PromotionDataWrapper.Data_Type.COUPON){
                if (((CouponPromotion) wrapper).isCouponVisible()) {
                    ++visibleCnt;
                }
            }else{
                ++visibleCnt;
            }

        }
        restartCountDown();
        labelLayout.setItems(wrappers);
        labelLayout.refresh();

        // 切换布局专用
        toggleLayout.setVisibility(View.GONE);
        // Every rebuild hides the toggle and ends with the expanded list shown and the labels
        // hidden.
        toggleExpanded(false);

        // 没有可见的活动时隐藏整个区域
        if (visibleCnt == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    private RequestListener<PromotionData> promotionListener = new RequestListener<PromotionData>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(PromotionData data) {
            // 把返回的promotion添加到列表，并更新界面
            if(data.mSuccess){
                promotions = data.mPromotions;

                List extra = new ArrayList<>();
                // Each addWrappers call notifies observers, so update runs once per returned
                // promotion.
                for (PromotionData.PromotionInfo promotion : promotions) {
                    PromotionDataWrapper wrapper = PromotionDataWrapper.ofPromotionInfo(promotion);
                    promotionList.addWrappers(wrapper);
                    // Only member_card promotions with a non-empty label list add labels to the
                    // item header.
                    if("member_card".equals(promotion.promotionType) && promotion.promotionLabels != null && promotion.promotionLabels.size() > 0){
                        extra.addAll(promotion.promotionLabels);
                    }
                }
                // The header refresh casts the activity to PdtDetailActivity, so this path needs
                // the callback's activity to be one.
                if(extra.size() > 0){
                    if(itemDetail.labels == null){
                        itemDetail.labels = new ArrayList<>();
                    }
                    itemDetail.labels.addAll(extra);
                    ((PdtDetailActivity)callback.getActivity()).getDetailHeader().refreshLabels(((PdtDetailActivity)callback.getActivity()).getDetailHeader().itemDetail);
                }
            }
        }

        @Override
        public void onError(Exception e) {
        }
    };

    /**
     * True as soon as any pocket-money row reports used; false when there is none.
     */
    public boolean isPocketMoneyUsed(){
        boolean used = false;
        List<PromotionDataWrapper> wrappers = promotionList.wrappers;
        for (PromotionDataWrapper wrapper : wrappers) {
            if(wrapper.getDataType() == PromotionDataWrapper.Data_Type.POCKETMONEY
                    && ((PocketMoneyPromotion)wrapper).used){
                used = true;
                break;
            }
        }
        return used;
    }

    /**
     * Passes the SKU only to the first pocket-money row found.
     */
    public void updatePocketMoneySku(PromotionSKU promotionSKU, ItemDetail itemDetail){
        List<PromotionDataWrapper> wrappers = promotionList.wrappers;
        for (PromotionDataWrapper wrapper : wrappers) {
            if(wrapper.getDataType() == PromotionDataWrapper.Data_Type.POCKETMONEY){
                ((PocketMoneyPromotion)wrapper).bindSku(promotionSKU, itemDetail);
                break;
            }
        }
    }

    /**
     * 简单判断商品是否含有促销活动
     */
    public static boolean hasPromotion(ItemDetail itemDetail) {
        return itemDetail.mHasPromotionActivity;
    }

    /**
     * Must run before the promotion reply arrives, since requestPromotions and the listener read
     * the stored itemDetail. Row positions come from the sort in addWrappers, so call order only
     * matters among rows of the same type.
     */
    public void loadPromotions(ItemDetail itemDetail) {
        this.itemDetail = itemDetail;
        if (hasPromotion(itemDetail)) {
            requestPromotions();
        }
        if (itemDetail.isQuerMallItem() && itemDetail.hasQuanerCoupon()) {
            addCouponPromotion(itemDetail);
        }
        addPromotionTips(itemDetail);
        addDefaultPromotion(itemDetail);
        addPocketMoneyPromotion(itemDetail); // 生活费排在最后面
    }

    private void addCouponPromotion(ItemDetail itemDetail) {
        PromotionDataWrapper wrapper = PromotionDataWrapper.ofItemDetail(itemDetail);
        promotionList.addWrappers(wrapper);
    }

    private void requestPromotions(){
        promotionRequest = new ItemPromotionRequest();
        promotionRequest.setItemId(itemDetail.mId);
        promotionRequest.setUid(itemDetail.mUid);
        promotionRequest.setRequestListener(promotionListener);
        RequestGuard.addRequest(promotionRequest);
    }

    private void addPocketMoneyPromotion(ItemDetail itemDetail) {
        PocketMoney pocketMoney = itemDetail.mPocketMoney;
        // A pocket-money row is added only when the item has pocket money, a SKU and positive
        // stock.
        if (pocketMoney != null && this.itemDetail.mSKU != null && this.itemDetail.mSKU.getStock() > 0) {
            PromotionDataWrapper wrapper = PromotionDataWrapper.ofPocketMoney(pocketMoney);
            promotionList.addWrappers(wrapper);
        }
    }

    private void addDefaultPromotion(ItemDetail itemDetail) {
        // One blank row is added on every load.
        PromotionDataWrapper wrapper = PromotionDataWrapper.ofBlank();
        promotionList.addWrappers(wrapper);
    }

    private void addPromotionTips(ItemDetail itemDetail) {
        if (itemDetail.promotion_tips != null && itemDetail.promotion_tips.size() > 0) {
            for (PromotionTip promotionTip : itemDetail.promotion_tips) {
                PromotionDataWrapper wrapper = PromotionDataWrapper.ofPromotionTip(promotionTip);
                promotionList.addWrappers(wrapper);
            }
        }
    }

    private void toggleExpanded(boolean v) {
        // Passing true shows the labels and hides the list, and false does the opposite; the
        // toggle's selected state is the inverse of the argument.
        toggleLayout.setSelected(!v);
        labelLayout.setVisibility(v ? View.VISIBLE : View.GONE);
        expandedLayout.setVisibility(!v ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.promotion_toggle) {
            // Selected means the list is currently shown, so a tap passes true and switches to
            // labels, and the next tap switches back.
            boolean collapse = v.isSelected();
            toggleExpanded(collapse);
        }
    }

    protected void restartCountDown(){
        cancelCountDown();
        countDown = createCountDown();
        if (countDown != null){
            countDown.start();
        }
    }

    public void cancelCountDown(){
        if (countDown != null){
            countDown.cancel();
            countDown = null;
        }
    }

    private PromotionCountDown createCountDown(){
        if (promotions == null) {
            return null;
        } else {
            // Only promotions whose begin elapsedSince value is positive and whose negated end
            // value beats the running maximum count. Two such promotions with negated end values
            // 90 and 600 give maxValue 600, a 600000 ms timer ticking every 1000 ms. With none,
            // maxValue stays 0.
            long maxValue = 0;
            for (PromotionData.PromotionInfo promotion : promotions) {
                long end = TimeUtils.elapsedSince(promotion.promotionEnd);
                long begin = TimeUtils.elapsedSince(promotion.promotionBegin);
                if (maxValue < -end && begin > 0) {
                    maxValue = -end;
                }
            }
            PromotionCountDown countDown = new PromotionCountDown(maxValue * 1000, 1000);
            return countDown;
        }

    }

    private class PromotionCountDown extends IntervalCountDownTimer {

        public PromotionCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            notifyMarketingPromotions();
        }

        @Override
        public void onFinish2() {
            notifyMarketingPromotions();
            cancelCountDown();
        }
    }

    private void notifyMarketingPromotions() {
        // Only MARKETING rows are updated, and the cast expects each of them to be a
        // MarketingWrapper.
        for (PromotionDataWrapper wrapper : promotionList.wrappers) {
            if (wrapper.getDataType() == PromotionDataWrapper.Data_Type.MARKETING) {
                ((MarketingWrapper)wrapper).updateCountdown();
            }
        }
    }

    public class PromotionList2 extends Observable {
        private List<PromotionDataWrapper> wrappers = new ArrayList<PromotionDataWrapper>();

        public List<PromotionDataWrapper> getWrappers() {
            return wrappers;
        }

        /**
         * Each wrapper goes after the last element whose type value is not greater than its own,
         * keeping the list sorted and same-type rows in insertion order. With values 1, 2, 2, 3, a
         * new 2 goes to index 3. Observers are notified once per call, not once per wrapper.
         */
        public void addWrappers(PromotionDataWrapper... ws) {
            // 添加的时候自动按照类型排序
            for (PromotionDataWrapper w : ws) {
                int i, last;
                for (i = last = 0; i < wrappers.size(); ++i) {
                    if (wrappers.get(i).getDataType().value() > w.getDataType().value()) {
                        break;
                    }
                    last = i + 1;
                }

                w.setHelper(PromotionManager.this);
                wrappers.add(last, w);
            }

            notifyObservers();
        }

        @Override
        public void notifyObservers() {
            // java.util.Observable delivers notifications only after setChanged, so this override
            // makes every call reach update.
            setChanged();
            super.notifyObservers();
        }
    }
}
