/*
 * Runs a fan-out menu inside a FrameLayout. onFinishInflate wires the children: child 0 gets the
 * main click, and every other child is hidden and gets an item click that closes the menu, then
 * reports its index. onMainClick asks the optional main listener whether to toggle, then calls
 * open or close. open marks the menu OPEN and animates each item from the centre onto a quarter
 * arc of radius 100dp; close animates the items back and hides them only if the menu is still
 * closed when the animation ends. The status field is shared by the click handlers, the animation
 * end actions and isOpen. Children added after inflation get no listener and stay visible.
 */
package com.valsaro.minebex.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 弧形展开菜单：第一个子 View 是主按钮，其余子 View 是菜单项。
 * 菜单项平时隐藏，点主按钮后从主按钮中心沿左上方四分之一圆弧展开，再点一次或点某一项后收回。
 */
public class SimpleArcLayout extends FrameLayout {

    public enum Status {
        OPEN, CLOSE
    }

    /**
     * 主按钮点击，status 为点击前的状态；返回 true 时切换展开/收起，返回 false 时保持不变
     */
    public interface OnMainMenuItemClickListener {
        boolean onMainMenuItemClick(View view, Status status);
    }

    /**
     * 菜单项点击，itemPosition 为子 View 下标（主按钮为 0，菜单项从 1 开始）
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(View view, int itemPosition);
    }

    /**
     * In milliseconds, the unit of ViewPropertyAnimator.setDuration.
     */
    private static final int DEFAULT_DURATION = 300;
    /**
     * Converted to pixels once in the constructor; at a display density of 2.0 the radius is
     * 200px.
     */
    private static final float RADIUS_DP = 100f;

    private Status status = Status.CLOSE;
    private final float radius;
    private OnMainMenuItemClickListener mainMenuItemClickListener;
    private OnMenuItemClickListener menuItemClickListener;

    public SimpleArcLayout(Context context) {
        this(context, null);
    }

    public SimpleArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP, context.getResources().getDisplayMetrics());
    }

    public void setOnMainMenuItemClickListener(OnMainMenuItemClickListener listener) {
        this.mainMenuItemClickListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public boolean isOpen() {
        return status == Status.OPEN;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each listener reports its own child index.
            final int position = i;
            View child = getChildAt(i);
            if (i == 0) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMainClick(v);
                    }
                });
            } else {
                // Items start GONE, so only the main button shows until the first open.
                child.setVisibility(View.GONE);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu closes before the listener runs, so the listener already sees
                        // isOpen() as false.
                        close(DEFAULT_DURATION);
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(v, position);
                        }
                    }
                });
            }
        }
    }

    private void onMainClick(View mainView) {
        // With no listener set, every main click toggles the menu.
        boolean toggle = mainMenuItemClickListener == null
                || mainMenuItemClickListener.onMainMenuItemClick(mainView, status);
        if (!toggle) {
            return;
        }
        if (isOpen()) {
            close(DEFAULT_DURATION);
        } else {
            open(DEFAULT_DURATION);
        }
    }

    private void open(int duration) {
        status = Status.OPEN;
        // With no menu items the loop does nothing, but status still becomes OPEN.
        int items = getChildCount() - 1;
        for (int i = 1; i <= items; i++) {
            // 从正左 (180°) 到正上 (270°) 均分；只有一项时放在 225°
            double degrees = items == 1 ? 225 : 180 + 90.0 * (i - 1) / (items - 1);
            // Screen y grows downward, so 180° gives (-r, 0), straight left, and 270° gives (0,
            // -r), straight up. Three items sit at 180°, 225° and 270°; at 225° with r = 200px an
            // item moves to about (-141, -141).
            double radians = Math.toRadians(degrees);
            View item = getChildAt(i);
            // Each item jumps back to the centre before moving out, so an open that cuts into a
            // close starts from the centre rather than midway.
            item.setTranslationX(0);
            item.setTranslationY(0);
            item.setVisibility(View.VISIBLE);
            item.animate()
                    .translationX((float) (radius * Math.cos(radians)))
                    .translationY((float) (radius * Math.sin(radians)))
                    .setDuration(duration)
                    .start();
        }
    }

    /**
     * Public, so callers can collapse the menu with their own duration; already closed items
     * animate to where they are and are hidden again.
     */
    public void close(int duration) {
        status = Status.CLOSE;
        for (int i = 1; i < getChildCount(); i++) {
            final View item = getChildAt(i);
            item.animate()
                    .translationX(0)
                    .translationY(0)
                    .setDuration(duration)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // 收回途中又被展开时保持可见
                            if (status == Status.CLOSE) {
                                item.setVisibility(View.GONE);
                            }
                        }
                    })
                    .start();
        }
    }
}
