/*
 * Holds the app's single floating button, built from the given context, plus a weak reference to
 * the activity that last hosted it, so the reference does not stop that activity from being
 * garbage-collected.
 */
package com.valsaro.minebex.remotetest.floatbutton;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public final class FloatViewHolder {
    public FloatButtonView view;
    public WeakReference<Activity> activityRef;

    public FloatViewHolder(Context context) {
        view = new FloatButtonView(context);
        view.setClickable(false);
    }
}
