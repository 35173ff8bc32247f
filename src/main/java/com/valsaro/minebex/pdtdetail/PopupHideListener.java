/*
 * Wraps the popup's collapse animation. It blocks toggling while the animation runs. When it ends,
 * it hides the products row and background, allows toggling again and puts back the white arrow
 * icon.
 */
package com.valsaro.minebex.pdtdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class PopupHideListener extends AnimatorListenerAdapter {
    private YiQiangGuangPopup popup;

    PopupHideListener(YiQiangGuangPopup p) {
        this.popup = p;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        popup.canToggle = false;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // INVISIBLE keeps the row's layout space, while GONE removes the background from layout.
        // toggle reads this row's visibility to decide whether to collapse or expand.
        popup.productsContainer.setVisibility(View.INVISIBLE);
        popup.background.setVisibility(View.GONE);
        popup.canToggle = true;
        popup.arrowIcon.setImageDrawable(popup.activity.getResources().getDrawable(R.drawable.pdt_ic_arrow_white));
    }
}
