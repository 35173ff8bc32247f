/*
 * Handles the confirm button of the find-template dialog. It looks up the typed name through
 * TemplateManager and, if a template is found, opens an editable dialog with that template's
 * content. That dialog's save button parses the edited text as a JSON object and stores it. The
 * activity is reached through FindTemplateListener and its LocalTemplateClickListener.
 */
package com.minebex.android.hbautumn.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.minebex.android.hbautumn.model.TemplateData;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.google.gson.JsonParser;

final class FindTemplateConfirmListener implements DialogInterface.OnClickListener {
    final FindTemplateListener findListener;
    private EditText input;

    FindTemplateConfirmListener(FindTemplateListener listener, EditText text) {
        findListener = listener;
        this.input = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String templateName = input.getText().toString().trim();
        // The name is trimmed first, so whitespace-only input counts as empty and only a toast is
        // shown.
        if (TextUtils.isEmpty(templateName)) {
            Toast.makeText(findListener.clickListener.activity, "模版名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null result means no template with that name was found and leads to the else branch.
        TemplateData data = TemplateManager.getInstance().getTemplate(findListener.clickListener.activity, templateName, null);
        if (data != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(findListener.clickListener.activity);
            builder.setTitle("模版: " + templateName);
            final EditText editor = new EditText(findListener.clickListener.activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
            editor.setLayoutParams(layoutParams);
            editor.setText(data.getContent(templateName));
            builder.setView(editor);
            builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // The whole edited text is parsed as one JSON object and handed to save, the
                    // same call TemplateLoadCallback makes for fetched templates.
                    TemplateManager.getInstance().save(new JsonParser().parse(editor.getText().toString()).getAsJsonObject());
                    Toast.makeText(findListener.clickListener.activity, "保存成功", Toast.LENGTH_SHORT).show();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else {
            Toast.makeText(findListener.clickListener.activity, "未查到该模版", Toast.LENGTH_SHORT).show();
        }
    }
}
