/*
 * Click handler for the back-press confirmation's cancel button: it logs the click, then dismisses
 * and cancels the dialog, so the reply screen stays open.
 */
package com.valsaro.minebex.life.module.forum.reply

import android.content.DialogInterface

import com.minebex.log.Logger

object DiscardDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + which)
        dialog?.dismiss()
        dialog?.cancel()
    }
}
