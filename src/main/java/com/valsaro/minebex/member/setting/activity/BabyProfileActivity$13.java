/*
 * Reacts to the soft keyboard hiding by clearing focus from whichever EditText holds it, so the
 * field leaves its editing state; keyboard-shown events are ignored.
 */
package com.valsaro.minebex.member.setting.activity;

import android.view.View;
import android.widget.EditText;

import com.valsaro.minebex.member.common.KeyboardVisibilityHelper;

final class BabyProfileActivity$13 implements KeyboardVisibilityHelper.OnKeyboardListener {
   private BabyProfileActivity activity;

   BabyProfileActivity$13(BabyProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onKeyboardHidden() {
      View currentFocus = this.activity.getCurrentFocus();
      // If focus is on a non-text view or on nothing (null), nothing is done.
      if (currentFocus instanceof EditText) {
         ((EditText)currentFocus).clearFocus();
      }

   }

   @Override
   public final void onKeyboardShown() {
   }
}
