/*
 * Reacts to changes in the model's item detail by working out the item's sale status and driving
 * the foot bar from it. Each update picks one status, makes sure the bottom bar layout is inflated
 * and a foot bar delegate exists, and passes the status to it. It then replays an empty SKU
 * selection and calls the loader's countdown scheduling while the activity is not paused. It reads
 * the collected flag on the first update only and sends one analytics event for the status.
 */
package com.valsaro.minebex.pdtdetail.footbar;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.helper.ItemDetailLoader;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.utils.CollectionChecker;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public final class StatusObserver implements Observer {

    private PdtDetailModel model;
    private ItemDetailLoader controller;
    private PdtDetailActivity activity;
    public FootBarHolder bottomBar;
    /**
     * Limits the collection-state lookup to the first update that has item data.
     */
    private boolean firstRun = true;

    public StatusObserver(ViewGroup rootView, PdtDetailModel model_, PdtDetailActivity activity_,
                          ItemDetailLoader controller_, FootBarListener listener) {
        this.model = model_;
        this.controller = controller_;
        if (activity_ != null) {
            bottomBar = new FootBarHolder(activity_, model_, rootView, listener);
        }
        this.activity = activity_;
    }

    @Override
    public final void update(Observable observable, Object data) {
        ItemDetail item = model.itemDetail.value;

        if (item == null) { // 数据出错
            return;
        }

        long elapseBegin = TimeUtils.elapsedSince(item.mBeginTime);
        long elapseEnd = TimeUtils.elapsedSince(item.mEndTime);

        final String status;

        // The checks run in order, so zero stock wins over timing: stock 0 with an ended sale
        // still reports stock_empty_status, while stock 5, elapseEnd -10 and elapseBegin 20 give
        // onsale_status.
        if (item.mSKU.getStock() == 0) {
            //已经没货了
            status = "stock_empty_status";
        } else if (elapseEnd > 0) {
            status = "over_status";
        } else if (elapseBegin < 0) {
            status = "pre_status";
        } else {
            status = "onsale_status";
        }

        FootBarHolder holder = bottomBar;
        if (holder.stubView != null) {
            // A ViewStub leaves the hierarchy once inflated, so a null parent marks it as already
            // inflated and a second inflate is skipped.
            if (holder.stubView.getParent() != null) {
                holder.stubView.setLayoutResource(R.layout.pdtdetail_bottom_bar_v2);
                holder.stubView.inflate();
            }
        }

        if (holder.footBar == null) {
            //如果页面还没有显示出来footbar，直接new出来
            holder.footBar = new PdtDetailBottomBar(holder.activity, holder.model, holder.parent, holder.listener);
        }

        holder.footBar.onStateChanged(status);
        // Replays an empty SKU selection, so the foot bar receives a null SKU when the item is on
        // sale.
        holder.skuListener.onSkuText("", View.GONE, null);

        if (!activity.isPause) {
            controller.schedulePinTuanCountdown();
        }

        if (firstRun) {
            model.booleanHolder.value = CollectionChecker.isCollected(activity, item.pId);
            firstRun = false;
        }

        // Each status maps to one event code: onsale 1, pre 2, stock empty 3, over 4.
        if ("over_status".equals(status)) {
            trackStatus("", 4, item);
        }
        if ("stock_empty_status".equals(status)) {
            trackStatus("", 3, item);
        }
        if ("pre_status".equals(status)) {
            trackStatus("", 2, item);
        }
        if ("onsale_status".equals(status)) {
            trackStatus("", 1, item);
        }
    }

    private static void trackStatus(String stateName, int status, ItemDetail item) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("name", "");
        hashMap.put("state_name", stateName);
        hashMap.put("status", status);
        if (item != null) {
            hashMap.put("eventType", item.mEventType);
            hashMap.put("mall_type", item.mMallType);
            hashMap.put("item_id", item.mId);
            hashMap.put("router", "bb/base/product");
        }
        AnalyseManager.getAnalyser().trackEvent("event_status", hashMap);
    }
}
