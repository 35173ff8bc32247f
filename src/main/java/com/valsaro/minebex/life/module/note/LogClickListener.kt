/*
 * Click listener that only logs the clicked view and does nothing else.
 */
package com.valsaro.minebex.life.module.note

import android.view.View
import com.minebex.log.Logger

object LogClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        Logger.log("View onClick eventinject:$v")
    }
}
