/*
 * Helpers for tag display: parseSingleText pulls plain text out of ContentParser JSON, and
 * renderTags fills a LinearLayout with one TextView per TagItem2, sizing font and corner radius
 * from the layout's height. Each render clears the layout first, so repeated calls replace tags
 * rather than append them.
 */
package com.valsaro.minebex.forum.common.widget;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.valsaro.minebex.forum.common.base.content.ContentItems;
import com.valsaro.minebex.forum.common.base.content.ContentParser;

import java.util.List;

public class TagUtils {

    /**
     * 解析文本类型，如果是纯文本则返回
     */
    public static String parseSingleText(String jsonData) {
        // Text is returned only for exactly one section holding exactly one text child, e.g.
        // [{"type":"section","content":[{"type":"text","content":"Hi"}]}] gives "Hi"; a second
        // block or child, or any other type, gives null.
        List<ContentItems.BaseItem> items = ContentParser.parse(jsonData);
        if (items == null || items.size() != 1) return null;

        ContentItems.BaseItem item = items.get(0);
        if (!"section".equals(item.getType())) return null;

        ContentItems.SectionItem sectionItem = (ContentItems.SectionItem) item;
        if (sectionItem.items == null || sectionItem.items.size() != 1) return null;

        ContentItems.BaseItem subItem = ((ContentItems.SectionItem) item).items.get(0);
        if (!"text".equals(subItem.getType())) return null;

        return subItem.content;
    }


    /**
     * Swaps 0 and 1: mirrorIndex(0) is 1 and mirrorIndex(1) is 0; other inputs fall outside that
     * pair, e.g. 2 gives -1.
     */
    public static int mirrorIndex(int i) {
        return 1 - i;
    }

    /**
     * 渲染tag，自行进行LinearLayout进行包装
     */
    public static void renderTags(LinearLayout tagsLayout, List<TagItem2> tags) {
        tagsLayout.removeAllViews();
        if (tags == null || tags.isEmpty()) {
            return;
        }

        Context context = tagsLayout.getContext();
        int fontSize;
        int radius;
        int height = tagsLayout.getHeight();
        // 未测量出高度时，取默认值
        if (height > 0) {
            // Example: a 48px layout at density 3 is 16dp, giving a 12sp font and a 24px radius,
            // which rounds each end fully.
            fontSize = (int) (height / context.getResources().getDisplayMetrics().density - 4);
            radius = height / 2;
        } else {
            // Before the layout is measured its height is 0, so a 12sp font and a 7dp radius are
            // used.
            fontSize = 12;
            radius = DisplayUtils.dip2px(context, 7);
        }

        for (TagItem2 item : tags) {
            TextView textView;
            // A supplied view skips all styling below but still gets the left margin and click
            // listener.
            if (item.view != null) {  // 直接使用 TextView，外部自定义好布局
                textView = item.view;
            } else {
                textView = new TextView(context);
                textView.setText(item.text);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(item.textColor);
                textView.setTextSize(fontSize);

                // Background precedence is Drawable, then resource id, then a generated outlined
                // rounded rectangle; the first two force 11sp text over the height-based size and
                // add no padding.
                if (item.background != null) {
                    textView.setBackgroundDrawable(item.background);
                    textView.setTextSize(11);
                } else if (item.backgroundRes != -1) {
                    textView.setBackgroundResource(item.backgroundRes);
                    textView.setTextSize(11);
                } else {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    // A stroke width of 1 is in pixels, not dp.
                    gradientDrawable.setStroke(1, item.strokeColor);
                    gradientDrawable.setColor(item.fillColor);
                    gradientDrawable.setCornerRadius(radius);
                    textView.setBackgroundDrawable(gradientDrawable);

                    // 自己配置的默认值
                    textView.setPadding(DisplayUtils.dip2px(context, 5), 0, DisplayUtils.dip2px(context, 5), 0);
                }
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DisplayUtils.dip2px(context, 5);
            // Applied to every tag, including supplied views, so a null clickListener replaces any
            // listener the view already had.
            textView.setOnClickListener(item.clickListener);
            tagsLayout.addView(textView, lp);
        }
    }

    public static class TagItem2 {
        public String text;
        public TextView view;  // 当使用自定义布局时,使用这个
        /**
         * Colors left at 0 are fully transparent, so an outlined tag needs textColor and
         * strokeColor set.
         */
        public int textColor;
        public int strokeColor; // 描边边框颜色
        public int fillColor; // 填充色
        public Drawable background; // 自定义背景
        /**
         * -1 is the unset marker renderTags checks before falling back to the generated
         * background.
         */
        public int backgroundRes = -1;
        public View.OnClickListener clickListener;
    }
}
