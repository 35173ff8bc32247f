/*
 * Wraps ScrollFilter for the bridge layer. Each constructor passes the enable flag and either a
 * Fragment or an Activity straight to the matching superclass constructor, and adds nothing else.
 */
package com.minebex.android.bridge.event;

import android.app.Activity;
import androidx.fragment.app.Fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model2.ScrollFilter;

public class BridgeNestScrollEvent extends ScrollFilter {
    public BridgeNestScrollEvent(boolean enable, Fragment fragmentFilter) {
        super(enable, fragmentFilter);
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    public BridgeNestScrollEvent(boolean enable, Activity activityFilter) {
        super(enable, activityFilter);
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
