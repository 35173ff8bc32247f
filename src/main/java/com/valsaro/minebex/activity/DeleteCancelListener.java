/*
 * Empty click handler set as the delete dialog's negative button, so choosing it deletes nothing.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener{
    final MessageDetailActivity activity;

    DeleteCancelListener(MessageDetailActivity a){
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
