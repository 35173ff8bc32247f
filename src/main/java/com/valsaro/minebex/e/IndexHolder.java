/*
 * Carries one public int index, zero until a caller sets it.
 */
package com.valsaro.minebex.e;

public final class IndexHolder {

    public int index;

    public IndexHolder() {
    }

}
