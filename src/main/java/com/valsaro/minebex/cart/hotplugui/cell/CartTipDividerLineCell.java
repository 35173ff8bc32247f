/*
 * Cell built without JSON that holds only a collapsed flag, which starts as true.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class CartTipDividerLineCell extends ItemCell<Object> {
    public boolean mIsCollapsed;

    /**
     * Implicitly calls ItemCell's no-argument constructor, since no JSON is passed.
     */
    public CartTipDividerLineCell() {
        mIsCollapsed = true;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
