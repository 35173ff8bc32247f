/*
 * Shows the trade-success page registered with the router under the path in its annotation.
 * onCreate sets up a top bar with a back item and a more item, reads order data from the intent
 * extras, and fills the title, subtitle and button text from the OrderConfirm extra when it is
 * present. The button closes the page, opens the my-page tab and broadcasts an ORDER_LIST action
 * with index 4. The rule text opens a non-cancelable dialog. onTopBarSelected acts on the ids
 * given to the top bar items, and popMoreMenu builds a drop-down menu once, then shows it with
 * only the message and home entries.
 */
package com.valsaro.minebex.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.order.model.OrderConfirm;
import com.valsaro.minebex.trade.tradeutil.TradeRouter;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PopupWindowUtils;
import com.valsaro.minebex.views.SimpleTopBar;

import java.util.ArrayList;

/**
 * <p>交易成功页
 */

@Router(bundleName = "Core", isPublic = false, login = true, value = "bb/trade/order_confirm_finish")
@PageTrack
public class TradeSuccessActivity extends BaseActivity implements SimpleTopBar.TopBarListener{

    String optText;
    String orderId;
    ArrayList<Product> products;
    /**
     * Stays null when the extra is missing, in which case the layout's own texts remain.
     */
    private OrderConfirm orderConfirm;
    private TextView titleView;
    private TextView subTitleView;
    private SimpleTopBar topBar;
    /**
     * Created on the first popMoreMenu call and reused after that.
     */
    private PopupWindow menuPopup;
    private Button submitButton;
    private TextView ruleView;
    private View menuView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_sure_deliver_success);

        //设置topBar
        topBar = findViewById(R.id.top_bar);
        topBar.clearViews();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.base_act_bg);
        topBar.setTitleColorResource(R.color.text_main_33);
        topBar.setMiddleText("交易成功");
        // 按钮id: 1 返回, 2 更多
        topBar.addLeftItem(1,
                R.drawable.ic_actbar_back,
                0, R.drawable.mypage_btn_pressed);
        // Ids 1 and 2 are matched by onTopBarSelected through view.getId(), so changing them here
        // means changing that switch too.
        topBar.addRightItem(2,
                R.drawable.ic_c2c_actbar_more,
                0, R.drawable.mypage_btn_pressed);

        // With no intent, every extra-backed field stays null.
        if (getIntent() != null) {

            orderId = getIntent().getStringExtra("oid");
            optText = getIntent().getStringExtra("optext");
            products = getIntent().getParcelableArrayListExtra("products");
            orderConfirm = (OrderConfirm) getIntent().getSerializableExtra("orderconfirm");

        }

        submitButton = (Button) findViewById(R.id.submit_evaluate);
        ruleView=(TextView)findViewById(R.id.rule_evaluate);
        subTitleView=(TextView)findViewById(R.id.show_sub_title);
        titleView=(TextView)findViewById(R.id.show_title);

        if(orderConfirm!=null){
            subTitleView.setText(orderConfirm.showsubtitle);
            titleView.setText(orderConfirm.showtitle);
            submitButton.setText(orderConfirm.optext);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page closes first, then the my-page tab opens and the broadcast goes out
                // with index 4 as its index extra.
                finish();
                PageNavigator.jumpTo(TradeSuccessActivity.this, PageNavigator.INDEX_MY_PAGE, new Intent());
                Intent intent = new Intent("com.valsaro.minebex.action.ORDER_LIST");
                intent.putExtra("index", 4);
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
            }
        });
        // The rule dialog shows the inflated rule layout with a single positive button.
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.Builder dialog = new CommonDialog.Builder(TradeSuccessActivity.this);
                dialog.setView(
                        LayoutInflater.from(TradeSuccessActivity.this).inflate(R.layout.dialog_show_share_rule,null)
                );
                dialog.setPositiveTextColor(Color.parseColor("#ff4965"));
                dialog.setPositiveButton("我知道了",null);
                dialog.setCancelable(false);
                dialog.show();
            }
        });

    }

    @Override
    public void onTopBarSelected(View view) {
        // Cases match the item ids passed to addLeftItem and addRightItem in onCreate.
        switch (view.getId()) {
            case 1:
                finish();
                break;
            case 2:
                // A second tap on the more item closes the open menu instead of showing it again.
                if (menuPopup != null && menuPopup.isShowing()) {
                    menuPopup.dismiss();
                } else {
                    popMoreMenu(view);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 弹出更多菜单
     */
    public void popMoreMenu(View v) {
        // The menu view is inflated only once, as a 120 dp wide popup whose height wraps its
        // content.
        if (menuPopup == null) {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //不需要分享编辑举报
            menuView = mInflater.inflate(R.layout.c2c_product_details_menu, null, false);
            menuPopup = new PopupWindow(menuView, CommonUtils.dpToPx(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // These entries are hidden on every call, not only when the menu is first built.
        menuView.findViewById(R.id.rl_menu_share).setVisibility(View.GONE);
        menuView.findViewById(R.id.rl_menu_edit).setVisibility(View.GONE);
        menuView.findViewById(R.id.rl_menu_delete).setVisibility(View.GONE);
        menuView.findViewById(R.id.rl_menu_report).setVisibility(View.GONE);
        menuView.findViewById(R.id.tv_msg_num).setVisibility(View.GONE);
        // 消息列表
        RelativeLayout rlMessage = (RelativeLayout) menuView.findViewById(R.id.rl_menu_message);

        // 回到首页
        RelativeLayout rlHome = (RelativeLayout) menuView.findViewById(R.id.rl_menu_home);

        // Kept in a local so the click listeners below can reach the activity.
        final TradeSuccessActivity activity = this;
        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = TradeRouter.c2cMessageIntent(activity);
                PageNavigator.startActivityWithAnim2(activity,intent);
                // The menu is closed after the message page has been started.
                menuPopup.dismiss();
            }
        });

        rlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens tab 0, the entry labelled as the home page above.
                PageNavigator.openTab(activity,0);
                menuPopup.dismiss();
            }
        });
        // Focusable and outside-touchable, with a transparent background, so a touch outside the
        // popup can close it.
        menuPopup.setFocusable(true);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // Shows below the more item shifted 90 dp to the left, keeping most of the 120 dp menu
        // under the top bar.
        PopupWindowUtils.showAsDropDownWithOffset(activity, menuPopup, v, -CommonUtils.dpToPx(activity, 90), 0);
        menuPopup.update();
    }

}
