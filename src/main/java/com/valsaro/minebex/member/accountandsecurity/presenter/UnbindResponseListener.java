/*
 * Forwards the outcome of an unbind request to the view held by the shared UnbindRequests object:
 * a result model leads to navigation, completion hides loading, and errors go to the view's
 * handler.
 */
package com.valsaro.minebex.member.accountandsecurity.presenter;

import com.valsaro.minebex.member.accountandsecurity.model.UnbindModel;
import com.valsaro.minebex.net.RequestListener;

public final class UnbindResponseListener implements RequestListener {

    private UnbindRequests requests;

    @Override
    public void onSuccess(Object object) {
        final UnbindModel unbindModel = (UnbindModel) object;
        // Only a null model counts as failure; a model whose success flag is false still
        // navigates, so the unbind screen can show the failure.
        if (unbindModel == null) {
            requests.view.onRequestFailed();
        } else {
            requests.view.navigateToUnbind(unbindModel);
        }
    }

    public UnbindResponseListener(UnbindRequests requests) {
        this.requests = requests;
    }

    @Override
    public void onComplete() {
        requests.view.hideLoading();
    }

    @Override
    public void onError(Exception e) {
        requests.view.handleError(e);
    }
}
