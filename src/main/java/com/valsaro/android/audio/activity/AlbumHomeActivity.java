/*
 * Loads the list of album tags from the network and turns it into a tab strip over a ViewPager,
 * one page per tag, with an EmptyView covering the fetching, empty and failed states. onCreate
 * shows the fetching state, sends the tags request and registers on the EventBus. The request
 * listener then either fills the pager or switches the EmptyView. CategoryEvent posts, such as
 * those from a section's more button in AlbumRecAdapter, move the pager to the tab whose id
 * matches.
 */
package com.valsaro.android.audio.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.audio.adapter.AlbumTagPagerAdapter;
import com.valsaro.android.audio.event.CategoryEvent;
import com.valsaro.android.audio.model.AlbumTag;
import com.valsaro.android.audio.model.AlbumTags;
import com.valsaro.android.audio.request.AlbumTagsRequest;
import com.valsaro.android.audio.service.AudioService;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.List;

@Router(bundleName = "YuerTool", value = "bb/forum/audio_home")
@PageTag(name = "宝宝播放厅")
public class AlbumHomeActivity extends BaseActivity {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private AlbumTagPagerAdapter pagerAdapter;
    private EmptyView emptyView;
    /**
     * Latest tags request, kept so that a retry can pass the old one to finishRequest before
     * sending a new one.
     */
    private AlbumTagsRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.audio_activity_album_home);
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.view_pager_album);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.album_tab);
        tabStrip.setTypeface(FontUtils.getFontTypeFace(getResources()), Typeface.NORMAL);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.resetAsFetching();

        loadTags();
        startService(new Intent(this, AudioService.class));
        // Pairs with the unregister in onDestroy; while registered, onEventMainThread receives
        // CategoryEvent posts.
        EventBus.getDefault().register(this);
    }

    private void loadTags() {
        // On the first call this is still null; on a retry it is the request that failed.
        finishRequest(request);
        request = new AlbumTagsRequest();
        request.setRequestListener(tagsListener);
        addRequestToQueue(request);
    }

    private RequestListener<AlbumTags> tagsListener = new RequestListener<AlbumTags>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(AlbumTags object) {
            // A null or empty tag list shows the "no data" state and never creates pagerAdapter.
            if (object.tags == null || object.tags.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsEmpty("暂无数据", -1, null);
            } else {
                pagerAdapter = new AlbumTagPagerAdapter(getSupportFragmentManager(), object.tags);
                viewPager.setAdapter(pagerAdapter);
                // The tab strip is bound only after the adapter is set, because it builds its tabs
                // from the pager's adapter and titles.
                tabStrip.setViewPager(viewPager);
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry sends a fresh request and puts the view back into its fetching
                    // state.
                    loadTags();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread by its method-name convention. Scans the tags in
     * order and selects the first whose mId equals event.categoryId; with no match the current
     * page stays. For tags with ids 0, 5 and 8 and a categoryId of 8, page 2 is shown.
     */
    public void onEventMainThread(CategoryEvent event) {
        List<AlbumTag> tags = pagerAdapter.getTags();
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).mId == event.categoryId) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }
}
