/*
 * Builds a group view for a container node and registers it with the binder, then builds its child
 * nodes into it through createChildren. When styling, it maps four css flex properties onto the
 * flexbox.
 */
package com.minebex.android.hbautumn.element;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.viewholder.JsonViewBinder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonObject;

/**
 * Container element (div, li, ...): a flexbox holding the child elements, styled with the css
 * flex properties. "framelayout" stacks its children in a FrameLayout instead.
 */
final class ContainerItem extends ItemView {

    /**
     * ItemView.builtIn makes one shared instance with false for div and li, and one with true for
     * framelayout.
     */
    private final boolean frame;

    ContainerItem(boolean frame) {
        this.frame = frame;
    }

    @Override
    public View createView(ViewGroup parent, JsonObject data, JsonViewBinder binder) {
        ViewGroup group = frame ? new FrameLayout(parent.getContext()) : new FlexboxLayout(parent.getContext());
        // The group is registered before createChildren runs, so the binder receives the container
        // ahead of its descendants.
        register(group, data, binder);
        createChildren(group, data, binder);
        return group;
    }

    @Override
    public void applyStyles(View view, JsonObject styles, JsonObject data) {
        // A FrameLayout has no flex settings, so the framelayout case ignores these properties.
        if (!(view instanceof FlexboxLayout)) {
            return;
        }
        FlexboxLayout layout = (FlexboxLayout) view;
        if (styles.has("flex-direction")) {
            String direction = styles.get("flex-direction").getAsString();
            // Unknown values fall back to the css initial value: for example "row" or "inherit"
            // give ROW, and likewise wrap falls back to NOWRAP and justify to FLEX_START.
            layout.setFlexDirection("column".equals(direction) ? FlexDirection.COLUMN
                    : "column-reverse".equals(direction) ? FlexDirection.COLUMN_REVERSE
                    : "row-reverse".equals(direction) ? FlexDirection.ROW_REVERSE : FlexDirection.ROW);
        }
        if (styles.has("flex-wrap")) {
            String wrap = styles.get("flex-wrap").getAsString();
            layout.setFlexWrap("wrap".equals(wrap) ? FlexWrap.WRAP
                    : "wrap-reverse".equals(wrap) ? FlexWrap.WRAP_REVERSE : FlexWrap.NOWRAP);
        }
        if (styles.has("justify-content")) {
            String justify = styles.get("justify-content").getAsString();
            layout.setJustifyContent("flex-end".equals(justify) ? JustifyContent.FLEX_END
                    : "center".equals(justify) ? JustifyContent.CENTER
                    : "space-between".equals(justify) ? JustifyContent.SPACE_BETWEEN
                    : "space-around".equals(justify) ? JustifyContent.SPACE_AROUND : JustifyContent.FLEX_START);
        }
        if (styles.has("align-items")) {
            String align = styles.get("align-items").getAsString();
            // Unrecognized values, including "stretch" itself, give STRETCH.
            layout.setAlignItems("flex-start".equals(align) ? AlignItems.FLEX_START
                    : "flex-end".equals(align) ? AlignItems.FLEX_END
                    : "center".equals(align) ? AlignItems.CENTER
                    : "baseline".equals(align) ? AlignItems.BASELINE : AlignItems.STRETCH);
        }
    }
}
