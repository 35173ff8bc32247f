/*
 * Reacts to the soft keyboard for a ForumCommentView. onKeyboardShowing expands the panel, sizes
 * the keyboard panel to the reported height, picks the hint and buttons for the current input
 * type, and shows a shade over the area between the status bar and the comment view.
 * onKeyboardHidden either collapses the panel or, in one case, shows the keyboard panel in place
 * of the keyboard. Both callbacks read and write the owner's package fields directly, so they
 * share all panel state with ForumCommentView. The shadeView and initialHeight given to the
 * constructor belong to a separate view that is resized only when sourceType is 4 and translucent
 * status bars are supported.
 */
package com.valsaro.minebex.forum.post.widget;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;

import java.util.HashMap;

public final class ForumCommentView$4 implements KeyboardUtils.KeyboardHeightListener {
   private ForumCommentView owner;
   private View shadeView;
   private int initialHeight;

   public ForumCommentView$4 (ForumCommentView owner, View shadeView, int initialHeight) {
      this.owner = owner;
      this.shadeView = shadeView;
      this.initialHeight = initialHeight;
   }

   @Override
   public final void onKeyboardShowing(int keyboardDisplayedHeight) {
      owner.keyboardShown = true;
      // Sizes the owner's keyboard panel to the measured keyboard height so that the panel takes
      // the same space when it is shown.
      owner.setViewHeightAsKeyboard(keyboardDisplayedHeight);
      owner.inputView.requestFocus();
      if(!this.owner.hasReported && this.owner.panelState == 2 && this.owner.sourceType == 4) {
         HashMap param = new HashMap();
         param.put("recipe_id", Integer.valueOf(this.owner.recipeId));
         EventTracker.getInstance().trackEvent(this.owner.context, "回复食谱_点击", param);
         this.owner.hasReported = false;
      }

      this.owner.panelState = ForumCommentView.EXPANDED;
      this.owner.actionContainer.setVisibility(View.VISIBLE);
      this.owner.commentCountLayout.setVisibility(View.GONE);
      this.owner.shareIcon.setVisibility(View.GONE);
      String text = this.owner.inputView.getText().toString();
      // Restores answer mode when three conditions hold: the previous expansion was an answer
      // (13), the type has since been reset to normal (10), and a draft remains. This happens when
      // collapsePanel resets inputType but leaves lastInputType and the text in place.
      if(this.owner.lastInputType == 13 && this.owner.inputType == 10 && !TextUtils.isEmpty(text)) {
         this.owner.inputType = this.owner.lastInputType;
      }

      // Answer mode offers neither pictures nor faces, so their buttons are hidden.
      if(this.owner.inputType == 13) {
         this.owner.picIcon.setVisibility(View.GONE);
         this.owner.faceIcon.setVisibility(View.GONE);
      } else {
         this.owner.picIcon.setVisibility(View.VISIBLE);
         this.owner.faceIcon.setVisibility(View.VISIBLE);
      }

      // Remembered here so the check above can restore answer mode on the next expansion.
      this.owner.lastInputType = this.owner.inputType;
      this.owner.updatePicState();
      // In reply mode, an answer uses customHint when one is set and falls back to hintReply,
      // while other types always use hintReply. Outside reply mode, hintMode 0 gives hintFirst,
      // and any other value gives customHint or else defaultHint. The cast holds because every
      // candidate is declared as a SpannableString.
      Object hint = this.owner.isReplyMode?(this.owner.inputType == 13?(!TextUtils.isEmpty(this.owner.customHint)?this.owner.customHint:this.owner.hintReply):this.owner.hintReply): this.owner.hintMode == 0?this.owner.hintFirst: (!TextUtils.isEmpty(this.owner.customHint)?this.owner.customHint:this.owner.defaultHint);
      this.owner.inputView.setHint((SpannableString)hint);
      this.owner.inputView.setMaxLines(2);
      this.owner.inputView.setMinLines(2);
      // pendingClear is a one-shot flag: it empties the box on this expansion and is then reset.
      if(this.owner.pendingClear) {
         this.owner.pendingClear = false;
         this.owner.inputView.getText().clear();
      }

      // Inflates the ViewStub only on the first expansion and routes shade clicks to the owner,
      // whose onClick collapses the panel. The casts need the view's context to be an Activity
      // that contains vs_comment_shade.
      if(this.owner.shadeView == null) {
         ((ViewStub) ((Activity) this.owner.context).findViewById(R.id.vs_comment_shade)).inflate();
         this.owner.shadeView = ((Activity) this.owner.context).findViewById(R.id.form_post_detail_comment_shade);
         this.owner.shadeLayoutParams = (FrameLayout.LayoutParams)this.owner.shadeView.getLayoutParams();
         this.owner.shadeView.setOnClickListener(this.owner);
      }

      // Runs after a 50 ms delay so that the position it reads reflects the layout after the
      // keyboard appeared. For example, a view top at y=1200 with a 60 px status bar gives a shade
      // height of 1140.
      this.owner.postDelayed(new Runnable() {
         @Override
         public final void run() {
            owner.getLocationOnScreen(owner.locationOnScreen);
            owner.shadeHeight = owner.locationOnScreen[1] - owner.statusBarHeight;
            if(owner.shadeLayoutParams.height != owner.shadeHeight) {
               owner.shadeLayoutParams.height = owner.shadeHeight;
               owner.shadeView.requestLayout();
            }

            owner.shadeView.setVisibility(View.VISIBLE);
         }
      }, 50L);

      // Showing the keyboard puts the face icon back from its red drawable to the normal one.
      if(this.owner.faceIconRes == R.drawable.shequ_ic_fatie_nicheng_red) {
         this.owner.faceIconRes = R.drawable.shequ_ic_fatie_nicheng;
         this.owner.faceIcon.setImageResource(this.owner.faceIconRes);
      }

      // Shrinks the separate shade by the keyboard height, for example 1800 - 700 = 1100, and
      // hides the keyboard panel while the real keyboard is up.
      if(this.owner.sourceType == 4 && StatusBarUtils.isTranslucentSupported()) {
         this.shadeView.getLayoutParams().height = this.initialHeight - keyboardDisplayedHeight;
         this.owner.keyboardPanel.setVisibility(View.GONE);
      }

   }

   @Override
   public final void onKeyboardHidden() {
      // Undoes the shrink made in onKeyboardShowing by restoring the height passed to the
      // constructor.
      if(this.owner.sourceType == 4 && StatusBarUtils.isTranslucentSupported()) {
         this.shadeView.getLayoutParams().height = this.initialHeight;
         this.shadeView.requestLayout();
      }

      // Answer mode always collapses when the keyboard hides. Other types collapse only if
      // keyboardShown is still true; ForumCommentView$5 clears it when the keyboard panel becomes
      // visible, and in that case, for source 4 with translucent bars, the panel is shown instead.
      if(this.owner.inputType == 13) {
         this.owner.collapsePanel();
      } else {
         if(this.owner.keyboardShown) {
            this.owner.collapsePanel();
         } else if(this.owner.sourceType == 4 && StatusBarUtils.isTranslucentSupported()) {
            this.owner.keyboardPanel.setVisibility(View.VISIBLE);
         }

      }
   }
}
