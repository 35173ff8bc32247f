package com.valsaro.minebex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.Map;

/**
 * Fills cell views from their data: texts, icons and colours given as strings.
 */
public final class ViewTextUtils {

    public static void setText(TextView view, CharSequence text) {
        view.setText(text == null ? "" : text);
    }

    public static void bindText(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setTitleText(TextView view, CharSequence text) {
        setText(view, text);
    }

    /** Shows the text, or hides the view when there is none. */
    public static void setTextVisible(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    public static void setTextOrHide(TextView view, CharSequence text) {
        setTextVisible(view, text);
    }

    /** Loads the image at url into the view, or hides the view when there is no url. */
    public static void loadImage(Context context, ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(url).into(view);
        }
    }

    /** Colours the view with a colour string such as "#FF4965"; an empty or bad one changes nothing. */
    public static void setBackgroundColor(View view, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            view.setBackgroundColor(android.graphics.Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /** Tracks the click of a cell action by its event_click data; an action without one is not tracked. */
    public static void trackClick(ClickEvent event) {
        if (event != null && event.getEventClick() != null) {
            Map<String, Object> data = HotPlugMapper.toMap(event.getEventClick());
            PageAnalyseManager.getInstance().onClick(null, null, data);
        }
    }
}
