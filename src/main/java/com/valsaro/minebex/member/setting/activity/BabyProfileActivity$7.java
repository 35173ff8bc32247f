/*
 * Passed to ConfirmEditText as its status listener, it forwards only focus gains on the nickname
 * field to the activity's analyse method; losing focus records nothing.
 */
package com.valsaro.minebex.member.setting.activity;

import com.valsaro.minebex.member.setting.views.ConfirmEditText;

final class BabyProfileActivity$7 implements ConfirmEditText.OnStatusChangeListener {
   private BabyProfileActivity activity;

   BabyProfileActivity$7(BabyProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onStatusChanged(boolean hasFocus) {
      if (hasFocus) {
         this.activity.analyse("孕育状态页面_宝宝小名_点击");
      }

   }
}
