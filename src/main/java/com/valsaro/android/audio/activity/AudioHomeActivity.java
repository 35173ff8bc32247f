/*
 * Shows the audio home screen. Album tags are fetched once and turned into ViewPager tabs, with an
 * empty or retry view when there are none or the request fails. PlayService is started in
 * onCreate, bound in onResume and unbound in onPause. While connected, its bottom player view is
 * attached and its visibility listener resizes the pager and shifts the ad image. EventBus
 * delivers album selections, which switch the tab, and ad load results, which show an ad image
 * when the start intent asked for ads.
 */
package com.valsaro.android.audio.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.ads.AdManager;
import com.valsaro.android.audio.adapter.AlbumPageAdapter;
import com.valsaro.android.audio.event.AlbumSelectEvent;
import com.valsaro.android.audio.model.AlbumTag;
import com.valsaro.android.audio.model.AlbumTags;
import com.valsaro.android.audio.request.AlbumTagsRequest;
import com.valsaro.android.audio.service.PlayService;
import com.valsaro.android.audio.widget.AudioBottomView;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.utils.ServiceLauncher;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;

import de.greenrobot.event.EventBus;

import java.util.List;

@PageTrack("宝宝播放厅")
@Router(value = "bb/forum/audio_home", bundleName = "Forum")
public class AudioHomeActivity extends ForumSwipeBackActivity implements ServiceConnection {

    /**
     * Its height is set by the service listener: contentHeight, or contentHeight minus the bottom
     * player height.
     */
    ViewPager albumPager;
    PagerSlidingPictureTabStrip tabStrip;
    AlbumPageAdapter pageAdapter;
    EmptyView emptyView;
    private AudioBottomView bottomView;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; onPause checks it before
     * detaching.
     */
    private PlayService playService;
    private AlbumTagsRequest tagsRequest;
    /**
     * Screen height minus status bar, action bar and 41dp. Example: 1920 - 60 - 144 - 123 gives
     * 1593 px, and a bottom bar of 150 px makes the pager 1443.
     */
    private int contentHeight;
    /**
     * Set only once an ad arrives for this screen's ad id, so the listener must tolerate null.
     */
    private ImageView adsImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_activity_album_home);
        setCenterTitle("亲子音频");
        ServiceLauncher.startService(AudioHomeActivity.this, new Intent(AudioHomeActivity.this, PlayService.class));
        contentHeight = DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight() - ForumViewHelper.getActionBarHeight((Context) this) -
                AppUtils3.dpToPx(41.0F);
        albumPager = (ViewPager) findViewById(R.id.view_pager_album);
        bottomView = (AudioBottomView) findViewById(R.id.audio_bottom_view);
        tabStrip = (PagerSlidingPictureTabStrip) findViewById(R.id.album_tab);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.color_ff4965));
        tabStrip.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        tabStrip.setIndicatorSmoothOpen(true);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        // Shows the loading state until the tag request reports success or failure.
        emptyView.resetAsFetching();
        loadAlbumTags();
        // Registered after the tag request is queued; it stays registered until onDestroy.
        EventBus.getDefault().register(this);
        // 最近播放
        mToolBar.setBackgroundResource(R.color.white);
        TextView recentPlayTv = new TextView(mContext);
        recentPlayTv.setText("最近播放");
        recentPlayTv.setTextSize(10);
        recentPlayTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_33));
        recentPlayTv.setCompoundDrawablePadding(AppUtils3.dpToPx(2.0F));
        recentPlayTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.social_ic_nav_time, 0, 0);
        Toolbar.LayoutParams toolbarParam = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        toolbarParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        toolbarParam.rightMargin = AppUtils3.dpToPx(12.0F);
        // Placed at the right end of the toolbar, centered vertically, with a 12dp right margin.
        mToolBar.addView(recentPlayTv, toolbarParam);

        recentPlayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("儿歌_最近播放");
                startActivity(new Intent(mContext, RecentPlayListActivity.class));
            }
        });

        //广告
        String showAds = getIntent().getStringExtra("show_ads");
        // Ads are requested only when the "show_ads" extra is exactly "true"; a missing extra
        // means no request.
        if ("true".equals(showAds)) { //由启动参数决定是否请求广告
            // The id is the one onEventMainThread(AdsLoadedEvent) matches, so only results for
            // this request are shown.
            AdsRequestBuilder builder = new AdsRequestBuilder().withId(565);
            AdManager.getInstance().loadAds(builder);
        }

    }

    final void loadAlbumTags() {
        tagsRequest = new AlbumTagsRequest();
        tagsRequest.setRequestListener(new ForumResponseListener() {
            @Override
            public void onDataLoaded(BaseModel baseModel) {
                // On a non-empty tag list, one page per tag is built and every tab fits on screen,
                // because the tab count equals the tag count.
                AlbumTags albumTags = (AlbumTags) baseModel;
                if (!CollectionUtils.isEmpty(albumTags.tags)) {
                    pageAdapter = new AlbumPageAdapter(getSupportFragmentManager(), albumTags.tags);
                    tabStrip.setTabNumInScreen(albumTags.tags.size());
                    albumPager.setAdapter(pageAdapter);
                    tabStrip.setViewPager(albumPager);
                    emptyView.setVisibility(View.GONE);
                } else {
                    // An empty or missing tag list shows "暂无数据" with no retry action.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.resetAsEmpty("暂无数据", -1, null);
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                // The failure view offers a retry that sends a fresh request and shows the loading
                // state again.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadAlbumTags();
                        emptyView.resetAsFetching();
                    }
                });
            }

            @Override
            public void onFinished() {

            }
        });
        addRequestToQueue(tagsRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent playServiceIntent = new Intent(AudioHomeActivity.this, PlayService.class);
        // Binds on each resume. BIND_AUTO_CREATE creates the service if needed; onServiceConnected
        // then attaches the bottom view.
        bindService(playServiceIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bottom view and listener are cleared before unbinding, so the service keeps no
        // callbacks into this paused screen.
        if (playService != null) {
            playService.bindBottomView((AudioBottomView) null);
            playService.playStateListener = null;

            unbindService(AudioHomeActivity.this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AlbumSelectEvent albumSelectEvent) {
        // Uses pageAdapter built from the loaded tags. It switches to the first tab whose id
        // equals the event's album id; with no match the page stays.
        List<AlbumTag> albumTags = pageAdapter.albumTags;
        for (int i = 0; i < albumTags.size(); i++) {
            if (albumTags.get(i).mId == albumSelectEvent.albumId) {
                albumPager.setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        playService = ((PlayService.LocalBinder) service).getService();
        // When the bottom player shows or hides, the pager shrinks or grows by the bottom bar
        // height. The ad image, if shown, rises above the bar by the same amount on a 16dp base
        // margin.
        playService.playStateListener = new PlayService.PlayStateListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                ViewGroup.LayoutParams layoutParams = albumPager.getLayoutParams();
                if (visible) {
                    layoutParams.height = contentHeight - getResources().getDimensionPixelSize(R.dimen.audio_play_bottom_height);
                } else {
                    layoutParams.height = contentHeight;
                }
                albumPager.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams layoutParam = adsImage == null ? null : (FrameLayout.LayoutParams) adsImage.getLayoutParams();
                if (layoutParam != null) {
                    if (visible) {
                        layoutParam.bottomMargin = DisplayUtils.dpToPx(16) + getResources().getDimensionPixelSize(R.dimen.audio_play_bottom_height);
                    } else {
                        layoutParam.bottomMargin = DisplayUtils.dpToPx(16);
                    }
                    adsImage.setLayoutParams(layoutParam);
                }
            }
        };
        // Attached after the listener is set.
        playService.bindBottomView(bottomView);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        playService = null;
    }


    public void onEventMainThread(AdsLoadedEvent event) {
        List<Ads> adsList = event.ads;
        // Null or empty results, and results for other ad ids, are ignored.
        if (CollectionUtils.isEmpty(adsList)) {
            return;
        }
        if (event.id == 565) {
            adsImage = (ImageView) findViewById(R.id.iv_ads_img);
            adsImage.setVisibility(View.VISIBLE);
            final Ads ads = adsList.get(0);
            // The ad is kept in the view tag so the click handler reads the same object back.
            adsImage.setTag(R.id.glide_other_tag, ads);
            adsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ad = (Ads) v.getTag(R.id.glide_other_tag);
                    AdRouter.openAd(ad, AudioHomeActivity.this);
                }
            });
            RequestOptions options = new RequestOptions().centerCrop();

            // Only the first ad is shown, center-cropped into the image.
            Glide.with(this).load(ads.img).apply(options).into(adsImage);
        }

    }
}
