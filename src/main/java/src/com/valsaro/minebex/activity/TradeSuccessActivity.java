/*
 * Shows the screen that follows a successful trade. onCreate reads the order id, the product list
 * and an optional OrderConfirm from the launching Intent, and only then calls initViews, which
 * uses them. The main button forwards the order id and products to RatingActivity and closes this
 * screen. The rule link opens a dialog that can only be closed with its own button. The top bar's
 * right item toggles a popup menu, built on first use, that offers the message center and the home
 * tab.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.OrderConfirm;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarSelectListener;

import java.util.ArrayList;

public class TradeSuccessActivity extends BaseActivity implements TopBarSelectListener {

	private SimpleTopBar topBar;
	private Button submitButton;
	private TextView ruleView;
	
	/**
	 * Passed on to RatingActivity exactly as received; stays null when the Intent has no products
	 * extra.
	 */
	ArrayList<Product> products;
	String orderId;
	private TextView subTitleView;
	private TextView titleView;
	/**
	 * Optional texts for the title, the subtitle and the button; when null, the layout's own texts
	 * stay in place.
	 */
	private OrderConfirm orderConfirm;

	private View menuView;
	/**
	 * Created on the first tap of the more item and reused afterwards; onTopBarSelected uses
	 * isShowing to toggle it.
	 */
	PopupWindow popupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useToolBarHelper(false);
		setContentView(R.layout.activity_sure_deliver_success);
		topBar = (SimpleTopBar) findViewById(R.id.top_bar);
		setupTopBar(topBar);
		// Extras must be read before initViews, because initViews fills the texts from
		// orderConfirm.
		if (getIntent() != null) {
			orderId = getIntent().getStringExtra("oid");
			products = getIntent().getParcelableArrayListExtra("products");
			orderConfirm = (OrderConfirm) getIntent().getSerializableExtra("orderconfirm");
		}
		initViews();
	}
	
	private void initViews() {
		submitButton = (Button) findViewById(R.id.submit_evaluate);
		ruleView = (TextView) findViewById(R.id.rule_evaluate);
		subTitleView = (TextView) findViewById(R.id.show_sub_title);
		titleView = (TextView) findViewById(R.id.show_title);
		if (orderConfirm != null) {
			subTitleView.setText(orderConfirm.showsubtitle);
			titleView.setText(orderConfirm.showtitle);
			submitButton.setText(orderConfirm.optext);
		}
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TradeSuccessActivity.this, RatingActivity.class);
				intent.putParcelableArrayListExtra("products", products);
				intent.putExtra("oid", orderId);
				startActivity(intent);
				// Finishing here takes this screen off the back stack, so Back from the rating
				// screen skips it.
				finish();
			}
		});
		ruleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShareRuleDialog();
			}
		});
	}
	
	final void showShareRuleDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog_dim);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_share_rule, null);
		view.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();	
			}
		});
		dialog.setContentView(view);
		// With Back and outside touches both disabled, the btn_know button is the only way to
		// close the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	public void setupTopBar(SimpleTopBar topBar) {
		topBar.clearViews();
		topBar.setMiddleTextViewVisible(true);
		topBar.setLeftViewVisible(true);
		topBar.setMiddleTuanLayoutVisible(false);
		topBar.setBackgroundResource(R.color.base_act_bg);
		topBar.setTitleColorResource(R.color.text_main_33);
		topBar.setMiddleText("交易成功");
		// The ids 1 and 2 given to these items are the view ids that onTopBarSelected switches on:
		// 1 closes the screen, 2 toggles the menu.
		topBar.addLeftItem(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
		topBar.addRightItem(2, R.drawable.ic_c2c2_actbar_more, 0, R.drawable.mypage_btn_pressed);

	}

	/*
	 * 自定义topbar的事件监听
	 */
	@Override
	public void onTopBarSelected(View v) {
		switch (v.getId()) {
		case 1:
			finish();
			break;
		case 2:
			// A second tap on the more item while the popup is open closes it instead of showing
			// it again.
			if (popupWindow != null &&  popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popMoreMenu(v);
			}
			break;
		default:
			break;
		}
	}
	
	public void popMoreMenu(View anchor) {
		// The popup is 120dp wide, converted to pixels, and its height wraps the content.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			menuView = inflater.inflate(R.layout.c2c_product_details_menu, null, false);
			popupWindow = new PopupWindow(menuView, DisplayUtils.dip2px(TradeSuccessActivity.this, 120f), ViewGroup.LayoutParams.WRAP_CONTENT);
		} 
		// The shared menu layout has more rows. Only the message and home rows stay visible here,
		// and the unread-count badge is hidden.
		menuView.findViewById(R.id.rl_menu_share).setVisibility(View.GONE);
		menuView.findViewById(R.id.rl_menu_edit).setVisibility(View.GONE);
		menuView.findViewById(R.id.rl_menu_delete).setVisibility(View.GONE);
		menuView.findViewById(R.id.rl_menu_report).setVisibility(View.GONE);
		menuView.findViewById(R.id.tv_msg_num).setVisibility(View.GONE);
		RelativeLayout rl_menu_c2cMessage = (RelativeLayout) menuView.findViewById(R.id.rl_menu_message);
		RelativeLayout rl_menu_home = (RelativeLayout) menuView.findViewById(R.id.rl_menu_home);
		rl_menu_c2cMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TradeSuccessActivity.this, C2CMessageCenterActivity.class);
				IntentUtils.startActivity(TradeSuccessActivity.this, intent);
				// Each row closes the popup after starting its navigation.
				popupWindow.dismiss();
			}
		});
		rl_menu_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigator.openFirstTab(TradeSuccessActivity.this);
				popupWindow.dismiss();
			}
		});
		
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable, together with focusable and outside-touchable, lets a touch
		// outside the popup or the Back key dismiss it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		// The -90dp x offset starts the 120dp menu 90dp left of the anchor's left edge, so only
		// its last 30dp lies under the anchor.
		popupWindow.showAsDropDown(anchor, -DisplayUtils.dip2px(TradeSuccessActivity.this, 90f), 0);
		popupWindow.update();
	}
}
