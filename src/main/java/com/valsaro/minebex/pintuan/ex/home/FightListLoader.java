/*
 * Loads pages of the fight item list over the network and reports each step to a Listener. load
 * builds a GetFightListRequest for the current page, and its RequestCallback turns the response
 * into Listener calls: onLoadStart first, then onDataReset and onDataLoaded on success, or
 * onLoadError on failure or an empty model, plus onLoadComplete. page and hasMore are the paging
 * state that load and the callback share. Refresh load types reset that state, and a successful
 * response advances page only while more data remains.
 */
package com.valsaro.minebex.pintuan.ex.home;

import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.placeholder.PlaceholderBase;
import com.valsaro.minebex.pintuan.ex.home.model.FightItemModel;
import com.valsaro.minebex.pintuan.ex.home.model.FightListModel;
import com.valsaro.minebex.pintuan.ex.home.request.GetFightListRequest;

import java.util.Iterator;
import java.util.List;

public final class FightListLoader extends PlaceholderBase {
    private String apiUrl;
    private String cat;
    private String type;
    private String eventIds;
    String desc;

    private RequestCallback callback;

    /**
     * Next page to request, starting at 1. It is advanced in onSuccess only when the response
     * reports more data.
     */
    int page = 1;
    private int startIndex = 0;
    /**
     * Read by the adapter's load-more helper. A response without more data or without items sets
     * it false, and a refresh sets it back to true.
     */
    public boolean hasMore = true;

    private GetFightListRequest request;

    Listener listener;

    public FightListLoader(Listener listener, String apiUrl, String cat, String type, String desc, String eventIds) {
        this.listener = listener;
        this.apiUrl = apiUrl;
        this.cat = cat;
        this.type = type;
        this.desc = desc;
        this.eventIds = eventIds;
    }

    public final void load(int loadType) {
        // Only one request runs at a time. A call made while the previous request is unfinished is
        // dropped, so repeated load-more triggers send a single request.
        if (request != null && !request.isFinished) {
            return;
        }
        // Each call gets a new callback that carries that call's loadType, which later decides
        // whether results replace or append.
        callback = new RequestCallback(loadType);

        // 4: refresh with loading dialog, 2: pull to refresh
        if (loadType == 4 || loadType == 2) {
            resetPaging();
        }

        if (listener != null) {
            listener.onLoadStart(loadType);
        }

        request = new GetFightListRequest(apiUrl, type, cat);
        request.setPage(page);
        // With no category the request is sent in home mode together with the event ids. With a
        // category those ids are not set.
        if (TextUtils.isEmpty(cat)) {
            request.setHomeMode(true);
            request.setEventIds(eventIds);
        } else {
            request.setHomeMode(false);
        }
        request.setRequestListener(callback);
        RequestSender.send(request);
    }

    private void resetPaging() {
        page = 1;
        hasMore = true;
    }

    private final class RequestCallback implements RequestListener {
        private FightListLoader loader = FightListLoader.this;
        private int loadType;

        RequestCallback(int loadType) {
            this.loadType = loadType;
        }

        @Override
        public final void onSuccess(Object item) {
            final FightListModel model = (FightListModel) item;
            // A missing model or item list counts as an error and stops further load-more calls
            // until a refresh resets hasMore.
            if (model == null || model.items == null) {
                loader.hasMore = false;
                if (loader.listener != null) {
                    loader.listener.onLoadError(loadType);
                }
                return;
            }

            // Example: page 1 returns hasMore true, so page becomes 2 for the next load-more. If
            // it returns false, page stays at 1 and canLoadMore turns false.
            loader.hasMore = model.hasMore;
            if (loader.hasMore) {
                loader.page++;
            }
            if (loader.listener != null) {
                loader.listener.onDataReset();
            }

            if (loader.listener != null) {
                List<FightItemModel> items = model.items;
                String pageTrackData = model.page_track_data;
                Iterator<FightItemModel> iterator = items.iterator();
                while (iterator.hasNext()) {
                    FightItemModel itemModel = iterator.next();
                    // Null entries are removed from the model's own list, so the list passed to
                    // onDataLoaded holds only items tagged with the tab, the page tracking data
                    // and their own type.
                    if (itemModel == null) {
                        iterator.remove();
                        continue;
                    }
                    itemModel.putAnalyseInfo("tab", loader.desc);
                    itemModel.putAnalyseInfo("page_track_data", pageTrackData);
                    itemModel.putAnalyseInfo("type", itemModel.type);
                }
                // 3: load more appends, everything else replaces
                if (loadType == 3) {
                    loader.listener.onDataLoaded(model, false);
                } else {
                    loader.listener.onDataLoaded(model, true);
                }
            }
        }

        @Override
        public final void onComplete() {
            if (loader.listener != null) {
                loader.listener.onLoadComplete(loadType);
            }
        }

        @Override
        public final void onError(Exception e) {
            if (loader.listener != null) {
                loader.listener.onLoadError(loadType);
            }
        }
    }

    public interface Listener {
        void onLoadStart(int loadType);

        void onDataReset();

        void onLoadComplete(int loadType);

        void onLoadError(int loadType);

        void onDataLoaded(FightListModel model, boolean fromReset);
    }
}
