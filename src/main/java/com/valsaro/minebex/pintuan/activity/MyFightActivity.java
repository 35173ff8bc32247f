/*
 * Shows the user's own group-buy list. The intent extras go to MyFightFrameFragment, and the
 * topbar takes its title from the "title" extra before it is hidden. A GetMiaoShaEntranceRequest
 * is then queued. When that request succeeds with a non-empty ad list, the first Ads entry is
 * drawn as a text link in the topbar, which opens the ad's target through AdClickListener. Empty
 * results and errors leave the topbar as it is.
 */
package com.valsaro.minebex.pintuan.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.fragment.MyFightFrameFragment;
import com.valsaro.minebex.pintuan.model.MiaoShaEntranceResult;
import com.valsaro.minebex.pintuan.request.GetMiaoShaEntranceRequest;
import com.valsaro.minebex.pintuan.utils.AdClickListener;
import com.valsaro.minebex.pintuan.utils.TopbarUtils;
import com.valsaro.minebex.utils.FragmentSwitcher;

/**
 * Registered with the router under bb/pintuan/mine in the Pintuan bundle, with login set to true.
 */
@Router(bundleName = "Pintuan", value = {"bb/pintuan/mine"}, login = true)
@PageTrack
public class MyFightActivity extends BaseSwipeBackActivity {
    private FragmentSwitcher fragmentLoader;
    private GetMiaoShaEntranceRequest entranceRequest;

    private String title = "我的拼团";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fight);
        fragmentLoader = new FragmentSwitcher(this);
        // The fragment receives the extras as they are, which may be null.
        fragmentLoader.showFragment(MyFightFrameFragment.class.getName(), getIntent().getExtras());

        // The default title applies both when there are no extras and when the "title" key is
        // absent.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title", "我的拼团");
        } else {
            title = "我的拼团";
        }

        TopbarUtils.setTopbarTitle(this, title);
        // The title is set first and the bar is hidden afterwards; the entrance view added later
        // goes into this same topbar.
        TopbarUtils.setTopbarVisible(this, false);

        if (getIntent().getExtras() != null) {
            getIntent().getExtras().putString("analyse_target", "bb/pintuan/mine");
        }

        // Any unfinished earlier request is finished before the field is replaced by a new one.
        if (entranceRequest != null && !entranceRequest.isFinish()) {
            entranceRequest.finish();
        }
        entranceRequest = new GetMiaoShaEntranceRequest();
        entranceRequest.setRequestListener(new RequestListener<MiaoShaEntranceResult>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(MiaoShaEntranceResult result) {
                // Only the first ad of the list is used; a null or empty list, or a null first
                // entry, adds nothing.
                if (result.entranceAdList == null || result.entranceAdList.isEmpty()) return;
                final Ads entrance = result.entranceAdList.get(0);
                if (entrance == null) return;
                // 在顶栏添加入口文字
                HBTopbar topbar = TopbarUtils.findTopbar(MyFightActivity.this);
                if (topbar != null) {
                    TextView entranceView = new TextView(AppGlobals.application);
                    // Wrap-content width and full bar height with centered gravity keep the text
                    // vertically centered in the bar.
                    entranceView.setLayoutParams(new HBTopbar.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    entranceView.setGravity(Gravity.CENTER);
                    entranceView.setText(entrance.title);
                    entranceView.setTextSize(14.0f);
                    entranceView.setTextColor(AppGlobals.application.getResources()
                            .getColor(R.color.fight_main_color));
                    entranceView.setOnClickListener(new AdClickListener(entrance.target, MyFightActivity.this));
                    topbar.addCustomView(entranceView);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
        // Queued through the base activity; results arrive only through the listener above, whose
        // onComplete and onError do nothing.
        addRequestToQueue(entranceRequest);
    }

}
