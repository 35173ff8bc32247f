/*
 * Reports whether a node's tag is p or span, the two inline tags. A node without a tag throws.
 */
package com.valsaro.minebex.hbautumn.util;

import com.google.gson.JsonObject;

public class InlineTags {

    public static boolean isInlineTag(JsonObject node) {

        String tag = node.get("tag").getAsString();
        // p 和 span 视为行内标签
        if ("p".equals(tag) || "span".equals(tag)) {
            return true;
        } else {
            return false;
        }
    }
}
