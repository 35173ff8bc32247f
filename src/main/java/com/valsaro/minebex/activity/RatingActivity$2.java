/*
 * Negative button of the unsaved-rating dialog built in hasUnsavedRatings; it closes the rating
 * page without submitting.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;

class RatingActivity$2 implements android.content.DialogInterface.OnClickListener {
    
    final RatingActivity activity;
    RatingActivity$2(RatingActivity ra){
        activity = ra;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
