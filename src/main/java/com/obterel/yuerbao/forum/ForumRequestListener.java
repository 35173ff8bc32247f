package com.obterel.yuerbao.forum;

import com.obterel.yuerbao.utils.OperateCodeRouter;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ErrorHandler;

/**
 * Forum request callbacks. A successful response has its operate code routed first and is then
 * handed to onRequestSuccess; errors go to the shared handler. Subclasses override the steps they
 * need.
 */
public class ForumRequestListener<T> implements RequestListener<T> {

    @Override
    public void onSuccess(T t) {
        if (t instanceof BaseModel) {
            OperateCodeRouter.routeToOperateCode((BaseModel) t);
        }
        onRequestSuccess(t);
    }

    /**
     * Called with each successful response; does nothing unless overridden.
     */
    public void onRequestSuccess(T t) {
    }

    @Override
    public void onError(Exception e) {
        ErrorHandler.handleException(e);
    }

    /**
     * Called when the request ends, after success or error; does nothing unless overridden.
     */
    @Override
    public void onComplete() {
    }
}
