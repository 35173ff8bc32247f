/*
 * Touch listener on every rating bar that records in touchReleased whether the latest action was
 * ACTION_UP. Returning false lets the bar still handle the touch itself.
 */
package com.valsaro.minebex.activity;

import android.view.MotionEvent;
import android.view.View;

class RatingActivity$7 implements View.OnTouchListener 
    {
    	final RatingActivity activity ;
    	RatingActivity$7(RatingActivity ra){
    		activity = ra;
    	}
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        	activity.touchReleased = (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP;
            return false;
        }
    }
