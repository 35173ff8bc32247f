/*
 * Holds one filter's ids and names as parallel lists and builds a multi-choice AlertDialog from
 * them on each show. The current selection comes from a SelectListener, confirming writes back
 * through it, and then the host redraws its rows. setData must run before getSummary or show,
 * because both use the listener.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个筛选条件（类别、品牌……）的多选弹窗。id 为 0 的一项是“全部”：选它就清掉其他项，选了其他项就去掉它，
 * 什么都不选等于选“全部”。确定后把所选 id 交给监听，再让页面重画筛选行
 */
public class FilterPickerDialog {

    /**
     * 一类筛选项：各项的 id 和名称，当前所选，以及确定后的所选
     */
    public interface SelectListener<T> {
        int getId(T item);

        String getName(T item);

        List<Integer> getSelectedIds();

        void onSelected(ArrayList<Integer> ids);
    }

    private final Context context;
    private final BaseListActivity host;
    private String title;
    /**
     * ids and names stay index-aligned with the items passed to setData, which rebuilds both
     * lists.
     */
    private final List<Integer> ids = new ArrayList<Integer>();
    private final List<String> names = new ArrayList<String>();
    private SelectListener<?> listener;

    public FilterPickerDialog(Context context, BaseListActivity host) {
        this.context = context;
        this.host = host;
    }

    public <T> void setData(String title, List<T> items, SelectListener<T> listener) {
        this.title = title;
        this.listener = listener;
        ids.clear();
        names.clear();
        for (T item : items) {
            ids.add(listener.getId(item));
            names.add(listener.getName(item));
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * 所选项的名称，用“、”连接；没选或选了“全部”时为“全部”
     */
    public String getSummary() {
        List<String> chosen = new ArrayList<String>();
        List<Integer> selected = listener.getSelectedIds();
        for (int i = 0; i < ids.size(); i++) {
            // Id 0 is skipped here. For example, selected [0] gives 全部, while selected [3, 5] with
            // names A and B gives A、B.
            if (ids.get(i) != 0 && selected != null && selected.contains(ids.get(i))) {
                chosen.add(names.get(i));
            }
        }
        return chosen.isEmpty() ? "全部" : TextUtils.join("、", chosen);
    }

    public void show() {
        // Pre-checked from the listener's selection. Both click handlers share this array, and
        // cancel discards it, leaving the selection unchanged.
        final boolean[] checked = new boolean[ids.size()];
        List<Integer> selected = listener.getSelectedIds();
        for (int i = 0; i < ids.size(); i++) {
            checked[i] = selected != null && selected.contains(ids.get(i));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(names.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Unchecking only records the change; no other item is affected.
                        checked[which] = isChecked;
                        if (!isChecked) {
                            return;
                        }
                        // “全部”和具体的项互斥
                        for (int i = 0; i < ids.size(); i++) {
                            // Checking id 0 clears every other item, while checking any other item
                            // clears only id 0. For example, with ids [0, 3, 5] and 0 checked,
                            // tapping 3 unchecks 0.
                            if (i != which && (ids.get(which) == 0 || ids.get(i) == 0) && checked[i]) {
                                // Updating both the array and the ListView keeps what is drawn in
                                // step with what will be confirmed.
                                checked[i] = false;
                                ((AlertDialog) dialog).getListView().setItemChecked(i, false);
                            }
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<Integer> chosen = new ArrayList<Integer>();
                        // Ids are collected in list order, not in the order they were tapped.
                        for (int i = 0; i < ids.size(); i++) {
                            if (checked[i]) {
                                chosen.add(ids.get(i));
                            }
                        }
                        if (chosen.isEmpty()) {
                            // An empty choice becomes [0], so the listener always receives at
                            // least one id.
                            chosen.add(0);
                        }
                        listener.onSelected(chosen);
                        // The redraw comes after onSelected so the row summary reads the new
                        // selection.
                        host.refreshFilterViews();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
