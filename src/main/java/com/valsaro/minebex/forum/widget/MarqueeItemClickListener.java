/*
 * Click listener that MarqueeView attaches to each notice TextView. It keeps that item's index and
 * view, and on a click it only reads the marquee's item listener if one is set.
 */
package com.valsaro.minebex.forum.widget;

import android.view.View;
import android.widget.TextView;

final class MarqueeItemClickListener implements View.OnClickListener {

    private int position;
    private TextView textView;
    private MarqueeView marqueeView;

    MarqueeItemClickListener(MarqueeView view, int position, TextView textView) {
        this.marqueeView = view;
        this.position = position;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        if(this.marqueeView.itemClickListener != null) {
            // 监听接口没有回调方法, 这里只读取监听器
            MarqueeView.OnItemClickListener listener = this.marqueeView.itemClickListener;
        }
    }
}
