/*
 * Image button that fades in once a RecyclerView scrolls past a threshold item position, fades out
 * again below it, and jumps the list to the top when tapped. attachTo must be called first: it
 * stores the list, sets the icon and size, and installs both listeners. The scroll listener reads
 * the first visible position from the list's layout manager and drives two alpha animators that
 * are built on first use. HideAnimatorListener sets the button GONE when the fade-out ends.
 */
package com.valsaro.minebex.forum.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.recyclerview.util.LayoutUtils;

public class SimpleBackToTopButton extends AppCompatImageView {

    /**
     * The button shows when the first visible position is at or above this value; e.g. with 10, it
     * appears once item 10 is the first one visible.
     */
    private int showThreshold;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Looked up from the list on first use and cached after that, so later calls keep the first
     * manager found.
     */
    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView recyclerView;

    private OnBackTopListener backTopListener;

    public SimpleBackToTopButton(Context context) {
        this(context, null);
    }

    public SimpleBackToTopButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleBackToTopButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param recyclerView 需要绑定的RecyclerView
     * @param showThreshold 显示位置的阈值点
     */
    public final void attachTo(RecyclerView recyclerView, int showThreshold) {
        // Fails at once because both listeners and getFirstVisiblePosition use the list.
        if (recyclerView == null) {
            throw new NullPointerException("recyclerView is null");
        }
        this.recyclerView = recyclerView;
        this.showThreshold = showThreshold;

        setImageResource(R.drawable.forum_ic_back_top);
        ViewGroup.LayoutParams params = getLayoutParams();
        // When the button has no layout params yet, the 40 dp size is skipped.
        if (params != null) {
            params.height = params.width = DisplayUtils.dpToPx(40);
        }

        setupClickListener();

        setupScrollListener();
    }

    private void setupClickListener(){
        SimpleBackToTopButton button = this;
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Scrolls to position 0 instantly and hides the button without animation. The next
                // scroll event checks visibility against the threshold again.
                button.setSelection(0);
                button.setVisibility(View.GONE);
                if (button.backTopListener != null){
                    // 监听接口没有回调方法, 这里只读取监听器
                    OnBackTopListener listener = button.backTopListener;
                }
            }
        });
    }

    private void setupScrollListener(){
        SimpleBackToTopButton button = this;
        // setOnScrollListener holds a single listener, so calling attachTo again, or another
        // caller using the same setter, replaces this one.
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                if (button.getFirstVisiblePosition() >= button.showThreshold) {
                    if (button.getVisibility() == GONE) {
                        button.setVisibility(VISIBLE);
                        // Starting at alpha 0 makes the fade begin from invisible instead of
                        // flashing at full opacity.
                        button.setAlpha(0);
                        if (button.showAnimator == null){
                            button.showAnimator = ObjectAnimator.ofFloat(button, "alpha", 0, 1);
                            button.showAnimator.setDuration(500);
                        }
                        button.showAnimator.start();
                    }
                }else{
                    if (button.getVisibility() == VISIBLE) {
                        if (button.hideAnimator == null){
                            button.hideAnimator = ObjectAnimator.ofFloat(button, "alpha", 1, 0);
                            button.hideAnimator.setDuration(500);
                            button.hideAnimator.addListener(new HideAnimatorListener(button));
                        }
                        // Stops repeated scroll events from restarting a fade-out that is already
                        // running.
                        if (!button.hideAnimator.isRunning()) {
                            button.hideAnimator.start();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns 0 for any other layout manager, which keeps the button hidden whenever showThreshold
     * is above 0.
     */
    private int getFirstVisiblePosition() {
        if (this.layoutManager == null) {
            this.layoutManager = this.recyclerView.getLayoutManager();
        }

        if (this.layoutManager instanceof LinearLayoutManager) {
            // An empty list gives RecyclerView.NO_POSITION (-1), which is below any non-negative
            // threshold, so the button hides.
            return ((LinearLayoutManager) this.layoutManager).findFirstVisibleItemPosition();
        } else if (this.layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) this.layoutManager).findFirstVisibleItemPosition();
        } else if (this.layoutManager instanceof StaggeredGridLayoutManager) {
            return LayoutUtils.findFirstVisiblePosition(this.layoutManager);
        } else {
            return 0;
        }
    }

    private void setSelection(final int pos) {
        this.recyclerView.scrollToPosition(pos);
    }

    public interface OnBackTopListener {
    }

    /**
     * 设置返回顶部的监听器
     * @param backTopListener 监听器
     */
    public void setOnBackTopListener(OnBackTopListener backTopListener){
        this.backTopListener = backTopListener;
    }
}
