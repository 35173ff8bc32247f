/*
 * Mutable holder carrying a push event's type, context and silent flag to PushEventListener.
 */
package com.valsaro.minebex.push;

import android.content.Context;

public class PushEvent {
    public int type;
    public Context context;
    public boolean silent;
}
