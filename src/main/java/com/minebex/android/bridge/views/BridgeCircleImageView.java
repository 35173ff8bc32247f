/*
 * Subclass of CircleImageView in the bridge views package that adds nothing of its own; its three
 * constructors pass their arguments unchanged to the matching CircleImageView constructors.
 */
package com.minebex.android.bridge.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.CircleImageView;

public class BridgeCircleImageView extends CircleImageView {
    public BridgeCircleImageView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BridgeCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * defStyle is forwarded unchanged together with attrs.
     */
    public BridgeCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
