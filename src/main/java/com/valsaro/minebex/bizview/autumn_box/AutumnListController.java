/*
 * Drives a paged, pull-to-refresh autumn list. Each load sends an AutumnBoxApiRequest whose
 * callback passes the JSON to handleResponse. handleResponse resets the list on page 1, advances
 * page when has_more is true, and registers the response's card templates. It then converts the
 * items found at the body box's path into BizModels for the adapter. page and hasMore are shared
 * by responses, pull-to-refresh and load-more, so refresh resets page to 1 before loading.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的逻辑控制
 */
public final class AutumnListController extends BoxLoader {
    protected PullToRefreshRecyclerView recyclerView;
    AutumnListBoxAdapter adapter;
    AutumnBoxApiRequest request;
    /**
     * Holds the page number the next request should ask for; handleResponse increments it after
     * each response whose has_more is true.
     */
    int page = 1;
    boolean hasMore = true;
    private RecyclerView listView;
    private JsonObject bodyTemplate;
    private Bundle arguments;

    public AutumnListController(View frameLayout, AutumnManager autumnInstance, Bundle arguments) {
        this.arguments = arguments;

        request = createRequest();

        recyclerView = frameLayout.findViewById(R.id.autumn_box_recycle_view);
        listView = recyclerView.getRefreshableView();

        // Refresh resets page to 1 before building the request, so the response clears the adapter
        // instead of appending to it.
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                request = createRequest().setPage(page);
                load(request, null, null);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(frameLayout.getContext()));

        adapter = new AutumnListBoxAdapter(frameLayout.getContext(), autumnInstance);
        // Load-more asks for the current page value, which handleResponse has already advanced.
        // After a first response with has_more true, page is 2 and this requests page 2.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                notifyState(4);
                request = createRequest().setPage(page);
                load(request, null, null);
            }
        });
        listView.setAdapter(adapter);
    }

    final AutumnBoxApiRequest createRequest() {
        String api_url = arguments.getString("api_url", "");
        String api_method = arguments.getString("api_method", "");
        return new AutumnBoxApiRequest()
                .setUrlTemplate(api_url)
                .setApiMethodName(api_method)
                .setPage(1);
    }

    @Override
    public final void load(AutumnBoxApiRequest request, BoxParams params, DoneCallback callback) {
        this.request = request;
        // Results reach handleResponse through ListResponseCallback, and callback is invoked only
        // from its error path.
        request.setRequestListener(new ListResponseCallback(params, callback, (byte) 0));
        RequestSender.send(request);
    }

    /**
     * page must still hold the number of the page this data belongs to, because page-1 data clears
     * the adapter first. A missing body box or a missing path target returns early without
     * notifying any state.
     */
    public final void handleResponse(JsonObject data) {
        if (page <= 1) {
            adapter.clear();
        }

        if (data.get("has_more").getAsBoolean()) {
            hasMore = true;
            page += 1;
        } else {
            hasMore = false;
        }

        AutumnBoxParser.registerBoxes(data);
        JsonObject box = AutumnBoxParser.findBox("body", data);
        if (box == null) {
            return;
        }
        bodyTemplate = box;
        // Uses the same dotted-path walk as the header: a non-object step keeps the current level.
        // The final element must be an array of objects to produce rows.
        String[] path = box.get("path").getAsString().split("\\.");
        JsonObject source = data;
        JsonElement moduleData = null;
        for (String p : path) {
            moduleData = source.get(p);
            if (moduleData instanceof JsonObject) {
                source = moduleData.getAsJsonObject();
            }
        }
        if (moduleData == null) {
            return;
        }
        if (moduleData instanceof JsonArray) {
            JsonArray array = (JsonArray) moduleData;
            // The page check runs after the has_more update, so the empty state (3) shows only
            // while page is still 1, as with a first response whose has_more is false.
            if (array.size() <= 0) {
                if (page <= 1) {
                    notifyState(3);
                }
                return;
            }
            // Only the first element's type decides whether the array is converted. Non-object
            // elements, and elements the converter returns null for, are skipped.
            if (array.get(0) instanceof JsonObject) {
                List<BizModel> modelList = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    JsonElement element = array.get(i);
                    if (element instanceof JsonObject) {
                        BizModel model = AutumnModelConverter.convert((JsonObject) element, bodyTemplate);
                        if (model != null) {
                            modelList.add(model);
                        }
                    }
                }
                adapter.addAll(modelList);
            }
        }
        notifyState(0);
    }

    /**
     * Routes network results back to the owning controller; onComplete ends the pull-to-refresh
     * indicator.
     */
    final class ListResponseCallback implements RequestListener {
        private AutumnListController owner;
        private BoxParams stateListener;
        private DoneCallback doneCallback;

        ListResponseCallback(BoxParams params, DoneCallback callback, byte unused) {
            this(params, callback);
        }

        private ListResponseCallback(BoxParams params, DoneCallback callback) {
            this.owner = AutumnListController.this;
            this.stateListener = params;
            this.doneCallback = callback;
        }

        @Override
        public final void onSuccess(Object response) {
            // The adapter's load-more state is finished only after handleResponse has added the
            // new items.
            JsonObject result = (JsonObject) response;
            this.owner.handleResponse(result);
            this.owner.adapter.onLoadFinished();
        }

        @Override
        public final void onError(Exception ex) {
            this.owner.notifyState(2);
            this.owner.adapter.onLoadFailed2();
            ex.printStackTrace();
            if (doneCallback != null) {
                doneCallback.onDone();
            }
        }

        @Override
        public final void onComplete() {
            this.owner.recyclerView.onRefreshComplete();
        }
    }
}
