/*
 * Makes a SeekBar that reports a click when the finger lifts and otherwise ignores touch, so the
 * user cannot drag its thumb.
 */
package com.valsaro.minebex.member.mine.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 定制的SeekBar
 * 消费全部触摸事件，手指抬起时回调点击监听
 */

public class MineProgressSeekBar extends AppCompatSeekBar {

    public Context context;
    private OnClickListener clickListener;


    public MineProgressSeekBar(Context context) {
        super(context);
        init(context);
    }

    public MineProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MineProgressSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        this.context = context;

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int action = event.getAction();

                if (MotionEvent.ACTION_UP == action) {
                    if (null != clickListener) {
                        clickListener.onClick(v);
                    }
                }
                // Returning true consumes every event before the SeekBar's own touch handling
                // runs, which is what stops dragging. The click listener is called only on
                // ACTION_UP and may be null.
                return true;
            }
        });


    }


    public void setClickListener(@Nullable OnClickListener l) {
        clickListener = l;
    }


}
