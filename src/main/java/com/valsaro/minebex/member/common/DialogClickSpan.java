/*
 * Clickable text span without an underline that shows the given dialog each time the span is
 * tapped; the dialog must not be null.
 */
package com.valsaro.minebex.member.common;

import android.app.Dialog;
import android.view.View;

public final class DialogClickSpan extends ClickableSpans.NoUnderlineSpan {
    private Dialog dialog;

    public DialogClickSpan(Dialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.show();
    }
}
