/*
 * Static string and view helpers that share no state. bindLabel wraps a single label into a list
 * and delegates to bindLabels.
 */
package com.valsaro.minebex.pintuan.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.pintuan.view.TextLayoutWithLabels;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FontUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 拼团客户端字符串处理工具类
 */
public class PintuanFormatUtils extends DisplayUtils {

    public static String formatDate(long timeStamp) {
        String format = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // The timestamp is in seconds, hence the multiply by 1000. The default time zone applies,
        // so 0 becomes 1970-01-01 only at or east of UTC.
        return simpleDateFormat.format(new Date(timeStamp * 1000L));
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        if (context == null)
            return 0;
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 创建用来占位的空格
     *
     * @param expectWidthInDip 期望出现空格的宽度，dip为单位
     */
    public static String createPaddingSpaces(int expectWidthInDip, TextView textView) {
        final String pad = " ";
        float padWidth = TextSpanUtils.measureTextWidth(pad, textView);
        // The count is floored: 20dp at density 3 is 60px, and with a 9px space 60/9 = 6.67 gives
        // 6 spaces, slightly under the wanted width.
        int padRepeat = (int) (TextSpanUtils.dip2px(expectWidthInDip) / padWidth);

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < padRepeat; i++) {
            builder.append(pad);
        }
        return builder.toString();
    }

    /** 如果全部显示内容超过一万，使用xx万表示*/
    public static String formatCount(int count) {
        String result;
        // The test is strictly greater, so 10000 prints as "10000". 12345 / 10000 = 1.2345 formats
        // as "1.2万", and 100000 gives "10.0万".
        if (count > 10000) {
            result = "" + count;
            double test = Double.parseDouble(result) / 10000;
            DecimalFormat formater = new DecimalFormat("#.0");
            result = formater.format(test) + "万";
        } else {
            result = "" + count;
        }
        return result;
    }

    public static String replaceUrlParam(String url, String name, String value) {
        // An empty URL or value, or a name not found, returns the URL unchanged; a missing
        // parameter is not appended.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(value)) {
            // indexOf matches the name anywhere, not only as a whole key. Example: "a?x=1&y=2"
            // with name "x" and value "5" gives "a?x=5&y=2".
            int nameIndex = url.indexOf(name);
            if (nameIndex != -1)
            {
                StringBuilder sb = new StringBuilder();
                sb.append(url.substring(0, nameIndex));
                sb.append(name + "=");
                sb.append(value);
                int andIndex = url.indexOf("&", nameIndex);
                // With no '&' after the name, the rest of the URL is dropped, so the new pair ends
                // it.
                if (andIndex != -1) {
                    sb.append(url.substring(andIndex));
                }
                url = sb.toString();
            }
        }
        return url;
    }

    /**
     * 绑定文本与Label（标签）
     */
    public static void bindLabels(Context context, String content, List<String> labels, TextLayoutWithLabels textLayout) {
        textLayout.setContentText(content);
        textLayout.setTextGravity(Gravity.TOP);

        // Each label becomes a 12dp-high, 9sp white TextView with 3dp side padding, and
        // layoutLabels runs once after all labels are added.
        for (String label : labels) {
            TextView labelView = new TextView(context);
            labelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(12f)));
            labelView.setTextSize(9);
            labelView.setTextColor(Color.parseColor("#ffffff"));
            int padding = DisplayUtils.dip2px(context, 3f);
            labelView.setPadding(padding, 0, padding, 0);
            labelView.setBackgroundResource(R.drawable.fight_bg_r3_fill_ff4965);
            labelView.setTypeface(FontUtils.getFontTypeFace(context.getResources(), Typeface.NORMAL));
            labelView.setText(label);
            textLayout.addLabel(labelView);
        }
        textLayout.layoutLabels();
    }

    public static void bindLabel(Context context, String content, String labelData, TextLayoutWithLabels textLayout) {
        List<String> list = new ArrayList<>();
        // An empty label gives an empty list, so only the content text is bound.
        if (!TextUtils.isEmpty(labelData))
            list.add(labelData);

        bindLabels(context, content, list, textLayout);
    }
}
