/*
 * Loads a store's header data, one request at a time, and reports the result to a
 * StoreTopListener. Each loadStoreTop call drops the reference to an unfinished earlier request,
 * then builds and sends a new one. The callback hands the caller's mode back unchanged. A null or
 * unsuccessful response, or one that fails isValidity, is reported as an error. An ApiError also
 * shows its message as a short toast.
 */
package com.valsaro.minebex.store.home;

import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.store.home.model.StoreTopModel;
import com.valsaro.minebex.store.home.request.GetStoreTopRequest;
import com.valsaro.minebex.utils.ToastUtils;

public final class StoreTopLoader extends StoreHomeBase {
    StoreTopListener listener;
    private GetStoreTopRequest request;

    /*
     * 店铺头部加载结果的回调
     */
    interface StoreTopListener {
        void onStoreTopLoaded(StoreTopModel storeTopModel, int mode);

        void onStoreTopError(int mode);
    }


    /**
     * 加载店铺头部数据
     */
    public final void loadStoreTop(String sellerUid, String sortType, String filterKey, int mode) {
        if (request != null && !request.isFinish()) {
            request.isFinish();
            request = null;
        }
        // The sortType argument is passed to setSortKey and filterKey becomes subId.
        request = new GetStoreTopRequest();
        request.subId = filterKey;
        request.shopId = sellerUid;
        request.setSortKey(sortType);
        request.setRequestListener(new StoreTopCallback(mode));
        RequestSender.send(request);
    }

    public StoreTopLoader(StoreTopListener listener) {
        this.listener = listener;
    }

    final class StoreTopCallback implements RequestListener {
        private int mode;
        private StoreTopLoader owner = StoreTopLoader.this;

        public StoreTopCallback(int type) {
            this.mode = type;
        }

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onError(Exception exception) {
            // Only an ApiError shows a toast, using its err_msg; other exceptions just notify the
            // listener.
            if (exception instanceof ApiError) {
                ToastUtils.showShortToast(((ApiError) exception).err_msg);
            }
            if (owner.listener != null) {
                owner.listener.onStoreTopError(mode);
            }
        }

        @Override
        public final void onSuccess(Object object) {
            StoreTopModel newStoreTop = (StoreTopModel) object;
            // A response that arrives but is unsuccessful or invalid takes the same error path as
            // a failed request.
            if (newStoreTop == null || !newStoreTop.success || !newStoreTop.isValidity()) {
                if (owner.listener != null) {
                    owner.listener.onStoreTopError(mode);
                }
                return;
            }
            if (owner.listener != null) {
                owner.listener.onStoreTopLoaded(newStoreTop, mode);
            }
        }
    }
}
