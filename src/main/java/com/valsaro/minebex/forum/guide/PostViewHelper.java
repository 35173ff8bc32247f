/*
 * Static helpers for forum post views. One sets an image view's height from a width-by-height
 * suffix in its URL. The other fills a subject TextView, puts an image span in front of it for
 * each pin that has a drawable, and hides the view when there is no subject.
 */
package com.valsaro.minebex.forum.guide;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.forum.data.model.Pins;
import com.valsaro.minebex.forum.presentation.model.PostModel;
import com.valsaro.minebex.forum.view.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostViewHelper {

    public static void setAspectRatioFromUrl(ImageView imageView, String url) {
        // The whole URL must match, with two numbers of 1 to 5 digits between an underscore and a
        // dot, as in photo_640x480.jpg.
        Pattern pattern = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?");
        Matcher matcher = pattern.matcher(url);
        if (matcher.matches()) {
            double width = Integer.parseInt(matcher.group(1));
            double height = Integer.parseInt(matcher.group(2));
            // Keeps the source aspect ratio at the current layout width, which must already be a
            // pixel size; e.g. 640x480 at width 320 gives 480 * 320 / 640 = 240.
            int h = (int) (height * imageView.getLayoutParams().width / width);
            imageView.getLayoutParams().height = h;
        }
    }

    public static void bindSubject(Context context, PostModel post, TextView tvName) {
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        // A null or empty subject hides the view, even when pins exist.
        if (!TextUtils.isEmpty(post.mSubject)) {
            if (post.mPins != null && !post.mPins.isEmpty()) {
                String pinStrig = "[pin] ";
                List<Pins> pins = new ArrayList<>();
                pins.addAll(post.mPins);
                StringBuilder builder = new StringBuilder(post.mSubject);
                for (Pins pin : pins) {
                    // One placeholder is prepended for each pin with a drawable; pins whose
                    // drawable id is 0 add nothing and get no span.
                    if (pin.getDrawableRes() != 0) {
                        builder.insert(0, pinStrig);
                    }
                }

                SpannableStringBuilder name = new SpannableStringBuilder(builder);
                // only pins with a drawable got a placeholder
                int pinIndex = 0;
                for (int i = 0; i < pins.size(); i++) {
                    Pins pin = pins.get(i);
                    int res = pin.getDrawableRes();
                    if (res != 0) {
                        CenteredImageSpan pinSpan = new CenteredImageSpan(context, res);
                        // Placeholders sit back to back from index 0, and each span covers the
                        // first five characters of its six-character slot. For example, two pins
                        // over "Hi" give "[pin] [pin] Hi", with spans on characters 0-4 and 6-10
                        // and each trailing space left as a gap.
                        int start = pinIndex * pinStrig.length();
                        int end = start + pinStrig.length();
                        name.setSpan(pinSpan, start, end - 1,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        pinIndex++;
                    }
                }
                tvName.setText(name);
            } else {
                tvName.setText(post.mSubject);
            }

            tvName.setVisibility(View.VISIBLE);
        } else {
            tvName.setVisibility(View.GONE);
        }
    }
}
