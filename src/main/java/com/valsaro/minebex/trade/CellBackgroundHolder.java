/*
 * Base for cell view holders that recolour their item view from the bound ItemCell before
 * delegating binding to CellViewHolder. createView keeps the inflated view and its original
 * background. accepts then either restores that background when the colour is negative, or shows a
 * reused ColorDrawable set from the cell colour. colorToHex produces the "#"-prefixed string that
 * Color.parseColor reads.
 */
package com.valsaro.minebex.trade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;

public abstract class CellBackgroundHolder extends CellViewHolder<ItemCell> {
    /**
     * Set by createView; while it is null, accepts leaves the background alone and only delegates.
     */
    private View itemView;
    private ColorDrawable colorBackground;
    /**
     * Captured once at creation and restored whenever a cell carries a negative colour.
     */
    private Drawable originalBackground;

    public CellBackgroundHolder(Context context) {
        super(context);
    }

    @Override
    public final View createView(ViewGroup parent) {
        // Both overrides are final, so a subclass cannot skip the background capture or the
        // recolouring step.
        itemView = super.createView(parent);
        originalBackground = itemView != null ? itemView.getBackground() : null;
        return itemView;
    }

    @Override
    public final boolean accepts(ItemCell modelObject) {
        if (itemView != null && modelObject != null) {
            if (modelObject.mBackgroundColor < 0) {
                itemView.setBackgroundDrawable(originalBackground);
            } else {
                try {
                    // Created lazily on the first coloured cell and reused for every later bind of
                    // this holder.
                    if (colorBackground == null) {
                        colorBackground = new ColorDrawable();
                    }
                    String colorHex = colorToHex(modelObject.mBackgroundColor);
                    colorBackground.setColor(Color.parseColor(colorHex));
                    itemView.setBackgroundDrawable(colorBackground);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return super.accepts(modelObject);
    }

    /**
     * Integer.toHexString is unsigned and drops leading zeros. The result is padded with zeros to
     * 6 digits, or from 7 to 8 digits, so an RGB or ARGB value parses correctly.
     */
    public static String colorToHex(int rgb) {
        String colorHex = "";
        try {
            StringBuilder hexString = new StringBuilder(Integer.toHexString(rgb));

            if (TextUtils.isEmpty(hexString)) {
                return "";
            }

            // Pads while the length is 1 to 5, or exactly 7. For example, 0xABC gives "abc", which
            // becomes "000abc" and then "#000abc", while 0x1234567 becomes "01234567".
            while (hexString.length() > 0 && hexString.length() < 6 || hexString.length() == 7) {
                hexString.insert(0, "0");
            }

            colorHex = "#" + hexString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorHex;
    }
}
