/*
 * Handles a tap on a name in the local-template list. It fetches that template, shows its content
 * in an editable dialog and saves the edited JSON back through TemplateManager. The steps match
 * FindTemplateConfirmListener, but the name comes from the list instead of typed input.
 */
package com.minebex.android.hbautumn.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.minebex.android.hbautumn.model.TemplateData;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.google.gson.JsonParser;

final class LocalTemplateItemListener implements DialogInterface.OnClickListener {
    /**
     * The same array the dialog was built from, so which indexes it directly.
     */
    private String[] names;
    final LocalTemplateClickListener clickListener;

    LocalTemplateItemListener(LocalTemplateClickListener listener, String[] names) {
        clickListener = listener;
        this.names = names;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final String templateName = names[which];
        // A null result only shows a toast.
        TemplateData data = TemplateManager.getInstance().getTemplate(clickListener.activity, templateName, null);
        if (data != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(clickListener.activity);
            builder.setTitle("模版: " + templateName);
            final EditText editor = new EditText(clickListener.activity);
            editor.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            editor.setText(data.getContent(templateName));
            builder.setView(editor);
            builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // The whole edited text must parse as one JSON object, which is passed to save
                    // as it is.
                    TemplateManager.getInstance().save(new JsonParser().parse(editor.getText().toString()).getAsJsonObject());
                    Toast.makeText(clickListener.activity, "保存成功", Toast.LENGTH_SHORT).show();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else {
            Toast.makeText(clickListener.activity, "未查到该模版", Toast.LENGTH_SHORT).show();
        }
    }
}
