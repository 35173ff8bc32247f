/*
 * Creates the row holder for a view type object handed over by the adapter.
 */
package com.valsaro.minebex.martshow.firstpage.base;

public interface HolderFactory<T> {
    ItemHolder createHolder(Object type);
}
