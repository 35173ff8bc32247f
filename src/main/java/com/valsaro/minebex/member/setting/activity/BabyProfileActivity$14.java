/*
 * Dismisses the one-time guide overlay: a click looks up the view carrying the given tag inside
 * the given layout and removes it.
 */
package com.valsaro.minebex.member.setting.activity;

import android.view.View;
import android.widget.FrameLayout;

final class BabyProfileActivity$14 implements View.OnClickListener {
   private BabyProfileActivity activity;
   private FrameLayout layout;
   private String tag;

   BabyProfileActivity$14(BabyProfileActivity activity, FrameLayout layout, String tag) {
      this.activity = activity;
      this.layout = layout;
      this.tag = tag;
   }

   @Override
   public final void onClick(View view) {
      View guideView = this.layout.findViewWithTag(this.tag);
      // If no view carries the tag, nothing is removed.
      if (guideView != null) {
         this.layout.removeView(guideView);
      }

   }
}
