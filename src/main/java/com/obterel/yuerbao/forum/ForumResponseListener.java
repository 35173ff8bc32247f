/*
 * Turns the network RequestListener callbacks into typed ones. A success casts the data to the
 * model type and calls onDataLoaded, an error goes through ErrorHandler and then onLoadFailed, and
 * completion calls onFinished.
 */
package com.obterel.yuerbao.forum;

import com.obterel.yuerbao.utils.OperateCodeRouter;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ErrorHandler;

public abstract class ForumResponseListener<T extends BaseModel> implements RequestListener {
    @Override
    public void onSuccess(Object data) {
        BaseModel model = (BaseModel) data;
        // Routing runs before the null check, so it also sees a null model; onDataLoaded only ever
        // gets non-null models.
        OperateCodeRouter.routeToOperateCode(model);
        if (model != null) {
            onDataLoaded((T) model);
        }

    }

    @Override
    public void onComplete() {
        onFinished();
    }

    @Override
    public void onError(Exception e) {
        ErrorHandler.handleException(e);
        onLoadFailed(e);
    }

    public abstract void onFinished();
    public abstract void onDataLoaded(T t);
    public abstract void onLoadFailed(Exception e);
}
