/*
 * Subclass of UnLimitedListView in the bridge views package that adds nothing; each of its three
 * constructors forwards unchanged to the matching superclass constructor.
 */
package com.minebex.android.bridge.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.UnLimitedListView;

public class BridgeUnLimitedListView extends UnLimitedListView {
    public BridgeUnLimitedListView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Android's layout inflater uses this two-argument form for views declared in XML.
     */
    public BridgeUnLimitedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BridgeUnLimitedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
