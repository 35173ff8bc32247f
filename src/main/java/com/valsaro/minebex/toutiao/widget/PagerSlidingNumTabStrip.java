/*
 * Extends a sliding tab strip so tabs built from a pager adapter can carry a badge, either a count
 * bubble or a small dot. notifyDataSetChanged rebuilds every tab and picks a builder from the
 * adapter's interface and from type. The badge builders put a centred title TextView in a
 * FrameLayout and attach a BadgeView to that title. setBadgeVisible and isBadgeShown find the
 * badge again by walking child indexes. They therefore depend on that nesting and can only be used
 * after a rebuild has filled tabsContainer.
 */
package com.valsaro.minebex.toutiao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.views.BadgeView;
import com.valsaro.minebex.beibeiapp.R;

public class PagerSlidingNumTabStrip extends PagerSlidingTabStrip {

    public PagerSlidingNumTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingNumTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingNumTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int type = 0; // 0: 数字角标tab; 1: 圆点角标tab
    public int getType() {
        return type;
    }

    /**
     * Any value other than 1 gives count badges. The value only matters for NumTabProvider
     * adapters and takes effect at the next notifyDataSetChanged.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Rebuilds every tab from the adapter of pager, which must be set; the adapter type picks how
     * each tab is built.
     */
    @Override
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        // Read before the loop so addBadgeTab can keep the dot hidden on the current page's tab.
        selectedPosition = pager.getCurrentItem();

        for (int i = 0; i < tabCount; i++) {

            // The interfaces are tested in order, so an adapter implementing both IconTabProvider
            // and NumTabProvider gets icon tabs.
            if (pager.getAdapter() instanceof IconTabProvider) {
                addIconTab(i, ((IconTabProvider) pager.getAdapter()).getPageIconResId(i));

            } else if(pager.getAdapter() instanceof NumTabProvider){
                if (type == 1) {
                    // getPageTitle must return non-null here, since toString is called on it.
                    addBadgeTab(i, pager.getAdapter().getPageTitle(i).toString(), ((NumTabProvider) pager.getAdapter()).isNewTab(i));
                    
                } else {
                    addTextTab(i, pager.getAdapter().getPageTitle(i).toString(), ((NumTabProvider) pager.getAdapter()).getTabNum(i));
                }
                

            } else {
                // The superclass overload builds a plain text tab with no badge, so
                // setBadgeVisible and isBadgeShown cannot be used on it.
                addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
            }
        }

        updateTabStyles();

        // Scrolling waits for the next global layout, when the new tabs have been measured. The
        // listener removes itself, so it runs once per rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The older, deprecated removal method is used where removeOnGlobalLayoutListener
                // does not exist.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    /**
     * Builds a count tab: the badge is attached to the title TextView, styled by setBadgeView, and
     * shown or hidden by setBadgeCount.
     */
    private void addTextTab(int position, String title, int num) {
    	FrameLayout container = new FrameLayout(getContext());
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tab.setPadding(dpToPx(18), 0, dpToPx(20), 0);
        tab.setLayoutParams(params);
        container.addView(tab);
        BadgeView badge = new BadgeView(getContext(), tab);
        setBadgeView(badge);
        setBadgeCount(badge, num);
        addTab(position, container);
    }

    /**
     * Builds a dot tab with a fixed 6 dp dot and no text. The dot appears only when isNew is true.
     */
    private BadgeView addBadgeTab(int position, String title, boolean isNew) {
        FrameLayout container = new FrameLayout(getContext());

        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tab.setPadding(dpToPx(0), 0, dpToPx(2), 0);
        container.addView(tab, params);
        BadgeView dot = new BadgeView(getContext(), tab);
        dot.setBadgePosition(2);
        dot.setBackgroundResource(R.drawable.badge_corner);
        dot.setWidth(dpToPx(6));
        dot.setHeight(dpToPx(6));
        dot.setBadgeMargin(0, 0);
        // The dot stays hidden on the tab that was current (selectedPosition) when notifyDataSetChanged() ran, even if it is new.
        if (isNew && selectedPosition != position) {
            dot.show();
        }

        addTab(position, container);
        return dot;
    }

    /**
     * index must be a valid tab position, and that tab must have been built by addTextTab with a
     * count or by addBadgeTab. Other tabs lack the nested badge the casts expect.
     */
    public void setBadgeVisible(int index, boolean visible) {
        ViewGroup container = (ViewGroup) tabsContainer.getChildAt(index);
        ViewGroup tab = (ViewGroup) container.getChildAt(0);
        BadgeView dot = (BadgeView) tab.getChildAt(1);
        if (visible) {
            dot.show();
        } else {
            dot.hide();
        }
    }

    public boolean isBadgeShown(int index) {
        ViewGroup container = (ViewGroup) tabsContainer.getChildAt(index);
        ViewGroup tab = (ViewGroup) container.getChildAt(0);
        BadgeView dot = (BadgeView) tab.getChildAt(1);
        // isShown is also false when the strip or any ancestor is not visible, not only when the
        // badge is hidden.
        return dot.isShown();
    }

    /**
     * For example, 5 shows "5", 150 shows "99+", and 0 or any negative count hides the badge.
     */
    private void setBadgeCount(BadgeView dot, int count) {
        if (count > 0) {
            if (count > 99) {
                dot.setText("99+");
            } else {
                dot.setText(String.valueOf(count));
            }
            dot.show();
        } else {
            dot.hide();
        }
    }

    private void setBadgeView(BadgeView dot) {
        dot.setTextColor(Color.WHITE);
        dot.setTextSize(11);
        dot.setBadgePosition(6);
        dot.setBackgroundResource(R.drawable.textview_corner);
        dot.setBadgeMargin(5, 0);
    }

    /**
     * Converts a dp value to whole pixels, truncating; for example, 18 at density 2.0 gives 36.
     */
    private int dpToPx(int pixels) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, getResources().getDisplayMetrics());
    }
}
