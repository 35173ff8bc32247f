/*
 * Pairs a string of ids with an untyped value; @Keep stops code shrinkers from removing or
 * renaming the class.
 */
package com.valsaro.minebex.model;

import androidx.annotation.Keep;

@Keep
public class PageToStringHelpClass {
    public String ids;
    /**
     * Declared as Object, so any value can be stored here.
     */
    public Object track_data;
}
