/*
 * Fetches similar items for the activity and reports results through a single Callback. load
 * finishes any unfinished earlier request, then sends a new FindSimilarRequest with its own
 * ResponseListener. On success the listener keeps only valid items and puts one title row before
 * them and one after them. It then calls onDataLoaded, or sends a missing or unsuccessful result
 * to onLoadFailed. Setting listener to null, as the activity does on destroy, turns every later
 * callback into a no-op.
 */
package com.valsaro.minebex.martshow.findsimilar;

import com.valsaro.minebex.martshow.findsimilar.model.FindSimilarBaseModel;
import com.valsaro.minebex.martshow.findsimilar.model.FindSimilarResult;
import com.valsaro.minebex.martshow.findsimilar.model.SingleItem;
import com.valsaro.minebex.martshow.findsimilar.model.Title;
import com.valsaro.minebex.martshow.findsimilar.request.FindSimilarRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FindSimilarPresenter {

    /**
     * Package-visible so the activity can clear it; every ResponseListener method checks it for
     * null first.
     */
    Callback listener;

    /**
     * The latest request sent; the activity reads it on destroy to finish it if it is still
     * running.
     */
    FindSimilarRequest request;

    public FindSimilarPresenter(Callback callback) {
        listener = callback;
    }

    public final void load(int iid, long eventId, String sceneId) {
        requestSimilar(iid, eventId, sceneId);
    }

    private void requestSimilar(int iid, long eventId, String sceneId) {
        // Finishes any unfinished earlier request before the field is overwritten by the new one.
        if (request != null && !request.isFinish()) {
            request.finish();
        }

        request = new FindSimilarRequest();
        request.setIid(iid).setEventId(eventId).setSceneId(sceneId);

        request.setRequestListener(new ResponseListener());
        RequestSender.send(request);
    }

    public interface Callback {

        void onLoadDone();

        void onDataLoaded(List<FindSimilarBaseModel> panelList, String recomId, String pageTrackData);

        void onLoadFailed();
    }

    final class ResponseListener implements RequestListener {

        /**
         * Outer instance, read on each callback, so a listener cleared after sending is still
         * observed.
         */
        private FindSimilarPresenter presenter = FindSimilarPresenter.this;

        @Override
        public final void onSuccess(Object result) {
            FindSimilarResult findSimilarResult = (FindSimilarResult) result;
            if (presenter.listener != null) {
                // A null result, or one whose mIsSuccess is false, is routed through onError and
                // so reaches onLoadFailed.
                if (findSimilarResult != null && findSimilarResult.mIsSuccess) {
                    String recomId = "";
                    String pageTrackData = "";
                    if (findSimilarResult != null) {
                        recomId = findSimilarResult.mRecomId;
                        pageTrackData = findSimilarResult.page_track_data;
                    }
                    // keep only valid items; framing titles are added when any remain
                    List<FindSimilarBaseModel> recomList = new ArrayList<>();
                    // A null or empty list leaves recomList empty, which the activity shows as a
                    // single placeholder row.
                    if (findSimilarResult != null && findSimilarResult.recomList != null && findSimilarResult.recomList.size() != 0) {
                        Iterator<SingleItem> iterator = findSimilarResult.recomList.iterator();
                        while (iterator.hasNext()) {
                            SingleItem item = iterator.next();
                            // Invalid items are also removed from the result's own list through
                            // the iterator.
                            if (item.isValidity()) {
                                recomList.add(item);
                            } else {
                                iterator.remove();
                            }
                        }
                        // Titles are added only when at least one item is valid. For example, 3
                        // items with 1 invalid give header, item, item, footer: 4 rows.
                        if (recomList.size() != 0) {
                            Title finishTitle = new Title("已经到底了，不挑几件好货么？", "#8F8F8F");
                            recomList.add(finishTitle);
                            Title title = new Title("小贝为你找到以下相似商品", "#3D3D3D");
                            // The header goes in at index 0 after the footer was appended, so it
                            // ends up first.
                            recomList.add(0, title);
                        }
                    }

                    presenter.listener.onDataLoaded(recomList, recomId, pageTrackData);
                } else {
                    onError(new Exception());
                }
            }
        }

        @Override
        public final void onComplete() {
            // Ends the loading state on the activity side, whatever the outcome of the request.
            if (presenter.listener == null) return;
            presenter.listener.onLoadDone();
        }

        @Override
        public final void onError(Exception e) {
            // Also reached from onSuccess when the result is missing or unsuccessful.
            if (presenter.listener == null) return;
            presenter.listener.onLoadFailed();
        }
    }
}
