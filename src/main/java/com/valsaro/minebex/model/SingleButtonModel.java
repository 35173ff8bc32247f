/*
 * Holds dialog button texts, a title and a double-button flag, with no Gson annotations.
 */
package com.valsaro.minebex.model;

public class SingleButtonModel extends MineBexBaseModel {
    public String mStrLeftButton;

    public String mStrRightButton;

    public String mStrBottomButton;

    public String mDialogTitle;

    public boolean mIsDoubleButton;
}
