/*
 * A Runnable that holds an owner object and a context and, on run, reads a string through a static
 * accessor of the owner's class. When that string is non-empty, it passes the context and the
 * string to three static methods of that class in turn.
 */
package cn.zenbedex.android.core.OOOxXOoXxXxXXx;

import android.content.Context;
import android.text.TextUtils;

class XxxXxXOooOxxoxOxOOX implements Runnable {

    final xOoooxoOXoXXxXXooOxoO OOOxXOoXxXxXXx;

    final Context oXoOxOOXxXxxOoxOoOXX;

    XxxXxXOooOxxoxOxOOX(xOoooxoOXoXXxXXooOxoO owner, Context context) {
        this.OOOxXOoXxXxXXx = owner;
        this.oXoOxOOXxXxxOoxOoOXX = context;
    }

    @Override
    public void run() {
        try {
            // The accessor is called twice, once to test and once to read. A null or empty result
            // skips all three calls, and any exception thrown by them is swallowed.
            if(!TextUtils.isEmpty(xOoooxoOXoXXxXXooOxoO.access$6500(OOOxXOoXxXxXXx, OOOxXOoXxXxXXx.OXoOOxOxXXxXXxXx))){
                String value = xOoooxoOXoXXxXXooOxoO.access$6500(OOOxXOoXxXxXXx, OOOxXOoXxXxXXx.OXoOOxOxXXxXXxXx);
                xOoooxoOXoXXxXXooOxoO.oOoOxoooxooOOoXXxxxOx(oXoOxOOXxXxxOoxOoOXX, value);
                xOoooxoOXoXXxXXooOxoO.xxoxXOOoXOxO(oXoOxOOXxXxxOoxOoOXX, value);
                xOoooxoOXoXXxXXooOxoO.xooOOxoxXOOxxOOxxxOOX(oXoOxOOXxXxxOoxOoOXX, value);
            }
        } catch (Exception e) {
        }
    }

}
