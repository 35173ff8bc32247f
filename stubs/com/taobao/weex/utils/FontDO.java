/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: a font family and its loaded typeface. */
package com.taobao.weex.utils;

import android.graphics.Typeface;

public class FontDO {
    private final String fontFamilyName;
    private Typeface typeface;

    public FontDO(String fontFamilyName) {
        this.fontFamilyName = fontFamilyName;
    }

    public String getFontFamilyName() {
        return fontFamilyName;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
