/*
 * Rating-change listener on every rating bar; any change, whether by the user or not, drops that
 * bar from the activity's pending list via removePendingRating.
 */
package com.valsaro.minebex.activity;

import android.widget.RatingBar;

class RatingActivity$8 implements RatingBar.OnRatingBarChangeListener 
    {
    	final RatingActivity activity;
    	RatingActivity$8(RatingActivity ra){
    	 activity = ra;
    	}
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        	activity.removePendingRating(ratingBar);
        }
    }
