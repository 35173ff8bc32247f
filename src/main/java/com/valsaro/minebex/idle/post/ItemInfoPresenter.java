/*
 * Loads the data for the idle-item posting screen, optionally for one item id, and hands the parts
 * of the response to a callback. loadItemInfo builds and sends a request whose response goes to
 * the inner listener. The listener splits a successful result into config, skill URL, item and
 * age-range calls. It reports a null result or an error as a load failure.
 */
package com.valsaro.minebex.idle.post;

import com.valsaro.minebex.idle.post.model.FitAge;
import com.valsaro.minebex.idle.post.model.IdleConfigResult;
import com.valsaro.minebex.idle.post.model.IdleItemModel;
import com.valsaro.minebex.idle.post.net.BBIdleItemInfoGetRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.List;

public final class ItemInfoPresenter {
    ItemInfoCallback callback;
    private BBIdleItemInfoGetRequest request;

    public ItemInfoPresenter(ItemInfoCallback callback) {
        this.callback = callback;
    }

    public void loadItemInfo(final int itemId) {
        // An unfinished earlier request is finished before the field is overwritten and its
        // reference lost.
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        request = new BBIdleItemInfoGetRequest();
        // An id of 0 sends the request without any iid parameter.
        if (itemId != 0) {
            request.mUrlParams.put("iid", itemId);
        }
        request.setRequestListener(new ItemInfoResponseListener());
        RequestSender.send(request);
    }

    public interface ItemInfoCallback {
        void onConfigLoaded(IdleConfigResult result);

        void onSkillUrlLoaded(String url);

        void onLoadFailed();

        void onItemLoaded(IdleItemModel bean);

        void onFitAgesLoaded(List<FitAge> ages);
    }

    final class ItemInfoResponseListener implements RequestListener {
        private ItemInfoPresenter owner;

        private ItemInfoResponseListener() {
            this.owner = ItemInfoPresenter.this;
        }

        @Override
        public final void onSuccess(Object obj) {
            IdleConfigResult result = (IdleConfigResult) obj;
            // With a null callback the response is dropped. A null result goes through onError, so
            // the callback sees onLoadFailed.
            if (owner.callback != null) {
                if (result == null) {
                    onError(new Exception());
                } else {
                    // The four calls run in this fixed order, so onConfigLoaded has run before the
                    // skill URL, item and ages arrive.
                    owner.callback.onConfigLoaded(result);
                    owner.callback.onSkillUrlLoaded(result.mSkillUrl);
                    owner.callback.onItemLoaded(result.mIdleItem);
                    owner.callback.onFitAgesLoaded(result.mFitAges);
                }
            }
        }

        @Override
        public final void onComplete() {
            if (owner.callback == null) {
            }
        }

        @Override
        public final void onError(Exception exc) {
            if (owner.callback != null) {
                owner.callback.onLoadFailed();
            }
        }
    }
}
