/*
 * Collects or uncollects an event for the caller, depending on the collect flag, and reports the
 * outcome asynchronously. action picks one of two request builders. Each builder attaches a
 * listener, then sends the request. On success the listener stamps the new collect state onto the
 * server result and passes it to the ActionCallback as JSON. Errors go only to ErrorHandler.
 */
package com.valsaro.minebex.martshow.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.martshow.api.model.EventCollectParam;
import com.valsaro.minebex.martshow.request.AddCollectionEventRequest;
import com.valsaro.minebex.martshow.request.DelCollectionEventRequest;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.GsonUtils;

public class EventCollectAction extends AbstractAction<EventCollectParam> {
    @Override
    public void action(EventCollectParam params, final ActionCallback callback) {
        // When collecting, both eventId and brandId are sent. Uncollecting sends brandId alone, so
        // eventId is ignored on that path.
        if (params.collect) {
            addEventCollectionRequest(params.eventId, params.brandId, callback);
        } else {
            delEventCollectionRequest(params.brandId, callback);
        }
    }

    /**
     * 加入收藏
     **/
    private void addEventCollectionRequest(int eventId, int brandId, final ActionCallback callback) {
        AddCollectionEventRequest request = new AddCollectionEventRequest();
        request.mEntityParams.put("eid", eventId);
        request.mEntityParams.put("bid", brandId);
        request.setRequestListener(new RequestListener<CollectionResult>() {
            @Override
            public void onSuccess(CollectionResult object) {
                // The flag is set before serializing, so the JSON the caller receives always says
                // the event is now collected, whatever the server set.
                object.mCollect = true;
                callback.onResult(GsonUtils.toJson3(object));
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(Exception e) {
                // Errors stop at ErrorHandler; callback.onResult is not called on this path.
                ErrorHandler.handleException(e);
            }
        });
        // The listener is attached before sending, so the request already has it when any result
        // arrives.
        RequestSender.send(request);
    }

    /**
     * 删除收藏
     **/
    private void delEventCollectionRequest(int brandId, final ActionCallback callback) {
        DelCollectionEventRequest request = new DelCollectionEventRequest();
        // The delete endpoint takes ids as a string under the plural key bids; one brand id such
        // as 42 becomes "42".
        request.mEntityParams.put("bids", String.valueOf(brandId));
        request.setRequestListener(new RequestListener<CollectionResult>() {
            @Override
            public void onSuccess(CollectionResult object) {
                // This is the mirror of the add path: the flag is forced to false so the caller
                // sees the uncollected state.
                object.mCollect = false;
                callback.onResult(GsonUtils.toJson3(object));
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }
        });
        RequestSender.send(request);
    }
}
