/*
 * Lists every block group for the stored city. onCreate wires a vertical RecyclerView to an empty
 * BlockGroupAdapter, sets the title from the intent and fires one GetAllBlockRequest. The shared
 * requestListener then either fills the adapter or shows the empty view in a failed state. The
 * failed state's retry calls loadBlocks again, so every reload goes through the same request and
 * listener path.
 */
package com.valsaro.minebex.family.home;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.adapter.BlockGroupAdapter;
import com.valsaro.minebex.family.home.modle.AllBlockListResult;
import com.valsaro.minebex.family.home.request.GetAllBlockRequest;
import com.valsaro.minebex.family.util.SearchHistoryStore;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.EmptyView;

/**
 * 全部分类
 */
@PageName(name = "全部分类页")
@Router(bundleName = "Family", value = "bb/family/all_block")
public class FamilyAllBlockActivity extends BaseActivity {
    private HBTopbar topBar;

    private EmptyView emptyView;

    private RecyclerView recyclerView;

    private BlockGroupAdapter blockAdapter;

    private GetAllBlockRequest blockRequest;

    private String title;

    public FamilyAllBlockActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.family_activity_all_block);

        // Runs before the title is set, since it assigns topBar.
        initViews();

        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("target_title", "全部分类");
        // Unlike a missing key alone, an empty title also falls back to the default here.
        if (TextUtils.isEmpty(title)) {
            title = "全部分类";
        }
        topBar.setTitle(title);

        loadBlocks();
    }

    private void initViews() {
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.rv_all_block);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no groups; data arrives later through setBlockGroups.
        blockAdapter = new BlockGroupAdapter(this, null);
        recyclerView.setAdapter(blockAdapter);

        // The empty view shows a fetching state until the first response picks between the list
        // and the failure view.
        emptyView.resetAsFetching();
    }

    private void loadBlocks() {
        // An unfinished earlier request is finished first, so a retry leaves at most one request
        // started here still running against the listener.
        if (blockRequest != null && !blockRequest.isFinished) {
            blockRequest.finish();
        }
        blockRequest = new GetAllBlockRequest()
                .setCityId(SearchHistoryStore.getPreferenceInt(AppGlobals.getApplication(), "key_city_id"));
        blockRequest.setRequestListener(requestListener);
        addRequestToQueue(blockRequest);
    }

    /**
     * A field initializer, so it is already set when onCreate calls loadBlocks.
     */
    private RequestListener<AllBlockListResult> requestListener = new RequestListener<AllBlockListResult>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(AllBlockListResult data) {
            // A null result, a null group list and an empty list are all shown like an error: the
            // list is hidden and the failed empty view offers a retry.
            if (null == data || data.mBlockGroups == null || data.mBlockGroups.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyView.resetAsFailed(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // Retry reloads, then puts the empty view back into the fetching state.
                        loadBlocks();
                        emptyView.resetAsFetching();
                    }
                });
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                blockAdapter.setBlockGroups(data.mBlockGroups);
            }
        }

        @Override
        public void onError(Exception e) {
            // Same failure display as an empty result, with the same retry.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyView.resetAsFailed(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    loadBlocks();
                    emptyView.resetAsFetching();
                }
            });
        }
    };
}
