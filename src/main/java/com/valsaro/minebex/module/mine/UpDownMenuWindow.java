/*
 * Header view that shows a title and an arrow, and drops a list of menu items below itself when
 * the title is tapped. The first tap builds a PopupWindow from the list given to setup, and later
 * taps reuse it. Each tap either shows or dismisses that popup. Showing or dismissing turns the
 * arrow, and picking an item sets the title to its name and count. An optional
 * OnMenuChangeListener is told when the menu opens, closes and when an item is picked. setup must
 * run before the first tap, because building the popup reads the activity and data saved there.
 */
package com.valsaro.minebex.module.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

import java.util.List;

/**
 * 点击上下显示或隐藏的菜单选项view
 */
public class UpDownMenuWindow extends LinearLayout implements OnClickListener {


	private TextView titleView;//菜单标题
	private ImageView arrowView;//展开收起的箭头
	/**
	 * Stays null until the first tap on the title, so getPopupWindow returns null before then.
	 */
	private PopupWindow popupWindow;
	/**
	 * Set only when the popup is built, so getMenuItems also returns null before the first tap.
	 */
	private ListView menuItems;//菜单选项
	private List<MenuItem2> data;//菜单数据
	private OnMenuChangeListener refreshListener;//菜单展开，菜单收缩，菜单项选择监听
	private LinearLayout titleLayout;
	private Activity activity;


	public UpDownMenuWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public UpDownMenuWindow(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Only stores references; the adapter is built from these on the first tap, and calling setup
	 * after that does not rebuild it.
	 */
	public void setup(Activity activity,List<MenuItem2> data){
		this.activity = activity;
		this.data = data;
	}
	
	private void initViews() {
		// Passing this as the root attaches the inflated title layout as children of this view, so
		// the findViewById calls below search those children.
		LayoutInflater.from(getContext()).inflate(R.layout.view_menu_title,
				this);
		titleLayout = (LinearLayout) findViewById(R.id.ll_menu_title);
		titleView = (TextView) findViewById(R.id.tv_menu_title);
		arrowView = (ImageView) findViewById(R.id.iv_up_down_arrow);
		titleLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_menu_title:
			toggleMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses when the popup is showing; otherwise builds it if needed and shows it, so the
	 * first tap creates and opens it.
	 */
	private void toggleMenu() {
		if (popupWindow != null && popupWindow.isShowing()) {
			dismissPopup();
		} else {
			if (popupWindow == null) {
				createPopup();
			}
			showPopup();
		}
	}

	private void createPopup() {
		View popup = LayoutInflater.from(getContext()).inflate(R.layout.dialog_up_down_menu_window, null);
		menuItems = (ListView) popup.findViewById(R.id.lv_menu_items);
		final MenuItemAdapter adapter = new MenuItemAdapter(activity, data);
		menuItems.setAdapter(adapter);
		menuItems.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name = data.get(position).getName();
				int count = data.get(position).getCount();
				// For an item named Shoes with count 3 the title becomes "Shoes (3)".
				titleView.setText(name + " (" + count + ")");
				adapter.setSelectedIndex(position);
				// Dismissing fires the dismiss listener below, so onMenuDismissed reaches the
				// listener before onItemSelected.
				dismissPopup();
				if (refreshListener != null) {
					refreshListener.onItemSelected(position);
				}
			}
		});

		// Full width, height fitting the list, and focusable, so the popup takes key and touch
		// focus while open.
		popupWindow = new PopupWindow(popup, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set, even one without a bitmap, so that outside touches can
		// dismiss the popup together with setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.anim_up_down_menu_window);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Turns the arrow back from -180 to 0 degrees about its centre over 100 ms;
				// fillAfter keeps the final angle.
				RotateAnimation ra = new RotateAnimation(-180, 0,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				ra.setFillAfter(true);
				ra.setDuration(100);
				arrowView.startAnimation(ra);
				if (refreshListener != null) {
					refreshListener.onMenuDismissed();
				}
			}
		});
	}

	/**
	 * Called only after the popup exists, either from toggleMenu while it shows or from an item
	 * click inside it.
	 */
	private void dismissPopup() {
		popupWindow.dismiss();
	}

	private void showPopup() {
		// Turns the arrow from 0 to -180 degrees about its centre over 300 ms; fillAfter keeps it
		// pointing that way while the menu is open.
		RotateAnimation ra = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setFillAfter(true);
		ra.setDuration(300);
		arrowView.startAnimation(ra);
		if (refreshListener != null) {
			// The listener hears onMenuShown before the popup is actually displayed.
			refreshListener.onMenuShown();
		}
		// Anchors the popup just below the title row.
		popupWindow.showAsDropDown(titleLayout);
	}

	public TextView getTitle() {
		return titleView;
	}
	public ImageView getArrow() {
		return arrowView;
	}
	public PopupWindow getPopupWindow() {
		return popupWindow;
	}
	public ListView getMenuItems() {
		return menuItems;
	}
	public List<MenuItem2> getData() {
		return data;
	}

	/**
	 * 设置菜单展开，菜单收缩，菜单项选择监听
	 * @param refreshListener 监听
	 */
	public void setOnClickRefreshListener(OnMenuChangeListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Callbacks for the popup's life: opened, item chosen by list position, and closed.
	 */
	public interface OnMenuChangeListener {
		/**
		 * 菜单展开
		 */
		void onMenuShown();

		/**
		 * 菜单条目的选择
		 * @param pos
		 */
		void onItemSelected(int pos);

		/**
		 * 收起菜单
		 */
		void onMenuDismissed();
	}


}
