/*
 * Runnable that hides the user-guidance layout it was given when it runs.
 */
package com.valsaro.minebex.life.module.note

import android.view.View
import android.widget.LinearLayout
import com.valsaro.minebex.beibeiapp.R

class HideGuidanceRunnable(val llUserGuidance: LinearLayout) : Runnable {
    override fun run() {
        // View.findViewById checks the view's own id first, so passing the guidance layout itself
        // makes this hide that same layout.
        llUserGuidance.findViewById<LinearLayout>(R.id.llUserGuidance).visibility = View.GONE
    }
}
