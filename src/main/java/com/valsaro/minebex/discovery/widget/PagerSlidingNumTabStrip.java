/*
 * Extends PagerSlidingTabStrip so that adapters providing badges get tabs with either a small dot
 * (type 1) or a numeric count badge. notifyDataSetChanged rebuilds every tab from the pager's
 * adapter, then after the next layout pass scrolls to the pager's current item. setBadgeVisible
 * and isBadgeShown reach into the tabs by child index, so they rely on the nesting the badge
 * branches build. type is read only during a rebuild.
 */
package com.valsaro.minebex.discovery.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.views.BadgeView;
import com.valsaro.minebex.discovery.R;

/**
 * 支持顶部两样式小红点
 */
public class PagerSlidingNumTabStrip extends PagerSlidingTabStrip {

    /**
     * 0 by default, which selects the count badge style.
     */
    private int type = 0;

    public int getType() {
        return type;
    }

    /**
     * 设置小红点样式
     */
    public void setType(int type) {
        // Takes effect only on the next notifyDataSetChanged.
        this.type = type;
    }

    public PagerSlidingNumTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingNumTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingNumTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clears tabsContainer and adds one entry per adapter page. icon adapters supply an icon, badge adapters a title
     * with a badge, and others a plain title. type 1 shows a dot, and any other type shows a
     * count.
     */
    @Override
    public final void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // The pager and its adapter must already be set; the tab count comes straight from the
        // adapter.
        tabCount = pager.getAdapter().getCount();
        selectedPosition = pager.getCurrentItem();
        for (int i = 0; i < tabCount; i++) {
            // An icon provider is checked first, so an adapter that also provides badges still
            // gets icon tabs.
            if (pager.getAdapter() instanceof PagerSlidingTabStrip.IconTabProvider) {
                addIconTab(i, ((PagerSlidingTabStrip.IconTabProvider) pager.getAdapter()).getPageIconResId(i));
            } else {
                if (pager.getAdapter() instanceof PagerSlidingTabStrip.BadgeTabProvider) {
                    if (type == 1) {
                        String tabTile = pager.getAdapter().getPageTitle(i).toString();
                        // The dot flag takes no page index, so every page gets the same value. The
                        // page that is current at build time (selectedPosition) never shows it.
                        boolean badge = ((PagerSlidingTabStrip.BadgeTabProvider) pager.getAdapter()).isBadgeDotShown();
                        FrameLayout frame = new FrameLayout(getContext());
                        TextView label = new TextView(getContext());
                        label.setText(tabTile);
                        label.setGravity(Gravity.CENTER);
                        label.setSingleLine();
                        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textParams.gravity = Gravity.CENTER;//设置布局到帧布局中间
                        label.setPadding(dp2px(4), 0, dp2px(4), 0);//设置左右的padding
                        frame.addView(label, textParams);

                        // setBadgeVisible and isBadgeShown expect the badge at index 1 of the
                        // first child of entry pos in tabsContainer. This nesting must stay as built.
                        BadgeView badgeView = new BadgeView(getContext(), label);
                        badgeView.setBadgePosition(2);
                        badgeView.setBackgroundResource(R.drawable.discovery_badge_corner);
                        // The dot is a 5dp square.
                        badgeView.setWidth(dp2px(5));
                        badgeView.setHeight(dp2px(5));
                        badgeView.setBadgeMargin(0, 0);
                        // The dot shows only when the adapter flag is set and this tab is not the
                        // current page.
                        if (badge && selectedPosition != i) {
                            badgeView.show(false, null);
                        }

                        addTab(i, frame);
                    } else {
                        String tabTile = pager.getAdapter().getPageTitle(i).toString();
                        // The count takes no page index, so every tab shows the same number.
                        int count = ((PagerSlidingTabStrip.BadgeTabProvider) pager.getAdapter()).getBadgeCount();
                        FrameLayout frame = new FrameLayout(getContext());
                        TextView label = new TextView(getContext());
                        label.setText(tabTile);
                        label.setGravity(Gravity.CENTER);
                        label.setSingleLine();
                        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textParams.gravity = Gravity.CENTER;//设置布局到帧布局中间
                        // The count style uses wider padding than the dot style, leaving room for
                        // the number badge.
                        label.setPadding(dp2px(18), 0, dp2px(20), 0);//设置左右的padding
                        label.setLayoutParams(textParams);//设置布局到帧布局中间
                        frame.addView(label);

                        BadgeView badgeView = new BadgeView(getContext(), label);
                        setBadgeView(badgeView);
                        // For example, 150 shows "99+", 42 shows "42", and 0 or a negative count
                        // hides the badge.
                        if (count > 0) {
                            if (count > 99) {
                                badgeView.setText("99+");
                            } else {
                                badgeView.setText(String.valueOf(count));
                            }
                            badgeView.show(false, null);
                        } else {
                            badgeView.hide();
                        }

                        addTab(i, frame);
                    }
                } else {
                    // Adapters without icons or badges get plain title tabs.
                    addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
                }
            }
        }
        // Applies the strip's shared text styling to the tabs just added.
        updateTabStyles();

        // Scrolling waits for the next layout, when the new tabs have widths, and the listener
        // removes itself so it runs only once.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public final void onGlobalLayout() {
                PagerSlidingNumTabStrip.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    /**
     * 设置是否显示小红点
     */
    public final void setBadgeVisible(int pos, boolean visible) {
        // A pos outside 0..tabCount-1 makes getChildAt return null.
        ViewGroup frame = (ViewGroup) ((ViewGroup) tabsContainer.getChildAt(pos)).getChildAt(0);
        BadgeView badgeView = (BadgeView) frame.getChildAt(1);
        if (visible) {
            badgeView.show(false, null);
            return;
        }
        badgeView.hide();
    }

    /**
     * 获取某个tab上小红点是否显示
     */
    public final boolean isBadgeShown(int pos) {
        ViewGroup frame = (ViewGroup) ((ViewGroup) tabsContainer.getChildAt(pos)).getChildAt(0);
        BadgeView badgeView = (BadgeView) frame.getChildAt(1);
        // View.isShown is true only if the badge and all its ancestors are visible, so it returns
        // false whenever the strip itself is hidden.
        return badgeView.isShown();
    }

    /**
     * Styling for the count badge only; the dot style is set inline in notifyDataSetChanged.
     */
    private void setBadgeView(BadgeView badgeView) {
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(11);//设置大小
        badgeView.setBadgePosition(6);//设置小红点位置
        badgeView.setBackgroundResource(R.drawable.textview_corner);//设置小红点背景
        badgeView.setBadgeMargin(5, 0);//小红点的偏移
    }

    private int dp2px(int dp) {
        // The result is truncated, e.g. 4dp at density 2.625 gives 10.5, stored as 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }
}
