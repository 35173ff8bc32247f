/*
 * Stand-in for me.imid.swipebacklayout.lib.SwipeBackLayout of the SwipeBackLayout library (not
 * served by any registry): wraps an activity's content; a drag from the tracked edge moves the
 * content aside, and once it is out of sight the activity finishes. Called members only.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_BOTTOM = 8;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    private static final int EDGE_SIZE_DP = 20;

    /** Edges a drag may start from. */
    public int mEdgeFlag = EDGE_LEFT;
    /** The activity's content view. */
    public View mContentView;
    public ViewDragHelper mDragHelper;
    public Drawable mShadowLeft;
    public Drawable mShadowRight;
    public Drawable mShadowBottom;
    /** The edge the current drag started from. */
    public int mTrackingEdge;

    private Activity mActivity;
    private boolean mEnable = true;
    private int mScrimColor = DEFAULT_SCRIM_COLOR;
    private float mScrollPercent;
    private final int mEdgeSize;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEdgeSize = (int) (EDGE_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragHelper = new ViewDragHelper(context, this, new ViewDragHelper.Callback() {
            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if ((mTrackingEdge & EDGE_LEFT) != 0) {
                    mScrollPercent = Math.abs((float) left / (mContentView.getWidth() + shadowWidth(mShadowLeft)));
                } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
                    mScrollPercent = Math.abs((float) left / (mContentView.getWidth() + shadowWidth(mShadowRight)));
                } else if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
                    mScrollPercent = Math.abs((float) top / (mContentView.getHeight() + shadowHeight(mShadowBottom)));
                }
                invalidate();
            }

            @Override
            public void onViewSettled(View settledView) {
                // Finishing only once the settle animation stops with the content fully out
                // differs from the SwipeBackLayout library, which finishes the activity from
                // onViewPositionChanged as soon as the scroll percent reaches 1.
                if (mScrollPercent >= 1f && mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    private static int shadowWidth(Drawable d) {
        return d == null ? 0 : d.getIntrinsicWidth();
    }

    private static int shadowHeight(Drawable d) {
        return d == null ? 0 : d.getIntrinsicHeight();
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlag = edgeFlags;
    }

    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    /** Sets the shadow drawn beside the content for the given edge(s). */
    public void setShadow(Drawable shadow, int edgeFlag) {
        if ((edgeFlag & EDGE_LEFT) != 0) {
            mShadowLeft = shadow;
        } else if ((edgeFlag & EDGE_RIGHT) != 0) {
            mShadowRight = shadow;
        } else if ((edgeFlag & EDGE_BOTTOM) != 0) {
            mShadowBottom = shadow;
        }
        invalidate();
    }

    public void setShadow(int resId, int edgeFlag) {
        setShadow(getResources().getDrawable(resId), edgeFlag);
    }

    /** Moves the activity's content into this layout, which takes its place in the window. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // Unlike the library, this stub does not first give the moved content the theme's
        // windowBackground, so the content keeps whatever background it already had.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mTrackingEdge = edgeAt(mDownX, mDownY);
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTrackingEdge != 0 && !mDragging) {
                    float dx = event.getX() - mDownX;
                    float dy = event.getY() - mDownY;
                    boolean horizontal = (mTrackingEdge & (EDGE_LEFT | EDGE_RIGHT)) != 0;
                    float along = horizontal ? Math.abs(dx) : Math.abs(dy);
                    float across = horizontal ? Math.abs(dy) : Math.abs(dx);
                    if (along > mTouchSlop && along > across) {
                        mDragging = true;
                        mDragHelper.mCapturedView = mContentView;
                        mDragHelper.mActivePointerId = event.getPointerId(0);
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    int left = 0;
                    int top = 0;
                    if ((mTrackingEdge & EDGE_LEFT) != 0) {
                        // The library clamps the drag to the content's width, and to its height
                        // for the bottom edge. Here the offset has no bound beyond zero, so the
                        // content can be dragged past the layout's far edge.
                        left = (int) Math.max(0, event.getX() - mDownX);
                    } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
                        left = (int) Math.min(0, event.getX() - mDownX);
                    } else {
                        top = (int) Math.min(0, event.getY() - mDownY);
                    }
                    mDragHelper.dragTo(left, top);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int left = 0;
                    int top = 0;
                    // Only the dragged distance decides here, since the settle is started with
                    // zero velocity. In the library, a fling in the swipe direction on release
                    // also carries the content out, whatever the distance.
                    if (mScrollPercent > DEFAULT_SCROLL_THRESHOLD) {
                        int width = mContentView.getWidth();
                        if ((mTrackingEdge & EDGE_LEFT) != 0) {
                            left = width + shadowWidth(mShadowLeft) + 10;
                        } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
                            left = -(width + shadowWidth(mShadowRight) + 10);
                        } else {
                            top = -(mContentView.getHeight() + shadowHeight(mShadowBottom) + 10);
                        }
                    }
                    mDragHelper.forceSettleCapturedViewAt(left, top, 0, 0);
                    mDragHelper.mActivePointerId = ViewDragHelper.INVALID_POINTER;
                }
                return true;
            default:
                // Other actions, ACTION_DOWN included, are consumed only when the down landed on a
                // tracked edge. In the library, onTouchEvent returns true for every event while
                // the gesture is enabled.
                return mTrackingEdge != 0;
        }
    }

    private int edgeAt(float x, float y) {
        int edges = 0;
        if ((mEdgeFlag & EDGE_LEFT) != 0 && x < mEdgeSize) {
            edges = EDGE_LEFT;
        } else if ((mEdgeFlag & EDGE_RIGHT) != 0 && x > getWidth() - mEdgeSize) {
            edges = EDGE_RIGHT;
        } else if ((mEdgeFlag & EDGE_BOTTOM) != 0 && y > getHeight() - mEdgeSize) {
            edges = EDGE_BOTTOM;
        }
        return edges;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean drawContent = child == mContentView;
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (drawContent && mScrollPercent > 0f) {
            drawShadow(canvas, child);
            drawScrim(canvas, child);
        }
        return ret;
    }

    private void drawShadow(Canvas canvas, View child) {
        if ((mTrackingEdge & EDGE_LEFT) != 0 && mShadowLeft != null) {
            mShadowLeft.setBounds(child.getLeft() - mShadowLeft.getIntrinsicWidth(), child.getTop(),
                    child.getLeft(), child.getBottom());
            mShadowLeft.draw(canvas);
        } else if ((mTrackingEdge & EDGE_RIGHT) != 0 && mShadowRight != null) {
            mShadowRight.setBounds(child.getRight(), child.getTop(),
                    child.getRight() + mShadowRight.getIntrinsicWidth(), child.getBottom());
            mShadowRight.draw(canvas);
        } else if ((mTrackingEdge & EDGE_BOTTOM) != 0 && mShadowBottom != null) {
            mShadowBottom.setBounds(child.getLeft(), child.getBottom(), child.getRight(),
                    child.getBottom() + mShadowBottom.getIntrinsicHeight());
            mShadowBottom.draw(canvas);
        }
    }

    private void drawScrim(Canvas canvas, View child) {
        final int baseAlpha = (mScrimColor & 0xff000000) >>> 24;
        final int alpha = (int) (baseAlpha * (1f - Math.min(1f, mScrollPercent)));
        final int color = alpha << 24 | (mScrimColor & 0xffffff);
        canvas.save();
        if ((mTrackingEdge & EDGE_LEFT) != 0) {
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
        } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
            canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
        } else {
            canvas.clipRect(child.getLeft(), child.getBottom(), getRight(), getHeight());
        }
        canvas.drawColor(color);
        canvas.restore();
    }
}
