package com.valsaro.minebex.life

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Puts the drawable at one side of the text (0 left, 1 top, 2 right, 3 bottom), keeping the other sides.
 */
fun TextView.setDrawable(@DrawableRes drawableId: Int, position: Int) {
    val drawables = compoundDrawables
    val drawable = ContextCompat.getDrawable(context, drawableId)
    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    drawables[position] = drawable
    setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
}
