/*
 * A display-only seek bar whose thumb is a bitmap snapshot of a styled TextView, so the thumb
 * shows a text label at the current progress position. setProgressWithText clamps the progress and
 * swaps the thumb, and all touches are consumed so users cannot drag it.
 */
package com.valsaro.minebex.captain.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.valsaro.minebex.captain.R;

public class ProgressSeekBar extends AppCompatSeekBar {

    private Context context;

    public ProgressSeekBar(Context context) {
        super(context);
        init(context);
    }

    public ProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOnTouchListener((view, event) -> true); //关闭用户操作
    }

    public final void setProgressWithText(String text, int progress) {
        // Clamps the value to 0..100; for example, -5 becomes 0 and 130 becomes 100.
        if (progress < 0) progress = 0;
        else if (progress > 100) progress = 100;

        this.setProgress(progress);

        // A null or empty text keeps the current thumb and only updates the progress.
        if (!TextUtils.isEmpty(text)) {
            TextView progress_text = new TextView(context);
            progress_text.setTextSize(12);
            progress_text.setTextColor(Color.WHITE);
            progress_text.setIncludeFontPadding(false);
            progress_text.setText(text);
            progress_text.setBackgroundResource(R.drawable.captain_bg_indicator_gradient);
            // measure(0, 0) passes UNSPECIFIED for both sides, so the label sizes itself to its
            // text; the explicit layout then gives it bounds so draw() can render it offscreen.
            progress_text.measure(0, 0);
            progress_text.layout(0, 0, progress_text.getMeasuredWidth(), progress_text.getMeasuredHeight());

            this.setPadding(0, 0, 0, 0);

            Bitmap bitmap = Bitmap.createBitmap(progress_text.getMeasuredWidth(), progress_text.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            progress_text.draw(canvas);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

            // On API 21 and above, this stops the track from being split around the thumb;
            // setThumbOffset(0) keeps the label from extending past the ends of the track.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.setSplitTrack(false);
            }
            this.setThumb(drawable);
            this.setThumbOffset(0);
        }
    }
}
