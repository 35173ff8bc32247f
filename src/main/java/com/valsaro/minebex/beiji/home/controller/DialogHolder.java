/*
 * Groups the context, one reusable TipDialog and a BBShareHelper built for that context, so the
 * withdraw dialog and its button callback reach the same instances.
 */
package com.valsaro.minebex.beiji.home.controller;

import android.content.Context;

import com.valsaro.minebex.beiji.common.view.TipDialog;
import com.valsaro.minebex.share.BBShareHelper;

public final class DialogHolder{

    Context context;

    BBShareHelper shareHelper;
    public TipDialog tipDialog;
    public DialogHolder(Context context) {
        this.context = context;
        tipDialog = new TipDialog();
        shareHelper = new BBShareHelper(context);
    }

}
