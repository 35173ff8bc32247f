/*
 * Click handler for the draft-restore prompt's cancel button: it logs the click, then dismisses
 * and cancels the dialog without loading the draft.
 */
package com.valsaro.minebex.life.module.forum.reply

import android.content.DialogInterface

import com.minebex.log.Logger

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + which)
        dialog?.dismiss()
        dialog?.cancel()
    }
}
