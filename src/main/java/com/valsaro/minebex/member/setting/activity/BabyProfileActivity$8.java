/*
 * Drives the form when the status radio selection changes: each of the four choices logs an
 * analytics event, shows or hides the nickname, birthday and due-date rows, and writes a status
 * code 1 to 4 into babyProfile.gender. Prince and princess copy the last picked birthday into
 * babyProfile.birthday, and pregnant copies the last picked due date, so switching back and forth
 * keeps each date. Afterwards the tip is hidden and the activity rechecks whether the extra-babies
 * list should appear.
 */
package com.valsaro.minebex.member.setting.activity;

import android.widget.RadioGroup;

import com.valsaro.minebex.member.R;

final class BabyProfileActivity$8 implements RadioGroup.OnCheckedChangeListener {
   private BabyProfileActivity activity;

   BabyProfileActivity$8(BabyProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      // A cleared group reports -1, which matches no branch, so only the tip and list checks below
      // run.
      if (checkedId == R.id.rb_prince) {
         this.activity.analyse("孕育状态页面_小王子_点击");
         this.activity.firstBabyNameLayout.setVisibility(0);
         this.activity.birthdayLayout.setVisibility(0);
         this.activity.preperiodLayout.setVisibility(8);
         this.activity.babyProfile.gender = 1;
         // Zero means no birthday was picked yet; then babyProfile.birthday is left as it is.
         if (this.activity.birthdayMillis > 0L) {
            this.activity.babyProfile.birthday = this.activity.birthdayMillis;
         }
      } else if (checkedId == R.id.rb_princess) {
         this.activity.analyse("孕育状态页面_小公主_点击");
         this.activity.firstBabyNameLayout.setVisibility(0);
         this.activity.birthdayLayout.setVisibility(0);
         this.activity.preperiodLayout.setVisibility(8);
         this.activity.babyProfile.gender = 2;
         if (this.activity.birthdayMillis > 0L) {
            this.activity.babyProfile.birthday = this.activity.birthdayMillis;
         }
      } else if (checkedId == R.id.rb_pregnant) {
         this.activity.analyse("孕育状态页面_孕育中_点击");
         this.activity.firstBabyNameLayout.setVisibility(8);
         this.activity.birthdayLayout.setVisibility(8);
         this.activity.preperiodLayout.setVisibility(0);
         this.activity.babyProfile.gender = 3;
         if (this.activity.preperiodMillis > 0L) {
            this.activity.babyProfile.birthday = this.activity.preperiodMillis;
         }
      } else if (checkedId == R.id.rb_prepare) {
         this.activity.analyse("孕育状态页面_备孕中_点击");
         this.activity.firstBabyNameLayout.setVisibility(8);
         this.activity.birthdayLayout.setVisibility(8);
         this.activity.preperiodLayout.setVisibility(8);
         this.activity.babyProfile.gender = 4;
      }

      // 0 is View.VISIBLE; choosing any status hides the empty-profile tip.
      if (this.activity.tipsView.getVisibility() == 0) {
         BabyProfileActivity.applyTipsVisible(this.activity, false);
      }

      // Runs after the rows are switched so the check sees the newly checked status and its date
      // row.
      this.activity.updateNewBabysVisibility();
   }
}
