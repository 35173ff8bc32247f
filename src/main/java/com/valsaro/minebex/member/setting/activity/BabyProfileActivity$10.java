/*
 * Receives the shared date picker's result and sends it to either the birthday or the due-date
 * setter of the activity.
 */
package com.valsaro.minebex.member.setting.activity;

import android.text.TextUtils;

import com.valsaro.minebex.member.setting.views.DatePickerPopupWindow;

import java.util.Calendar;

final class BabyProfileActivity$10 implements DatePickerPopupWindow.DatePickListener {
   private BabyProfileActivity activity;

   BabyProfileActivity$10(BabyProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDatePicked(String tag, Calendar calendar) {
      // Converts milliseconds to seconds, and integer division drops the remainder:
      // 1,700,000,000,123 ms becomes 1,700,000,000.
      long time = calendar.getTimeInMillis() / 1000L;
      // The tag is the title the activity passed to show(), so it picks the field to set; any
      // other tag is ignored.
      if (TextUtils.equals(tag, "宝宝生日")) {
         BabyProfileActivity.applyBirthday(this.activity, time);
      } else if (TextUtils.equals(tag, "宝宝预产期")) {
         BabyProfileActivity.applyPreperiod(this.activity, time);
      }

   }
}
