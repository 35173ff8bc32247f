/*
 * Wraps one autumn cell in a new FrameLayout. It returns null when the key list or cell data is
 * null, or when the cell's template key is not in the list. If inflating the named template
 * throws, the error is printed and the empty wrapper is still returned, so callers get null only
 * from the key checks.
 */
package com.valsaro.minebex.pdtdetail.module;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;

import java.util.List;

public final class AutumnCellViews {

    public static View createCellView(Context context, ViewHolderFactory viewHolderFactory,
                                      List<String> cellKeys, ItemDetail.AutumnCellData cellData) {
        if (cellKeys == null || cellData == null || !cellKeys.contains(cellData.mTemplateKey)) {
            return null;
        }
        final FrameLayout parent = new FrameLayout(context);
        try {
            View view = viewHolderFactory.inflate(parent, false, cellData.mTemplateData
                    , cellData.mTemplateName);
            parent.addView(view);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        return parent;
    }

}
