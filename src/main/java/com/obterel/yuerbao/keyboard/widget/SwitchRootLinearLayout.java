/*
 * Serves as a LinearLayout panel root that reports each measured height size to a RootLayoutHelper
 * before measuring normally. The panel is referenced through the panel_id attribute of the
 * KeyboardRootView styleable. On a measure pass where the helper has no panel yet, the view with
 * that id is looked up. It is handed to the helper only if it implements PanelView.
 */
package com.obterel.yuerbao.keyboard.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obterel.yuerbao.keyboard.PanelView;
import com.obterel.yuerbao.keyboard.helper.RootLayoutHelper;
import com.valsaro.minebex.forum.R;

/**
 * 常用的 Panel Root LinearLayout 布局，直接把它当作 panel 根布局使用即可
 * <br/><br/>
 * 自定义下面几个属性
 * <ul>
 * <li><i>panel_id</i> panel 的引用 id</li>
 * </ul>
 */
public class SwitchRootLinearLayout extends LinearLayout {
    private RootLayoutHelper helper;
    /**
     * Set to -1 when the attribute is absent; it stays at the int default 0 when the view is built
     * without attributes.
     */
    private int panelId;

    public SwitchRootLinearLayout(Context context) {
        super(context);
        initHelper(null);
    }

    public SwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SwitchRootLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwitchRootLinearLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initHelper(attrs);
    }


    private void initHelper(AttributeSet attrs) {
        helper = new RootLayoutHelper(this);
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KeyboardRootView);
        panelId = typedArray.getResourceId(R.styleable.KeyboardRootView_panel_id, -1);
        // The TypedArray is recycled right after reading the one resource id.
        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The lookup runs on each measure until a matching PanelView is found, so a panel added
        // after inflation is still picked up.
        if (helper.panelView == null && panelId != -1) {
            View view = findViewById(panelId);
            if (view != null && view instanceof PanelView) {
                helper.panelView = (PanelView) view;
            }
        }
        View.MeasureSpec.getSize(widthMeasureSpec);
        // Only the size of the height spec is passed, whatever its mode.
        helper.onMeasured(View.MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
