/*
 * Listener for the share-info request sent by CaptainSaveImageDialog. A successful result that
 * carries a share model goes to SaveImagePermissions, which checks the storage permission before
 * saving. Otherwise it shows the server message, or passes the exception to ErrorHandler, and
 * closes the dialog.
 */
package com.valsaro.minebex.captain.share;

import android.text.TextUtils;

import com.valsaro.minebex.captain.share.model.CaptainShareResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;

final class CaptainSaveImageDialog$2 implements RequestListener {
    private CaptainSaveImageDialog dialog;

    CaptainSaveImageDialog$2(CaptainSaveImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSuccess(Object result) {
        // Unchecked cast: any result that is not a CaptainShareResult throws ClassCastException
        // here.
        final CaptainShareResult object = (CaptainShareResult) result;
        if (object.mSuccess && object.mShareModel != null) {
            SaveImagePermissions.saveWithPermission(dialog, object.mShareModel);
        } else {
            if (!TextUtils.isEmpty(object.mMessage)) {
                ToastUtils.showShortToast(object.mMessage);
            }
            // Dismisses while allowing state loss, because this callback can arrive after the host
            // has saved its state.
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onError(Exception e) {
        ErrorHandler.handleException(e);
        dialog.dismissAllowingStateLoss();
    }
}
