/*
 * Ties one input tip to a length range. When the editor length is within lowerBound..upperBound,
 * it sets the shared counter to upperBound + 1 − length; if this tip is not yet current, it makes
 * it current and redraws it through BehaviorActivity. Example: a range of 0..29 with 10 characters
 * shows 20.
 */
package com.valsaro.minebex.life.module.footprint

import android.text.Editable
import android.text.TextWatcher

class InputTipWatcher(val tip: InputTip, private val index: Int, private val activity: BehaviorActivity) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        var length: Int = s.length
        when {
            length > tip.upperBound -> return
            length < tip.lowerBound -> return
            else -> {
                activity.inputSizeTextView.text = (tip.upperBound + 1 - length).toString()
                if (activity.currentCope != index) {
                    activity.currentCope = index
                    activity.showInputTip(tip)
                }
            }
        }
    }
}
