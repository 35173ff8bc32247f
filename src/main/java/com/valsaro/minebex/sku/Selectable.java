/*
 * Contract for objects with a checked state that callers can set and read.
 */
package com.valsaro.minebex.sku;

public interface Selectable {
  void setChecked(boolean isChecked);

  boolean isChecked();
}
