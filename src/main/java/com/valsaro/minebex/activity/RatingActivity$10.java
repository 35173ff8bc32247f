/*
 * Click handler for the submit button; it runs RatingActivity.submitRating, which validates the
 * form before anything is sent.
 */
package com.valsaro.minebex.activity;

import android.view.View;

class RatingActivity$10 implements View.OnClickListener {
    final RatingActivity activity;

    RatingActivity$10(RatingActivity ra) {
        activity = ra;
    }

    @Override
    public void onClick(View v) {
        activity.submitRating();
    }
}
