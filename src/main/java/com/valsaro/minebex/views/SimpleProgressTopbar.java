/*
 * A top bar inflated from view_simple_progress_topbar into itself, holding a back button, a title
 * and a progress indicator. Every constructor inflates the layout, so the setters work as soon as
 * the bar is created.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;

public class SimpleProgressTopbar extends RelativeLayout {
    private TextView titleView;
    private ImageButton backButton;
    private ProgressBar progressBar;

    public SimpleProgressTopbar(Context context) {
        super(context);
        initViews();
    }

    public SimpleProgressTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleProgressTopbar(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Attaches the inflated views as children of this layout; the findViewById calls below
        // search among them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_simple_progress_topbar, this);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.tvTitle);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    public void setTitle(String title) {
        // A null or empty title leaves the current text unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setProgressVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space reserved, so the rest of the bar
        // doesn't shift when the indicator is hidden.
        progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBtnBackListener(View.OnClickListener listener) {
        // Forwards the listener straight to the back button.
        backButton.setOnClickListener(listener);
    }
}
