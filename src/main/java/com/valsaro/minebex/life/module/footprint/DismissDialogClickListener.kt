/*
 * Shared dialog button listener that logs the click and dismisses the dialog; it serves as the
 * continue-editing button of BehaviorActivity's back confirmation.
 */
package com.valsaro.minebex.life.module.footprint

import android.content.DialogInterface

import com.minebex.log.Logger

internal class DismissDialogClickListener : DialogInterface.OnClickListener {
    companion object {
        val INSTANCE = DismissDialogClickListener()
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        Logger.log("Dialog onclick eventinject:$dialog; i:$which")
        dialog?.dismiss()
    }
}
