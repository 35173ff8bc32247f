/*
 * Watches the first-baby nickname field and copies its full text into the activity's
 * babyProfile.nick after each edit, so the profile holds the latest typed nickname.
 */
package com.valsaro.minebex.member.setting.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class BabyProfileActivity$1 implements TextWatcher {
   private BabyProfileActivity activity;

   BabyProfileActivity$1(BabyProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      this.activity.babyProfile.nick = editable.toString();
   }

   /**
    * The before and during callbacks stay empty because only the settled text is needed.
    */
   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
