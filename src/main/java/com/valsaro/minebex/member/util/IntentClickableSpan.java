/*
 * A clickable span that starts the activity in its intent field and, when the view's context is an
 * Activity, applies an enter-from-bottom transition; intent must be set before any click.
 */
package com.valsaro.minebex.member.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.beibeiapp.R;

final class IntentClickableSpan extends DialogLinkHelper.PlainClickableSpan {
    Intent intent;

    protected IntentClickableSpan() {
        super(null);
    }

    @Override
    public void onClick(View widget) {
        widget.getContext().startActivity(intent);
        if (widget.getContext() instanceof Activity) {
            Activity activity = (Activity) widget.getContext();
            activity.overridePendingTransition(R.anim.member_anim_enter_from_bottom, R.anim.hold);
        }
    }
}
