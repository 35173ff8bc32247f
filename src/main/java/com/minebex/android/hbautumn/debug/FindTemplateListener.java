/*
 * Handles the find button of the local-template list. It builds a second dialog with a text field
 * for a template name and sends its confirm button to FindTemplateConfirmListener. It then shows
 * that dialog and dismisses the list.
 */
package com.minebex.android.hbautumn.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

final class FindTemplateListener implements DialogInterface.OnClickListener {
    final LocalTemplateClickListener clickListener;

    FindTemplateListener(LocalTemplateClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AlertDialog.Builder builder = new AlertDialog.Builder(clickListener.activity);
        builder.setTitle("查找模版");
        EditText input = new EditText(clickListener.activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the field spans the dialog width.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        input.setLayoutParams(layoutParams);
        input.setHint("请输入需要查找的模版名");
        builder.setView(input);
        builder.setPositiveButton("查找", new FindTemplateConfirmListener(this, input));
        builder.create().show();
        dialog.dismiss();
    }
}
