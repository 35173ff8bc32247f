package com.valsaro.minebex.oversea.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.fragment.OverseaHomeHolderFragment;
import com.valsaro.minebex.oversea.model.OverseaSearchWords;

import de.greenrobot.event.EventBus;

/**
 * 全球购首页：顶部搜索栏 + 导航 tab 容器 OverseaHomeHolderFragment（精选 tab 是 OverseaNewHomeFragment）。
 * The home tab fills searchWords and the search hint from the home list response; it posts
 * top-bar and back-to-top events that this screen turns into visibility changes.
 */
@Router(bundleName = "Oversea", value = {"bb/oversea/home", "bb/oversea/tabs"})
public class OverseaHomeActivity extends BaseSwipeBackActivity {

    /**
     * Set by OverseaNewHomeFragment from the latest home list; null until the first response.
     */
    public OverseaSearchWords searchWords;

    public EditText searchEditText;

    private View topBar;

    private View backTopButton;

    private OverseaHomeHolderFragment homeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.oversea_activity_home);
        topBar = findViewById(R.id.oversea_home_top_bar);
        searchEditText = (EditText) findViewById(R.id.oversea_home_search);
        backTopButton = findViewById(R.id.oversea_home_back_top);
        findViewById(R.id.oversea_home_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The search box only opens the search page; typing happens there.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        backTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeFragment != null) {
                    homeFragment.goBackTop();
                }
                backTopButton.setVisibility(View.GONE);
            }
        });

        // A recreated activity gets its fragment back from the fragment manager.
        homeFragment = (OverseaHomeHolderFragment) getSupportFragmentManager().findFragmentById(R.id.oversea_home_container);
        if (homeFragment == null) {
            homeFragment = new OverseaHomeHolderFragment();
            // Route extras (such as topId) become the fragment's arguments.
            homeFragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().add(R.id.oversea_home_container, homeFragment).commit();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Opens the search input page with the server's search words, when there are any.
     */
    private void openSearch() {
        Bundle bundle = new Bundle();
        bundle.putString("source", "oversea");
        if (searchWords != null) {
            if (!TextUtils.isEmpty(searchWords.mKeywords)) {
                bundle.putString("keyword", searchWords.mKeywords);
            }
            if (!TextUtils.isEmpty(searchWords.mTips)) {
                bundle.putString("searchTip", searchWords.mTips);
            }
        }
        HBRouter.open(this, "minebex://bb/search/main_search", bundle);
    }

    public void onEventMainThread(ShowTopBarEvent event) {
        topBar.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(HideTopBarEvent event) {
        topBar.setVisibility(View.GONE);
    }

    public void onEventMainThread(ShowBackTopEvent event) {
        backTopButton.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(HideBackTopEvent event) {
        backTopButton.setVisibility(View.GONE);
    }
}
