/*
 * Callback for check changes, with the checked count and whether every item is checked.
 */
package com.valsaro.minebex.martshow.footprints.adapter;

public interface ItemCheckListener{
    void onItemChecked(int count, boolean allChecked);
    void onItemUnchecked(int count, boolean allChecked);
}
