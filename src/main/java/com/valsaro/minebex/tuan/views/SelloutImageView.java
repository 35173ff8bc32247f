/*
 * Shows a sold-out image only while the stock count is zero or less and the end time set by
 * timeEnd has not yet passed; in every other case the view is hidden.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.TimeUtils;

public class SelloutImageView extends ImageView {

    public SelloutImageView(Context context) {
        super(context);
    }

    public SelloutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 当sellout不大于0且timeEnd未过期时，显示售罄图标，否则隐藏
     */
    public void setSellout(int sellout, long timeEnd) {
        // Passing -1 as the image id tells setSelloutWithImage to use the default sold-out
        // drawable.
        setSelloutWithImage(sellout, timeEnd, -1);
    }


    public void setSelloutWithImage(int sellout, long timeEnd, int imgDrawabletId) {
        if (sellout > 0) {
            setVisibility(GONE);
            return;
        } else {
            // Stock at zero or below still hides the view once TimeUtils.hasPassed reports timeEnd
            // as passed.
            if (TimeUtils.hasPassed(timeEnd)) {
                setVisibility(GONE);
                return;
            } else {
                setVisibility(VISIBLE);
                if (imgDrawabletId != -1) {
                    setImageResource(imgDrawabletId);
                } else {
                    setImageResource(R.drawable.tuan_img_sellout);
                }
            }
        }
    }

}
