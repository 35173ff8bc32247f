/*
 * Hosts the order detail screen. It replaces the shared toolbar with the layout's own top bar and
 * back button, sizes that bar around the status bar, and passes the intent's order parameters to
 * OrderDetailFragment, which FragmentSwitcher then shows.
 */
package com.valsaro.minebex.order.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.minebex.android.hbpoplayer.ScreenUtils;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.StatusBarUtils2;

@Router(bundleName = "Core", login = true, value = {"bb/trade/order_detail", "order_detail"})
public class OrderDetailNewActivity extends BaseSwipeBackActivity {

    private View topBar;
    private View backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared toolbar is turned off because the layout supplies its own bar; that bar's
        // back button calls onBackPressed.
        useToolBarHelper(false);
        StatusBarUtils2.setStatusBarColor(this, 0, false);
        setContentView(R.layout.trade_activity_order_detail);
        topBar = findViewById(R.id.order_detail_bar);
        backButton = findViewById(R.id.order_detail_topbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // From API 21 the top bar also covers the status bar
        if (Build.VERSION.SDK_INT >= 21) {
            // The height is the status bar height plus 44dp; on older versions it is just 44dp.
            topBar.getLayoutParams().height = ScreenUtils.StatusBarHelper.getStatusBarHeight(OrderDetailNewActivity.this) + AppUtils3.dpToPx(OrderDetailNewActivity.this, 44f);
        } else {
            topBar.getLayoutParams().height = AppUtils3.dpToPx(OrderDetailNewActivity.this, 44f);
        }
        // Without an intent no fragment is shown, and the screen holds only its top bar.
        if (null != getIntent()) {
            boolean fromChat = getIntent().getBooleanExtra("comefrom_chat", false);
            String ship_id = getIntent().getStringExtra("shipid");
            String oid = getIntent().getStringExtra("oid");
            Bundle bundle = new Bundle();
            bundle.putString("oid", oid);
            bundle.putBoolean("comefrom_chat", fromChat);
            bundle.putString("shipid", ship_id);
            // Copied only when present, so the bundle has no is_captain key when the intent had
            // none.
            if (getIntent().hasExtra("is_captain")) {
                bundle.putString("is_captain", getIntent().getStringExtra("is_captain"));
            }
            // A fixed analytics target, passed to the fragment on every launch from this screen.
            bundle.putString("analyse_target", "bb/trade/order_detail");
            new FragmentSwitcher(this).showFragment(OrderDetailFragment.class.getName(), bundle);
        }
    }
}
