/*
 * Fieldless class whose instances can be told apart only by type.
 */
package com.valsaro.minebex.e;

public final class EmptyHolder2 {

    public EmptyHolder2() {
    }

}
