/*
 * Public static array of the eleven live bubble drawable ids; index 0 is bubble1 and index 10 is
 * bubble11, so valid indexes are 0 to 10.
 */
package com.valsaro.minebex.c2c.util;

import com.valsaro.minebex.c2c.R;

public final class LiveBubbleRes {

    public static int[] bubbleResIds = new int[]{
            R.drawable.img_live_bubble1,
            R.drawable.img_live_bubble2,
            R.drawable.img_live_bubble3,
            R.drawable.img_live_bubble4,
            R.drawable.img_live_bubble5,
            R.drawable.img_live_bubble6,
            R.drawable.img_live_bubble7,
            R.drawable.img_live_bubble8,
            R.drawable.img_live_bubble9,
            R.drawable.img_live_bubble10,
            R.drawable.img_live_bubble11};

}
