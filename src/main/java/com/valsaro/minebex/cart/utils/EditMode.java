/*
 * Lists the cart edit modes and turns a mode name back into one of them.
 */
package com.valsaro.minebex.cart.utils;

import com.valsaro.minebex.utils.Logger;

public enum EditMode {
    NORMAL,
    EDIT,
    EDIT_ALL;

    /**
     * The name must match a constant exactly, case included; an unknown name is logged and yields
     * NORMAL instead of throwing.
     */
    public static EditMode parse(String mode) {
        EditMode editMode = NORMAL;
        try {
            editMode = Enum.valueOf(EditMode.class, mode);
        } catch (IllegalArgumentException e) {
            Logger.info("EditMode", "wrong edit mode name: " + mode);
        }
        return editMode;
    }
}
