/*
 * Places an image cell at a corner chosen from its margin. isPositionLegal demands exactly two
 * positive sides, isLegal adds a non-null margin to the inherited image checks, and getPosition
 * turns the positive sides into an Android Gravity value.
 */
package com.valsaro.minebex.model.cell;

import android.view.Gravity;

import com.google.gson.annotations.SerializedName;

public class ImageWithMarginModel extends ImageModel {
    @SerializedName("margin")
    public BBMargin margin;

    @Override
    public boolean isLegal() {
        if (margin == null || !isPositionLegal()) {
            return false;
        }
        return super.isLegal();
    }

    public int getPosition() {
        // Starts at -1 when exactly two sides are positive and 0 otherwise; the corners are tried
        // in the order below and the first match wins, e.g. left 10 and top 5 give TOP|LEFT, while
        // left and right alone leave -1.
        int gravity = isPositionLegal() ? -1 : 0;
        if (margin.left > 0 && margin.top > 0) {
            gravity = Gravity.TOP | Gravity.LEFT;
        } else if (margin.left > 0 && margin.bottom > 0) {
            gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (margin.right > 0 && margin.top > 0) {
            gravity = Gravity.TOP | Gravity.RIGHT;
        } else if (margin.right > 0 && margin.bottom > 0) {
            gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        return gravity;
    }

    /**
     * Counts the sides above zero; a null margin counts as zero sides and so fails.
     */
    private boolean isPositionLegal() {
        int mark = 0;
        if (margin != null) {
            if (margin.left > 0) {
                mark++;
            }
            if (margin.right > 0) {
                mark++;
            }
            if (margin.bottom > 0) {
                mark++;
            }
            if (margin.top > 0) {
                mark++;
            }
        }
        return mark == 2;
    }
}
