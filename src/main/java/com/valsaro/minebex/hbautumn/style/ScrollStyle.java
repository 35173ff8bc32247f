/*
 * Turns a view's horizontal and vertical scrollbars on or off from the "overflow-x" and
 * "overflow-y" values.
 */
package com.valsaro.minebex.hbautumn.style;

import android.view.View;

import com.google.gson.JsonObject;

public class ScrollStyle {
    public static void apply(View view, JsonObject attributes){
        String overflow;
        if (attributes.has("overflow-x")) {
            overflow = attributes.get("overflow-x").getAsString();
            // Only the exact, case-sensitive values "scroll" and "hidden" act; anything else, such
            // as "auto", leaves the scrollbar as it was.
            if (overflow.equals("scroll")) {
                view.setHorizontalScrollBarEnabled(true);
            } else if (overflow.equals("hidden")) {
                view.setHorizontalScrollBarEnabled(false);
            }
        }
        if (attributes.has("overflow-y")) {
            overflow = attributes.get("overflow-y").getAsString();
            if (overflow.equals("scroll")) {
                view.setVerticalScrollBarEnabled(true);
            } else if (overflow.equals("hidden")) {
                view.setVerticalScrollBarEnabled(false);
            }
        }
    }


}
