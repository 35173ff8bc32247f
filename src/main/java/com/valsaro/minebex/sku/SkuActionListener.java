/*
 * Callback for toggling a checked state and for confirming the current selection.
 */
package com.valsaro.minebex.sku;

public interface SkuActionListener {
  void setChecked(boolean isChecked);

  void onConfirm();
}
