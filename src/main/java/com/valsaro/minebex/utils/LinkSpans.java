/*
 * Holds the click-listener interface and two abstract ClickableSpan bases. Each base recolors link
 * text and removes the underline; subclasses supply onClick.
 */
package com.valsaro.minebex.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击链接的 span：设置链接颜色并去掉下划线，
 * 点击时由子类启动 Intent 或回调「OnLinkClickListener」告诉调用者某个链接被点击了
 */
public final class LinkSpans {
    public interface LinkClickListener {
        void onLinkClick(String url);
    }

    abstract static class ActivityLinkSpan extends ClickableSpan {
        ActivityLinkSpan() {

        }

        /**
         * super runs first so the default link styling applies, and then its color is replaced and
         * the underline cleared.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            int color = CommonUtils.parseColor("#4990E2");
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * 常规文本link 设置，执行的动作由调用者决定，通过回调告诉调用者「某个链接被点击了」
     */
    abstract static class TextLinkSpan extends ClickableSpan {
        /**
         * The text given at construction. CallbackTextLinkSpan passes it to the listener on click.
         */
        public String text;

        public TextLinkSpan(String text) {
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // TextLinkSpan uses a different fixed color from ActivityLinkSpan and parses it with
            // Color.parseColor instead of CommonUtils.
            int color = Color.parseColor("#167dff");
            ds.setColor(color);

            ds.setUnderlineText(false);
        }
    }
}
