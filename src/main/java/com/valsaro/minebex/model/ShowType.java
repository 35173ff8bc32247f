/*
 * Carries a single int type code, set by the constructor, such as TYPE_SHOWGUIDE or
 * TYPE_FINISHACTIVITY.
 */
package com.valsaro.minebex.model;

public class ShowType {
    public int mType = TYPE_NONE;

    public static final int TYPE_NONE = 0;

    public static final int TYPE_SHOWGUIDE = 1;
    public static final int TYPE_FINISHACTIVITY = 2;

    public ShowType(int type) {
        mType = type;
    }
}
