/*
 * Screen that shows the reasons for one error type and lets the user submit one of them. onCreate
 * reads the shop id, error type and reasons JSON from the launching intent and binds the views.
 * initList then reads the optional title, builds a LifeErrorChoiceAdapter with pull-to-refresh
 * turned off, and fills it once from the parsed reasons.
 */
package com.valsaro.minebex.life.module.report;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotations.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.minebex.life.module.report.net.model.ReasonsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 报错列表二级页面
 */

@Router(bundleName = "Life", value = {"bb/life/report_choice"}, login=true)
@ClickTrack
public class LifeReportChoiceActivity extends LifeBaseActivity {

    @BindView
    PullToRefreshRecyclerView mListView;

    @BindView
    HBTopbar mRatingTopBar;
    private LifeErrorChoiceAdapter adapter;
    private int shopId;
    private String errorType;
    private List<ReasonsModel> reasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_report_choice_activity);
        try {
            // Falls back to 123 when HBRouter finds no shop_id. If reading throws, shopId keeps
            // its initial 0.
            shopId = HBRouter.getInt(getIntent().getExtras(), "shop_id", 123);
        } catch (Exception e) {
        }
        errorType = HBRouter.getString(getIntent().getExtras(), "error_type");
        String json = getIntent().getStringExtra("reasons");
        if (null != json) {
            try {
                // Malformed JSON is printed and leaves reasons null, which gives an empty list.
                reasons = new Gson().fromJson(json, new TypeToken<List<ReasonsModel>>(){}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Binding has to happen before initList, which uses mRatingTopBar and mListView.
        ButterKnife.bind(this);
        initList();
    }

    private void initList()  {
        String title = getIntent().getStringExtra("title");
        // Without a title extra, the top bar gets a fixed default title.
        if (TextUtils.isEmpty(title)) {
            mRatingTopBar.setTitle("商户报错");
        } else {
            mRatingTopBar.setTitle(title);
        }
        adapter = new LifeErrorChoiceAdapter(this, new ArrayList<ReasonsModel>(), shopId, errorType);
        mListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        mListView.getRefreshableView().setAdapter(adapter);
        mListView.setPullToRefreshEnabled(false);
        // With null reasons, the adapter stays on its empty starting list.
        if (null != reasons) {
            adapter.append(reasons);
            adapter.notifyDataSetChanged();
        }
    }
}
