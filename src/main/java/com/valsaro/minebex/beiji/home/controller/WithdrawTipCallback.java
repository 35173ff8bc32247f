/*
 * Handles the confirm button of the withdraw tip dialog. It opens the bean's target through
 * HBRouter when there is one; otherwise it shares the bean's share info with tracking parameters.
 */
package com.valsaro.minebex.beiji.home.controller;

import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beiji.common.view.TipDialog;
import com.valsaro.minebex.beiji.home.model.WithdrawDialogModel;

import java.util.HashMap;
import java.util.Map;

public final class WithdrawTipCallback implements TipDialog.OnButtonClickListener {

    private DialogHolder holder;
    private WithdrawDialogModel.TipDialogBean bean;

    public WithdrawTipCallback(DialogHolder dialogHolder, WithdrawDialogModel.TipDialogBean bean) {
        this.holder = dialogHolder;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        // A non-empty target takes priority over share info; with neither, confirming does
        // nothing.
        if (!TextUtils.isEmpty(bean.mTarget)) {
            HBRouter.open(holder.context, bean.mTarget);
        } else if (bean.mShareInfo != null) {
            // Earlier share parameters are cleared before the new tracking map is set, because the
            // helper comes from the shared DialogHolder and is reused across dialogs.
            holder.shareHelper.clearShareParams();
            Map trackData = new HashMap<>();
            trackData.put("e_name", "赚红包_" + bean.mEname);
            trackData.put("tuan_id", bean.mTuanId);
            trackData.put("type", bean.mType);
            trackData.put("typecode", bean.mTypeCode);
            holder.shareHelper.setShareParams(trackData);
            holder.shareHelper.share(bean.mShareInfo);
        }
    }


}
