/*
 * Response listener for the follow request sent by C2CProductDetailActivity$32. onSuccess hands
 * the result to handleConfirm. On success, handleConfirm stores mData through setFollowStatus,
 * sets the activity's followed flag and adjusts the count shown in followCountText. On failure it
 * toasts mMessage. Errors go to the activity's handleError, and onComplete does nothing.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils3;

class C2CProductDetailActivity$32$1 implements ApiRequestListener<SucessConfirm> {
    final C2CProductDetailActivity$32 clickListener;

    C2CProductDetailActivity$32$1(C2CProductDetailActivity$32 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(SucessConfirm result) {
        handleConfirm(result);
    }

    @Override
    public void onComplete() {
    }

    /**
     * The count is read back from followCountText's own text. Text that Integer.parseInt rejects
     * throws NumberFormatException, which is caught. The shown count then stays as it was, while
     * setFollowStatus and followed have already been updated.
     */
    public void handleConfirm(SucessConfirm result) {
        if (result.mSuccess) {
            this.clickListener.activity.setFollowStatus(result.mData);
            int fansCount;
            try {
                // mData 1 and 2 take the same path. For text "15", parseInt gives 15, and
                // formatWan(16, 10000) becomes the new text.
                if (result.mData == 1) {
                    this.clickListener.activity.followed = false;
                    fansCount = Integer.parseInt(this.clickListener.activity.followCountText.getText().toString().trim());
                    this.clickListener.activity.followCountText.setText(AppUtils3.formatWan(fansCount + 1, 10000));
                } else if (result.mData == 2) {
                    this.clickListener.activity.followed = false;
                    fansCount = Integer.parseInt(this.clickListener.activity.followCountText.getText().toString().trim());
                    this.clickListener.activity.followCountText.setText(AppUtils3.formatWan(fansCount + 1, 10000));
                } else if (result.mData == 0) {
                    this.clickListener.activity.followed = true;
                    fansCount = Integer.parseInt(this.clickListener.activity.followCountText.getText().toString().trim());
                    // A count of 0 is left unchanged, so this path never shows a value below zero.
                    if (fansCount > 0) {
                        this.clickListener.activity.followCountText.setText(AppUtils3.formatWan(fansCount - 1, 10000));
                    }
                }
            } catch (NumberFormatException e) {
            }
        } else {
            ToastUtils.showToast((CharSequence) result.mMessage);
        }
    }

    @Override
    public void onError(Exception e) {
        this.clickListener.activity.handleError(e);
    }
}
