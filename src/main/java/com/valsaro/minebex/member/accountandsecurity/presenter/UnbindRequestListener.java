/*
 * Forwards the outcome of an unbind request to the view held by the shared UnbindRequests object:
 * a result model leads to navigation, and completion hides the loading indicator.
 */
package com.valsaro.minebex.member.accountandsecurity.presenter;

import com.valsaro.minebex.member.accountandsecurity.model.UnbindModel;
import com.valsaro.minebex.net.RequestListener;

public final class UnbindRequestListener implements RequestListener {

    private UnbindRequests requests;

    @Override
    public void onSuccess(Object object) {
        final UnbindModel unbindModel = (UnbindModel) object;
        // Only a null model counts as failure here; a model with success false is still passed on
        // to navigation.
        if (unbindModel == null) {
            requests.view.onRequestFailed();
        } else {
            requests.view.navigateToUnbind(unbindModel);
        }
    }

    public UnbindRequestListener(UnbindRequests requests) {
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
