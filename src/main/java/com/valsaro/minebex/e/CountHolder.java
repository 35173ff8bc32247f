/*
 * Carries one public int count, set at construction and writable afterwards.
 */
package com.valsaro.minebex.e;

public final class CountHolder {

    public int count;

    public CountHolder(int count) {
        this.count = count;
    }

}
