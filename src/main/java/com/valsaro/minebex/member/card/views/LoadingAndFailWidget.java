/*
 * FrameLayout that shows a loading view, inflated on first use, in the Loading state and hides
 * itself in the None state. setState and setLoadingState both go through refreshView, which
 * updates the loading view and then the widget's own visibility. The loading image's background
 * comes from the chosen animation type.
 */
package com.valsaro.minebex.member.card.views;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class LoadingAndFailWidget extends FrameLayout {

    /**
     * Stays null until it is set; while null, updateLoadingView leaves the image background as
     * inflated.
     */
    private LoadingAnimType loadingAnimType;

    private State state;
    private View loadingView;
    private TextView loadingTextView;
    private String loadingText;

    public enum LoadingAnimType {
        /** 正常加载动画 */
        NORMAL,
        /** 羊加载动画 */
        SHEEP
    }

    protected LoadingAndFailWidget() {
        super(null);
    }

    public void setLoadingAnimType(LoadingAnimType loadingAnimType) {
        // Takes effect at once when the state is Loading; otherwise the loading view is just
        // hidden.
        this.loadingAnimType = loadingAnimType;
        updateLoadingView();
    }

    public enum State {
        None, Loading, Fail
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        // Redraws only when the state actually changes.
        if (this.state != state) {
            this.state = state;
            refreshView();
        }
    }

    /**
     * Always refreshes, even when already Loading, so new text is applied.
     */
    public void setLoadingState(String text) {
        loadingText = text;
        state = State.Loading;
        refreshView();
    }

    private void refreshView() {
        updateLoadingView();
        resetView();
        if (state == State.None) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    private void updateLoadingView() {
        // Outside Loading, the loading view is hidden but kept for reuse.
        if (state != State.Loading) {
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
            return;
        }
        // Inflated and added only once; later calls reuse it.
        if (loadingView == null) {
            this.loadingView = LayoutInflater.from(getContext()).inflate(R.layout.webview_loading, null);
            loadingTextView = (TextView) loadingView.findViewById(R.id.webview_loading_text);
            this.addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        View loadingImageView = loadingView.findViewById(R.id.loading_imageView);

        if (loadingAnimType == LoadingAnimType.NORMAL) {
            loadingImageView.setBackgroundResource(R.drawable.blank_page_downloading_view);
        } else if (loadingAnimType == LoadingAnimType.SHEEP) {
            loadingImageView.setBackgroundResource(R.drawable.blank_page_downloading_sheep_anim);
        }

        // Empty text keeps the current label, and setText runs only when the text differs.
        if (!TextUtils.isEmpty(loadingText) && !loadingTextView.getText().equals(loadingText)) {
            loadingTextView.setText(loadingText);
        }
        loadingView.setVisibility(VISIBLE);
    }

    private void resetView() {
    }

}
