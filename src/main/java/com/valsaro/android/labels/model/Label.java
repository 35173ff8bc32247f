/*
 * Holds one label's fields for reading only; each getter returns its field unchanged, with the
 * snake_case names kept as they stand.
 */
package com.valsaro.android.labels.model;

/**
 * 单个标签: type 为 "text" 或 "image", display 为 0 时隐藏, is_title 为 1 时只占位不加 span.
 */
public class Label {
    private String type;
    private String content;
    private String url;
    /**
     * Starts at 1, so a label whose display is never set counts as shown, while the other int
     * fields start at 0.
     */
    private int display = 1;
    private int is_title;
    private int width;
    private int height;
    private String color;
    private String border_color;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getDisplay() {
        return display;
    }

    public int getIs_title() {
        return is_title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getColor() {
        return color;
    }

    public String getBorder_color() {
        return border_color;
    }
}
