/*
 * Builds and shows a dialog without a title, holding an ActionSheet and pinned full-width to the
 * bottom of the screen. Each given item is copied into a new item whose click first dismisses the
 * dialog and then runs the caller's listener. The sheet's cancel row only dismisses. Either way,
 * the caller's dismiss listener fires.
 */
package com.valsaro.minebex.discovery.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valsaro.minebex.discovery.widget.ActionSheet;

import java.util.ArrayList;
import java.util.List;

public final class DialogUtils {

    /**
     * 从底部弹出的操作列表：点某一项先关闭弹窗再执行该项的 listener，最后一行是取消
     */
    public static void showItemsDialog(Context context, List<ActionSheet.Item> items,
                                       DialogInterface.OnDismissListener onDismissListener) {
        final Dialog dialog = new Dialog(context);
        // Has to come before setContentView; the window rejects feature requests once content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActionSheet sheet = new ActionSheet(context);
        List<ActionSheet.Item> sheetItems = new ArrayList<>();
        for (final ActionSheet.Item item : items) {
            // Wrapping leaves the caller's items untouched and closes the dialog before the item's
            // own action runs; an item with a null listener just closes it.
            sheetItems.add(new ActionSheet.Item(item.text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(v);
                    }
                }
            }));
        }
        sheet.setItems(sheetItems);
        sheet.addItemViews();
        sheet.setNagtiveOnClickLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(sheet);
        // If the dialog has no window, the default placement is kept.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Set before show, so it also hears the dismissals triggered by item and cancel clicks.
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }
}
