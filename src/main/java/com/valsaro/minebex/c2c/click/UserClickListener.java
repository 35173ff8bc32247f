/*
 * Click listener that opens the C2C profile of the user whose uid is tagged on the clicked view
 * under R.id.tag_uid.
 */
package com.valsaro.minebex.c2c.click;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.utils.PageNavigator;

public class UserClickListener implements View.OnClickListener {
    private String uid = null;

    public UserClickListener() {}

    /**
     * @param uid 当前的uid
     */
    public UserClickListener(String uid) {
        this.uid = uid;
    }

    @Override
    public void onClick(View v) {
        // The view's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) v.getContext();
        String targetUid = String.valueOf(v.getTag(R.id.tag_uid));
        if (targetUid == null) {
            throw new IllegalArgumentException(
                    this.getClass().getSimpleName() + " 需要通过setTag的方式传进来uid");
        }

        // The second uid is this listener's own; it is null when the listener is built with the
        // no-argument constructor.
        PageNavigator
                .openC2CProfileWithPosition(activity
                        , targetUid
                        , uid
                );
    }
}
