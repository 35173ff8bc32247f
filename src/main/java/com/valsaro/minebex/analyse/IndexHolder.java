/*
 * Holds one mutable int, which the constructor sets through setValue.
 */
package com.valsaro.minebex.analyse;

class IndexHolder {
    public int value;

    public IndexHolder(int index) {
        setValue(index);
    }

    public void setValue(int index) {
        value = index;
    }
}
