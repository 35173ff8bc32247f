/*
 * Implements a view the user can drag around its parent, telling taps from drags. A touch only
 * becomes a drag once the finger moves past a threshold. While dragging, the view moves by
 * changing its margin layout params. On release the view is pushed back inside the parent, at
 * least 30dp from the top; a touch that never became a drag is reported as a click.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

class FloatView : View {
    private var downX = 0f
    private var downY = 0f
    /**
     * Null means the current touch has not yet passed the threshold; true means it is being
     * dragged.
     */
    private var isDragging:Boolean? = null
    private var mTouchSlop = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        initTouchSlop()
    }

    private fun initTouchSlop() {
        val vc = ViewConfiguration.get(context)
        // Twice the system touch slop: for example 16 becomes 32.
        mTouchSlop = vc.scaledTouchSlop shl 1
    }



    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = null
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val upX = event.rawX
                val upY = event.rawY
                if (isDragging == null) {
                    // The sum of squared offsets is compared with mTouchSlop itself. With
                    // mTouchSlop 32, a 5px move gives 25 and no drag, while a 6px move gives 36
                    // and starts one.
                    if (Math.pow(
                            (upX - downX).toDouble(),
                            2.0
                        ) + Math.pow((upY - downY).toDouble(), 2.0) > mTouchSlop
                    ) {
                        isDragging = true
                        // 消除第一次移动时的距离影响
                        downX = upX
                        downY = upY
                    }
                } else if (isDragging !== null && isDragging as Boolean) {
                    // Without margin params the view cannot be moved, so the event goes to the
                    // default handling.
                    val layoutParams =
                        layoutParams as? ViewGroup.MarginLayoutParams ?: return super.onTouchEvent(
                            event
                        )
                    // Each move adds only the change since the last event, because downX and downY
                    // are reset just below. The toInt calls drop any fraction.
                    layoutParams.leftMargin += (upX - downX).toInt()
                    layoutParams.topMargin += (upY - downY).toInt()
                    requestLayout()
                    downX = upX
                    downY = upY
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Any touch that never passed the threshold, whether it ended in UP or CANCEL,
                // counts as a click.
                if (isDragging == null) {
                    performClick()
                }
                val layoutParams = layoutParams as? ViewGroup.MarginLayoutParams
                if (null != layoutParams) {
                    if (layoutParams.leftMargin < 0) {
                        layoutParams.leftMargin = 0
                    }
                    if (layoutParams.topMargin < dpToPx(30)) {
                        layoutParams.topMargin = dpToPx(30)
                    }
                    // Assumes the parent is a View. A view wider than its parent ends up with a
                    // negative left margin.
                    if (layoutParams.leftMargin + width > (parent as View).width) {
                        layoutParams.leftMargin = (parent as View).width - width
                    }
                    if (layoutParams.topMargin + height > (parent as View).height) {
                        layoutParams.topMargin = (parent as View).height - height
                    }
                    requestLayout()
                }
            }
            else->{}
        }
        // Consuming every event, DOWN included, is what keeps the MOVE and UP events coming to
        // this view.
        return true
    }
    private fun dpToPx(dps: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel: 30dp at density 2.75 gives 82.5 + 0.5, which becomes 83.
        return (dps * scale + 0.5).toInt()
    }
}
