/*
 * Logs the dialog and the pressed button index, then dismisses the dialog if it is not null.
 */
package com.valsaro.minebex.life.module.note

import android.content.DialogInterface
import com.minebex.log.Logger

/**
 * Stateless singleton, so one instance can be shared by any dialog button that only needs to close
 * the dialog.
 */
object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Logger.log("Dialog onclick eventinject:$dialog; i:$which")
        dialog?.dismiss()
    }
}
