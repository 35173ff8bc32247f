/*
 * Picks one of two list fragments from the router target in the launch extras, passes it a type, a
 * title and an API URL template, then sets the top bar title. The common route needs both title
 * and desc extras. Unknown targets, or a common route without those extras, close the activity.
 */
package com.valsaro.minebex.pintuan.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.fragment.FightHotSaleFragment;
import com.valsaro.minebex.pintuan.fragment.TodayHotFragment;
import com.valsaro.minebex.pintuan.utils.TopbarUtils;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(bundleName = "Pintuan", value = {"bb/pintuan/common"})
public class FightChannelActivity extends BaseSwipeBackActivity {
    private FragmentSwitcher navigator;
    // Default title, kept when the hot-group route is opened without extras.
    private String title = "热销排行";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fight_channel_activity);

        navigator = new FragmentSwitcher(this);

        // When there is no router_target extra, the hot-group route is used.
        String targetName = HBRouter.getString(getIntent().getExtras(), "router_target", "bb/pintuan/hot_group");
        if (TextUtils.equals("bb/pintuan/common", targetName)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("title") && bundle.containsKey("desc")) {
                title = bundle.getString("title", "淘洋货");
                String type = bundle.getString("desc", "oversea_group");
                // getString's default applies only when the key is absent or null, so an empty
                // desc is replaced here; for example, desc "" gives type oversea_group.
                if (TextUtils.isEmpty(type)) {
                    type = "oversea_group";
                }
                // The two %d placeholders are left unfilled in the template handed to the
                // fragment.
                String url = "http://api.store.example/item/fightgroup/%d-%d-" + type + "-.html";

                Bundle arg = new Bundle();
                arg.putString("type", type);
                arg.putString("desc", title);
                arg.putString("api_url", url);
                arg.putString("analyse_target", "bb/pintuan/common");
                navigator.showFragment(TodayHotFragment.class.getName(), arg);
            } else {
                finish();
            }
        } else if (TextUtils.equals("bb/pintuan/hot_group", targetName)) {
            String url = "http://api.store.example/item/fightgroup/%d-%d-hot_group-.html";
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                title = bundle.getString("title", "热销排行");
                // An api_url extra overrides the hot-group template; an empty value falls back to
                // it below.
                url = bundle.getString("api_url", "http://api.store.example/item/fightgroup/%d-%d-hot_group-.html");
                if (TextUtils.isEmpty(url)) {
                    url = "http://api.store.example/item/fightgroup/%d-%d-hot_group-.html";
                }
            } else {
                title = "热销排行";
            }
            Bundle arg = new Bundle();
            arg.putString("type", "hot_group");
            arg.putString("desc", title);
            arg.putString("api_url", url);
            arg.putString("analyse_target", "bb/pintuan/hot_group");
            navigator.showFragment(FightHotSaleFragment.class.getName(), arg);
        } else {
            finish();
        }
        // Runs on every path, including after finish(), using whichever title was chosen.
        TopbarUtils.setTopbarTitle(this, title);
    }
}
