/*
 * Subclass of EmptyView in the bridge package whose constructors forward unchanged to EmptyView.
 * It also holds Wrap, which takes a plain View reference, casts it to EmptyView once, and keeps
 * that typed reference for callers.
 */
package com.minebex.android.bridge.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.EmptyView;

public class BridgeEmptyView extends EmptyView {
    public BridgeEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BridgeEmptyView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BridgeEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Holds an already existing view as an EmptyView. The cast is done once, in the constructor.
     */
    public static class Wrap {
        private EmptyView emptyView;

        public Wrap(View view) {
            // A view that is not an EmptyView throws ClassCastException here. A null view passes
            // the cast, so getEmptyView then returns null.
            emptyView = (EmptyView) view;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public EmptyView getEmptyView() {
            return emptyView;
        }
    }
}
