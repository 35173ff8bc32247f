/*
 * Loads the paged list for one category tab, plus a floating image, and reports progress to a
 * Callback. refresh resets paging and starts a refresh-type load together with a floating image
 * request. loadPage sends a CategoryRequest, and its CategoryCallback filters invalid items,
 * advances the page, parses time slot colors for the "all" category, and tags items with tracking
 * values and poster colors before handing the list on. page, hasMore, isEmpty and trackData are
 * shared by the presenter and its callbacks. Each request kind allows only one request in flight
 * at a time.
 */
package com.valsaro.minebex.martshow.home;

import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.bizview.factory.ColorParser;
import com.valsaro.minebex.martshow.home.model.BaseModel;
import com.valsaro.minebex.martshow.home.model.FloatingImageModel;
import com.valsaro.minebex.martshow.home.model.MsHomeItem;
import com.valsaro.minebex.martshow.home.model.MsHomeList;
import com.valsaro.minebex.martshow.home.model.MsHomePosterModel;
import com.valsaro.minebex.martshow.home.model.TimeSlotsModel;
import com.valsaro.minebex.martshow.home.request.CategoryRequest;
import com.valsaro.minebex.martshow.home.request.FloatingImageRequest;
import com.valsaro.minebex.martshow.home.util.HomeModelFilter;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.placeholder.PlaceholderBase;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public final class HomeTabPresenter extends PlaceholderBase {
    String category;

    CategoryRequest categoryRequest;
    FloatingImageRequest floatingImageRequest;

    // 当前页
    int page = 1;
    // 是否有更多
    public boolean hasMore = true;

    boolean isEmpty;

    /**
     * Sent to the server as the request's sortType and also written onto items as a tracking value
     * when no time slot applies.
     */
    String trackData = "";

    private String tab;
    /**
     * Every CategoryCallback method returns early when this is null, so results that arrive after
     * it is cleared are dropped.
     */
    Callback callback;

    public HomeTabPresenter(Callback callback, String category, String tab) {
        this.callback = callback;
        this.category = category;
        this.tab = tab;
    }

    private void loadFloatingImage() {
        // A call made while the previous floating image request is still running is ignored, which
        // keeps at most one in flight.
        if (floatingImageRequest != null && !floatingImageRequest.isFinish()) return;
        floatingImageRequest = new FloatingImageRequest();
        floatingImageRequest.setRequestListener(new RequestListener<FloatingImageModel>() {
            @Override
            public void onSuccess(FloatingImageModel floatingImageModel) {
                callback.onFloatingImageLoaded(floatingImageModel);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        RequestSender.send(floatingImageRequest);
    }

    /**
     * Restarts paging from page 1 before loading, so the request fetches the first page again even
     * after earlier load-more calls.
     */
    public final void refresh() {
        page = 1;
        hasMore = true;
        // load type 2 is a refresh
        loadPage(2, "");
        loadFloatingImage();
    }

    final void loadPage(final int loadType, String timeSlotId) {
        // While the previous list request is unfinished, this returns without notifying the
        // callback, so a refresh issued during a load-more is dropped, not queued.
        if (categoryRequest != null && !categoryRequest.isFinish()) return;

        categoryRequest = new CategoryRequest(category);
        // page is the presenter's counter, which onSuccess advances only when the server reports
        // more data.
        categoryRequest.setPage(page).setTimeSlotId(timeSlotId);
        categoryRequest.sortType = trackData;
        categoryRequest.setRequestListener(new CategoryCallback(loadType));

        // onPageStart fires before the request is sent, so the UI can show the loading state for
        // this load type.
        if (callback != null) callback.onPageStart(loadType);
        RequestSender.send(categoryRequest);
    }

    public interface Callback {
        void onPageStart(int loadType);

        void onPageError(int loadType, Exception e);

        void onListLoaded(MsHomeList list, boolean isRefresh);

        void onTimeSlotsLoaded(List<TimeSlotsModel> timeSlots, String curTimeSlotId, boolean isHome);

        void onFirstPageLoaded();

        void onRefresh();

        void hideEmptyView();

        void showEmpty();

        void hideLoading();

        void hideRefresh();

        void onFloatingImageLoaded(FloatingImageModel imageModel);
    }

    final class CategoryCallback implements RequestListener<MsHomeList> {
        /**
         * Holds the load type passed to loadPage, not a page number; presenter reaches the outer
         * page counter, which this field shadows.
         */
        private int page;
        private HomeTabPresenter presenter = HomeTabPresenter.this;

        public CategoryCallback(int page) {
            this.page = page;
        }

        @Override
        public void onSuccess(MsHomeList result) {
            if (callback == null) return;

            if (result == null || result.mMartShows == null) {
                // A missing result or item list is routed to onError, so the callback sees
                // onPageError with this load type.
                onError(new RuntimeException());
            } else {
                callback.hideEmptyView();
                // Load types 1, 2 and 4 count as refreshes, and refresh() uses 2; any other type,
                // for example 3, is treated as an append.
                boolean isRefresh = (page == 1 || page == 2 || page == 4);

                HomeModelFilter.removeInvalid(result.mMartShows);
                // Any nonzero has_more means more pages. For example, after page 1 with has_more
                // 1, the next loadPage asks for page 2; with has_more 0, page stays at 1.
                hasMore = result.has_more != 0;

                if (hasMore) {
                    presenter.page++;
                }

                // Time slots are processed only on the "all" category, which is also the only case
                // where onTimeSlotsLoaded fires.
                boolean isHome = TextUtils.equals(category, "all");
                TimeSlotsModel selectedSlot = null;
                if (isHome) {
                    List<TimeSlotsModel> timeSlots = result.mTimes;
                    String curTimeSlotId = result.mCurTimeSlotId;
                    if (timeSlots != null && timeSlots.size() != 0) {
                        // Turns each slot's four color strings into ints here, so views need not
                        // parse them. The selected slot is the one whose id matches
                        // mCurTimeSlotId; if several match, the last one wins.
                        for (TimeSlotsModel timeSlot : timeSlots) {
                            // int color
                            timeSlot.mIntTitleColor = ColorParser.parseColorOrDefault(timeSlot.mTitleColor, "");
                            timeSlot.mIntSubTitleColor = ColorParser.parseColorOrDefault(timeSlot.mSubTitleColor, "");
                            timeSlot.mIntSelectedTitleColor =
                                    ColorParser.parseColorOrDefault(timeSlot.mSelectedTitleColor, "");
                            timeSlot.mIntSelectedSubTitleColor =
                                    ColorParser.parseColorOrDefault(timeSlot.mSelectedSubTitleColor, "");

                            if (TextUtils.equals(timeSlot.mTimeSlotId, curTimeSlotId)) {
                                selectedSlot = timeSlot;
                            }
                        }
                    }

                    // Passes the server's raw list and current id even when the list is null or
                    // empty.
                    callback.onTimeSlotsLoaded(result.mTimes, result.mCurTimeSlotId, isHome);
                }

                // set track & color
                for (MsHomeItem item : result.mMartShows) {
                    // BaseModel items get tracking values: the selected slot's title and
                    // description on the home tab when a slot is selected, otherwise trackData.
                    // Every BaseModel also gets the tab name and the page track data.
                    MineBexBaseModel originItem = item.getItem();
                    if (originItem instanceof BaseModel) {
                        BaseModel baseModel = (BaseModel) originItem;
                        if (isHome && selectedSlot != null) {
                            baseModel.setMapValue("", selectedSlot.mTitle);
                            baseModel.setMapValue("", selectedSlot.mDesc);
                        } else {
                            baseModel.setMapValue("", trackData);
                        }
                        baseModel.setMapValue("tab", tab);
                        baseModel.setMapValue("", result.page_track_data);
                    }

                    if (originItem instanceof MsHomePosterModel) {
                        MsHomePosterModel posterModel;
                        // Uses mPosterModel when present and falls back to mPosterModelTop.
                        if (item.mPosterModel != null) {
                            posterModel = item.mPosterModel;
                        } else {
                            posterModel = item.mPosterModelTop;
                        }
                        String mainColor = "";
                        String netCmsColor = "";
                        String futureMainColor = "";
                        // The server's main and CMS colors are copied only when they are
                        // non-empty.
                        if (!TextUtils.isEmpty(posterModel.mNetMainColor)) {
                            futureMainColor = posterModel.mNetMainColor;
                            mainColor = posterModel.mNetMainColor;
                        }
                        if (!TextUtils.isEmpty(posterModel.mNetCmsColor)) {
                            netCmsColor = posterModel.mNetCmsColor;
                        }
                        if (posterModel.mIsFuture == 1) {
                            setPosterColors(posterModel, futureMainColor, "", netCmsColor);
                        } else {
                            setPosterColors(posterModel, mainColor, "", netCmsColor);
                        }
                    }
                }

                // A refresh that returns no items marks the tab empty and shows the empty view; an
                // empty append page still goes through onListLoaded.
                if (isRefresh && result.mMartShows.isEmpty()) {
                    isEmpty = true;
                    callback.showEmpty();
                } else {
                    isEmpty = false;
                    callback.onListLoaded(result, isRefresh);

                    // Stores the server time of the last successful non-empty load under
                    // "martshow_refresh".
                    PreferenceUtils.putLong(AppGlobals.getApplication(), "martshow_refresh",
                            TimeUtils.getServerTimeMillis());
                }
            }
        }

        @Override
        public void onComplete() {
            if (callback == null) return;

            // Hides both the loading and refresh indicators whatever the outcome. Only load type
            // 2, the one refresh() uses, also fires onFirstPageLoaded.
            callback.hideLoading();
            callback.hideRefresh();
            if (page == 2) {
                callback.onFirstPageLoaded();
            }
        }

        @Override
        public void onError(Exception e) {
            if (callback == null) return;

            // Passes the load type so the callback knows which kind of load failed.
            callback.onPageError(page, e);
        }
    }

    /**
     * Writes the three colors onto the poster model in place, overwriting any earlier values.
     */
    private static void setPosterColors(MsHomePosterModel posterModel, String mainColor, String cmsColor,
            String earnCmsColor) {
        posterModel.mMainColor = mainColor;
        posterModel.mCmsColor = cmsColor;
        posterModel.mEarnCmsColor = earnCmsColor;
    }
}
