/*
 * Serves as a RelativeLayout panel root that reports each measured height size to a
 * RootLayoutHelper and then measures normally. It reads no attributes and looks up no panel
 * itself.
 */
package com.obterel.yuerbao.keyboard.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obterel.yuerbao.keyboard.helper.RootLayoutHelper;

/**
 * 常用的 Panel Root RelativeLayout 布局，直接把它当作 panel 根布局使用即可
 */
public class SwitchRootRelativeLayout extends RelativeLayout {
    private RootLayoutHelper helper;

    public SwitchRootRelativeLayout(Context context) {
        super(context);
        initHelper();
    }

    public SwitchRootRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public SwitchRootRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    @TargetApi(21)
    public SwitchRootRelativeLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initHelper();
    }

    private void initHelper() {
        helper = new RootLayoutHelper(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View.MeasureSpec.getSize(widthMeasureSpec);
        // The helper sees the incoming height size, whatever the spec's mode, before the children
        // are measured.
        helper.onMeasured(View.MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
