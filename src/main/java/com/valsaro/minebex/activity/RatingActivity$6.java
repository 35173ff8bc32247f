/*
 * Home entry of the more-menu popup: it opens the tab at index 0 through PageNavigator, then
 * dismisses the popup.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import com.valsaro.minebex.utils.PageNavigator;

class RatingActivity$6 implements View.OnClickListener
      {	
      	final RatingActivity activity ;
      	RatingActivity$6(RatingActivity ra){
          activity = ra;
      	}
          @Override
          public void onClick(View v) {
              PageNavigator.openTab(activity, 0);
              activity.moreMenuWindow.dismiss();
          }
      }
