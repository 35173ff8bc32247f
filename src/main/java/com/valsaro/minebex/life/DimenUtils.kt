package com.valsaro.minebex.life

import androidx.fragment.app.Fragment

/**
 * dp in a fragment's screen pixels.
 */
object DimenUtils {

    @JvmStatic
    fun dp2px(fragment: Fragment, dp: Float): Int = fragment.dp(dp)
}
