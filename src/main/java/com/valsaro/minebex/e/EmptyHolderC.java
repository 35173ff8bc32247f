/*
 * Fieldless class; an instance's type is its only information.
 */
package com.valsaro.minebex.e;

public final class EmptyHolderC {

    public EmptyHolderC() {
    }

}
