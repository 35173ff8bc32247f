/*
 * Wraps a flexbox in a horizontal or vertical scroll view and registers the scroll view under the
 * node's key. It then builds the child nodes into the inner flexbox.
 */
package com.minebex.android.hbautumn.element;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.minebex.android.hbautumn.viewholder.JsonViewBinder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;

/**
 * Scrolling container (HScrollView, VScrollView). A scroll view holds one child, so the child
 * elements go into a flexbox laid out along the scroll direction.
 */
final class ScrollItem extends ItemView {

    private final boolean horizontal;

    ScrollItem(boolean horizontal) {
        this.horizontal = horizontal;
    }

    @Override
    public View createView(ViewGroup parent, JsonObject data, JsonViewBinder binder) {
        // Both scroll views extend FrameLayout, so one variable can hold either.
        FrameLayout scroll = horizontal ? new HorizontalScrollView(parent.getContext()) : new ScrollView(parent.getContext());
        FlexboxLayout content = new FlexboxLayout(parent.getContext());
        content.setFlexDirection(horizontal ? FlexDirection.ROW : FlexDirection.COLUMN);
        scroll.addView(content);
        // Only the scroll view is registered and marked; the inner flexbox gets no key, class or
        // tag.
        register(scroll, data, binder);
        createChildren(content, data, binder);
        return scroll;
    }

    @Override
    public void applyStyles(View view, JsonObject styles, JsonObject data) {
        if (styles.has("scrollbar")) {
            // Any value other than "none" shows the scrollbars, and both directions are switched
            // together whatever the scroll axis.
            boolean show = !"none".equals(styles.get("scrollbar").getAsString());
            view.setHorizontalScrollBarEnabled(show);
            view.setVerticalScrollBarEnabled(show);
        }
    }
}
