package com.valsaro.minebex.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.valsaro.android.nuwa.Hack;

/**
 * Reports when scrolling reaches the top or bottom of its single child.
 */
public class BorderScrollView extends ScrollView {

    private View contentView;

    /**
     * Interface definition for a callback to be invoked when the view reaches its top or bottom
     */
    public interface OnBorderListener {
        public void onTop();

        public void onBottom();
    }

    private OnBorderListener listener;

    public BorderScrollView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BorderScrollView(Context context, AttributeSet attr) {
        super(context, attr);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This runs on every scroll change, so a listener can be called many times while the view
        // stays at a border.
        checkBorder();
    }

    /**
     * Set the listener that will be notified when the view is scrolled to its top or bottom.
     * Or set listener to null to disable listening.
     *
     * @param l the border listener
     */
    public void setOnBorderListener(OnBorderListener l) {
        this.listener = l;
        // The child is captured only once, on the first non-null listener. The child must be added
        // before this call, or bottom checks stay off.
        if (l != null && contentView == null) {
            contentView = this.getChildAt(0);
        }
    }

    private void checkBorder() {
        // check whether reach bottom, otherwise whether reach top
        if (contentView != null && contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
            if (listener != null)
                listener.onBottom();
        } else if (getScrollY() == 0) {
            if (listener != null)
                listener.onTop();
        }
    }
}
