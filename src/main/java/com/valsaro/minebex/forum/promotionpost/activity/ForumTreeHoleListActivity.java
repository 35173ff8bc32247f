/*
 * Shows a tree-hole promotion page: a header loaded by one request, and a two-tab pager of
 * ForumTreeHoleListFragment pages inside a pull-to-refresh scroll view. onCreate reads post_id and
 * activity_id from the intent, builds the views and fetches the header. It also wires
 * VoiceRecordHelper so that a finished voice upload is posted as an audio comment on postId, after
 * which the newest tab is refreshed. Fragments call back through PromotionCallback and
 * AudioController to toggle the record button, to report a new-comment count shown as a badge on
 * the first tab, and to drive the shared VoicePlayer, whose progress the activity forwards to
 * every registered listener. Recording goes through RecordPermissionHelper, which calls back into
 * startRecording or into the permission dialogs here.
 */
package com.valsaro.minebex.forum.promotionpost.activity;

import com.valsaro.minebex.utils.ToastUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.analyse.BridgeBaseFragmentAdapter;
import com.minebex.android.bridge.analyse.BridgeViewPagerAnalyzer;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.minebex.android.bridge.views.BridgePullToRefreshViewPagerScrollView;
import com.minebex.android.bridge.views.BridgeViewPagerScrollView;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.b.StringHolder;
import com.valsaro.minebex.forum.common.widget.PostViewUtils;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.data.request.CommentAddRequest;
import com.valsaro.minebex.forum.promotionpost.VoiceRecordHelper;
import com.valsaro.minebex.forum.promotionpost.fragment.ForumTreeHoleListFragment;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionHeadData;
import com.valsaro.minebex.forum.promotionpost.request.ForumPromotionHeadRequest;
import com.valsaro.minebex.forum.voice.VoicePlayer;

import permissions.dispatcher.PermissionRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 树洞列表页
 */
@PageTrack(value = "树洞列表页")
@Router(bundleName = "Forum", value = {"bb/forum/audio_activity"})
public class ForumTreeHoleListActivity extends BridgeBaseSwipeBackActivity
        implements View.OnClickListener,
        ForumTreeHoleListFragment.PromotionCallback, ForumTreeHoleListFragment.AudioController {

    // 所有播放声音监听
    private static List<VoicePlayer.ProgressListener> voiceListeners = new ArrayList<>();

    // Both are read from the intent in onCreate. postId is parsed as an integer when a voice
    // comment is submitted, and activityId keys both the header request and each tab fragment.
    private String postId;
    private String activityId;

    private VoicePlayer voicePlayer;
    private VoiceRecordHelper promotionManager;

    private TextView countTipView;
    private Toolbar toolbar;
    private ImageView moreButton;
    private ImageView recordButton;
    private BridgePullToRefreshViewPagerScrollView refreshLayout;
    private BridgeViewPagerScrollView scrollView;
    private BridgeEmptyView emptyView;
    private ImageView headerBg;
    private TextView titleView;
    private TextView participantCountView;
    private TextView endTimeView;
    private TextView descView;
    private TreeHoleTabAdapter adapter;
    private TabLayout tabLayout;
    private BridgeViewPagerAnalyzer viewPager;
    private View recordTab;

    private ForumPromotionHeadRequest headRequest;
    private CommentAddRequest commentRequest;
    // Activity status from the header response. It stays at the int default 0 until a header with
    // a promotion arrives, so until then startRecording treats the promotion as not yet started. 2
    // means ended, and any other value allows recording.
    private int promotionStatus;

    // On success the status is recorded, the header is filled and the empty view is hidden. On an
    // exception the empty view turns into a failed state whose click retries the request.
    private BridgeApiRequestListener<ForumPromotionHeadData> headListener = new ModelRequestListener<ForumPromotionHeadData>() {
        @Override
        public void handleSuccess(ForumPromotionHeadData result) {
            // The status is left unchanged when the response has no promotion block.
            if (result.mPromotion != null)
                promotionStatus = result.mPromotion.mActivityStatus;
            bindPromotionHead(result);

            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void onError(String error) {
            BridgeToastHelper.showToast(error);
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPromotionHead();
                }
            });
        }
    };

    // Every outcome closes the loading dialog opened by submitComment. On success the newest tab
    // (sort 1, page index 0) is scrolled to top and reloaded without touching the pull-to-refresh
    // state.
    private BridgeApiRequestListener<ForumCommentResult> commentListener = new ModelRequestListener<ForumCommentResult>() {
        @Override
        public void handleSuccess(ForumCommentResult result) {
            dismissLoadingDialog();
            BridgeToastHelper.showToast("发布成功");
            refreshFragment(false, 1);
        }

        @Override
        public void onError(String error) {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            BridgeToastHelper.showToast("发布失败，请重试");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.useToolBarHelper(false);
        setContentView(R.layout.activity_forum_tree_hole_list);

        postId = getIntent().getStringExtra("post_id");
        activityId = getIntent().getStringExtra("activity_id");

        // The player comes from getInstance, and the activity installs a single progress listener
        // that forwards each position to every listener the fragments added through
        // setPlayerListener.
        voicePlayer = VoicePlayer.getInstance(this);
        voicePlayer.setProgressListener(new VoicePlayer.ProgressListener() {
            @Override
            public void onProgress(int position) {
                for (VoicePlayer.ProgressListener listener : voiceListeners) {
                    listener.onProgress(position);
                }
            }
        });
        promotionManager = VoiceRecordHelper.getInstance(this);

        // initViews must run after activityId is read, because the tab adapter is built with it.
        // It must also run before requestPromotionHead, which resets emptyView.
        initViews();

        requestPromotionHead();

        // When VoiceRecordHelper reports an upload start, its voice URL becomes the audio of a new
        // comment.
        promotionManager.setUploadCallback(new VoiceRecordHelper.UploadCallback() {
            @Override
            public void onUploadStart(String voiceUrl, String length) {
                submitComment(voiceUrl);
            }
        });

        // Registers for the onEventMainThread(StringHolder) delivery below, and is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sensor registration is tied to the started state and is undone in onStop.
        voicePlayer.registerSensor();
    }

    @Override
    protected void onStop() {
        super.onStop();
        voicePlayer.unregisterSensor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        voicePlayer.release();
        promotionManager.release();
        // The listener list is static, so it is emptied here to drop the fragments' listeners
        // along with this page.
        voiceListeners.clear();

        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        moreButton = (ImageView) findViewById(R.id.iv_more);
        recordButton = (ImageView) findViewById(R.id.iv_recording);
        moreButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);

        refreshLayout = (BridgePullToRefreshViewPagerScrollView) findViewById(R.id.sv_hot_person);
        emptyView = (BridgeEmptyView) findViewById(R.id.ev_empty);

        // The header, tabs and pager are added into the scroll view wrapped by the pull-to-refresh
        // layout.
        scrollView = (BridgeViewPagerScrollView) refreshLayout.getRefreshableView();
        initHeader();
    }

    private void initHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_tree_hole_list_header, null);
        headerBg = (ImageView) headerView.findViewById(R.id.iv_header_bg);
        titleView = (TextView) headerView.findViewById(R.id.tv_promotion_title);
        participantCountView = (TextView) headerView.findViewById(R.id.tv_participant_count);
        endTimeView = (TextView) headerView.findViewById(R.id.tv_promotion_endTime);
        descView = (TextView) headerView.findViewById(R.id.tv_promotion_desc);

        tabLayout = (TabLayout) headerView.findViewById(R.id.tab_layout);
        viewPager = (BridgeViewPagerAnalyzer) headerView.findViewById(R.id.viewpager);
        // Page 0 is 最新 and page 1 is 最热. The adapter passes position + 1 to each fragment.
        adapter = new TreeHoleTabAdapter(getSupportFragmentManager(), activityId);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // initTabs needs setupWithViewPager to have created the tabs first.
        initTabs();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Returning to the newest tab while its badge shows a count starts a pull refresh,
                // whose listener reloads the current page, and clears the badge.
                if (position == 0) {
                    if (hasCountTip()) {
                        refreshLayout.setRefreshing();
                        countTipView.setVisibility(View.GONE);
                        countTipView.setText("");
                    }
                }

                if (position == 0) {
                    analyse("树洞列表页-活动区-最新");
                    // The first tab uses a custom view, so its selected state is set by hand here.
                    recordTab.setSelected(true);
                } else {
                    analyse("树洞列表页-活动区-最热");
                    recordTab.setSelected(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // This is posted so it runs after layout, when the toolbar and tab heights are measured.
        // The pager fills the screen below them: for example, a 1920-pixel screen minus a 112
        // toolbar, 96 tabs and a 72 status bar leaves 1640.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                int statusHeight = DisplayUtils.getStatusBarHeight(mContext);
                viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDisplayMetrics().heightPixels - toolbar.getHeight() - tabLayout.getHeight() - statusHeight));
            }
        });

        scrollView.addView(headerView);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull refreshes the page now shown (sort -1) and ends the refresh animation.
                ForumTreeHoleListActivity.this.refreshFragment(true, -1);
            }
        });
    }

    private void initTabs() {
        // Only the first tab gets the custom view with the new-comment badge, and the badge starts
        // hidden.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab == null) {
            return;
        }

        tab.setCustomView(R.layout.layout_forum_tree_hole_tab_view);
        recordTab = tab.getCustomView();
        if (recordTab != null) {
            countTipView = (TextView) recordTab.findViewById(R.id.tv_count_tip);
            countTipView.setVisibility(View.GONE);
            if (viewPager.getCurrentItem() == 0) {
                recordTab.setSelected(true);
            }
            // Tapping the tab while the badge shows a count refreshes and clears it before
            // switching to page 0.
            recordTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasCountTip()) {
                        refreshLayout.setRefreshing();
                        countTipView.setVisibility(View.GONE);
                        countTipView.setText("");
                    }
                    viewPager.setCurrentItem(0);
                }
            });
        }
    }

    // A tip counts only if the view exists, is visible and has text, which is the state
    // updateNewCommentCount leaves behind for a positive count.
    private boolean hasCountTip() {
        return countTipView != null && countTipView.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(countTipView.getText());
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_more) {

        } else if (v.getId() == R.id.iv_recording) {
            // Recording starts only after RecordPermissionHelper confirms the audio permission.
            RecordPermissionHelper.requestRecordPermission(this);
        }
    }

    // RecordPermissionHelper calls this once the permission is held. Status 0 and status 2 only
    // show a toast; otherwise the record dialog opens if the login check passes. The analytics
    // event is sent in all three cases.
    void startRecording() {
        if (promotionStatus == 0) {
            BridgeToastHelper.showToast("活动还没有开始哦");
        } else if (promotionStatus == 2) {
            BridgeToastHelper.showToast("来晚了，活动已经结束啦");
        } else {
            if (isPlaying()) {
                resumeAudio();
            }
            if (ForumIntentHelper.checkLogin(this)) {
                promotionManager.showRecordDialog(this);
            }
        }
        analyse("活动详情页-发语音");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed to RecordPermissionHelper, which acts only on its request code 1.
        RecordPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    // Shown when the system suggests a rationale. The only button calls proceed, which asks for
    // the permission again.
    void showPermissionRationale(final PermissionRequest action) {
        new AlertDialog.Builder(this).setMessage("请允许使用录音权限,以正常使用该功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.proceed();
                    }
                }).show();
    }

    void onRecordPermissionDenied() {

    }

    void showPermissionSettings() {
        // Reached when the permission was denied and no rationale may be shown, so the app
        // settings are the remaining way to grant it.
        showSettingsDialog(this, "请允许使用录音权限,以正常使用该功能");
    }

    // The dialog cannot be cancelled, and its positive button opens the system application
    // management settings. A null activity shows nothing.
    private void showSettingsDialog(final Activity activity, String rationale) {
        if (activity == null) {
            return;
        }

        new AlertDialog.Builder(activity).setTitle("权限申请").setCancelable(false).setMessage(rationale)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                        activity.startActivity(intent);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /********************************
     * Promotion Request and callback
     ********************************/

    private void requestPromotionHead() {
        // A new header request is queued only when none exists or the last one finished, so
        // repeated retries never stack requests. The empty view shows its fetching state
        // meanwhile.
        if (headRequest == null || headRequest.isFinish()) {
            emptyView.resetAsFetching();
            headRequest = new ForumPromotionHeadRequest(activityId);
            headRequest.setRequestListener(headListener);
            addRequestToQueue(headRequest);
        }
    }

    // Does nothing on a null result or on a result without a promotion. Otherwise it sizes the
    // banner to the screen width with a height taken from the image, loads it with a placeholder
    // and wraps the title in # marks.
    public void bindPromotionHead(ForumPromotionHeadData result) {
        if (result == null)
            return;

        ForumPromotionHeadData.PromotionInfo PromotionInfo = result.mPromotion;
        if (PromotionInfo != null) {
            headerBg.getLayoutParams().width = DisplayUtils.getScreenWidth(this);
            PostViewUtils.adjustImageHeight(headerBg, PromotionInfo.mImg);
            BridgeImageLoader.with(this)
                    .load(PromotionInfo.mImg)
                    .placeholder(R.drawable.shequ_img_home_default)
                    .into(headerBg);

            titleView.setText("#" + PromotionInfo.mTitle + "#");
            descView.setText(PromotionInfo.mContent);
            endTimeView.setText(PromotionInfo.mEndTimeText);
            // For example, a count of 12 shows as 12人参与.
            participantCountView.setText(PromotionInfo.mPartakeCount + "人参与");
        }
    }

    private void submitComment(String url) {
        // This uses the same guard as the header request: a second submit while one is in flight
        // is dropped without showing the dialog.
        if (commentRequest == null || commentRequest.isFinish()) {
            showLoadingDialog();
            commentRequest = new CommentAddRequest(0,
                    Integer.valueOf(postId), "");
            commentRequest.setAudio(url);
            commentRequest.setRequestListener(commentListener);
            addRequestToQueue(commentRequest);
        }
    }

    // Fragments that ask to record go through the same permission flow as the toolbar button.
    @Override
    public void openRecorder() {
        RecordPermissionHelper.requestRecordPermission(this);
    }

    @Override
    public void onLoadStateChanged(boolean canAddComment) {
        if (canAddComment) {
            recordButton.setVisibility(View.VISIBLE);
        } else {
            recordButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateNewCommentCount(int newCommentCount) {
        if (countTipView != null) {
            if (newCommentCount <= 0) {
                countTipView.setVisibility(View.GONE);
                countTipView.setText("");
            } else if (newCommentCount > 0 && newCommentCount <= 99) {
                countTipView.setVisibility(View.VISIBLE);
                countTipView.setText(newCommentCount + "");
            } else {
                countTipView.setVisibility(View.VISIBLE);
                countTipView.setText("99+");
            }
        }
    }

    @Override
    public void playAudio(String url) {
        voicePlayer.play(url);
    }

    @Override
    public void pauseAudio() {
        voicePlayer.pause();
    }

    @Override
    public void resumeAudio() {
        voicePlayer.stop();
    }

    @Override
    public void stopAudio() {
        voicePlayer.resume();
    }

    @Override
    public String getPlayingUrl() {
        return voicePlayer.getCurrentPath();
    }

    @Override
    public boolean isPlaying() {
        return voicePlayer.isPlaying();
    }

    @Override
    public void setPlayerListener(VoicePlayer.ProgressListener listener) {
        voiceListeners.add(listener);
    }

    // This static nested adapter holds only the fragment manager and activityId, and has two fixed
    // pages titled from titles.
    static class TreeHoleTabAdapter extends BridgeBaseFragmentAdapter {

        private String[] titles = {"最新", "最热"};
        private String activityId;

        private TreeHoleTabAdapter(FragmentManager fm, String activityId) {
            super(fm);
            this.activityId = activityId;
        }

        @Override
        public Fragment getItem(int position) {
            // The sort value is the page index plus one: 1 for 最新 and 2 for 最热.
            return ForumTreeHoleListFragment.newInstance(activityId, position + 1);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    // sort -1 targets the current pager page. Otherwise sort is turned back into a page index
    // (sort - 1). That page's fragment is looked up by the tag ToastUtils.makeFragmentName builds
    // from the pager id and index, and a missing fragment or one of another kind is skipped.
    private void refreshFragment(boolean refreshLayoutComplete, int sort) {
        if (isPlaying()) {
            resumeAudio();
        }

        Fragment page;
        if (sort == -1) {
            page = getSupportFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.viewpager, viewPager.getCurrentItem()));
        } else {
            page = getSupportFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.viewpager, sort - 1));
        }
        if (page != null && page instanceof ForumTreeHoleListFragment) {
            ((ForumTreeHoleListFragment) page).scrollToTopAndRefresh();
        }

        // Only the pull-to-refresh path passes true to stop the refresh animation.
        if (refreshLayoutComplete) {
            refreshLayout.onRefreshComplete();
        }
    }

    // EventBus calls this on the main thread for each posted StringHolder, and its value is logged
    // as an analytics event under the 活动详情页 prefix.
    public void onEventMainThread(StringHolder data) {
        if (data != null) {
            analyse("活动详情页-" + data.value);
        }
    }

}
