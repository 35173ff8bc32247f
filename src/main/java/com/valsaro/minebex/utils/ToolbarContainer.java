/*
 * Wraps a content view in a full-size FrameLayout that fits system windows. The content gets a top
 * margin equal to the theme's action bar size unless the theme sets windowActionBarOverlay, and
 * the shared toolbar layout is then inflated into the same frame. Both constructors run the same
 * steps in the same order. Adding the toolbar last puts it above the content, and container and
 * toolbar are set once construction returns.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.valsaro.minebex.base.R;

public final class ToolbarContainer {

    private View contentView;
    private LayoutInflater inflater;

    public FrameLayout container;
    public Toolbar toolbar;

    private Context context;

    /**
     * Index 0 is read as the overlay flag and index 1 as the toolbar height in addContentView.
     */
    private static int[] themeAttrs = {R.attr.windowActionBarOverlay, R.attr.actionBarSize};

    public ToolbarContainer(Context context, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        createContainer();
        // The layout is inflated with no parent, so its root layout params are dropped in favour
        // of the match-parent params set in addContentView.
        View layout = inflater.inflate(layoutId, null);
        addContentView(layout);
        bindToolbar();
    }

    public ToolbarContainer(Context context, View layout) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        createContainer();
        addContentView(layout);
        bindToolbar();
    }

    private void createContainer() {
        container = new FrameLayout(context);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setFitsSystemWindows(true);
        container.setLayoutParams(params);
    }

    private void bindToolbar() {
        // Inflating with a root attaches the layout to container and returns container itself, so
        // the lookup searches the whole frame.
        View toolbarContainer = inflater.inflate(R.layout.include_toolbar, container);
        toolbar = (Toolbar) toolbarContainer.findViewById(R.id.toolbar);
    }

    private void addContentView(View layout) {
        contentView = layout;
        FrameLayout.LayoutParams contentParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                        .LayoutParams.MATCH_PARENT);
        TypedArray ta = context.getTheme().obtainStyledAttributes(themeAttrs);
        boolean windowActionBarOverlay = ta.getBoolean(0, false);
        // Falls back to the AppCompat default action bar height when the theme gives no
        // actionBarSize.
        int toolbarHeight = (int) ta.getDimension(1, (int) context.getResources().getDimension(R.dimen
                .abc_action_bar_default_height_material));
        // A TypedArray is recycled once read.
        ta.recycle();
        contentParams.topMargin = windowActionBarOverlay ? 0 : toolbarHeight;
        container.addView(contentView, contentParams);
    }
}
