/*
 * Drives a paged list of hot promotion items for a fragment. It reads the fragment's arguments,
 * builds the item adapter, and then either shows a cached promotion or requests page one. Requests
 * go to PromotionLoader, which reports back through onPromotionLoaded or onPromotionFailed. The
 * seckill target picks a slot-based request instead of the default one. The page number and
 * hasMore are shared between the load methods and these callbacks.
 */
package com.valsaro.minebex.oversea.module.groupbuy.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.minebex.oversea.model.TimeSlots;
import com.valsaro.minebex.oversea.module.groupbuy.adapter.OverseaHotItemAdapter;
import com.valsaro.minebex.oversea.module.groupbuy.fragment.OverseaHotFragment;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaPromotion;
import com.valsaro.minebex.oversea.module.groupbuy.promotion.PromotionLoader;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.Conditions;

public class OverseaHotPresenter implements PromotionLoader.PromotionCallback {
    private OverseaHotFragment fragment;
    private PromotionLoader model;
    private TimeSlots timeSlot;
    public String analyseTarget;



    private int topId;


    public boolean hasMore;
    private int pageIndex;
    private OverseaPromotion promotion;
    private OverseaHotItemAdapter adapter;
    public String tabName;


    public OverseaHotPresenter(OverseaHotFragment fragment) {
        this.fragment = fragment;
        this.fragment.initViews();
        // readArguments must run before initAdapter and initModel, because the adapter takes
        // tabName and the loader uses topId, timeSlot and the cached promotion.
        readArguments();
        fragment.setAdapter(initAdapter());
        initModel();
    }

    private void readArguments() {
        Bundle argument = fragment.getArguments();
        if (argument != null) {
            // A missing or non-digit value leaves topId at 0.
            if (argument.get("topId") != null && TextUtils.isDigitsOnly("" + argument.get("topId"))) {
                topId = (Integer) argument.get("topId");
            }
            String slotStr = argument.getString("slot", "");
            if (!TextUtils.isEmpty(slotStr)) {
                timeSlot = JsonUtil2.fromJson5(slotStr, TimeSlots.class);
            }
            if (argument.getSerializable("data_cache") instanceof OverseaPromotion) {
                promotion = (OverseaPromotion) argument.getSerializable("data_cache");
            }
            tabName = argument.getString("tab", "");
            analyseTarget = argument.getString("analyse_target", "");
            if (TextUtils.equals(analyseTarget, "bb/oversea/seckill")) {
                fragment.showHeader(true);
            }
        }

    }


    private void initModel() {
        model = new PromotionLoader(this);
        // A cached promotion is shown directly, with no request made.
        if (Conditions.isNonNull(promotion)) {
            onPromotionLoaded(promotion);
        } else {
            loadFirstPage();
        }
    }


    private OverseaHotItemAdapter initAdapter() {
        adapter = new OverseaHotItemAdapter(fragment.getActivity());
        adapter.setTab(tabName);
        return adapter;
    }

    public void loadFirstPage() {
        pageIndex = 1;
        if (TextUtils.equals(analyseTarget, "bb/oversea/seckill")) {
            model.loadPromotionForSlot(topId, timeSlot, pageIndex);
        } else {
            model.loadRemindPromotion(topId, pageIndex);
        }
    }

    public void loadNextPage() {
        // pageIndex is not advanced here. It only changes when onPromotionLoaded stores the
        // returned page, so after a failed request a retry asks for the same page again.
        int targetPage = pageIndex + 1;
        if (TextUtils.equals(analyseTarget, "bb/oversea/seckill")) {
            model.loadPromotionForSlot(topId, timeSlot, targetPage);
        } else {
            model.loadRemindPromotion(topId, targetPage);
        }
    }

    @Override
    public void onPromotionLoaded(OverseaPromotion promotion) {
        // Page 1 is a refresh, so old items are cleared and the header is reset. Any later page
        // only ends a load-more.
        if (promotion.mPage == 1) {
            adapter.clear();
            if (Conditions.isEmpty(promotion.mHotItems)) {
                fragment.showEmpty();
            }
            String headerText = !TextUtils.isEmpty(promotion.mStartTip) ?
                    promotion.mStartTip
                    : "精选爆款,天天拼实惠!";
            fragment.setHeaderLabel(headerText);
            fragment.finishRefresh();
        } else {
            fragment.finishLoadMore();
        }

        // For example, once page 2 arrives, pageIndex becomes 2 and the next loadNextPage asks for
        // page 3.
        pageIndex = promotion.mPage;
        hasMore = promotion.hasMore;
        adapter.append(promotion.mHotItems);
        adapter.notifyDataSetChanged();

        if (!hasMore) {
            fragment.showFooter();
        }
    }

    @Override
    public void onPromotionFailed(Exception e) {
        // loadFirstPage sets pageIndex to 1 before it requests, so a failed refresh is shown as a
        // request error. Failures after a later page are load-more errors.
        if (pageIndex == 1) {
            fragment.onRequestError(e);
        } else {
            fragment.onLoadMoreError(e);
        }
    }


    /**
     * Only the adapter's refresh is cancelled here.
     */
    public void release() {
        adapter.cancelRefresh();
    }

}
