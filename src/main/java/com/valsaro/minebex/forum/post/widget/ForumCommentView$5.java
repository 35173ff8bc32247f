/*
 * Handles the owner's keyboard panel becoming visible. It clears keyboardShown, so a later
 * onKeyboardHidden in ForumCommentView$4 leaves non-answer input expanded, and it marks the panel
 * expanded (1). When the face container is visible (0 is View.VISIBLE), it also logs a tracking
 * event carrying the router.
 */
package com.valsaro.minebex.forum.post.widget;

import com.obterel.yuerbao.keyboard.util.KeyboardPanel;
import com.valsaro.minebex.analyse.EventTracker;

import java.util.HashMap;
import java.util.Map;

public final class ForumCommentView$5 implements KeyboardPanel.KeyboardVisibilityListener {
   private ForumCommentView owner;

   public ForumCommentView$5(ForumCommentView owner) {
      this.owner = owner;
   }

   @Override
   public final void onVisibilityChanged(boolean visible) {
       if (visible) {
           this.owner.keyboardShown = false;
           this.owner.panelState = 1;
           if (this.owner.faceContainer.getVisibility() == 0) {
               Map params = new HashMap();
               params.put("router", this.owner.router);
               EventTracker.getInstance().trackEvent(this.owner.context, "回复-表情入口点击", params);
           }
       }

   }
}
