/*
 * Rebuilds tabs from the pager's adapter, choosing each tab's look from the adapter's interface
 * and the type field. Icon adapters get icon tabs. Badge adapters get a small dot when type is 1
 * and a numeric badge otherwise. Plain adapters get text tabs unless type is 2. After rebuilding,
 * it reapplies styles, and a one-shot layout listener scrolls the strip to the pager's current
 * item. Call setmType and setCustomView before notifyDataSetChanged, since type and the custom
 * layout are read only while tabs are built.
 */
package com.valsaro.minebex.c2c.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.views.BadgeView;
import com.valsaro.minebex.c2c.R;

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

	/**
	 * Read only by notifyDataSetChanged; any value other than 1 or 2 behaves like 0.
	 */
	private int type = 0;

	/**
	 * 0 角标显示 1 小红点 2 自定义布局 默认 0
	 */
	public int getmType() {
		return type;
	}

	public void setmType(int type) {
		this.type = type;
	}

	/**
	 * 重建所有tab，按 type 选择样式
	 */
	@Override
    public final void notifyDataSetChanged() {
		// Old tabs are cleared first so repeated calls don't duplicate them. The pager must
		// already have an adapter, since its count and current item are read here.
		this.tabsContainer.removeAllViews();
		this.tabCount = this.pager.getAdapter().getCount();
		this.selectedPosition = this.pager.getCurrentItem();

		for (int i = 0; i < this.tabCount; i++) {

			// The interfaces are tested in this order, so an adapter that implements both the icon
			// and badge providers gets icon tabs.
			if (this.pager.getAdapter() instanceof IconTabProvider) {
				addIconTab(i, ((IconTabProvider) this.pager.getAdapter()).getPageIconResId(i));

			} else if (this.pager.getAdapter() instanceof BadgeTabProvider) {
				if (type == 1) {
					String title = this.pager.getAdapter().getPageTitle(i).toString();
					// One flag from the adapter applies to every tab, not to each position.
					boolean noBadge = ((BadgeTabProvider) pager.getAdapter()).isBadgeDotShown();

					FrameLayout frameLayout = new FrameLayout(getContext());
					TextView textView = new TextView(getContext());
					textView.setText(title);
					textView.setGravity(Gravity.CENTER);
					textView.setSingleLine();
					FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					param.gravity = Gravity.CENTER;
					textView.setPadding(dp(12), 0, dp(12), 0);
					frameLayout.addView(textView, param);

					BadgeView badgeView = new BadgeView(getContext(), textView);
					badgeView.setBadgePosition(2);
					badgeView.setBackgroundResource(R.drawable.badge_corner);
					// The dot is an 8dp square with no text, shown using the badge_corner
					// background.
					badgeView.setWidth(dp(8));
					badgeView.setHeight(dp(8));
					badgeView.setBadgeMargin(0, 0);
					// The dot shows only when the flag is true and the tab is not the item read
					// into selectedPosition above.
					if (noBadge && selectedPosition != i) {
						badgeView.show(false, null);
					}
					addTab(i, frameLayout);
				}
				else {
					String title = this.pager.getAdapter().getPageTitle(i).toString();
					// One count from the adapter is used for every tab in this style.
					int badgeNum = ((BadgeTabProvider) pager.getAdapter()).getBadgeCount();
					FrameLayout frameLayout = new FrameLayout(getContext());
					TextView textView = new TextView(getContext());
					textView.setText(title);
					textView.setGravity(Gravity.CENTER);
					textView.setSingleLine();
					FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					param.gravity = Gravity.CENTER;
					textView.setPadding(dp(18), 0, dp(20), 0);
					textView.setLayoutParams(param);
					frameLayout.addView(textView);
					final BadgeView badgeView = new BadgeView(getContext(), textView);
					setBadgeView(badgeView);
					// The count is capped as text, so 150 shows "99+" and 42 shows "42". Zero or a
					// negative count hides the badge.
					if (badgeNum > 0) {
						if (badgeNum > 99) {
							badgeView.setText("99+");
						} else {
							badgeView.setText(String.valueOf(badgeNum));
						}
						badgeView.show(false, null);
					} else {
						badgeView.hide(false, null);
					}
					addTab(i, frameLayout);
				}
			} else {
				if (type == 2) {
					// The custom layout is inflated only when type is 2, the adapter offers
					// neither icons nor badges, and a resource was set.
					if (customViewRes != 0) {
						FrameLayout container = new FrameLayout(getContext());
						FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						containerParams.gravity = Gravity.CENTER;

						View resView = LayoutInflater.from(getContext())
								.inflate(customViewRes, container, false);
						container.addView(resView);
					}

				} else {
					String title = this.pager.getAdapter().getPageTitle(i).toString();
					addTextTab(i, title);
				}
			}
		}

		updateTabStyles();

		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
                    public void onGlobalLayout() {
						// Removing the listener first makes it run once for each
						// notifyDataSetChanged call.
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
						// 已经完成了布局过程。在这里定位正确位置
						PagerSlidingNumTabStrip.this.currentPosition = PagerSlidingNumTabStrip.this.pager
								.getCurrentItem();
						// Scrolling after layout lets scrollToChild use the rebuilt tabs' measured
						// positions.
						PagerSlidingNumTabStrip.this.scrollToChild(PagerSlidingNumTabStrip.this.currentPosition, 0);
                    }
                });
	}

	/**
	 * Shared look for numeric badges: white text at size 11 on a rounded background with a 5-unit
	 * horizontal margin.
	 */
	private void setBadgeView(BadgeView badgeView) {
		badgeView.setTextColor(Color.WHITE);
		badgeView.setTextSize(11);
		badgeView.setBadgePosition(6);
		badgeView.setBackgroundResource(R.drawable.textview_corner);
		badgeView.setBadgeMargin(5, 0);
	}

	/**
	 * Layout resource for custom tabs; 0 means none.
	 */
	private int customViewRes;

	/**
	 * @param customViewRes
	 *            tab自定布局 只有 type = 2时 有效
	 */
	public void setCustomView(int customViewRes) {
		this.customViewRes = customViewRes;
	}

	private CustomViewCallBack customViewCallBack;

	public CustomViewCallBack getCustomViewCallBack() {
		return customViewCallBack;
	}

	public void setCustomViewCallBack(CustomViewCallBack callBack) {
		this.customViewCallBack = callBack;
	}

	public interface CustomViewCallBack {
	}

	/**
	 * Converts dp to pixels with the display density and truncates. For example, 12dp at density 3
	 * gives 36px.
	 */
	private int dp(int s) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, s, this.getResources()
				.getDisplayMetrics());
	}

}
