/*
 * Subclass of BottomSheetBehavior with no changes; it behaves exactly like its parent.
 */
package com.valsaro.minebex.c2c.util;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class StyledBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
}
