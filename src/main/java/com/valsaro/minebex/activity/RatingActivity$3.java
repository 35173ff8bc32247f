/*
 * Positive button of the unsaved-rating dialog from hasUnsavedRatings; it runs submitRating, which
 * validates before sending.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;

class RatingActivity$3 implements android.content.DialogInterface.OnClickListener {
	
	final RatingActivity activity;
    
	RatingActivity$3(RatingActivity ra){
		activity = ra;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitRating();
    }
}
