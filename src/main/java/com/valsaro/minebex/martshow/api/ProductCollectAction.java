/*
 * Collects or uncollects a product for the caller, chosen by the collect flag, and reports the
 * outcome asynchronously. Each path builds a request, chains its setters, attaches a listener and
 * sends it. On success the listener stamps the new collect state onto the result and gives it to
 * the ActionCallback as JSON. Errors go only to ErrorHandler.
 */
package com.valsaro.minebex.martshow.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.martshow.api.model.ProductCollectParam;
import com.valsaro.minebex.martshow.request.DeleteCollectionRequest;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.GsonUtils;

public class ProductCollectAction extends AbstractAction<ProductCollectParam> {
    @Override
    public void action(ProductCollectParam p, final ActionCallback callback) {
        // Adding needs both the item id and vid. Removal sends only the item id, so vid is ignored
        // then.
        if (p.collect) {
            addItemCollectionRequest(p.iid, p.vid, callback);
        } else {
            delItemCollectionRequest(p.iid, callback);
        }
    }

    private void addItemCollectionRequest(int iid, long vid, final ActionCallback callback) {
        AddCollectionRequest addCollectionRequest = new AddCollectionRequest();
        // The setters chain on one request, so the item id, vid and listener are all in place
        // before the send below.
        addCollectionRequest.setItemId(iid).setVid(vid).setRequestListener(new RequestListener<CollectionResult>() {
            @Override
            public void onSuccess(CollectionResult result) {
                // mCollect is forced to true so the serialized result tells the caller the item is
                // now collected.
                result.mCollect = true;
                callback.onResult(GsonUtils.toJson3(result));
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(Exception e) {
                // A failure is passed to ErrorHandler only; callback.onResult is not called.
                ErrorHandler.handleException(e);
            }
        });
        RequestSender.send(addCollectionRequest);
    }

    /**
     * 删除收藏
     **/
    private void delItemCollectionRequest(int iid, final ActionCallback callback) {
        DeleteCollectionRequest delCollectionRequest = new DeleteCollectionRequest();
        // setPids takes a string, so a single item id such as 1234 is sent as "1234".
        delCollectionRequest.setPids(String.valueOf(iid)).setRequestListener(new RequestListener<CollectionResult>() {
            @Override
            public void onSuccess(CollectionResult result) {
                // This is the mirror of the add path: the flag is forced to false before
                // serializing.
                result.mCollect = false;
                callback.onResult(GsonUtils.toJson3(result));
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
        RequestSender.send(delCollectionRequest);
    }
}
