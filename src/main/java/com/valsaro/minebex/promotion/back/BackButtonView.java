/*
 * A RelativeLayout built from layout_back_view, holding a back text and a close icon. Both
 * children send their clicks to this view, which hands them to one BackButtonListener that decides
 * what each does. setListener must be called before the first click.
 */
package com.valsaro.minebex.promotion.back;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.base.R;

/**
 * 返回 / 关闭 按钮视图，点击后通过 BackButtonListener 回调到外面做具体的跳转逻辑。
 */
public final class BackButtonView extends RelativeLayout implements View.OnClickListener {

    /**
     *  关闭  / 返回 按钮点击的监听
     */
    public interface BackButtonListener {
        void onBackClick(Context context);

        void onCloseClick(Context context);
    }

    private TextView backTextView;

    private ImageView closeView;

    private BackButtonView.BackButtonListener listener;

    /**
     * Inflates the layout into this view itself, then registers this view as click handler for
     * both children, so onClick tells them apart by id.
     */
    public BackButtonView(Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_back_view, this);
        backTextView = findViewById(R.id.tv_back);
        backTextView.setOnClickListener(this);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    public final void setBackTitle(String title) {
        backTextView.setText(title);
    }

    public final void setListener(BackButtonListener listener) {
        this.listener = listener;
    }


    @Override
    public final void onClick(View v) {
        // A click before setListener throws. Clicks from any view whose id is neither tv_back nor
        // iv_close do nothing.
        if (listener == null) {
            throw new NullPointerException("mListener can not be null!");
        }
        if (v.getId() == R.id.tv_back) {
            listener.onBackClick(getContext());
        } else if (v.getId() == R.id.iv_close) {
            listener.onCloseClick(getContext());
        }
    }

}
