/*
 * Turns the "gravity" string of a JSON attribute object into android.view.Gravity flags, combining
 * two edges with bitwise OR for the paired forms.
 */
package com.valsaro.minebex.hbautumn.util2;

import android.view.Gravity;

import com.google.gson.JsonObject;

public class GravityParser {
    public static int parseGravity(JsonObject attrs) {
        String gravity = "";
        if (attrs.has("gravity")) {
            gravity = attrs.get("gravity").getAsString();
        }
        // Only the exact spellings listed match, so a space around the bar or a pair not listed,
        // such as "center|left", falls to the default; both orders of each listed pair give the
        // same flags.
        switch (gravity) {
            case "left":
                return Gravity.LEFT;
            case "right":
                return Gravity.RIGHT;
            case "top":
                return Gravity.TOP;
            case "bottom":
                return Gravity.BOTTOM;
            case "center":
                return Gravity.CENTER;
            case "center_vertical":
                return Gravity.CENTER_VERTICAL;
            case "center_horizontal":
                return Gravity.CENTER_HORIZONTAL;
            case "bottom|left":
            case "left|bottom":
                return Gravity.BOTTOM | Gravity.LEFT;
            case "bottom|right":
            case "right|bottom":
                return Gravity.BOTTOM | Gravity.RIGHT;
            case "top|left":
            case "left|top":
                return Gravity.TOP|Gravity.LEFT;
            case "top|right":
            case "right|top":
                return Gravity.TOP|Gravity.RIGHT;
            default:
                // A missing or unrecognised gravity yields TOP | START, where START follows the
                // layout direction, unlike LEFT in the explicit cases.
                return Gravity.TOP | Gravity.START;
        }
    }
}
