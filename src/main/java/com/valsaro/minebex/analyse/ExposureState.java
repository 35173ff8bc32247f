/*
 * Row positions, first and last, that a list reported most recently.
 */
package com.valsaro.minebex.analyse;

public class ExposureState {
    public int firstPosition;
    public int lastPosition;
}
