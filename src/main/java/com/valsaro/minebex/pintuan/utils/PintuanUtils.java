/*
 * Formatting and view helpers for the pintuan screens: dates from second-based timestamps, screen
 * size, shortened counts, URL parameter replacement, label badges next to text, and colouring of
 * text marked with double braces. The methods are static and independent, except that setLabel
 * builds a list of zero or one label for setLabels.
 */
package com.valsaro.minebex.pintuan.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.view.TextLayoutWithLabels;
import com.valsaro.minebex.utils.AppUtils3;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PintuanUtils extends AppUtils3{
    public static String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // time is in seconds and is turned into milliseconds; the multiplication is done on long,
        // so it cannot overflow int. The date uses the device's default time zone.
        return format.format(new Date(time * 1000));
    }

    public static int getScreenWidth3(Context context) {
        // A null context gives 0 instead of throwing; getScreenHeight2 does the same.
        if (context == null) {
            return 0;
        } else {
            return context.getResources().getDisplayMetrics().widthPixels;
        }

    }

    public static int getScreenHeight2(Context context) {
        if (context == null) {
            return 0;
        } else {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    public static String formatCount(int count) {
        String result = String.valueOf(count);
        // Only counts above 10000 are shortened, so 10000 stays "10000". For 12345: 1.2345 formats
        // with "#.0" to "1.2", giving "1.2万".
        if (count > 10000) {
            double tmp = Double.parseDouble(String.valueOf(count)) / 10000;
            DecimalFormat df = new DecimalFormat("#.0");
            result = df.format(tmp) + "万";
        }
        return result;
    }

    /**
     * 替换url中的param为给定的值
     */
    public static String replaceUrlParam(String url, String param, String newValue) {
        // url is returned unchanged when url or newValue is empty or param is not found. param is
        // matched as a plain substring at its first occurrence.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(newValue)) {
            int index = url.indexOf(param);
            if (index != -1) {
                StringBuilder sb = new StringBuilder();
                sb.append(url.substring(0, index));
                sb.append(param + "=");
                sb.append(newValue);
                // The "&" search starts at the parameter, and without one the rest of the url is
                // dropped. Example: ("a?x=1&y=2", "x", "5") gives "a?" + "x=5" + "&y=2".
                int paramEnd = url.indexOf("&", index);
                if (paramEnd != -1) {
                    sb.append(url.substring(paramEnd));
                }
                url = sb.toString();
            }
        }
        return url;
    }

    public static void setLabels(Context context, String text, List<String> labels, TextLayoutWithLabels labelLayout) {
        labelLayout.setContentText(text);
        labelLayout.setTextGravity(Gravity.TOP);
        for(String label : labels) {
            TextView tv = new TextView(context);
            // Width -2 is WRAP_CONTENT; the 12dp height uses the inherited single-argument dpToPx.
            tv.setLayoutParams(new ViewGroup.LayoutParams(-2, dpToPx(12f)));
            tv.setTextSize(9);
            tv.setTextColor(Color.parseColor("#ffffff"));
            int padding = dpToPx(context, 3f);
            tv.setPadding(padding,0, padding, 0);
            tv.setBackgroundResource(R.drawable.fight_bg_r3_fill_ff4965);
            tv.setTypeface(Typeface.DEFAULT);
            tv.setText(label);
            labelLayout.addLabel(tv);
        }
        // Runs once after all labels are added; with an empty list only the content text is set.
        labelLayout.layoutLabels();
    }

    public static void setLabel(Context context, String text, String labelStr, TextLayoutWithLabels labelLayout) {
        List<String> labels = new ArrayList<>();
        // A null or empty labelStr leaves the list empty, so the text is shown without a badge.
        if (!TextUtils.isEmpty(labelStr)) {
            labels.add(labelStr);
        }
        setLabels(context, text, labels, labelLayout);
    }


    /**
     * Renders a server text that may carry HTML markup as styled text.
     */
    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source);
    }

    /**
     * Removes every "{{" and "}}" and colours each enclosed part in main_color. Example
     * "a{{bc}}d{{e}}": the first match is at 1 with length 6, so the span is 1..3, which is "bc"
     * in "abcde"; the second is at 8-4=4 with length 5, so the span is 4..5, which is "e".
     */
    public static SpannableString highlightText(String content) {
        SpannableString style = new SpannableString(content);
        String patternStr = "\\{\\{(.+?)\\}\\}";
        // Without both markers the text is returned unchanged with no spans. The matcher keeps
        // scanning the original string even after content is reassigned.
        if (content.contains("{{") && content.contains("}}")) {
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(content);
            // 已去掉的花括号字符数，用于把原文中的位置换算到去括号后的文本
            int removed = 0;
            while (matcher.find()) {
                // Braces are stripped only once, on the first match; if nothing matches, such as
                // "}}{{", the braces stay in the returned text.
                if (removed == 0) {
                    content = content.replace("{{", "");
                    content = content.replace("}}", "");
                    style = new SpannableString(content);
                }
                int start = matcher.start() - removed;
                style.setSpan(new ForegroundColorSpan(AppGlobals.getApplication().getResources().getColor(R.color.main_color)), start, start + matcher.group().length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Each match held exactly four brace characters, so this running total moves later
                // match positions onto the stripped text.
                removed += 4;
            }
        }
        return style;
    }

    /**
     * 时间戳格式化
     */
    public static String formatDateTime2(long time) {
        Date date = new Date(time * 1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        //中国时区
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // time is in seconds, and the result always uses GMT+8 whatever the device's zone.
        return format.format(date);
    }
}
