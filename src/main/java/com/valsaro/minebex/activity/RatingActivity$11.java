/*
 * Makes the rate-tag buttons of one tag row act as a single choice. A click clears the selection
 * of all three buttons in that row and greys their text, then selects the clicked button and turns
 * its text white. buildRateOptions later reads these selected states.
 */
package com.valsaro.minebex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valsaro.minebex.R;

class RatingActivity$11 implements View.OnClickListener
    {	
    	final RatingActivity activity;
    	RatingActivity$11(RatingActivity ra){
          activity = ra;
    	}
        @Override
        public void onClick(View v) {
            // Both tags are set in addRateTagButtons: tag_second is the product index, and
            // tag_third is the row's child index inside that product's rating container.
            int i = (int) v.getTag(R.id.tag_second);
            int j = (int) v.getTag(R.id.tag_third);
            LinearLayout layout = (LinearLayout) activity.optionLayouts.get(i).getChildAt(j);
            layout.findViewById(R.id.rating_option_first).setSelected(false);
            layout.findViewById(R.id.rating_option_second).setSelected(false);
            layout.findViewById(R.id.rating_option_third).setSelected(false);
            ((Button) layout.findViewById(R.id.rating_option_first)).setTextColor(activity.getResources().getColor(R.color.text_main_66));
            ((Button) layout.findViewById(R.id.rating_option_second)).setTextColor(activity.getResources().getColor(R.color.text_main_66));
            ((Button) layout.findViewById(R.id.rating_option_third)).setTextColor(activity.getResources().getColor(R.color.text_main_66));
            v.setSelected(true);
            ((Button) v).setTextColor(activity.getResources().getColor(R.color.white));
        }

    }
