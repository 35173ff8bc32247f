/*
 * Adds a swipe-to-finish gesture to BaseActivity through a SwipeBackActivityHelper that onCreate
 * creates. The other methods reach the SwipeBackLayout through that helper, so they can only run
 * after onCreate. onPostCreate finishes the helper setup, styles the layout and shows a guide
 * overlay once, using a stored preference flag to remember that it was shown.
 * scrollToFinishActivity writes the layout's and drag helper's fields directly, so the finishing
 * slide plays without any touch.
 */
package com.valsaro.minebex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.log.Logger;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.PreferenceUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.ViewDragHelper;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class BaseSwipeBackActivity extends BaseActivity {

    /**
     * Assigned in onCreate and null until then; findViewById checks it for null because it may be
     * called before that.
     */
    private SwipeBackActivityHelper mHelper;
    //是否显示 swipe back 操作引导提示
    protected boolean mShowSwipGuide = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        // Exceptions from the layout's own touch handling are caught and logged, and the event is
        // reported as unhandled instead of escaping the listener.
        getSwipeBackLayout().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                try {
                    return v.onTouchEvent(event);
                } catch (Exception e) {
                    Logger.getLogger("BaseSwipeBackActivity").build().log(5, "onTouchEvent error", e);
                }
                return false;
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
        // Alpha 0 makes the scrim fully transparent, so the activity behind is not dimmed while
        // dragging; the shadow drawable is set for edge flag 1.
        getSwipeBackLayout().setScrimColor(Color.argb(0, 0, 0, 0));
        getSwipeBackLayout().setShadow(R.drawable.swipeback_shadow_left, 1);

        // The guide appears only while the "swipe_back" flag is unset and the subclass has left
        // mShowSwipGuide true. The flag is stored before the overlay is shown, so later activities
        // skip the guide even if this one is closed at once.
        if (!PreferenceUtils.getBooleanOrDefault(this, "swipe_back", false) && mShowSwipGuide) {
            PreferenceUtils.putBoolean(this, "swipe_back", true);
            final View view =
                    LayoutInflater.from(this).inflate(R.layout.layout_tips_swipe_back, null);
            addContentView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            // The overlay removes itself after 3000 ms; the parent check skips removal when the
            // view is already detached.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            }, 3000);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        if (v == null && mHelper != null) {
            return (T) mHelper.findViewById(id);
        }
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean able) {
        getSwipeBackLayout().setEnableGesture(able);
    }

    public void scrollToFinishActivity() {
        // The window is made translucent first so the activity below can show while the content
        // slides away.
        Utils.convertActivityToTranslucent(this);
        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        final int childWidth = mSwipeBackLayout.mContentView.getWidth();
        final int _childHeight = mSwipeBackLayout.mContentView.getHeight();
        int left = 0, top = 0;
        // 1: left edge, 2: right edge, 8: bottom edge
        if ((mSwipeBackLayout.mEdgeFlag & 1) != 0) {
            // Each target moves the content fully off screen, plus its shadow, plus 10 px. For
            // example, 1080 px wide content with a 20 px left shadow settles at left = 1110. The
            // right edge gives the negative of that, and the bottom edge a negative top. If no
            // flag matches, the target stays at (0, 0).
            left = childWidth + mSwipeBackLayout.mShadowLeft.getIntrinsicWidth() + 10;
            mSwipeBackLayout.mTrackingEdge = 1;
        } else if ((mSwipeBackLayout.mEdgeFlag & 2) != 0) {
            left = -childWidth - mSwipeBackLayout.mShadowRight.getIntrinsicWidth() - 10;
            mSwipeBackLayout.mTrackingEdge = 2;
        } else if ((mSwipeBackLayout.mEdgeFlag & 8) != 0) {
            top = -_childHeight - mSwipeBackLayout.mShadowBottom.getIntrinsicHeight() - 10;
            mSwipeBackLayout.mTrackingEdge = 8;
        }
        // The content is marked as captured and the pointer id is cleared to -1, so the drag
        // helper settles it at zero velocity as if a drag had been released. invalidate then
        // starts drawing the slide.
        ViewDragHelper dragHelper = mSwipeBackLayout.mDragHelper;
        dragHelper.mCapturedView = mSwipeBackLayout.mContentView;
        dragHelper.mActivePointerId = -1;
        dragHelper.forceSettleCapturedViewAt(left, top, 0, 0);
        mSwipeBackLayout.invalidate();
    }
}
