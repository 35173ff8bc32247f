/*
 * Reports soft keyboard show and hide by watching this layout's height change against a third of
 * the screen height. The results go to the hosting Context when it implements
 * KeyboardStateListener. onSizeChanged updates keyboardShown and the tallest height seen so far.
 * On each measure pass, onMeasure hands those values, with the previous and current measured
 * heights, to an optional OnMeasureListener.
 */
package com.valsaro.minebex.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;

import com.valsaro.android.nuwa.Hack;

/**
 * 监听软键盘弹起和收回的状态监听
 */
public class SoftKeyboardCatchLayout extends RelativeLayout {
    /**
     * Screen height in pixels, read once at construction; a later rotation does not update it.
     */
    private int screenHeight = 0;
    private int keyboardThreshold = 0;

    public SoftKeyboardCatchLayout(Context context) {
        super(context);
        initScreenMetrics();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SoftKeyboardCatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenMetrics();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SoftKeyboardCatchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScreenMetrics();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * The threshold is a third of the screen height. For example, a 1920-pixel screen gives 640.
     */
    private void initScreenMetrics() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        keyboardThreshold = screenHeight / 3;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a Context that implements KeyboardStateListener, such as a hosting Activity, is
        // notified. For any other Context, keyboardShown never changes from false.
        if (getContext() instanceof KeyboardStateListener) {
            // With a threshold of 640, a drop from 1800 to 1000 (800) counts as shown. Any other
            // size change counts as hidden, including the first layout (oldh 0) and changes to
            // width only.
            if (oldh - h > keyboardThreshold) {
                Log.d("SoftKeyboard", "onKeyboardShow");
                //软键盘弹起
                ((KeyboardStateListener) getContext()).onKeyboardShow();
                keyboardShown = true;
            } else {
                Log.d("SoftKeyboard","onKeyboardHidden");
                //软键盘收回
                ((KeyboardStateListener) getContext()).onKeyboardHidden();
                keyboardShown = false;
            }
        }

        super.onSizeChanged(w, h, oldw, oldh);

        // maxHeight keeps the tallest height seen, normally the height while the keyboard is
        // closed.
        if (h > maxHeight) {
            maxHeight = h;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (measureListener != null) {
            // Measuring happens before onSizeChanged in a layout pass, so keyboardShown here still
            // reflects the previous size change.
            measureListener.onMeasured(maxHeight, lastHeight, height, keyboardShown);
        }
        lastHeight = height;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    boolean keyboardShown;
    int lastHeight;
    int maxHeight;

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    OnMeasureListener measureListener;

    public OnMeasureListener getOnMeasureListener() {
        return measureListener;
    }

    public void setOnMeasureListener(OnMeasureListener measureListener) {
        this.measureListener = measureListener;
    }

    public interface OnMeasureListener {
        /**
         * @param maxHeight    历史最大高度
         * @param lastHeight   上个状态的高度
         * @param height       当前高度
         * @param keyboardOpen 是否键盘打开
         */
        void onMeasured(int maxHeight, int lastHeight, int height, boolean keyboardOpen);
    }

    public interface KeyboardStateListener {
        void onKeyboardShow();

        void onKeyboardHidden();
    }
}
