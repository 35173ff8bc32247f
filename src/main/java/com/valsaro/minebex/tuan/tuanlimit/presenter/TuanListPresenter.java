/*
 * Pages through the product list for one category, time slot and tuan id, and keeps the next page
 * number and the hasMore flag between calls. loadPage sends one request at a time. Its
 * PageRequestCallback updates the paging state and tags items with analytics for the current time
 * slot. It then reports to TuanListCallback in this order: onListReset, then onPageLoaded. Load
 * type 3 appends to the list. Every other type is delivered as a refresh.
 */
package com.valsaro.minebex.tuan.tuanlimit.presenter;

import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.presenter.BasePresenter;
import com.valsaro.minebex.tuan.tuanlimit.model.TimeSlotModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitItemModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitPageModel;
import com.valsaro.minebex.tuan.tuanlimit.request.GetTuanListRequest;

import java.util.List;

public final class TuanListPresenter extends BasePresenter {
    private String category;
    TuanListCallback callback;
    public boolean hasMore = true;
    private String timeSlotId;
    public String tuanId;
    private GetTuanListRequest request;
    int page = 1;

    public TuanListPresenter(TuanListCallback callback, String cat, String timeSlot, String tuanId) {
        this.callback = callback;
        this.category = cat;
        this.timeSlotId = timeSlot;
        this.tuanId = tuanId;
    }

    public final void loadPage(int loadType) {
        // A request that is still running blocks new loads of any type, and the blocked call is
        // dropped without any callback.
        if (this.request != null && !this.request.isFinished) {
            return;
        }
        // Types 2 and 4 restart from page 1 and re-enable hasMore. Types 1 and 3 use the current
        // page counter.
        if (loadType == 4 || loadType == 2) {
            resetPaging();
        }
        if (this.callback != null) {
            this.callback.onLoadStart(loadType);
        }
        // The page number is read when the request is built. It advances only after a successful
        // response.
        this.request = new GetTuanListRequest(this.category).setTuanId(this.tuanId).setPage(this.page).setTime(this.timeSlotId);
        this.request.setRequestListener(new PageRequestCallback(loadType));
        RequestSender.send(this.request);
    }

    private void resetPaging() {
        this.page = 1;
        this.hasMore = true;
    }

    final class PageRequestCallback implements RequestListener {
        private TuanListPresenter presenter = TuanListPresenter.this;
        private int loadType;

        PageRequestCallback(int type) {
            this.loadType = type;
        }

        public final void onComplete() {
            if (this.presenter.callback != null) {
                this.presenter.callback.onLoadComplete(this.loadType);
            }
        }

        public final void onError(Exception e) {
            if (this.presenter.callback != null) {
                this.presenter.callback.onLoadError(this.loadType);
            }
        }

        public final void onSuccess(Object result) {
            TuanLimitPageModel pageModel = (TuanLimitPageModel) result;

            // A missing model or item list is treated as an error and stops further load-more by
            // clearing hasMore.
            if (pageModel == null || pageModel.mTuanlimitItems == null) {
                this.presenter.hasMore = false;
                if (this.presenter.callback != null) {
                    this.presenter.callback.onLoadError(this.loadType);
                    return;
                }
                return;
            }
            // The page counter advances only when the server reports more pages. For example, page
            // 1 returning mHasMore true sets page to 2, so the next type 3 load requests page 2.
            // If it returns false, page stays at 1.
            this.presenter.hasMore = pageModel.mHasMore;
            if (this.presenter.hasMore) {
                this.presenter.page++;
            }
            if (this.presenter.callback != null) {
                // onListReset is called on every successful page, before onPageLoaded. It hides
                // the empty view and finishes the adapter's loading state.
                this.presenter.callback.onListReset();
                List<TimeSlotModel> timeSlots = pageModel.mTimeSlots;
                String currTimeSlotId = pageModel.mCurrTimeSlotId;
                List<TuanLimitItemModel> tuanLimitItems = pageModel.mTuanlimitItems;
                String pageTrackData = pageModel.mPageTrackData;
                // Items are tagged only when the slot list contains a slot whose ID matches
                // mCurrTimeSlotId. Each non-null item then gets that slot's title, its subtitle
                // and the page track data.
                if (timeSlots != null && timeSlots.size() != 0) {
                    TimeSlotModel currTimeSlot = null;

                    for (TimeSlotModel timeSlot : timeSlots) {
                        if (TextUtils.equals(timeSlot.mTimeSlotId, currTimeSlotId)) {
                            currTimeSlot = timeSlot;
                            break;
                        }
                    }

                    if (currTimeSlot != null) {
                        int itemsCount = tuanLimitItems.size();
                        for (int i = 0; i < itemsCount; i++) {
                            TuanLimitItemModel itemModel = tuanLimitItems.get(i);
                            if (itemModel != null) {
                                itemModel.putAnalyseInfo("timetab_name", currTimeSlot.mTitle);
                                itemModel.putAnalyseInfo("timetab_status", currTimeSlot.mSubTitle);
                                itemModel.putAnalyseInfo("page_track_data", pageTrackData);
                            }
                        }
                    }
                }
                // Only load-more (type 3) is delivered with refresh false, so that the caller
                // appends the items instead of clearing the list.
                if (this.loadType == 3) {
                    this.presenter.callback.onPageLoaded(this.loadType, pageModel, false);
                } else {
                    this.presenter.callback.onPageLoaded(this.loadType, pageModel, true);
                }
            }
        }
    }

    public interface TuanListCallback {
        void onPageLoaded(int loadType, TuanLimitPageModel pageModel, boolean refresh);

        void onLoadStart(int loadType);

        void onLoadComplete(int loadType);

        void onLoadError(int loadType);

        void onListReset();
    }
}
