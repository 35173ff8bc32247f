/*
 * Hosts the VIP home screen. It sets up window transitions, sizes a spacer view to the status bar
 * height and clears the status bar color. It then runs a router action, takes the class it returns
 * and shows that fragment through FragmentSwitcher by class name. The back button calls
 * onBackPressed.
 */
package com.valsaro.minebex.vip.home;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.StatusBarUtils2;
import com.valsaro.minebex.vip.R;

@Router(bundleName = "Vip", value = {"bb/vip/home"})
public class VipActivity extends BaseSwipeBackActivity{

    private FragmentSwitcher launcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before super.onCreate and setContentView add content;
        // a null exit transition means no animation when leaving.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            this.getWindow().setExitTransition(null);
        }
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);

        setContentView(R.layout.vip_activity_layout);

        StatusBarUtils2.setStatusBarColor(this, 0, false);

        View statusView = findViewById(R.id.status_view);
        // The cast requires the spacer's parent to be a RelativeLayout; its height then matches
        // the status bar so content starts below it.
        RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
        statusParams.height = AppUtils3.getStatusBarHeight(this);
        statusView.setLayoutParams(statusParams);

        launcher = new FragmentSwitcher(this);
        // Expects the routed action to return a Class, as GoToVipHomeAction does; any other result
        // makes this cast throw.
        String path = ((Class) ActionRouter.execute("beibeiaction://minebex/goto_vip")).getName();
        launcher.switchTab(path, null, false);

        findViewById(R.id.iv_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
