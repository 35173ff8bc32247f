/*
 * Subclass of BackToTopButton in the bridge views package with no added behaviour; all three
 * constructors forward their arguments unchanged to the matching BackToTopButton constructor.
 */
package com.minebex.android.bridge.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.BackToTopButton;

public class BridgeBackToTopButton extends BackToTopButton {
    public BridgeBackToTopButton(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Android's layout inflater uses this two-argument form when the class is named in an XML
     * layout.
     */
    public BridgeBackToTopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BridgeBackToTopButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
