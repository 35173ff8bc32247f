/*
 * Loads pages of recommendations for the product shown by the activity and reports each stage to a
 * callback. loadPage finishes any request still running, builds a new request from the activity's
 * item detail, the current page and the content type, and sends it. The listener then updates
 * hasMore and pageIndex and forwards the result. Request types 1, 2 and 4 restart at page 1. Type
 * 3, which reload uses, asks for whatever page is current. requestType and pageIndex are fields
 * read when a response arrives, so the listener always sees the latest values.
 */
package com.valsaro.minebex.pdtdetail.recommend.page;

import androidx.annotation.Nullable;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.recommend.page.model.RecommendPageModel;
import com.valsaro.minebex.pdtdetail.recommend.page.request.RecommendPageRequest;
import com.valsaro.minebex.placeholder.PlaceholderBase;

public final class RecommendPagePresenter extends PlaceholderBase {

    /**
     * Type 3 does not reset paging, so this re-requests the current pageIndex with the stored
     * content type. Before the first loadPage call, that content type is still null.
     */
    final public void reload() {
        loadPage(3, contentType);
    }

    public final void loadPage(int type, String contentType) {
        this.contentType = contentType;
        // these request types start again from the first page
        if (4 == type ||
            2 == type ||
            1 == type) {
            resetPaging();
        }

        // Only one request is held at a time, so any unfinished one is finished before the field
        // is replaced.
        if (request != null && !request.isFinish()) {
            request.finish();
        }

        // Stored so the listener can report the type in onRequestFailed.
        requestType = type;

        request = buildRequest();
        // Without item detail nothing is sent and onRequestStart is not called, but any earlier
        // request has already been finished and the field is now null.
        if (request == null) {
            return;
        }

        if (callback != null) {
            callback.onRequestStart(type);
        }

        RequestListener<RecommendPageModel> requestListener = createListener();
        request.setRequestListener(requestListener);
        RequestSender.send(request);
    }

    @Nullable
    private BaseApiRequest<RecommendPageModel> buildRequest() {
        ItemDetail detail = activity.getItemDetail();
        if (detail == null) {
            return null;
        }

        RecommendPageRequest request = new RecommendPageRequest();
        request.addUrlParam("iid", detail.mId);
        request.addUrlParam("event_id", detail.mEId);
        // pageIndex is 1-based and is advanced only by a successful response that reports more
        // pages.
        request.addUrlParam("page", pageIndex);
        request.addUrlParam("type", contentType);

        return request;
    }

    private RequestListener<RecommendPageModel> createListener() {
        return new RequestListener() {

            @Override
            public void onSuccess(Object result) {
                RecommendPageModel model = (RecommendPageModel) result;
                // With no callback, a response changes nothing, not even pageIndex or hasMore.
                if (callback != null) {
                    // A null model counts as a failure and stops further paging.
                    if (model == null) {
                        hasMore = false;
                        callback.onRequestFailed(requestType, new Exception("list is null"));
                        return;
                    }

                    // reset is read before the increment. For example, the first page arrives with
                    // pageIndex 1, so reset is true; if hasMore is true, pageIndex becomes 2 and
                    // the next load asks for page 2 with reset false.
                    boolean reset = 1 == pageIndex;
                    hasMore = model.hasMore;
                    if (hasMore) {
                        pageIndex++;
                    }
                    // clearItems is called before onDataReceived on every successful response,
                    // whatever the value of reset.
                    callback.clearItems();
                    callback.onDataReceived(model, reset);
                }
            }

            @Override
            public void onComplete() {
                if (callback == null) {
                    return;
                }

                callback.onRequestFinished();
            }

            @Override
            public void onError(Exception e) {
                if (callback == null) {
                    return;
                }
                callback.onRequestFailed(requestType, e);
            }
        };
    }

    /**
     * Called only from loadPage for types 1, 2 and 4.
     */
    private void resetPaging() {
        pageIndex = 1;
        hasMore = true;
    }


    int pageIndex = 1;
    public boolean hasMore = true;

    public PdtDetailActivity activity;
    public RecommendPageCallback callback;
    public BaseApiRequest<RecommendPageModel> request;
    int requestType;
    private String contentType;

    public RecommendPagePresenter(PdtDetailActivity activity, RecommendPageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Callbacks are invoked from the request listener; onRequestStart runs only after a request
     * has been built.
     */
    public interface RecommendPageCallback {
        void onRequestStart(int type);

        void onRequestFailed(int type, Exception e);

        void onDataReceived(RecommendPageModel model, boolean reset);

        void onRequestFinished();

        void clearItems();
    }
}
