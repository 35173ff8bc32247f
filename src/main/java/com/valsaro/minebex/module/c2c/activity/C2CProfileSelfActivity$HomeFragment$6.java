package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * Listener for likeMoment. On success the adapter takes the returned like state; otherwise the
 * server message is shown as a toast.
 */
class C2CProfileSelfActivity$HomeFragment$6 implements ApiRequestListener<SucessConfirm> {
    final C2CProfileSelfActivity$HomeFragment fragment;

    C2CProfileSelfActivity$HomeFragment$6(C2CProfileSelfActivity$HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(SucessConfirm result) {
        handleConfirm(result);
    }

    public void handleConfirm(SucessConfirm result) {
        if (result.mSuccess) {
            this.fragment.adapter.updateLikeState(result.mData);
        } else {
            ToastUtils.showToast((CharSequence) result.mMessage);
        }
    }

    @Override
    public void onError(Exception e) {
        // The host may be gone by the time a late error arrives, so the handler is skipped then.
        // The cast assumes a BaseActivity host.
        if (this.fragment.getActivity() != null) {
            ((BaseActivity) this.fragment.getActivity()).handleException(e);
        }
    }
}
