/*
 * Handles a click on the top bar's left item by calling handleExit(true), which asks in a dialog
 * before leaving with unsaved changes.
 */
package com.valsaro.minebex.member.setting.activity;

import android.view.View;

final class BabyProfileActivity$11 implements View.OnClickListener {
   private BabyProfileActivity activity;

   BabyProfileActivity$11(BabyProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.handleExit(true);
   }
}
