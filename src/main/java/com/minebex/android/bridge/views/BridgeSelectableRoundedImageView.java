/*
 * Subclass of SelectableRoundedImageView in the bridge views package with no behaviour of its own;
 * each of its three constructors passes its arguments unchanged to the matching superclass
 * constructor.
 */
package com.minebex.android.bridge.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.SelectableRoundedImageView;

public class BridgeSelectableRoundedImageView extends SelectableRoundedImageView {

    public BridgeSelectableRoundedImageView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Android's layout inflater calls this two-argument form when the view is declared in XML.
     */
    public BridgeSelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BridgeSelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
