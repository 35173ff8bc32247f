package com.valsaro.minebex.captain.share;

import android.app.Dialog;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;

final class CaptainSaveImageDialog$4 implements View.OnClickListener {
    private CaptainSaveImageDialog dialog;
    private Dialog dialogWindow;

    CaptainSaveImageDialog$4(CaptainSaveImageDialog dialog, Dialog dialogWindow) {
        this.dialog = dialog;
        this.dialogWindow = dialogWindow;
    }

    @Override
    public final void onClick(View view) {
        // Uses the sheet's own context, which comes from the activity. The CaptainSaveImageDialog
        // fragment has already been dismissed by the time this runs.
        HBRouter.open(dialogWindow.getContext(), "weixin://");
        dialogWindow.dismiss();
    }
}
