/*
 * Starts or stops the template auto-save service from its switch. Switching off stops the service.
 * Switching on needs a loaded url, which goes to the service as the url extra. When the template
 * name was generated with the keyauto prefix, the switch is turned back off and a dialog asks for
 * a name. A confirmed name is sent as the templateKey extra after the switch is set on again from
 * code.
 */
package com.minebex.android.hbautumn.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

final class AutoSaveListener implements CompoundButton.OnCheckedChangeListener {
    final DebugActivity activity;

    AutoSaveListener(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, boolean isChecked) {
        // a true tag marks a change made from code, which is skipped once
        if (button.getTag() instanceof Boolean && (Boolean) button.getTag()) {
            // Clearing the tag means only this one programmatic change is ignored; the next toggle
            // by the user is handled normally.
            button.setTag(false);
        } else if (!isChecked) {
            activity.stopService(new Intent(activity, AutumnPullTemplateService.class));
            Toast.makeText(activity, "已关闭模版自动保存服务", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(activity.url)) {
            Toast.makeText(activity, "请先加载模版", Toast.LENGTH_SHORT).show();
            // setChecked(false) calls this listener again with isChecked false, so the off branch
            // also runs.
            button.setChecked(false);
        } else if (activity.templateName.startsWith("keyauto")) {
            // The switch stays off until a name is confirmed; cancelling the dialog leaves it off.
            button.setChecked(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("模版名为空，请手动指定模版名:");
            final EditText input = new EditText(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
            input.setLayoutParams(layoutParams);
            input.setHint("请输入指定的模版名");
            builder.setView(input);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // The name is trimmed, so whitespace-only input counts as empty and only a
                    // toast is shown.
                    if (TextUtils.isEmpty(input.getText().toString().trim())) {
                        Toast.makeText(AutoSaveListener.this.activity, "模版名不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The tag is set before setChecked so the callback this triggers is
                        // skipped, instead of reaching the keyauto branch again and opening
                        // another dialog.
                        button.setTag(true);
                        button.setChecked(true);
                        Intent intent = new Intent(activity, AutumnPullTemplateService.class);
                        intent.putExtra("url", activity.url);
                        intent.putExtra("templateKey", input.getText().toString().trim());
                        activity.startService(intent);
                        Toast.makeText(AutoSaveListener.this.activity, "已开启模版自动保存服务", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else {
            Intent intent = new Intent(activity, AutumnPullTemplateService.class);
            intent.putExtra("url", activity.url);
            activity.startService(intent);
            Toast.makeText(activity, "已开启模版自动保存服务", Toast.LENGTH_SHORT).show();
        }
    }
}
