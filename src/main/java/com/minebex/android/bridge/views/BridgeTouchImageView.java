/*
 * Subclass of TouchImageView in the bridge views package with no added behaviour; each constructor
 * passes its arguments unchanged to the matching TouchImageView constructor.
 */
package com.minebex.android.bridge.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.TouchImageView;

public class BridgeTouchImageView extends TouchImageView {
    public BridgeTouchImageView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BridgeTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * defStyle is forwarded unchanged with attrs.
     */
    public BridgeTouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
