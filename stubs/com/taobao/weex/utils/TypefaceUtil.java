/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: the fonts bundles declare; with no bundle running, none is ever declared, so lookups find nothing. */
package com.taobao.weex.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceUtil {
    private static final Map<String, FontDO> sCacheMap = new ConcurrentHashMap<>();

    public static FontDO getFontDO(String fontFamilyName) {
        return fontFamilyName == null ? null : sCacheMap.get(fontFamilyName);
    }
}
