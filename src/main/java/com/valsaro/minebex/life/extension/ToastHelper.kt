/*
 * Shows a toast with the given text through ToastUtils for life channel screens.
 */
package com.valsaro.minebex.life.extension

import android.content.Context
import com.valsaro.minebex.utils.ToastUtils

/**
 * 生活频道页面的提示
 */
object ToastHelper {

    fun show(context: Context, text: String) {
        ToastUtils.showToast(context, text)
    }
}
