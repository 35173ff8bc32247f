/*
 * Shows one category channel page: it reads a category key and title from saved state or the
 * launch intent and looks up the category's fragment URL. With both present, it builds the top bar
 * and back-to-top button, loads that fragment through FragmentLoader and registers on the default
 * EventBus; otherwise the activity finishes. ShowBackTopEvent and HideBackTopEvent then toggle the
 * back-to-top view on the main thread. The category and title are saved under the same keys for
 * recreation, and the EventBus registration is removed in onDestroy.
 */
package com.valsaro.minebex.martshow.firsttabpage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.annotation.ExportedField;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.utils.FragmentLoader;
import com.valsaro.minebex.views.CustomImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

@PageTrack(name = "频道页Activity", enabled = true)
@Router(bundleName = "MartShow", value = "bb/martshow/channel")
public class MartShowChannelActivity extends BaseActivity {

    private HBTopbar topbar;
    private FragmentLoader channelLoader;
    private View backTopView;
    @ExportedField protected CustomImageView backTopIcon;
    @ExportedField protected LinearLayout backTopNum;
    private HashMap<String, String> urlMap = null;
    private String category = null;
    private String categoryTitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.martshow_activity_tab_channel);
        // Saved state takes precedence over the intent, so a recreated activity keeps the category
        // it had.
        if (savedInstanceState != null) {
            category = savedInstanceState.getString("cat");
            categoryTitle = savedInstanceState.getString("cat_title");
        } else {
            category = getIntent().getStringExtra("cat");
            categoryTitle = getIntent().getStringExtra("cat_title");
        }
        initUrlMap();
        // Views are bound, the fragment is loaded and events are subscribed only when the title
        // and the URL mapped to the category are both non-empty; otherwise the activity finishes
        // without any of these steps.
        if (!StringUtils.isEmpty(categoryTitle) && !StringUtils.isEmpty(urlMap.get(category))) {
            initViews();
            loadChannel();
            // The isRegistered guard keeps a second register call, which greenrobot EventBus
            // rejects, from happening.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            finish();
        }
    }

    private void initUrlMap() {
        urlMap = new HashMap<String, String>();
    }

    private void initViews() {
        topbar = (HBTopbar) findViewById(R.id.martshow_hbtopbar);
        topbar.setOnClickListener(new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                switch (view.getId()) {
                    case 2 :
                        finish();
                        break;

                    default :
                        break;
                }
            }
        });
        topbar.setTitle(categoryTitle);
        // The loader must exist before loadChannel runs, since loadChannel uses it to place the
        // fragment.
        channelLoader = new FragmentLoader(this);
        backTopView = findViewById(R.id.img_back_top);
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the back-to-top button are consumed without action.
            }
        });
        backTopIcon = (CustomImageView) findViewById(R.id.img_back_top_icon);
        backTopNum = (LinearLayout) findViewById(R.id.img_back_top_num);
    }

    private void loadChannel() {
        String url = urlMap.get(category);
        Bundle args = new Bundle();
        // The fragment receives the isAct flag plus the same title and category this activity
        // holds.
        args.putBoolean("isAct", true);
        args.putString("title", categoryTitle);
        args.putString("cat", category);
        channelLoader.loadFragment(url, args);
    }

    /**
     * backTopView, backTopNum and backTopIcon are already set here because registration happens
     * only after initViews.
     */
    public void onEventMainThread(ShowBackTopEvent event) {
        backTopView.setVisibility(View.VISIBLE);
        // Showing the button hides the number panel and shows the icon, so only the icon is
        // visible.
        backTopNum.setVisibility(View.GONE);
        backTopIcon.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(HideBackTopEvent event) {
        backTopView.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onCreate, so restore finds the same values.
        outState.putString("cat", category);
        outState.putString("cat_title", categoryTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because the finish path in onCreate never registers this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
