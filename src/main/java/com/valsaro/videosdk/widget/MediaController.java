/*
 * Horizontal control bar with a single image button pushed to the end and vertically centred.
 * Owners can only change the button's visibility and set its click listener; VideoLayout uses that
 * listener to toggle full screen.
 */
package com.valsaro.videosdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 播放器底部的控制条，右侧是切换全屏的按钮
 */
public class MediaController extends LinearLayout {

    private ImageView chgScreenBtn;

    public MediaController(Context context) {
        super(context);
        // Both constructors call init, so the button exists before any setter can reach it.
        init(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        chgScreenBtn = new ImageView(context);
        chgScreenBtn.setImageResource(android.R.drawable.ic_menu_crop);
        addView(chgScreenBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChgScreenBtnVisibility(int visibility) {
        // chgScreenBtn is created in init, so it is never null after construction.
        chgScreenBtn.setVisibility(visibility);
    }

    public void setOnChgScreenBtnClickListener(View.OnClickListener listener) {
        chgScreenBtn.setOnClickListener(listener);
    }
}
