/*
 * Subclass of DividerItemDecoration whose only constructor passes the context and orientation
 * through unchanged.
 */
package com.minebex.android.bridge.views;

import android.content.Context;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;

public class BridgeDividerItemDecoration extends DividerItemDecoration {
    public BridgeDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
