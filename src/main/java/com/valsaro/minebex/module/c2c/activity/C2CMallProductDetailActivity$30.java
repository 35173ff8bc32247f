/*
 * When the SKU dialog is cancelled, writes a summary of the chosen SKU values to two of the host's
 * labels, but only if a value was chosen for every kind.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.DialogInterface;

import com.valsaro.minebex.model.SKU;

class C2CMallProductDetailActivity$30 implements DialogInterface.OnCancelListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$30(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // A null list or a partial choice, such as 1 value for 2 kinds, leaves both labels
        // unchanged.
        if (activity.selectedValues != null && activity.selectedValues.size() == activity.sku.getKinds().size()) {
            StringBuilder stringBuilder = new StringBuilder("已经选择 ");
            for (int i = 0; i < activity.selectedValues.size(); i++) {
                stringBuilder.append(((SKU.Value) activity.selectedValues.get(i)).mValueName);
                // Values are joined with "、", so Red and M give "已经选择 Red、M".
                if (i != activity.selectedValues.size() - 1) {
                    stringBuilder.append("、");
                }
            }
            String selectedItem = stringBuilder.toString();
            activity.kindSelectView.setText(selectedItem);
            activity.skuSummaryView.setText(selectedItem);
        }
    }
}
