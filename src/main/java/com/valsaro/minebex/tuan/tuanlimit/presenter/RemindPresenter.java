/*
 * Loads the user's remind list. It ignores new requests while one is in flight. Before handing
 * results to the callback, it removes null items and items whose remind title fails validation.
 * The callback can be nulled, and every result path checks for that first.
 */
package com.valsaro.minebex.tuan.tuanlimit.presenter;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.presenter.BasePresenter;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitItemModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitPageModel;
import com.valsaro.minebex.tuan.tuanlimit.request.GetRemindListRequest;

import java.util.Iterator;

public final class RemindPresenter extends BasePresenter {
    RemindCallback callback;
    private GetRemindListRequest request;

    public RemindPresenter(RemindCallback remindCallback) {
        this.callback = remindCallback;
    }

    public final void loadRemindList(int loadType) {
        // A new request is started only when none exists or the previous one has finished. Calls
        // made during an active request are dropped without notifying the callback.
        if (this.request == null || this.request.isFinish()) {
            if (this.callback != null) {
                this.callback.onLoadStart(loadType);
            }
            this.request = new GetRemindListRequest();
            this.request.setRequestListener(new RemindRequestCallback(loadType));
            RequestSender.send(this.request);
        }
    }

    final class RemindRequestCallback implements RequestListener {
        private RemindPresenter presenter = RemindPresenter.this;
        private int loadType;

        RemindRequestCallback(int type) {
            this.loadType = type;
        }

        /**
         * onComplete is forwarded separately from success and error, so the callback receives it
         * in addition to the result.
         */
        public final void onComplete() {
            if (this.presenter.callback != null) {
                this.presenter.callback.onLoadComplete();
            }
        }

        public final void onError(Exception exception) {
            if (this.presenter.callback != null) {
                this.presenter.callback.onLoadError();
            }
        }

        public final void onSuccess(Object result) {
            TuanLimitPageModel pageModel = (TuanLimitPageModel) result;
            if (this.presenter.callback != null) {
                // A null model, a null item list or an empty item list all produce onEmpty, and
                // the list is not filtered.
                if (pageModel == null || pageModel.mTuanlimitItems == null || pageModel.mTuanlimitItems.size() == 0) {
                    this.presenter.callback.onEmpty();
                    return;
                }
                Iterator<TuanLimitItemModel> iterator = pageModel.mTuanlimitItems.iterator();
                while (iterator.hasNext()) {
                    TuanLimitItemModel itemModel = iterator.next();
                    if (itemModel == null) {
                        iterator.remove();
                        continue;
                    }
                    // Items without a remind title are kept. Only items that have a title which
                    // fails isValidty are removed. If every item is filtered out, onRemindsLoaded
                    // still receives the now-empty list.
                    if (!(itemModel.mRemindTitleModel == null || itemModel.mRemindTitleModel.isValidty())) {
                        iterator.remove();
                    }
                }
                this.presenter.callback.onRemindsLoaded(pageModel);
            }
        }
    }

    public interface RemindCallback {
        void onEmpty();

        void onLoadStart(int loadType);

        void onRemindsLoaded(TuanLimitPageModel pageModel);

        void onLoadComplete();

        void onLoadError();
    }
}
