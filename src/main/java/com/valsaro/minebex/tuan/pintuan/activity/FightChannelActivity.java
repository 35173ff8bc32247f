/*
 * Opens one of three group-buying list screens in a single activity, chosen by the router_target
 * extra. onCreate builds the FragmentNavigator and then calls dispatchRouterTarget, which picks a
 * show method. That method fills the shared title field and hands a Bundle of arguments to the
 * navigator, and the title reaches the action bar only after it returns. An unknown target, or a
 * common-channel intent lacking title or desc, closes the activity.
 */
package com.valsaro.minebex.tuan.pintuan.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.pintuan.fragment.FightHotSaleFragment;
import com.valsaro.minebex.tuan.pintuan.fragment.MyFightFrameFragment;
import com.valsaro.minebex.tuan.pintuan.fragment.TodayHotFragment;
import com.valsaro.minebex.utils.FragmentNavigator;

/**
 * 根据路由目标展示对应的拼团列表
 */
@Router(bundleName = "TuanLimit", value = {"bb/pintuan/common",
        "bb/pintuan/hot_group", "bb/pintuan/mine"})
@PageTrack
public class FightChannelActivity extends BaseSwipeBackActivity {
    // Default title, overwritten by each show method; it keeps this value when a branch finishes
    // without setting it.
    private String title = "热销排行";
    private FragmentNavigator fragmentSwitcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pintuan_channel_activity);
        fragmentSwitcher = new FragmentNavigator(this);
        dispatchRouterTarget();
    }


    private void dispatchRouterTarget() {
        Bundle bundle = getIntent().getExtras();
        // The third argument is the target used when none is given, so a launch without
        // router_target shows the hot sales list.
        String routerTarget = HBRouter.getString(bundle, "router_target", "bb/pintuan/hot_group");
        if (TextUtils.equals("bb/pintuan/common", routerTarget)){
            showCommonChannel();
        }else if (TextUtils.equals("bb/pintuan/hot_group", routerTarget)){
            showHotGroups();
        }else if (TextUtils.equals("bb/pintuan/mine", routerTarget)){
            showMyGroups();
        }else{
            finish();
        }
        // Runs after every branch, including those that called finish(), and uses whatever title
        // that branch left.
        mActionBar.setTitle(title);

    }

    private void showCommonChannel() {
        Bundle bundle = getIntent().getExtras();
        // Both keys must be present, not just non-empty; an empty desc passes this check and is
        // replaced below.
        if (bundle == null|| !bundle.containsKey("title") || !bundle.containsKey("desc")){
            finish();
            return;
        }
        String desc = "";
        title = bundle.getString("title","淘洋货");
        desc = bundle.getString("desc","oversea_group");
        if (TextUtils.isEmpty(desc)){
            desc = "oversea_group";
        }
        // Only desc is spliced in, and the two %d placeholders stay unformatted here; for desc
        // oversea_group the path ends in -oversea_group-.html.
        String apiUrl = "http://sapi.shop.example/item/fightgroup/%d-%d-"+desc+"-.html";
        Bundle arg = new Bundle();
        arg.putString("type",desc);
        arg.putString("desc",title);
        arg.putString("api_url",apiUrl);
        arg.putString("analyse_target", "bb/pintuan/common");
        fragmentSwitcher.showFragment(TodayHotFragment.class.getName(), arg);
    }

    private void showMyGroups() {
        if (getIntent().getExtras()!=null){
            title = getIntent().getExtras().getString("title","我的拼团");
        }else {
            title = "我的拼团";
        }
        // getExtras() 每次返回副本，需在同一个 Bundle 上写入再传给 fragment
        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
        }
        // The analytics target is added alongside whatever extras the caller passed, so the
        // fragment receives both.
        args.putString("analyse_target", "bb/pintuan/mine");
        fragmentSwitcher.showFragment(MyFightFrameFragment.class.getName(),args);
    }

    private void showHotGroups() {
        String apiUrl;
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            title = bundle.getString("title","热销排行");
            // An api_url extra that is present but empty falls back to the default hot-group URL,
            // just as an absent one does.
            apiUrl = bundle.getString("api_url","http://sapi.shop.example/item/fightgroup/%d-%d-hot_group-.html");
            if (TextUtils.isEmpty(apiUrl)){
                apiUrl = "http://sapi.shop.example/item/fightgroup/%d-%d-hot_group-.html";
            }
        }else {
            title = "热销排行";
            apiUrl  = "http://sapi.shop.example/item/fightgroup/%d-%d-hot_group-.html";
        }
        Bundle arg = new Bundle();
        // Unlike the common channel, type is fixed to hot_group whatever URL was passed in.
        arg.putString("type","hot_group");
        arg.putString("desc",title);
        arg.putString("api_url",apiUrl);
        arg.putString("analyse_target", "bb/pintuan/hot_group");
        fragmentSwitcher.showFragment(FightHotSaleFragment.class.getName(),arg);
    }
}
