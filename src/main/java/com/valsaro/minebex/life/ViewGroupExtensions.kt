package com.valsaro.minebex.life

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Inflates layoutId with this group as the parent.
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

/**
 * dp in this view's pixels
 */
fun View.dip2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

/**
 * dp in this fragment's screen pixels
 */
fun Fragment.dp(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
