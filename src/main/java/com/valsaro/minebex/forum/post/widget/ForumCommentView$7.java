/*
 * Click listener that toggles the owner's face icon between the normal and red drawables. Normal
 * becomes red, and any other value becomes normal. The choice is stored in faceIconRes, which
 * ForumCommentView$4 and ForumCommentView$6 read when resetting the icon.
 */
package com.valsaro.minebex.forum.post.widget;

import android.view.View;

import com.valsaro.minebex.forum.R;

public final class ForumCommentView$7 implements View.OnClickListener {
   private ForumCommentView owner;

   public ForumCommentView$7(ForumCommentView owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      if(this.owner.faceIconRes == R.drawable.shequ_ic_fatie_nicheng) {
         this.owner.faceIconRes = R.drawable.shequ_ic_fatie_nicheng_red;
      } else {
         this.owner.faceIconRes = R.drawable.shequ_ic_fatie_nicheng;
      }

      this.owner.faceIcon.setImageResource(this.owner.faceIconRes);
   }
}
