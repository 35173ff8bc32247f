/*
 * Builds cell views from AutumnCellData entries and inserts into a container each one whose
 * position matches the given slot. The ViewHolderFactory given at construction is handed to
 * AutumnCellViews.createCellView for every cell.
 */
package com.valsaro.minebex.pdtdetail.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.viewholder.ViewHolderFactory;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.module.AutumnCellViews;

import java.util.List;

public final class AutumnCellInserter {
    private ViewHolderFactory viewHolder;

    public AutumnCellInserter(final ViewHolderFactory viewHolder) {
        this.viewHolder = viewHolder;
    }

    public final void insertCells(final Context context, final List<ItemDetail.AutumnCellData> list, final List<String> params,
                                  final ViewGroup viewGroup, final String position) {
        if (Conditions.isListEmpty(list)) {
            return;
        }
        for (ItemDetail.AutumnCellData autumnCellData : list) {
            // mPosition must be non-null. A null context skips every entry, and entries whose view
            // cannot be built are skipped.
            if (autumnCellData.mPosition.equals(position) && !Conditions.isNull(context)) {
                final View cellView = AutumnCellViews.createCellView(context, this.viewHolder, params, autumnCellData);
                if (Conditions.isNull(cellView)) {
                    continue;
                }
                if (autumnCellData.mInsertType.equals(ItemDetail.AutumnCellData.TYPE_BEFORE)) {
                    // Before-cells go just ahead of the last child, and the index is clamped to 0
                    // for an empty container. With children A, B and C, a cell X goes to index 2,
                    // giving A, B, X, C. A following cell Y then goes to index 3, which keeps list
                    // order.
                    int childViewCount = (viewGroup.getChildCount() - 1 < 0) ? 0 : (viewGroup.getChildCount() - 1);
                    viewGroup.addView(cellView, childViewCount);
                } else {
                    // Insert types other than before and after add nothing.
                    if (!autumnCellData.mInsertType.equals(ItemDetail.AutumnCellData.TYPE_AFTER)) {
                        continue;
                    }
                    viewGroup.addView(cellView);
                }
            }
        }
    }
}
