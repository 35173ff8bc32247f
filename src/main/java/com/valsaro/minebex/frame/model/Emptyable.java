/*
 * Lets a model object report whether it holds no data.
 */
package com.valsaro.minebex.frame.model;

public interface Emptyable {
    public boolean isEmpty();
}
