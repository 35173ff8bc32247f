/*
 * Screen that loads grouped life categories for a city and shows them in a vertical list,
 * switching to an empty view while loading or on failure. onCreate reads title and city_id from
 * the intent extras, then loadBlocks sends a GetAllBlockRequest with location parameters. The
 * shared requestListener either fills the adapter or offers a retry that calls loadBlocks again,
 * and blockRequest holds the one request kept live at a time.
 */
package com.valsaro.minebex.life.module.category;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.EmptyView;

/**
 * Reachable under two router paths; which one was used decides fromRouter.
 */
@ClickTrack(value = "全部分类页")
@Router(value = {"bb/life/all_category", "bb/life/store_category"}, bundleName = "Life", isPublic = true)
public class LifeAllCategoryActivity extends BaseActivity {

    private HBTopbar topBar;
    private EmptyView emptyView;
    private RecyclerView recyclerView;
    private LifeAllCategoryAdapter adapter;
    private GetAllBlockRequest blockRequest;

    private int cityId;
    private String title;
    // True only when router_target equals bb/life/all_category; arriving via
    // bb/life/store_category leaves it false.
    public boolean fromRouter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.life_all_category_activity);
        initViews();
        // A missing title falls back to the default, and an empty one is replaced below.
        title = getIntent().getExtras().getString("title", "全部分类");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null
                && TextUtils.equals(bundle.getString("router_target", ""), "bb/life/all_category")) {
            fromRouter = true;
        }
        if (TextUtils.isEmpty(title)) {
            title = "全部分类";
        }
        topBar.setTitle(title);
        // Defaults to 0 when no city_id extra is given; the request still sends that 0.
        cityId = HBRouter.getInt(getIntent().getExtras(),"city_id",0);
        loadBlocks();
    }

    private void initViews(){
        topBar = findViewById(R.id.top_bar);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.rv_all_block);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // The adapter starts with no data and is filled only by a successful response.
        adapter = new LifeAllCategoryAdapter(this, null);
        recyclerView.setAdapter(adapter);

        emptyView.resetAsFetching();
    }

    private void loadBlocks() {
        // Finishes any unfinished earlier request so a retry does not leave two responses reaching
        // the same listener.
        if (blockRequest != null && !blockRequest.isFinished) {
            blockRequest.finish();
        }
        blockRequest = new GetAllBlockRequest().withCityId(cityId);
        blockRequest.addLocationParams();
        blockRequest.setRequestListener(requestListener);
        addRequestToQueue(blockRequest);
    }

    private RequestListener<LifeAllCategoryResult> requestListener = new RequestListener<LifeAllCategoryResult>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(LifeAllCategoryResult result) {
            // A null result, a null group list or an empty one all show the retry view instead of
            // the list.
            if (!(result == null || result.mCategoryGroups == null || result.mCategoryGroups.isEmpty())) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setData(result.mCategoryGroups);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("View onClick eventinject:" + v);

                        // Starts the new request, then switches the empty view back to its loading
                        // state.
                        loadBlocks();
                        emptyView.resetAsFetching();
                    }
                });
            }
        }

        @Override
        public void onError(Exception e) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);

                    loadBlocks();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

}
