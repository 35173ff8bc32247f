/*
 * Declares objects that can give a text label through getLabel.
 */
package com.valsaro.minebex.forum.utils;

public interface Labeled {
    String getLabel();
}
