/*
 * Listens for clicks on the whole top bar and reacts only to the item with id 5 by calling
 * handleExit(false), which saves without asking.
 */
package com.valsaro.minebex.member.setting.activity;

import android.view.View;

import com.minebex.android.hbview.topbar.HBTopbar;

import de.greenrobot.event.EventBus;

final class BabyProfileActivity$12 implements HBTopbar.OnTopbarClickListener {
   private BabyProfileActivity activity;

   BabyProfileActivity$12(BabyProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onTopbarClick(View view) {
      if (view.getId() == 5) {
         this.activity.handleExit(false);
         // Posted right after handleExit returns, whatever the outcome of the save.
         EventBus.getDefault().post("refresh_home_tab");
      }

   }
}
