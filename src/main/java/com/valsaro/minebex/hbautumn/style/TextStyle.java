/*
 * Applies text styling from a matched rule to a TextView and fills its text, either from a plain
 * "data" string or from a run of child spans. For a child with a class, applySpans appends that
 * class to the view's class path and looks up a rule through LayoutStyle.findMatchingRule. It then
 * sizes and colours that span alone.
 */
package com.valsaro.minebex.hbautumn.style;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class TextStyle {
    public static void apply(TextView view, JsonObject attributes){
        if (attributes == null || attributes.size() == 0) {
            return;
        }

        // The font size defaults to 12 whenever the rule lacks font-size, so any non-empty rule
        // resets the text size.
        int fontSize = 12;
        String color = null;
        String align = null;

        if (attributes.has("font-size")) {
            fontSize = attributes.get("font-size").getAsInt();
        }

        if (attributes.has("color")) {
            color = attributes.get("color").getAsString();
        }

        if (attributes.has("text-align")) {
            align = attributes.get("text-align").getAsString();
        }

        if (attributes.has("line-number")) {
            // A line limit always ellipsizes at the end; no key turns ellipsizing off again.
            int lines = attributes.get("line-number").getAsInt();
            view.setMaxLines(lines);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (attributes.has("strikethrough")) {
            // Only the key's presence matters, not its value; setFlags sets the paint's flags to
            // the strikethrough flag alone.
            view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The one-argument setTextSize takes scaled pixels (sp).
        view.setTextSize(fontSize);

        applyAlignment(view, align);

        if (!TextUtils.isEmpty(color)) {
            try {
                view.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // 配错，直接忽略
                e.printStackTrace();
            }
        }
    }

    // 文字对齐需要 API 17 及以上
    private static void applyAlignment(TextView view, String textAlign){
        if (!TextUtils.isEmpty(textAlign)) {
            // Below API 17 alignment is skipped; unknown values such as "justify" are skipped too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if ("left".equals(textAlign)) {
                    view.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                } else if ("right".equals(textAlign)) {
                    view.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                } else if ("center".equals(textAlign)) {
                    view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                } else if ("inherit".equals(textAlign)) {
                    view.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
                }
            }
        }
    }

    public static void applyText(TextView textView, JsonObject attributes, JsonObject textStyleObj) {
        // A children array takes precedence; otherwise "data" must exist, or get returns null and
        // getAsString throws.
        if (attributes.has("children")) {
            applySpans(textView, attributes, textStyleObj);
        } else {
            String text = attributes.get("data").getAsString();
            textView.setText(text);
        }
    }

    private static void applySpans(TextView tv, JsonObject attributes, JsonObject textStyleObj) {
        JsonArray childrenArray = attributes.getAsJsonArray("children");
        // A null or empty children array leaves the view's existing text unchanged.
        if (childrenArray != null && childrenArray.size() != 0) {
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();

            for (int i = 0; i < childrenArray.size(); ++i) {
                // Each child must be a JSON object with "data" and "class" entries; a missing
                // class key throws rather than counting as empty.
                JsonObject subTextObj = (JsonObject)childrenArray.get(i);
                String subText = subTextObj.get("data").getAsString();
                String subClass = subTextObj.get("class").getAsString();
                SpannableString spannableString = new SpannableString(subText);
                // An empty class appends the text unstyled, with no stylesheet lookup.
                if (TextUtils.isEmpty(subClass)) {
                    // 直接赋值
                    spannableBuilder.append(spannableString);
                } else {
                    // Classed children need the TextView to carry a class tag, since getClassPath
                    // returns null otherwise. Each child gets a fresh list, so its appended class
                    // does not carry over to the next child.
                    List<String> classPaths = LayoutStyle.getClassPath(tv);
                    classPaths.add(subClass);
                    // The child class becomes the last path element, so only selectors ending in
                    // it match, e.g. path [card, price] plus "strong" matches "price strong".
                    JsonObject styleObj = LayoutStyle.findMatchingRule(classPaths, textStyleObj);

                    // 特殊样式
                    if (styleObj != null) {
                        if (styleObj.has("font-size")) {
                            int fontSize = styleObj.get("font-size").getAsInt();
                            // With dip set to true, AbsoluteSizeSpan reads the number as dp,
                            // unlike the view's own text size in sp.
                            spannableString.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (styleObj.has("color")) {
                            String color = styleObj.get("color").getAsString();
                            try {
                                // An invalid colour drops only the colour span; a size span set
                                // above stays.
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The spans cover the child's whole text, so appending places them exactly on
                    // that segment of the final string.
                    spannableBuilder.append(spannableString);
                }
            }
            tv.setText(spannableBuilder);
        }
    }
}
