package com.valsaro.minebex.views;

import android.view.View;
import android.widget.ImageView;

/**
 * A screen that lends its fragments a guidance picture and the mask under it (a tap on the mask hides both).
 */
public interface GuidanceHost {

    ImageView getGuidanceImageView();

    View getGuidanceMaskView();
}
