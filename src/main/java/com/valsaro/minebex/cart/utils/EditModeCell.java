package com.valsaro.minebex.cart.utils;

/**
 * A cart part whose look depends on the cart's edit mode (buying or editing).
 */
public interface EditModeCell {

    EditMode getEditMode();

    void setEditMode(EditMode editMode);
}
