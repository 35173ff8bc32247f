package com.valsaro.minebex.views;

/**
 * Host of the home lists that can show the personalised (baby profile) dialog.
 */
public interface OnIndividualDialogListener {

    void showIndividualDialog();
}
