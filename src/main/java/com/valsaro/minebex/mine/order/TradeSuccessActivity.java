/*
 * Shows the trade-success screen: titles and button text come from an OrderConfirm extra, and the
 * button passes the order id and products on to RatingActivity and closes this screen. A rules
 * link opens a modal dialog. The top bar has a back item and a more item, which toggles a popup
 * menu that shows only the message-center and home entries. The popup is built once and reused on
 * later taps, and its entries are rebound each time it opens.
 */
package com.valsaro.minebex.mine.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.mine.rating.RatingActivity;
import com.valsaro.minebex.model.OrderConfirm;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PopupHelper;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.SimpleTopBar;

import java.util.ArrayList;

/**
 * 交易成功
 */
@PageTrack
@Router(bundleName = "Base", isPublic = false, login = true, value = { "bb/trade/order_confirm_finish" })
public class TradeSuccessActivity extends BaseActivity implements SimpleTopBar.TopBarListener {
    private Button submitEvaluateButton;
    private TextView ruleEvaluateView;
    private SimpleTopBar topBar;
    private TextView subTitleView;
    private TextView titleView;
    private OrderConfirm orderConfirm;
    private ArrayList<Product> products;
    private String orderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(AppResources.layout.activity_sure_deliver_success);
        topBar = (SimpleTopBar) findViewById(AppResources.id.top_bar);
        setupTopBar(topBar);

        // Any missing extra leaves its field null; a null orderConfirm keeps the layout's default
        // titles and button text.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("oid");
            products = getIntent().getParcelableArrayListExtra("products");
            orderConfirm = (OrderConfirm) getIntent().getSerializableExtra("orderconfirm");
        }
        initViews();
    }

    private void initViews() {
        submitEvaluateButton = (Button) findViewById(AppResources.id.submit_evaluate);
        ruleEvaluateView = (TextView) findViewById(AppResources.id.rule_evaluate);
        subTitleView = (TextView) findViewById( AppResources.id.show_sub_title);
        titleView = (TextView) findViewById( AppResources.id.show_title);
        if(orderConfirm!=null) {
            subTitleView.setText(orderConfirm.showsubtitle);
            titleView.setText(orderConfirm.showtitle);
            submitEvaluateButton.setText(orderConfirm.optext);
        }
        // Products and order id are passed through unchanged, and finish removes this screen so
        // that back from rating does not return here.
        submitEvaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TradeSuccessActivity.this, RatingActivity.class);
                intent.putParcelableArrayListExtra("products", products);
                intent.putExtra("oid", orderId);
                startActivity(intent);
                finish();
            }
        });
        ruleEvaluateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareRuleDialog();
            }
        });
    }

    // A new dialog is built on each tap, and only its button dismisses it, since back and outside
    // touches are disabled.
    private void showShareRuleDialog() {
        final Dialog dialog = new Dialog(this, AppResources.style.dialog_dim);
        View view = LayoutInflater.from(this).inflate(AppResources.layout.dialog_show_share_rule, null);
        view.findViewById(AppResources.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // Ids 1 and 2 given to the left and right items must match the cases that onTopBarSelected
    // switches on.
    public void setupTopBar(SimpleTopBar topBar) {
        topBar.clearViews();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(AppResources.color.base_act_bg);
        topBar.setTitleColorResource(AppResources.color.text_main_33);
        topBar.setMiddleText("交易成功");
        topBar.addLeftItem(1, AppResources.drawable.ic_actbar_back, 0, AppResources.drawable.mypage_btn_pressed);
        topBar.addRightItem(2,AppResources.drawable.ic_c2c_actbar_more, 0, AppResources.drawable.mypage_btn_pressed);
    }

    @Override
    public void onTopBarSelected(View view) {
        // Item 1 closes the screen; item 2 toggles the popup, dismissing it when it is already
        // showing.
        switch (view.getId()) {
            case 1:
                finish();
                break;
            case 2:
                if (moreMenu != null && moreMenu.isShowing()) {
                    moreMenu.dismiss();
                } else {
                    popMoreMenu(view);
                }
                break;
            default:
                break;
        }
    }
    // 右上角更多
    private PopupWindow moreMenu;
    // Inflated together with moreMenu and reused, so each later open looks up its rows in the same
    // view.
    private View moreMenuView;

    public void popMoreMenu(View view) {
        // The first call builds the popup 120dp wide with wrap-content height; later calls reuse
        // it.
        if (moreMenu == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            moreMenuView = inflater.inflate(AppResources.layout.c2c_product_details_menu, null, false);
            moreMenu = new PopupWindow(moreMenuView, DisplayUtils.dpToPx(this,120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Hides the share, edit, delete and report rows and the message count badge, leaving only
        // the message and home rows.
        moreMenuView.findViewById(AppResources.id.rl_menu_share).setVisibility(View.GONE);
        moreMenuView.findViewById(AppResources.id.rl_menu_edit).setVisibility(View.GONE);
        moreMenuView.findViewById(AppResources.id.rl_menu_delete).setVisibility(View.GONE);
        moreMenuView.findViewById(AppResources.id.rl_menu_report).setVisibility(View.GONE);
        moreMenuView.findViewById(AppResources.id.tv_msg_num).setVisibility(View.GONE);
        RelativeLayout rlMessage = (RelativeLayout) moreMenuView.findViewById(AppResources.id.rl_menu_message);
        RelativeLayout rlHome = (RelativeLayout) moreMenuView.findViewById(AppResources.id.rl_menu_home);
        // Both listeners are set again on every open. Each one navigates first and then dismisses
        // the popup: the message row opens the message center and the home row opens tab 0.
        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = RouteNavigator.getC2cMessageCenterIntent(TradeSuccessActivity.this);
                PageNavigator.startActivityWithAnim2(TradeSuccessActivity.this, intent);
                moreMenu.dismiss();
            }
        });
        rlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openTab(TradeSuccessActivity.this, 0);
                moreMenu.dismiss();
            }
        });
        // Focusable and outside-touchable, so a touch outside the popup or the back key closes it.
        moreMenu.setFocusable(true);
        moreMenu.setTouchable(true);
        moreMenu.setOutsideTouchable(true);
        // 添加pop窗口关闭事件
        moreMenu.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // Dropped below the tapped item and shifted 90dp to the left, so the 120dp-wide popup
        // extends left of the anchor.
        PopupHelper.showAsDropDownWithOffset(this, moreMenu, view, -DisplayUtils.dpToPx(this, 90.0F), 0);
        moreMenu.update();
    }
}
