/*
 * Holds one int code, set only through the constructor.
 */
package com.valsaro.minebex.e;

public final class CodeHolder {

    private int code;

    public CodeHolder(int code) {
        this.code = code;
    }

}
