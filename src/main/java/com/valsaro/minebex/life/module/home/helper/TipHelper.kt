package com.valsaro.minebex.life.module.home.helper

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Shows the home's update tip for a few seconds; a tip shown again restarts the time.
 */
class TipHelper {

    private val handler = Handler(Looper.getMainLooper())

    fun show(view: View) {
        handler.removeCallbacksAndMessages(null)
        view.visibility = View.VISIBLE
        handler.postDelayed({ view.visibility = View.GONE }, 3000L)
    }
}
