/*
 * Positive button handler of the delete dialog: a click starts the delete request through the
 * activity's deleteMessage.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MessageDetailActivity activity;

    DeleteConfirmListener(MessageDetailActivity a){
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteMessage();
    }
}
