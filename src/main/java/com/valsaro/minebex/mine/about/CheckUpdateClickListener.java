/*
 * Handles a tap on the check-for-update row: with a network connection it shows a checking toast
 * and asks AppUtils2 to check for an update with the flag set to true; without a connection it
 * only shows a no-network toast.
 */
package com.valsaro.minebex.mine.about;

import android.view.View;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils2;

final class CheckUpdateClickListener implements View.OnClickListener {

    private AboutMinebexActivity activity;
    CheckUpdateClickListener(AboutMinebexActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (NetworkTypeUtil.isNetworkConnected(AppGlobals.getApplication())) {
            ToastUtils.showShortToastRes(R.string.check_update);
            AppUtils2.checkUpdate(activity, true);
        } else {
            ToastUtils.showShortToastRes(R.string.error_no_net);
        }
    }
}
