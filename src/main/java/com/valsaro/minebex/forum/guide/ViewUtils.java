/*
 * Static, stateless helpers for forum views, callable in any order. The largest one fills a
 * LinearLayout with rounded tag labels and sizes their text and corners from the container's
 * measured height.
 */
package com.valsaro.minebex.forum.guide;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.forum.longment.MomentElements;
import com.valsaro.minebex.forum.longment.MomentParser;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * view工具类
 *
 */
public class ViewUtils {

    /**
     * True only for a non-null collection with at least one element.
     */
    public static boolean isNotEmpty(Collection<?> obj) {
        return obj != null && !obj.isEmpty();
    }

    public static boolean isEmpty(Collection<?> obj) {
        return !isNotEmpty(obj);
    }

    /**
     * 提取单子内容文本
     */
    public static String extractSingleText(String momentJson) {
        // Returns text only when the moment parses to exactly one section holding exactly one text
        // child; any other shape, or a null parse result, gives null.
        String result = null;
        List<MomentElements.MomentItem> items = MomentParser.parse(momentJson);
        if (items != null && items.size() == 1) {
            MomentElements.MomentItem item = items.get(0);
            String type = item.getType();
            if ("section".equals(type)) {
                MomentElements.SectionItem sectionItem = (MomentElements.SectionItem) item;
                if (sectionItem.children != null && sectionItem.children.size() == 1) {
                    MomentElements.MomentItem childItem = ((MomentElements.SectionItem) item).children.get(0);
                    if ("text".equals(childItem.getType())) {
                        result = childItem.content;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Null or empty input gives null rather than an empty list; elements must be non-null, since
     * toString is called on each.
     */
    public static <T> List<String> toStringList(List<T> objList) {
        List<String> strList = null;
        if (isNotEmpty(objList)) {
            strList = new ArrayList<>();
            for (T t : objList) {
                strList.add(t.toString());
            }
        }
        return strList;
    }

    /**
     * Null or empty text leaves the view's text untouched; the return value tells whether it was
     * replaced.
     */
    public static boolean setTextIfNotEmpty(String text, TextView view) {
        boolean notEmpty = false;
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            notEmpty = true;
        }
        return notEmpty;
    }

    /**
     * 返回 1 - number，用于在0和1之间切换
     */
    public static int complement(int number) {
        // Maps 0 to 1 and 1 to 0; other inputs are not clamped, e.g. 3 gives -2.
        return 1 - number;
    }

    public static void addTagViews(LinearLayout container, List<TagItem2> tags) {
        // Clears old tags first, so a repeat call replaces the tags rather than adding more.
        container.removeAllViews();
        if (tags != null && !tags.isEmpty()) {
            Context context = container.getContext();
            // Before layout the height is 0, so the 12sp text and 7dp corner defaults stay.
            int parentHeight = container.getHeight();
            int textSize = 12;
            int cornerRadius = DisplayUtils.dip2px(context, 7);
            if (parentHeight > 0) {
                // Height in dp minus 4, used as sp: a 60px container at density 3 is 20dp, giving
                // 16sp text and a 30px radius, which makes both ends fully round.
                textSize = (int) (parentHeight / MineBexApplication.getInstance().getResources().getDisplayMetrics().density - 4);
                cornerRadius = parentHeight / 2;
            }
            for (TagItem2 tagItem : tags) {
                TextView tagView = new TextView(context);
                tagView.setText(tagItem.text);
                tagView.setGravity(Gravity.CENTER);
                tagView.setTextColor(tagItem.textColor);
                tagView.setTextSize(textSize);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                // Each tag gets a 1px border in strokeColor over a fillColor body.
                gradientDrawable.setStroke(1, tagItem.strokeColor);
                gradientDrawable.setColor(tagItem.fillColor);
                gradientDrawable.setCornerRadius(cornerRadius);
                tagView.setBackgroundDrawable(gradientDrawable);
                tagView.setPadding(DisplayUtils.dip2px(context, 5),
                        0,
                        DisplayUtils.dip2px(context, 5),
                        0);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 5dp gap to the left of every tag, the first one included.
                lp.leftMargin = DisplayUtils.dip2px(context, 5);
                tagView.setOnClickListener(tagItem.onClickListener);
                container.addView(tagView, lp);
            }
        }
    }

    /**
     * Data for one tag; the colors are ARGB ints passed directly to the TextView and the drawable.
     */
    public static class TagItem2 {
        public String text;
        public int textColor;
        public int strokeColor;
        public int fillColor;
        public View.OnClickListener onClickListener;
    }
}
