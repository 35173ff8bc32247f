/*
 * Widens the default-address checkbox's touch area by 10 pixels on each side and sets it on the
 * row as a TouchDelegate, so taps near the box still toggle it. It runs once, posted from
 * onCreate.
 */
package com.valsaro.minebex.member.address.activity;

import android.graphics.Rect;
import android.view.TouchDelegate;

import com.valsaro.minebex.member.R;

final class DefaultCheckTouchExpander implements Runnable {
    private AddressItemActivity activity;

    DefaultCheckTouchExpander(AddressItemActivity act){
        activity = act;
    }

    @Override
    public final void run() {
        Rect parentRect = new Rect();
        activity.defaultCheck.getHitRect(parentRect);
        parentRect.left -= 10;
        parentRect.right += 10;
        parentRect.top -= 10;
        parentRect.bottom += 10;
        activity.findViewById(R.id.rl_default_address).setTouchDelegate(new TouchDelegate(parentRect, activity.defaultCheck));
    }
}
