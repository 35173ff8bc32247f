/*
 * ViewAnimator that, when its window state changes, tells accessibility services the date held in
 * dateMillis instead of its children's text.
 */
package com.valsaro.android.datetimepicker.date;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ViewAnimator;

/**
 * 支持无障碍的万年历UI
 */
public class AccessibleDateAnimator extends ViewAnimator {

    private long dateMillis;

    public AccessibleDateAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置当前要显示的对应时间戳
     *
     * @param dateMillis 毫秒为单位的时间戳
     */
    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Text is cleared and replaced by the date with year and weekday, and returning true keeps
        // child content from being added; if setDateMillis was never called, 0 formats as the
        // epoch date.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            event.getText().clear();
            String dateString = DateUtils.formatDateTime(getContext(), dateMillis,
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
            event.getText().add(dateString);
            return true;
        }

        return super.dispatchPopulateAccessibilityEvent(event);
    }
}
