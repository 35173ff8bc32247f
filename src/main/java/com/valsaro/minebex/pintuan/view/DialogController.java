/*
 * Lets button callbacks close the dialog they were invoked from.
 */
package com.valsaro.minebex.pintuan.view;

public interface DialogController {

    interface ButtonListener {
        void onButtonClick(DialogController controller);
    }

    void dismiss();
}
