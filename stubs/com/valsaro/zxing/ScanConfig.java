/*
 * Stand-in for the scanner library's tips settings (com.valsaro.zxing.ScanConfig), which is not in this tree: the
 * image and text resources that the scan screen shows as its hint, set once at start-up.
 */
package com.valsaro.zxing;

public class ScanConfig {
    public static int tipsImageRes;
    public static int tipsTextRes;
}
