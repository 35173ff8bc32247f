/*
 * Drives the child-care tool home screen. One page-1 request, built from the baby's gender and
 * birthday, fills two places: a header profile area and a RecyclerView of mixed items (section
 * titles, recommendations, ads, reminders, a water-cup tracker, tools and forum posts). The
 * activity keeps babyGender, babyBirthday and a shared Calendar as its working profile. Setup
 * steps, dialogs and the date picker edit these fields, then saveBabyProfile either sends a
 * profile update whose success handler calls refresh, or refreshes directly when logged out. Ad
 * loads, login, reminder marks and playback changes arrive as EventBus events that patch the
 * adapter or trigger refresh. A started and bound PlayService plays song albums picked from
 * recommendations.
 */
package com.valsaro.minebex.forum.raisetool.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumApiRequest;
import com.obterel.yuerbao.forum.ForumFrameActivity;
import com.obterel.yuerbao.forum.ForumRequestListener;
import com.bumptech.glide.Glide;
import com.valsaro.android.audio.activity.AudioPlayerActivity;
import com.valsaro.android.audio.model.Album;
import com.valsaro.android.audio.model.AlbumImg;
import com.valsaro.android.audio.service.PlayService;
import com.valsaro.android.audio.service.PlaybackEvent;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.raisetool.AdsPagerAdapter;
import com.valsaro.minebex.forum.raisetool.StarAnimationController;
import com.valsaro.minebex.forum.raisetool.ToolRefreshEvent;
import com.valsaro.minebex.forum.raisetool.WaterRecordManager;
import com.valsaro.minebex.forum.raisetool.model.GrowthChange;
import com.valsaro.minebex.forum.raisetool.model.RecommendInfo;
import com.valsaro.minebex.forum.raisetool.model.RemindInfo;
import com.valsaro.minebex.forum.raisetool.model.Tool;
import com.valsaro.minebex.forum.raisetool.model.ToolForumPostData;
import com.valsaro.minebex.forum.raisetool.model.ToolHomeResult;
import com.valsaro.minebex.forum.raisetool.physical.PhysicalMarkEvent;
import com.valsaro.minebex.forum.raisetool.request.PhysicalMarkRequest;
import com.valsaro.minebex.forum.raisetool.request.ToolHomeRequest;
import com.valsaro.minebex.forum.raisetool.request.UpdUserProfileRequest;
import com.valsaro.minebex.forum.raisetool.request.VaccineMarkRequest;
import com.valsaro.minebex.forum.raisetool.vaccine.VaccineMarkEvent;
import com.valsaro.minebex.forum.common.base.ReadPostIdStore;
import com.valsaro.minebex.forum.guide.ForumDialogBuilder;
import com.valsaro.minebex.forum.common.base.menu.MenuItem2;
import com.valsaro.minebex.forum.common.base.menu.MenuPopup;
import com.valsaro.minebex.forum.utils.ForumIntentHelper;
import com.valsaro.minebex.forum.widget.PullZoomFrameLayout;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.PostAvatarParamRequest;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ServiceConnection so the activity itself is passed to bindService in onResume and
 * unbindService in onPause. playService is set in onServiceConnected and cleared in
 * onServiceDisconnected, so playAlbum returns early while it is null.
 */
@Router(bundleName = "Forum", value = {"bb/forum/child_care_home"})
@PageTrack(page = "育儿助手首页", autoTrack = true)
public class ToolHomeActivity extends ForumFrameActivity implements ServiceConnection {

    // Root view returned by createView. It also receives the header content through setRootView,
    // triggers refresh on pull-down, and has zooming switched on and off by the layout manager's
    // scroll listener. onDestroy cancels its animation.
    private PullZoomFrameLayout pullZoomLayout;

    private FrameLayout contentLayout;
    private ImageView headerBg;

    private RadioGroup genderGroup;
    private TextView birthdayInput;

    private RelativeLayout topProfileLayout;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView dateView;
    private TextView statusView;
    private ImageView curveView;

    private LinearLayout noMsgLayout;
    private Button nextButton;
    private TextView loginButton;

    private RelativeLayout bottomProfileLayout;
    private TextView tagView;
    private TextView weightView;
    private TextView lengthView;
    private LinearLayout starAboveLayout;
    private LinearLayout starBelowLayout;
    private RelativeLayout bornLimitLayout;
    private TextView bornLimitView;
    private TextView weightDescView;
    private TextView lengthDescView;
    private TextView descView;
    private View leftDivider;
    private View rightDivider;
    private View limitDivider;

    // Created lazily on the first avatar result and released in onDestroy. avatarUrl holds the
    // uploaded image URL between the upload callback and the server's confirmation in
    // avatarUploadSuccess, which then shows it.
    private ImageUploader photoPicker;
    private String avatarUrl;
    // Final fields with constant initializers, so onActivityResult can use them as case labels.
    // Request code 3, used for the photo-processing step, is written inline instead.
    private final int pickRequestCode = 1001;
    private final int captureRequestCode = 1002;

    private Toolbar toolbar;
    private ImageView backImage;
    private TextView titleView;
    private MenuItem moreMenuItem;
    // isWhiteStyle is true while the list is near the top and the toolbar uses white icons; the
    // overflow popup picks its icon set and style from it. lastScrollY is the previous scroll
    // offset, compared with the new one to tell scroll direction.
    private boolean isWhiteStyle = true;
    private int lastScrollY;

    private PlayService playService; // 播放服务

    private ToolHomeAdapter adapter;
    private LinearLayout adsContainer;
    private Ads currentAds;

    private StarAnimationController starAnimator;

    private MinebexUserInfo userInfo;

    private View cameraIcon;
    // Attached to the avatar only when the home result type is not 1 (see bindHomeResult). After
    // the login check it offers two choices. Index 0 starts the camera, writing to a fixed file
    // under Consts.cameraDir. Index 1 opens the gallery picker. Both results come back through
    // onActivityResult.
    private View.OnClickListener avatarClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ForumIntentHelper.checkLogin(ToolHomeActivity.this)) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(ToolHomeActivity.this);
            builder.setTitle("设置头像");
            builder.setNegativeButton("取消", null);
            builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    switch (i) {
                        case 0: { // 拍照
                            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            File file = new File(Consts.cameraDir, "avatar.jpg");
                            // Creates the camera directory so the camera app has somewhere to
                            // write the output file. The file is exposed through
                            // CommonFileProvider because the camera runs in another app.
                            file.getParentFile().mkdirs();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(ToolHomeActivity.this, file));
                            ForumIntentHelper.startActivityForResult((Context) ToolHomeActivity.this, intent, captureRequestCode);
                        }
                            break;
                        case 1: { // 相册
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            ForumIntentHelper.startActivityForResult((Context) ToolHomeActivity.this, intent, pickRequestCode);
                        }
                            break;
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            analyse("育儿助手首页_用户信息区_更换头像");
        }
    };

    private int babyGender;// 1.男 2.女 3、4.预产期状态
    // Stored in seconds, so every Date or Calendar use multiplies it by 1000. A value of 0 means
    // no date has been chosen yet, and the setup, dialogs and isBabyBirthdayMissing all test for
    // that.
    private long babyBirthday;// 生日或预产期（秒）
    // Advanced from 1 to 2 by the gender step's next button. It is set back to 1 by
    // refreshUserState whenever the response says the profile needs completing.
    private int setupStep = 0;// 0的时候不显示，1.显示设置性别，2.显示设置生日

    // bindHomeResult tags the status view with data.mType, so the tag picks the dialog: 0 opens
    // the due-date dialog, 1 opens the born/baby-info dialog, 2 opens the nickname dialog. A tap
    // on the growth description opens the growth page through AdRouter, using an Ads object that
    // only has a target.
    private View.OnClickListener statusClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_status) { // 状态点击
                switch ((int) v.getTag()) {
                    case 0: // 孕期
                        showPregnancyDialog();
                        break;
                    case 1: // 出生
                        showBabyStatusDialog();
                        break;
                    case 2: // 起名
                        showRenameDialog();
                        break;
                }
            } else if (v.getId() == R.id.tv_desc) { // 成长描述点击
                Ads ads = new Ads();
                ads.target = "http://m.shop.example/forum/tools/growing.html";
                AdRouter.openAd(ads, mContext);
                Map<String, Object> params = new HashMap<>();
                analyse("育儿助手首页_用户信息区_成长变化", params);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the setting is already in place when the base activity's
        // onCreate runs.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);

        // Registered before the first refresh and unregistered in onDestroy. Every
        // onEventMainThread method below depends on this registration.
        EventBus.getDefault().register(this);
        initToolbar();

        // A logged-out user's profile lives only in the guide preferences, which the setup steps
        // and dialogs write. For a logged-in user, refreshUserState overwrites these fields from
        // the account once the response arrives.
        if (!AccountManager.isLoggedIn()) {
            babyGender = PrefUtils.getInt(AppGlobals.getApplication(), "guide_babygender");
            babyBirthday = PrefUtils.getLong(AppGlobals.getApplication(), "guide_birthday");
        }

        // The first page request is built from babyGender and babyBirthday, so it must run after
        // those fields are loaded above.
        refresh();

        // Starting the service, as well as binding to it, lets playback outlive the unbind in
        // onPause and the finish in onBackPressed. Only the explicit stopService there ends it.
        Intent intent = new Intent(mContext, PlayService.class);
        startService(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the read post ids under key 1. This is the same key the ToolHomeAdapter
        // constructor loads from, so read posts stay grey across restarts.
        ReadPostIdStore.saveReadPostIds(1, adapter.getPostIds());
    }

    @Override
    protected void onResume() {
        // Binds on every resume and unbinds on every pause, so playService is only usable while
        // the screen is in the foreground.
        super.onResume();
        Intent intent = new Intent(mContext, PlayService.class);
        bindService(intent, this, BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindService(this);
    }

    // Returns how far the list has scrolled into its first item, or -1 once that item is no longer
    // the first visible one. Height minus decorated bottom equals the distance scrolled. For
    // example, an item 600 px tall whose bottom now sits at 450 gives 150.
    private int getScrollOffset(RecyclerView recyclerView) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = manager.findFirstVisibleItemPosition();
        // Any position past 0 returns -1, which makes the scroll listener keep the last toolbar
        // state instead of recomputing it.
        if (position > 0) {
            return -1;
        }
        View view = recyclerView.getChildAt(0);
        int top = manager.getDecoratedBottom(view);
        return view.getHeight() - top;
    }

    // Plugs this screen into the frame's list machinery. It supplies the request for page 1, the
    // listener that turns the result into adapter items, the adapter with its click routing, the
    // pull-zoom container, the profile header and a vertical layout manager.
    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, ToolHomeResult>() {
            @Override
            protected RequestListener createRequestListener() {
                return createForumListener();
            }

            protected ForumRequestListener<ToolHomeResult> createForumListener() {
                return new ForumRequestListener<ToolHomeResult>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(ToolHomeResult data) {
                        // Each refresh reloads page 1 in full, so old items are dropped first.
                        // refreshUserState then updates the header from the same response.
                        ToolHomeActivity.this.adapter.clear();
                        refreshUserState(data);
                        List<Object> list = new ArrayList<>();
                        // Type 3 skips the leading divider. bindHomeResult also hides the bottom
                        // profile area for that type.
                        if (data.mType != 3) {
                            list.add(new ItemData(7));
                        }
                        if (data.mRecommendInfos != null && !data.mRecommendInfos.isEmpty()) {
                            list.add(new ItemData(1, "今日推荐", null, null));
                            int j = data.mRecommendInfos.size();
                            for (int i = 0; i < j; ++i) {
                                RecommendInfo model = data.mRecommendInfos.get(i);
                                model.mPosition = i;
                                // Prefixes a label and " | " to recipes (2), knowledge (10) and
                                // songs (30). bindHolder colours everything up to and including
                                // the bar, so the bar must stay in the text.
                                switch (model.mBizType) {
                                    case 2:
                                        model.mSubject = "食谱 | " + model.mSubject;
                                        break;
                                    case 10:
                                        model.mSubject = "知识 | " + model.mSubject;
                                        break;
                                    case 30:
                                        model.mSubject = "儿歌 | " + model.mSubject;
                                        break;
                                }
                                // One ad card is inserted before each recipe while top ads are
                                // loaded. If ads arrive later, setTopAds inserts it instead.
                                if (model.mBizType == 2) {
                                    RecommendInfo ads = ToolHomeActivity.this.adapter.buildAdRecommendInfo();
                                    if (ads != null) {
                                        list.add(ads);
                                    }
                                }
                                list.add(model);
                            }
                            list.add(new ItemData(7));
                        }
                        if (data.mTools != null && !data.mTools.isEmpty()) {
                            list.add(new ItemData(1, "贴心工具", null, null));
                            // The whole tool list goes in as a single item. getViewType maps a
                            // List of Tool to type 8, and one row shows up to five of them.
                            list.add(data.mTools);
                            list.add(new ItemData(7));
                        }
                        // An empty subtitle hides the manage tag in bindHolder.
                        // shouldHideRemindManage decides that, and logged-out users get the login
                        // intent instead of the manager screen.
                        list.add(new ItemData(1, "温馨提醒", shouldHideRemindManage(data) ? "" : "管理",
                                AccountManager.isLoggedIn() ? new Intent(ToolHomeActivity.this, RemindManagerActivity.class) : PageNavigator.createLoginIntent(ToolHomeActivity.this)));
                        if (data.mRemindInfo != null && !data.mRemindInfo.isEmpty()) {
                            int j = data.mRemindInfo.size();
                            for (int i = 0; i < j; ++i) {
                                RemindInfo remind = data.mRemindInfo.get(i);
                                remind.mPosition = i;
                                list.add(remind);
                            }
                        }
                        // Type 3 is the eight-cup water tracker. It has no data of its own because
                        // renderWater reads the count from WaterRecordManager.
                        list.add(new ItemData(3));
                        list.add(new ItemData(7));
                        if (data.mForumList != null && !data.mForumList.isEmpty()) {
                            list.add(new ItemData(1, "同龄妈妈热聊", null, null));
                            int i, j;
                            for (i = 0, j = data.mForumList.size(); i < j; ++i) {
                                ToolForumPostData post = data.mForumList.get(i);
                                // Only the first post carries the list ads, so the ad pager
                                // appears once, above the first post. setListAds patches this same
                                // item if the ads load after the list.
                                if (i == 0) {
                                    post.mListAds = ToolHomeActivity.this.adapter.getListAds();
                                }
                                post.mPosition = i;
                                list.add(post);
                            }
                            // Type 6 is the "more" row. Its intent uses an action string rather
                            // than a class, and bindHolder starts it on tap.
                            list.add(new ItemData(6, "更多热议", null,
                                    new Intent("com.valsaro.minebex.action.forum.home")));
                        }
                        ToolHomeActivity.this.adapter.addAll(list);
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                };
            }

            @Override
            protected DataRequest<ToolHomeResult> createRequest(int page) {
                DataRequest<ToolHomeResult> request = null;
                if (page == 1) {
                    hasMore = false;
                    request = new ToolHomeRequest(babyGender, babyBirthday);
                }
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                ToolHomeActivity.this.adapter = new ToolHomeAdapter(ToolHomeActivity.this);
                // Routes a tap by the item's class and business type, and records an analytics
                // event for most cases. Titles, dividers, water and tool rows fall through,
                // because their own views handle clicks in bindHolder.
                ToolHomeActivity.this.adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        Object item = ToolHomeActivity.this.adapter.getItem(position);
                        if (item instanceof RemindInfo) {
                            RemindInfo remind = (RemindInfo) item;
                            Map<String, Object> params = new HashMap<>();
                            switch (remind.mBizType) {
                                case 1:
                                    ForumIntentHelper.openPhysicalDetail(ToolHomeActivity.this, String.valueOf(remind.mBizId));
                                    params.put("physical_id", remind.mBizId);
                                    analyse("育儿助手首页_今日提醒_体检提醒点击", params);
                                    break;
                                case 2:
                                    ForumIntentHelper.openVaccineDetail(ToolHomeActivity.this, String.valueOf(remind.mBizId));
                                    params.put("vaccine_id", remind.mBizId);
                                    analyse("育儿助手首页_今日提醒_疫苗提醒点击", params);
                                    break;
                                case 10:
                                    ForumIntentHelper.openWikiDetail(ToolHomeActivity.this, String.valueOf(remind.mBizId));
                                    params.put("wiki_id", remind.mBizId);
                                    analyse("育儿助手首页_今日提醒_亲子互动提醒点击", params);
                                    break;
                            }
                        } else if (item instanceof RecommendInfo) {
                            RecommendInfo model = (RecommendInfo) item;
                            Map<String, Object> params = new HashMap<>();
                            params.put("position", model.mPosition);
                            switch (model.mBizType) {
                                case 0:
                                    ForumIntentHelper.openPostDetail(ToolHomeActivity.this.mContext, 0, String.valueOf(model.mBizId));
                                    break;
                                case 1:
                                    ForumIntentHelper.openPostDetail(ToolHomeActivity.this.mContext, 1, String.valueOf(model.mBizId));
                                    break;
                                case 2:
                                    ForumIntentHelper.openPostDetail(ToolHomeActivity.this.mContext, 2, String.valueOf(model.mBizId));
                                    params.put("post_id", model.mBizId);
                                    analyse("育儿助手首页_今日推荐_食谱", params);
                                    break;
                                case 5:
                                    // Ad cards (type 5) open currentAds, the first ad of the
                                    // latest type-209 load, rather than reading any field of the
                                    // card itself.
                                    AdRouter.openAd(currentAds, ToolHomeActivity.this);
                                    break;
                                case 10:
                                    ForumIntentHelper.openWikiDetail(ToolHomeActivity.this, String.valueOf(model.mBizId));
                                    params.put("wiki_id", model.mBizId);
                                    analyse("育儿助手首页_今日推荐_知识", params);
                                    break;
                                case 20:
                                    ForumIntentHelper.openBizDetail(ToolHomeActivity.this, String.valueOf(model.mBizId), false);
                                    break;
                                // Passing false to playAlbum always rebuilds the playlist and
                                // starts from the first track before the player screen opens. A
                                // tap on the row text therefore restarts the album even if it is
                                // already playing.
                                case 30: // 儿歌点击
                                    analyse("育儿助手首页_今日推荐_儿歌_文字区");
                                    playAlbum(false, model);
                                    Intent intent = new Intent(ToolHomeActivity.this.mContext, AudioPlayerActivity.class);
                                    ToolHomeActivity.this.mContext.startActivity(intent);
                                    break;
                            }
                        } else if (item instanceof ToolForumPostData) {
                            ToolForumPostData post = (ToolForumPostData) item;
                            ForumIntentHelper.openPostDetail(ToolHomeActivity.this.mContext, post.mType, post.mPostId);
                            // Adds the id to the read list so bindHolder greys the title the next
                            // time this row is bound.
                            ReadPostIdStore.addReadPostId(ToolHomeActivity.this.adapter, post.mPostId, ToolHomeActivity.this.adapter.getPostIds());
                            Map<String, Object> params = new HashMap<>();
                            params.put("post_id", Integer.valueOf(post.mPostId));
                            // img_type is 1 only when the post has a non-empty image string; null
                            // and empty both give 0.
                            if (post.mImg != null) {
                                if (post.mImg.isEmpty()) {
                                    params.put("img_type", 0);
                                } else {
                                    params.put("img_type", 1);
                                }
                            } else {
                                params.put("img_type", 0);
                            }
                            analyse("育儿助手首页_同龄贝妈热议_帖子", params);
                        }
                    }
                });
                return ToolHomeActivity.this.adapter;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup parent) {
                View view = inflater.inflate(R.layout.forum_tool_home_header, parent, false);
                pullZoomLayout = (PullZoomFrameLayout) view;
                pullZoomLayout.setPullDownListener(new PullZoomFrameLayout.PullDownListener() {
                    @Override
                    public void onPullDown() {
                        refresh();
                    }
                });
                // super.createView builds the RecyclerView that the scroll listener below is
                // attached to, so it must run before recyclerView is used.
                view = super.createView(inflater, pullZoomLayout);
                // Fades the toolbar in over the first 300 px of scroll. For example, an offset of
                // 150 gives a percent of 0.5 and an alpha of 127. At 300 or more, the background
                // becomes solid white.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        int offset = getScrollOffset(recyclerView);
                        if (offset >= 0) {
                            float percent = Math.abs(offset * 1.0f / 300);
                            LogUtils.debug("scroll", percent + " " + offset);
                            if (percent < 1.0f) {
                                toolbar.getBackground().setAlpha((int) (percent * 0xFF));
                            } else {
                                toolbar.setBackgroundColor(0xFFFFFFFF);
                            }
                            // The icon style only flips when the offset moves in the matching
                            // direction across the 300 px mark. Small jitter near the threshold
                            // therefore does not toggle the white and dark icons back and forth.
                            if (offset < lastScrollY && offset < 300) { // 回到顶部区域
                                backImage.setImageResource(R.drawable.tool_ic_actbar_back_white);
                                titleView.setTextColor(0xFFFFFFFF);
                                moreMenuItem.setIcon(R.drawable.tool_ic_sy_more_white);
                                isWhiteStyle = true;
                            } else if (offset > lastScrollY && offset > 300) { // 离开顶部区域
                                backImage.setImageResource(R.drawable.ic_actbar_back);
                                titleView.setTextColor(ToolHomeActivity.this.getResources().getColor(R.color.text_main_33));
                                moreMenuItem.setIcon(R.drawable.shequ_ic_more);
                                isWhiteStyle = false;
                            }
                            lastScrollY = offset;
                        }
                    }
                });
                pullZoomLayout.addView(view);
                // Adding the list after the layout's own children would draw it over the toolbar,
                // so the toolbar is raised again.
                view = pullZoomLayout.findViewById(R.id.toolbar);
                view.bringToFront();
                adsContainer = pullZoomLayout.findViewById(R.id.pimp_ads_container);
                // Starts the ad loads. Their results arrive later as AdEvent and are handled in
                // onEventMainThread, which needs adsContainer and the adapter to exist already.
                loadBannerAd();
                loadListAds();
                return pullZoomLayout;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                View view = inflater.inflate(R.layout.forum_tool_home_profile_header_top, parent, false);
                contentLayout = view.findViewById(R.id.fl_content);
                // pullZoomLayout is assigned only in createView, which must therefore have
                // run before this.
                pullZoomLayout.setRootView(contentLayout);
                headerBg = view.findViewById(R.id.iv_header_bg);
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtils.getScreenWidth(ToolHomeActivity.this) * 458 / 750));
                genderGroup = view.findViewById(R.id.ll_no_msg_step1);
                birthdayInput = view.findViewById(R.id.ll_no_msg_step2);
                topProfileLayout = view.findViewById(R.id.rl_profile_top);
                avatarView = view.findViewById(R.id.iv_avatar);
                cameraIcon = view.findViewById(R.id.iv_camera_icon);
                nameView = view.findViewById(R.id.tv_user_name);
                dateView = view.findViewById(R.id.tv_user_date);
                statusView = view.findViewById(R.id.tv_status);
                curveView = view.findViewById(R.id.iv_curve);
                starAboveLayout = view.findViewById(R.id.ll_star_ani_imgs_above);
                starBelowLayout = view.findViewById(R.id.ll_star_ani_imgs_below);
                starAnimator = new StarAnimationController(starAboveLayout, starBelowLayout);
                noMsgLayout = view.findViewById(R.id.ll_no_msg);
                nextButton = view.findViewById(R.id.btn_next);
                loginButton = view.findViewById(R.id.btn_login);
                // Opens login from the setup area and reports which setup step the user was on.
                // Any step other than 1 or 2 sends the event with no step value.
                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ForumIntentHelper.openLogin(ToolHomeActivity.this);
                        Map<String, Object> params = new HashMap<>();
                        switch (setupStep) {
                            case 1:
                                params.put("step", "宝宝性别");
                                break;
                            case 2:
                                params.put("step", "预产期/生日页");
                                break;
                        }
                        analyse("育儿助手首页_用户信息区_完善个人资料_已有账号按钮", params);
                    }
                });
                bottomProfileLayout = view.findViewById(R.id.rl_profile_bottom);
                tagView = view.findViewById(R.id.tv_tag);
                leftDivider = view.findViewById(R.id.v_left_vertical_divider);
                rightDivider = view.findViewById(R.id.v_right_vertical_divider);
                limitDivider = view.findViewById(R.id.v_limit_vertical_divider);
                bornLimitLayout = view.findViewById(R.id.rl_born_limit);
                bornLimitView = view.findViewById(R.id.tv_born_limit);
                weightView = view.findViewById(R.id.tv_weight);
                lengthView = view.findViewById(R.id.tv_length);
                weightDescView = view.findViewById(R.id.tv_weight_desc);
                lengthDescView = view.findViewById(R.id.tv_length_desc);
                descView = view.findViewById(R.id.tv_desc);
                return view;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager manager = new LinearLayoutManager(ToolHomeActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
                            pullZoomLayout.setZoomable(true);
                        } else {
                            pullZoomLayout.setZoomable(false);
                        }
                    }
                });
                return manager;
            }
        };
    }

    // Holder for non-song recommendations and ad cards, view type 4.
    private static class RecommendHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        ImageView iconView;

        public RecommendHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }

    // Holder for the song-album recommendation, view type 9. The play icon's visibility follows
    // the adapter's hideAlbumPlay flag.
    private static class AudioHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        TextView albumView;
        ImageView albumArt;
        ImageView playView;

        public AudioHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            albumView = itemView.findViewById(R.id.tv_album);
            albumArt = itemView.findViewById(R.id.iv_album_art);
            playView = itemView.findViewById(R.id.iv_play);
        }
    }

    // Holder for section titles, view type 1. tagView is the optional right-hand action such as
    // the reminder manage entry.
    private static class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView tagView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            tagView = itemView.findViewById(R.id.tv_tag);
        }
    }

    // Holder for reminder rows, view type 2. The checkbox marks a check-up or vaccine as done
    // through remindCheckListener.
    private static class RemindHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;

        TextView rightDescView;
        ImageView iconView;
        CheckBox checkBox;

        public RemindHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            rightDescView = itemView.findViewById(R.id.tv_right_desc);
            iconView = itemView.findViewById(R.id.iv_icon);
            checkBox = itemView.findViewById(R.id.cb_checkbox);
        }
    }

    // Holder with no cached views, used for the water tracker, the "more" row, dividers and the
    // tool row (types 3, 6, 7 and 8).
    private static class PlainHolder extends RecyclerView.ViewHolder {
        public PlainHolder(View itemView) {
            super(itemView);
        }
    }

    private static class PostHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView titleView;
        TextView summaryView;
        ImageView postImage;
        TextView groupName;
        TextView likeView;
        TextView commentView;

        ViewPager adsPager;
        CirclePageIndicator pagerIndicator;

        public PostHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_avatar);
            nameView = itemView.findViewById(R.id.tv_user_name);
            titleView = itemView.findViewById(R.id.tv_postTitle);
            summaryView = itemView.findViewById(R.id.tv_postSummery);
            postImage = itemView.findViewById(R.id.iv_postImg);
            groupName = itemView.findViewById(R.id.tv_bottom_group_name);
            likeView = itemView.findViewById(R.id.tv_good_count);
            commentView = itemView.findViewById(R.id.tv_comment_count);
            adsPager = itemView.findViewById(R.id.viewpager);
            pagerIndicator = itemView.findViewById(R.id.indicator);
            // Sizes the ad pager's container to 220/700 of the screen width. For 1080 px that is
            // 1080 × 220 / 700 = 339 px. The size is set once per holder, so binding only toggles
            // visibility.
            ViewGroup container = (ViewGroup) adsPager.getParent();
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.getScreenWidth(AppGlobals.getApplication()) * 220 / 700));
        }
    }

    // Adapter over a heterogeneous Object list. getViewType maps each item to a layout,
    // createHolder builds it and bindHolder fills it. Several pieces of state survive between
    // binds: the water count for cup animations, read post ids, the ad lists that the activity
    // pushes in after loading, and the current song item with its play button for playback
    // updates.
    private static class ToolHomeAdapter extends PageRecyclerViewAdapter<Object> {

        /**
         * Read post ids as one string. bindHolder tests membership with contains, and
         * ReadPostIdStore loads and saves it under key 1.
         */
        private StringBuffer postIds = new StringBuffer();
        /**
         * Cup count from the previous renderWater call. The next render uses it to decide which
         * cups are newly filled and should animate; it is 0 before the first render.
         */
        private int waterCount;
        private View waterView;
        private List<Ads> listAds;
        private List<Ads> topAds;
        /**
         * hideAlbumPlay, playButton and currentAudio refer to the last bound song item.
         * setPlayHidden changes that button directly, and the activity compares currentAudio with
         * the service's album on playback events.
         */
        private boolean hideAlbumPlay;
        private View playButton;
        private RecommendInfo currentAudio;

        /**
         * Each message's what is a cup index. About 3.5 s after an animated fill starts, the
         * matching child of the water row gets the static full image. The null check covers a row
         * rebuilt with fewer children in the meantime.
         */
        private Handler waterHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LinearLayout layout = waterView.findViewById(R.id.ll_water);
                View child = layout.getChildAt(msg.what);
                if (child != null) {
                    ((ImageView) child).setImageResource(R.drawable.shequ_ic_sy_cup_full);
                }
            }
        };

        /**
         * Tapping cup i sets the count to i + 1, except for the last filled cup, which removes one
         * instead. With 3 full cups (indexes 0–2), tapping index 2 saves 2, tapping index 5 saves
         * 6 and tapping index 0 saves 1. The row is then rebuilt from the icon's grandparent, the
         * water item view.
         */
        private View.OnClickListener waterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending swaps are cancelled first, because they target child positions. A late
                // message could otherwise mark a cup full that the new render leaves empty.
                cancelWaterMessages();
                int cups = (int) v.getTag(R.id.glide_other_tag);
                analyse(cups, "育儿助手首页_今日提醒_八杯水点击");
                if (cups != (waterCount - 1)) {
                    cups++;
                }
                WaterRecordManager.getInstance(AppGlobals.application).saveWaterCount(cups);
                renderWater((View) v.getParent().getParent());
            }
        };
        /**
         * Sends the done or not-done mark for a check-up or vaccine reminder whenever its checkbox
         * changes. Whenever the change cannot be kept, the box is flipped back with the listener
         * detached, so the revert does not send a second request.
         */
        private CompoundButton.OnCheckedChangeListener remindCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton c, final boolean checked) {
                // A logged-out user is sent to login by checkLogin, and the tick is undone because
                // nothing was saved.
                if (!ForumIntentHelper.checkLogin(mContext)) {
                    c.setOnCheckedChangeListener(null);
                    c.setChecked(!checked);
                    c.setOnCheckedChangeListener(remindCheckListener);
                    return;
                }
                final RemindInfo remind = (RemindInfo) c.getTag();
                ForumApiRequest request = null;
                Map<String, Object> params = new HashMap<>();
                switch (remind.mBizType) {
                    case 1:
                        // The two request types encode the state differently: a check-up sends 0
                        // when checked and -1 when unchecked, while a vaccine sends 1 and 0.
                        request = PhysicalMarkRequest.create(String.valueOf(remind.mBizId), checked ? 0 : -1);
                        params.put("physical_id", remind.mBizId);
                        if (checked) {
                            params.put("next_flag", 1);
                        } else {
                            params.put("next_flag", 0);
                        }
                        analyse(remind.mPosition, "育儿助手首页_今日提醒_体检完成点击", params);
                        break;
                    case 2:
                        request = VaccineMarkRequest.create(String.valueOf(remind.mBizId), checked ? 1L : 0L);
                        params.put("vaccine_id", remind.mBizId);
                        if (checked) {
                            params.put("next_flag", 1);
                        } else {
                            params.put("next_flag", 0);
                        }
                        analyse(remind.mPosition, "育儿助手首页_今日提醒_疫苗完成点击", params);
                        break;
                }
                // Reminders of any other type, such as parent–child activities, have no mark
                // request, so the checkbox change is left as is.
                if (request == null) {
                    return;
                }
                request.setRequestListener(new ForumRequestListener<BaseModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(BaseModel data) {
                        if (data.mSuccess) {
                            switch (remind.mBizType) {
                                case 1:
                                    ToastUtils.show("体检标记" + (checked ? "已完成" : "未完成"));
                                    break;
                                case 2:
                                    ToastUtils.show("疫苗标记" + (checked ? "已完成" : "未完成"));
                                    break;
                            }
                        } else {
                            // A failed result puts the box back to its previous state and shows
                            // the server's message.
                            c.setOnCheckedChangeListener(null);
                            c.setChecked(!checked);
                            c.setOnCheckedChangeListener(remindCheckListener);
                            ToastUtils.show(data.mMessage);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                RequestSender.send(request);
            }
        };
        /**
         * The tool URL, name and position come from view tags set when bindHolder builds the tool
         * row.
         */
        private View.OnClickListener toolClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag(R.id.tag_first);
                String title = (String) v.getTag(R.id.tag_second);
                int position = (int) v.getTag(R.id.tag_third);
                ForumIntentHelper.openRouter(mContext, url);
                Map<String, Object> params = new HashMap<>();
                params.put("title", title);
                analyse(position, "育儿助手首页_贴心工具", params);
            }
        };

        /**
         * Fills postIds from storage before any binding, so read posts are greyed from the first
         * frame.
         */
        public ToolHomeAdapter(Context context) {
            super(context, null);
            ReadPostIdStore.loadReadPostIds(this, 1, postIds);
        }

        public StringBuffer getPostIds() {
            return postIds;
        }

        /**
         * Updates the remembered play button right away. Later binds read hideAlbumPlay when they
         * set the button's visibility.
         */
        public void setPlayHidden(boolean hide) {
            hideAlbumPlay = hide;
            if (playButton != null) {
                playButton.setVisibility(hideAlbumPlay ? View.GONE : View.VISIBLE);
            }
        }

        public RecommendInfo getCurrentAudio() {
            return currentAudio;
        }

        /**
         * The list is stored even when no post is loaded yet, and onSuccess reads it back through
         * getListAds. When posts exist, only the first post item gets the ads and is redrawn.
         */
        public void setListAds(List<Ads> data) {
            listAds = data;
            if (listAds == null || listAds.isEmpty() || mData == null) {
                return;
            }
            Object item;
            for (int i = 0, j = mData.size(); i < j; ++i) {
                item = mData.get(i);
                if (item instanceof ToolForumPostData) {
                    ((ToolForumPostData) item).mListAds = data;
                    notifyItemChanged(i);
                    return;
                }
            }
        }

        public List<Ads> getListAds() {
            return listAds;
        }

        /**
         * Inserts one ad card before the first recipe that is not already preceded by an ad card
         * (type 5), then stops. Nothing is inserted when ads are missing or the list is empty.
         */
        public void setTopAds(List<Ads> data) {
            topAds = data;
            if (topAds == null || topAds.isEmpty() || mData == null) {
                return;
            }
            Object item;
            for (int i = 0, j = mData.size(); i < j; ++i) {
                item = mData.get(i);
                if (item instanceof RecommendInfo) {
                    if (((RecommendInfo) item).mBizType == 2) {
                        Object prev = mData.get(i - 1);
                        if (!(prev instanceof RecommendInfo) || ((RecommendInfo) prev).mBizType != 5) {
                            add(i, buildAdRecommendInfo()); // 在食谱前插入广告
                            return;
                        }
                    }

                }
            }
        }

        /**
         * Turns the first top ad into a type-5 recommendation. The label comes from the ad's
         * key/value map, with a default label when that is empty, so the card's title follows the
         * same "label | title" form used for colouring. Returns null when there are no top ads.
         */
        public RecommendInfo buildAdRecommendInfo() {
            if (topAds != null && !topAds.isEmpty()) {
                Ads ads = topAds.get(0);
                RecommendInfo info = new RecommendInfo();
                info.mBizType = 5;
                String type = ads.mAdsKeyAndValue.get("label");
                if (TextUtils.isEmpty(type)) {
                    type = "活动";
                }
                info.mSubject = type + " | " + ads.title;
                info.mSummary = ads.subTitle;
                info.mImg = ads.img;
                info.mTarget = ads.target;
                return info;
            }
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder v = null;
            switch (viewType) {
                case 1:
                    v = new TitleHolder(mInflater.inflate(R.layout.forum_tool_home_title_layout, parent, false));
                    break;
                case 2:
                    v = new RemindHolder(mInflater.inflate(R.layout.fourm_tool_home_remind_layout, parent, false));
                    break;
                case 3:
                    // The water view is kept in a field because waterHandler looks its cups up
                    // through it. It is rendered once here, because bindHolder has no case for
                    // type 3.
                    waterView = mInflater.inflate(R.layout.forum_tool_home_water, parent, false);
                    renderWater(waterView);
                    v = new PlainHolder(waterView);
                    break;
                case 4:
                    v = new RecommendHolder(mInflater.inflate(R.layout.forum_tool_home_recommend_layout, parent, false));
                    break;
                case 5:
                    v = new PostHolder(mInflater.inflate(R.layout.layout_item_forumhome_posts, parent, false));
                    break;
                case 6:
                    v = new PlainHolder(mInflater.inflate(R.layout.forum_tool_home_more_layout, parent, false));
                    break;
                case 7:
                    // Divider (type 7): a 9 dp grey strip built in code.
                    View view = new View(mContext);
                    view.setBackgroundColor(Color.parseColor("#f2f2f2"));
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 9)));
                    v = new PlainHolder(view);
                    break;
                case 8:
                    // Tool row (type 8): an empty horizontal container with 4 dp side padding.
                    // bindHolder fills it on first bind.
                    LinearLayout layout = new LinearLayout(mContext);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    int padding = DisplayUtils.dip2px(mContext, 4);
                    layout.setPadding(padding, 0, padding, 0);
                    v = new PlainHolder(layout);
                    break;
                case 9:
                    v = new AudioHolder(mInflater.inflate(R.layout.forum_tool_home_audio_layout, parent, false));
                    break;
            }
            return v;
        }

        /**
         * Rebuilds the eight cup icons from the stored count. Counts below the count are full, the
         * one at the count shows an add icon, and the rest are empty. The description text is
         * chosen by the count, and counts outside 0–8 keep the previous text.
         */
        private void renderWater(View v) {
            TextView desc = v.findViewById(R.id.tv_desc);
            LinearLayout layout = v.findViewById(R.id.ll_water);
            layout.removeAllViews();
            int cups = WaterRecordManager.getInstance(mContext).getWaterCount();
            switch (cups) {
                case 0:
                    desc.setText("喝杯水，开启新的一天");
                    break;
                case 1:
                    desc.setText("今天喝的有点少呦");
                    break;
                case 2:
                    desc.setText("不要等到口渴才想起喝水");
                    break;
                case 3:
                    desc.setText("多喝水多排毒，更健康");
                    break;
                case 4:
                    desc.setText("喝一杯水放松一下吧");
                    break;
                case 5:
                    desc.setText("还不渴？可是你的肌肤需要补水");
                    break;
                case 6:
                    desc.setText("养成喝水的好习惯");
                    break;
                case 7:
                    desc.setText("你和完美只是一杯水的距离");
                    break;
                case 8:
                    desc.setText("太棒啦，今日的饮水量达标");
                    break;
            }
            ImageView icon;
            LinearLayout.LayoutParams params;
            // Cups newly filled since the last render animate only when the previous count was
            // non-zero. For example, going from 2 to 5 draws cups 0–1 static full, cups 2–4
            // animated with a delayed swap, cup 5 as add and cups 6–7 empty. Going from 0 draws
            // all filled cups static.
            for (int i = 0; i < 8; ++i) {
                icon = new ImageView(mContext);
                if (i < cups) {
                    if (waterCount == 0) {
                        icon.setImageResource(R.drawable.shequ_ic_sy_cup_full);
                    } else if (waterCount < cups) {
                        if (i < waterCount) {
                            icon.setImageResource(R.drawable.shequ_ic_sy_cup_full);
                        } else {
                            waterHandler.sendEmptyMessageDelayed(i, 3500);
                            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop();
                            // Glide plays the animated drawable, and the delayed message sent just
                            // before it replaces that with the static full image.
                            Glide.with(mContext).load(Integer.valueOf(R.drawable.shequ_ic_sy_cup_full_dh)).apply(options).into(icon);
                        }
                    } else {
                        icon.setImageResource(R.drawable.shequ_ic_sy_cup_full);
                    }
                } else if (i == cups) {
                    icon.setImageResource(R.drawable.shequ_ic_sy_cup_add);
                } else {
                    icon.setImageResource(R.drawable.shequ_ic_sy_cup_empty);
                }
                // The tag holds the cup index that waterClickListener reads to work out the new
                // count.
                icon.setTag(R.id.glide_other_tag, i);
                icon.setOnClickListener(waterClickListener);
                params = new LinearLayout.LayoutParams(0, DisplayUtils.dip2px(mContext, 40));
                params.weight = 1;
                layout.addView(icon, params);
            }
            // Recorded after the loop, because the loop compares new cups against the previous
            // value.
            waterCount = cups;
        }

        private void cancelWaterMessages() {
            for (int i = 0; i < 8; ++i) {
                waterHandler.removeMessages(i);
            }
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = getItem(position);
            final int viewType = getViewType(position);
            switch (viewType) {
                case 1: // 标题
                    TitleHolder titleHolder = (TitleHolder) holder;
                    final ItemData titleData = (ItemData) item;
                    titleHolder.titleView.setText(titleData.title);
                    if (TextUtils.isEmpty(titleData.subtitle)) {
                        titleHolder.tagView.setVisibility(View.GONE);
                    } else {
                        titleHolder.tagView.setVisibility(View.VISIBLE);
                        titleHolder.tagView.setText(titleData.subtitle);
                        // The manage tag is clickable only when it has text and an intent. The
                        // remind title passes either the manager screen or the login screen.
                        if (titleData.intent != null) {
                            titleHolder.tagView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ForumIntentHelper.startActivity((Activity) mContext, titleData.intent);
                                    analyse(0, "育儿助手首页_今日提醒_管理入口");
                                }
                            });
                        }
                    }
                    break;
                case 6: // 更多热议
                    PlainHolder moreHolder = (PlainHolder) holder;
                    final ItemData moreData = (ItemData) item;
                    TextView moreTitle = moreHolder.itemView.findViewById(R.id.tv_title);
                    moreTitle.setText(moreData.title);
                    if (moreData.intent != null) {
                        moreHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ForumIntentHelper.startActivity((Activity) mContext, moreData.intent);
                                analyse(0, "育儿助手首页_同龄贝妈热议_更多热议");
                            }
                        });
                    } else {
                        moreHolder.itemView.setOnClickListener(null);
                    }
                    break;
                case 2: // 提醒
                    RemindHolder remindHolder = (RemindHolder) holder;
                    RemindInfo remind = (RemindInfo) item;
                    remindHolder.titleView.setText(remind.mName);
                    remindHolder.descView.setText(remind.mDesc);
                    // The right-hand date is hidden when empty. Its left margin is 1 dp without a
                    // description and 3 dp with one.
                    if (TextUtils.isEmpty(remind.mDate)) {
                        remindHolder.rightDescView.setVisibility(View.GONE);
                    } else {
                        remindHolder.rightDescView.setVisibility(View.VISIBLE);
                        remindHolder.rightDescView.setText(remind.mDate);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) remindHolder.rightDescView.getLayoutParams();
                        if (TextUtils.isEmpty(remind.mDesc)) {
                            params.leftMargin = DisplayUtils.dp2px(1);
                        } else {
                            params.leftMargin = DisplayUtils.dp2px(3);
                        }
                    }
                    switch (remind.mBizType) {
                        case 1: // 体检
                            remindHolder.rightDescView.setCompoundDrawablePadding(DisplayUtils.dip2px(mContext, 4));
                            remindHolder.rightDescView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shequ_ic_sy_time, 0, 0, 0);
                            remindHolder.iconView.setImageResource(R.drawable.shequ_ic_sy_tzq);
                            break;
                        case 2: // 疫苗
                            remindHolder.rightDescView.setCompoundDrawablePadding(DisplayUtils.dip2px(mContext, 4));
                            remindHolder.rightDescView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shequ_ic_sy_time, 0, 0, 0);
                            remindHolder.iconView.setImageResource(R.drawable.shequ_ic_sy_zhen);
                            break;
                        case 10: // 亲子互动
                            remindHolder.rightDescView.setCompoundDrawablePadding(0);
                            remindHolder.rightDescView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            remindHolder.iconView.setImageResource(R.drawable.shequ_ic_sy_yx);
                            break;
                    }
                    // When marking is offered, the box is reset to unchecked with the listener
                    // detached first. Rebinding a recycled row therefore never fires a mark
                    // request.
                    if (remind.mShowMark == 1) {
                        remindHolder.checkBox.setVisibility(View.VISIBLE);
                        remindHolder.checkBox.setTag(remind);
                        remindHolder.checkBox.setOnCheckedChangeListener(null);
                        remindHolder.checkBox.setChecked(false);
                        remindHolder.checkBox.setOnCheckedChangeListener(remindCheckListener);
                    } else {
                        remindHolder.checkBox.setVisibility(View.GONE);
                    }
                    break;
                case 4: // 推荐
                    RecommendHolder recommendHolder = (RecommendHolder) holder;
                    RecommendInfo model = (RecommendInfo) item;
                    // Colours from the start through the bar. For the subject "食谱 | X",
                    // indexOf("|") is 3, so characters 0–3 are coloured. Flag 33 is
                    // SPAN_EXCLUSIVE_EXCLUSIVE. Types without a colour case show the text
                    // unstyled.
                    if (model.mSubject.contains("|")) {
                        int end = model.mSubject.indexOf("|") + 1;
                        SpannableString ss = new SpannableString(model.mSubject);
                        switch (model.mBizType) {
                            case 2:
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffcf65")), 0, end, 33);
                                break;
                            case 5:
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8293")), 0, end, 33);
                                break;
                            case 10:
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#5bc2aa")), 0, end, 33);
                                break;
                        }
                        recommendHolder.titleView.setText(ss);
                    } else {
                        recommendHolder.titleView.setText(model.mSubject);
                    }
                    recommendHolder.descView.setText(model.mSummary);
                    recommendHolder.iconView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(model.mImg)) {
                        recommendHolder.iconView.setVisibility(View.GONE);
                    } else {
                        recommendHolder.iconView.setVisibility(View.VISIBLE);
                        ImageLoader.with(mContext).load(model.mImg).centerCrop().into(recommendHolder.iconView);
                    }
                    break;
                case 5: // 帖子
                    PostHolder postHolder = (PostHolder) holder;
                    final ToolForumPostData post = (ToolForumPostData) item;

                    // The title colour is reset first, because a recycled holder may still carry
                    // the grey of a read post.
                    highlightPostTitle(postHolder, false);
                    if (postIds != null && postIds.toString().contains(post.mPostId)) {
                        highlightPostTitle(postHolder, true);
                    }

                    postHolder.titleView.setText(post.mSubject);
                    postHolder.summaryView.setText(post.mSummary);
                    if (post.mUser != null) {
                        ImageLoader.with(mContext).load(post.mUser.mAvatar).circleCrop().into(postHolder.avatarView);
                        postHolder.nameView.setText(post.mUser.mNickName);
                    } else {
                        postHolder.avatarView.setImageResource(0);
                        postHolder.nameView.setText("");
                    }

                    // 有群组信息时展示来源群组，否则隐藏
                    if (post.mGroup != null && !TextUtils.isEmpty(post.mGroup.mGroupName)) {
                        ((ViewGroup) postHolder.groupName.getParent()).setVisibility(View.VISIBLE);
                        postHolder.groupName.setText(post.mGroup.mGroupName);
                        postHolder.groupName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String topicId = post.mGroup.mGroupId;
                                Map<String, String> params = new HashMap<>();
                                params.put("category_id", topicId);
                                HBRouter.open(mContext, ForumIntentHelper.buildRouterUrlWithParams("bb/forum/groups", params));
                                Map<String, Object> props = new HashMap<>();
                                props.put("group_id", Integer.valueOf(topicId));
                                analyse(post.mPosition, "育儿助手首页_同龄贝妈热议_来源群组", props);
                            }
                        });
                    } else {
                        ((ViewGroup) postHolder.groupName.getParent()).setVisibility(View.GONE);
                    }

                    postHolder.titleView.setText(post.mSubject);
                    postHolder.summaryView.setText(post.mSummary);

                    // The image, like and comment views are each hidden when their string is
                    // empty, so a missing count leaves no blank icon.
                    if (TextUtils.isEmpty(post.mImg)) {
                        postHolder.postImage.setVisibility(View.GONE);
                    } else {
                        postHolder.postImage.setVisibility(View.VISIBLE);
                        ImageLoader.with(mContext).load(post.mImg).centerCrop().into(postHolder.postImage);
                    }
                    if (TextUtils.isEmpty(post.mLikeCount)) {
                        postHolder.likeView.setVisibility(View.GONE);
                    } else {
                        postHolder.likeView.setVisibility(View.VISIBLE);
                        postHolder.likeView.setText(post.mLikeCount);
                    }
                    if (TextUtils.isEmpty(post.mCommentCount)) {
                        postHolder.commentView.setVisibility(View.GONE);
                    } else {
                        postHolder.commentView.setVisibility(View.VISIBLE);
                        postHolder.commentView.setText(post.mCommentCount);
                    }
                    // Only the first post has list ads, so every other post hides the pager's
                    // container. Each bind creates a new AdsPagerAdapter, with fixed router and
                    // event names for its cache.
                    if (post.mListAds == null || post.mListAds.isEmpty()) {
                        ((ViewGroup) postHolder.adsPager.getParent()).setVisibility(View.GONE);
                    } else {
                        ((ViewGroup) postHolder.adsPager.getParent()).setVisibility(View.VISIBLE);
                        AdsPagerAdapter pagerAdapter = new AdsPagerAdapter(mContext, post.mListAds);
                        androidx.collection.ArrayMap<String, Object> params = new androidx.collection.ArrayMap<>();
                        params.put("router", "bb/forum/child_care_home");
                        params.put("e_name", "首页同龄贝妈热议顶部");
                        pagerAdapter.setCache(params);
                        postHolder.adsPager.setAdapter(pagerAdapter);
                        postHolder.pagerIndicator.setViewPager(postHolder.adsPager);
                        // A single ad hides the page dots.
                        if (post.mListAds.size() == 1) {
                            postHolder.pagerIndicator.setVisibility(View.GONE);
                        } else {
                            postHolder.pagerIndicator.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 8: // 工具
                    PlainHolder plainHolder = (PlainHolder) holder;
                    List<Tool> tools = (List<Tool>) item;
                    LinearLayout layout = (LinearLayout) plainHolder.itemView;
                    // Spreads five 66 dp slots across the width left after 4 dp padding on each
                    // side, with four gaps between them. If dp2px gives 12 for 4 and 198 for 66 on
                    // a 1080 px screen, the gap is (1080 − 24 − 990) / 4 = 16.5, cast to 16 px.
                    float margin = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(4) * 2 - DisplayUtils.dp2px(66) * 5) / 4f;
                    // The row is filled only while empty, so a rebind keeps the first set of
                    // tools. Only indexes 0–4 are shown.
                    if (layout.getChildCount() == 0) {
                        for (int i = 0, j = tools.size(); i < j && i <= 4; ++i) {
                            Tool tool = tools.get(i);
                            View view = mInflater.inflate(R.layout.forum_tool_home_tool_item, null);
                            ImageView imageView = view.findViewById(R.id.iv_image);
                            ImageLoader.with(mContext).load(tool.mImg).into(imageView);
                            TextView textView = view.findViewById(R.id.tv_title);
                            textView.setText(tool.mName);
                            view.setTag(R.id.tag_first, tool.mUrl);
                            view.setTag(R.id.tag_second, tool.mName);
                            view.setTag(R.id.tag_third, i);
                            view.setOnClickListener(toolClickListener);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(66), LinearLayout.LayoutParams.WRAP_CONTENT);
                            if (i != 0) {
                                params.setMargins((int) margin, 0, 0, 0);
                            } else {
                                params.setMargins(0, 0, 0, 0);
                            }
                            layout.addView(view, params);
                        }
                    }
                    break;
                case 9: // 儿歌
                    AudioHolder audioHolder = (AudioHolder) holder;
                    final RecommendInfo info = (RecommendInfo) item;
                    // A song item without media is hidden rather than removed, since playAlbum
                    // would have nothing to play.
                    if (info.mMediaList == null || info.mMediaList.isEmpty()) {
                        audioHolder.itemView.setVisibility(View.GONE);
                    } else {
                        audioHolder.itemView.setVisibility(View.VISIBLE);
                        if (info.mSubject.contains("|")) {
                            int end = info.mSubject.indexOf("|") + 1;
                            SpannableString ss = new SpannableString(info.mSubject);
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff87b4")), 0, end, 33);
                            audioHolder.titleView.setText(ss);
                        } else {
                            audioHolder.titleView.setText(info.mSubject);
                        }
                        audioHolder.albumView.setText("专辑名:" + info.mSummary);
                        audioHolder.descView.setText(info.mAlbumDes);
                        audioHolder.playView.setVisibility(hideAlbumPlay ? View.GONE : View.VISIBLE);
                        ImageLoader.with(mContext).load(info.mImg).into(audioHolder.albumArt);
                        // The latest bound song item becomes the current audio. Its play button is
                        // what setPlayHidden toggles on playback events.
                        currentAudio = info;
                        playButton = audioHolder.playView;
                        if (!hideAlbumPlay) {
                            audioHolder.playView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((ToolHomeActivity) mContext).playAlbum(hideAlbumPlay, info);
                                    analyse(currentAudio.mPosition, "育儿助手首页_今日推荐_儿歌_播放按钮");
                                }
                            });
                        }
                    }
                    break;
            }
        }

        /**
         * Grey for a post already read, dark for an unread one.
         */
        private void highlightPostTitle(PostHolder postHolder, boolean isClicked) {
            if (isClicked) {
                postHolder.titleView.setTextColor(Color.parseColor("#999999"));
            } else {
                postHolder.titleView.setTextColor(Color.parseColor("#333333"));
            }
        }

        @Override
        public int getViewType(int position) {
            Object item = mData.get(position);
            if (item instanceof ItemData) {
                return ((ItemData) item).type;
            } else if (item instanceof RemindInfo) {
                return 2;
            } else if (item instanceof RecommendInfo) {
                if (((RecommendInfo) item).mBizType == 30) {
                    return 9; // 推荐儿歌
                } else {
                    return 4; // 推荐 非儿歌
                }
            } else if (item instanceof ToolForumPostData) {
                return 5;
            } else if (item instanceof List) {
                // Lists reach the adapter only from the tools branch of onSuccess, which adds
                // data.mTools after checking it is non-empty, so get(0) has an element.
                if (((List) item).get(0) instanceof Tool) {
                    return 8; // 贴心工具
                } else {
                    return 0;
                }
            }
            return 0;
        }

        @Override
        public int getDataCount() {
            return mData.size();
        }

    }

    private void loadBannerAd() {
        // Requests the top banner (203). The result comes back as an AdEvent rather than a return
        // value.
        AdsLoader.create(203).load();
    }

    private void loadListAds() {
        // Requests the ads for the hot-post pager (210) and for the recommend card (209); the
        // latter may be served from cache.
        AdsLoader.create(210).load();
        AdsLoader.create(209).withCache().load();
    }

    // Routes each ad result by its loader id. The banner goes into the header. The first recommend
    // ad also becomes currentAds, which is opened when its card is tapped. Post ads are handed to
    // the adapter even when empty, and setListAds then stores them and returns early.
    public void onEventMainThread(AdEvent event) {
        switch (event.type) {
            case 203: // 顶部banner
                showBanner(event.ads);
                break;
            case 209: // 今日推荐广告
                if (event.ads != null && !event.ads.isEmpty()) {
                    currentAds = event.ads.get(0);
                    adapter.setTopAds(event.ads);
                }
                break;
            case 210: // 热议帖子广告
                adapter.setListAds(event.ads);
                break;
        }
    }

    private void showBanner(List<Ads> data) {
        // The container is cleared before the empty check, so a load with no ads removes an
        // earlier banner.
        adsContainer.removeAllViews();
        if (data == null || data.isEmpty()) {
            return;
        }
        Ads ads = data.get(0);
        ImageView ivAdsImg = new ImageView(this);
        // Banner height is 90/750 of the screen width, for example 1080 × 90 / 750 = 129 px.
        LinearLayout.LayoutParams containerParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtils.getScreenWidth(AppGlobals.getApplication()) * 90 / 750);
        ivAdsImg.setLayoutParams(containerParams);
        adsContainer.addView(ivAdsImg);
        ivAdsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(ads, ToolHomeActivity.this);
            }
        });
        ImageLoader.with(this)
                .noPlaceholder()
                .load(ads.img)
                .into(ivAdsImg);
        // Raised so the banner is drawn above the list inside the pull-zoom layout.
        adsContainer.bringToFront();
    }

    // 不展示提醒区域管理按钮
    private boolean shouldHideRemindManage(ToolHomeResult data) {
        // With mType 1 or no birthday, the remind title gets an empty subtitle, which bindHolder
        // hides.
        return data.mType == 1 || isBabyBirthdayMissing();
    }

    // Reads the account birthday when logged in and the local field otherwise. In both cases 0
    // counts as missing.
    private boolean isBabyBirthdayMissing() {
        boolean missed = true;
        if (AccountManager.isLoggedIn()) {
            if (AccountManager.getUserInfo().mBabyBirthday != 0l) {
                missed = false;
            }
        } else {
            if (babyBirthday != 0l) {
                missed = false;
            }
        }
        return missed;
    }

    // Sets up the custom toolbar: a white background made fully transparent so the scroll listener
    // can fade it in, a back icon that finishes the activity, and a fixed title. The overflow
    // action opens a popup with messages, favourites and profile editing.
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(0xFFFFFFFF);
        toolbar.getBackground().setAlpha(0);
        backImage = findViewById(R.id.iv_image);
        int padding = DisplayUtils.dp2px(4f) - 0;
        backImage.setPadding(0, 0, padding, 0);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = findViewById(R.id.tv_action_title);
        titleView.setText("育儿宝");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Any menu item opens the same popup, because only one action is inflated. The popup's
        // icons and style follow isWhiteStyle so they match the current toolbar.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                analyse("育儿助手首页_导航栏菜单按钮");
                List<MenuItem2> menuItems = new ArrayList<>();
                MenuItem2 msgMenu = new MenuItem2(isWhiteStyle ? R.drawable.shequ_ic_message_center : R.drawable.ic_c2c_actbar_message_white, "消息");
                // The message badge adds the legacy message count and the unread chat count.
                msgMenu.unreadCount = BadgeManager.getLegacyMessageCount() + ConversationDao.getInstant(AppGlobals.getApplication()).countAllUnreadCount();
                menuItems.add(msgMenu);
                menuItems.add(new MenuItem2(isWhiteStyle ? R.drawable.shequ_ic_collectfile : R.drawable.shequ_ic_collectfile_white, "收藏夹"));
                menuItems.add(new MenuItem2(isWhiteStyle ? R.drawable.shequ_ic_modify_profile : R.drawable.shequ_ic_more_edit_w, "修改资料"));
                new MenuPopup().
                        setStyle(isWhiteStyle ? 2 : 1).
                        setItems(menuItems).
                        setOnItemSelectListener(new MenuPopup.OnItemSelectListener() {
                            @Override
                            public void onItemSelected(int position, MenuItem2 menuItem) {
                                // Position 0 opens the message center, 1 opens favourites after a
                                // login check, and 2 opens the profile-edit route.
                                switch (position) {
                                    case 0:
                                        ForumIntentHelper.openMessageCenter(ToolHomeActivity.this);
                                        analyse("育儿助手首页_导航栏菜单_消息中心");
                                        break;
                                    case 1:
                                        if (ForumIntentHelper.checkLogin(ToolHomeActivity.this)) {
                                            ForumIntentHelper.openRouter(ToolHomeActivity.this, ForumIntentHelper.buildRouterUrl("bb/forum/favorite"));
                                            analyse("育儿助手首页_导航栏菜单_收藏夹");
                                        }
                                        break;
                                    case 2:
                                        // 修改资料
                                        HBRouter.open(ToolHomeActivity.this, "minebex://member_data_info");
                                        analyse("育儿助手首页_导航栏菜单_修改资料");
                                        break;
                                }
                            }
                        }).
                        show(ToolHomeActivity.this, toolbar);
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forum_tool_home_menu, menu);
        moreMenuItem = menu.findItem(R.id.action_more);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case captureRequestCode: { // 拍照
                    Intent chooser = IntentHelper.getPhotoProcessIntent(this);
                    // The camera result is identified by type 1 alone, because the photo was
                    // written to the fixed file given as EXTRA_OUTPUT. Gallery results pass their
                    // content URI with type 0.
                    chooser.putExtra("bitmapType", 1);
                    startActivityForResult(chooser, 3);
                }
                break;
                case pickRequestCode: {
                    Intent chooser = IntentHelper.getPhotoProcessIntent(this);
                    Uri uri = data.getData();
                    chooser.putExtra("bitmapUrl", uri.toString());
                    chooser.putExtra("bitmapType", 0);
                    startActivityForResult(chooser, 3);
                }
                break;
                case 3: // 上传头像
                    handleAvatarResult(data);
                    break;
            }
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // Refreshes one second after login instead of at once, so the page request is not sent in
        // the same moment the event is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 1000);
    }

    // Refresh requests and physical or vaccine mark results all reload the whole page.
    public void onEventMainThread(ToolRefreshEvent event) {
        refresh();
    }

    public void onEventMainThread(PhysicalMarkEvent event) {
        refresh();
    }

    public void onEventMainThread(VaccineMarkEvent event) {
        refresh();
    }

    // Uploads the processed image at the returned path. On success the uploader calls back with
    // the remote URL, which is kept in avatarUrl and sent to the profile by uploadAvatar.
    private void handleAvatarResult(Intent data) {
        String path = data.getStringExtra("avatar_path");
        if (photoPicker == null) {
            photoPicker = new ImageUploader(mContext);
            photoPicker.setCallback(new ImageUploader.ResultCallback() {
                @Override
                public void onSuccess(String localPath, String url) {
                    avatarUrl = url;
                    uploadAvatar(url);
                }

                @Override
                public void onError(String message) {
                    ToastUtils.show(message);
                }
            });
        }
        photoPicker.uploadAvatar(path, false);
    }

    private void uploadAvatar(String url) {
        // The result is dispatched by class name to avatarUploadSuccess through its OnSuccess
        // annotation.
        PostAvatarParamRequest request = new PostAvatarParamRequest();
        request.setAvatar(url);
        addRequestToQueue(request);
    }

    @OnSuccess("PostAvatarParamRequest")
    public void avatarUploadSuccess(CommonData models) {
        if (models.success) {
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.with(mContext).load(avatarUrl).centerCrop().error(R.drawable.avatar_default_mother).into(avatarView);
            }
        } else {
            ToastUtils.show(models.message);
        }
    }

    @Override
    public void onDestroy() {
        if (photoPicker != null) {
            photoPicker.release();
            photoPicker = null;
        }
        starAnimator.stop();
        pullZoomLayout.cancelAnimation();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (playService != null && playService.isPlaying()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("退出育儿宝后，音乐将在后台播放。是否允许？");
            builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    finish();
                }
            }).setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    Intent service = new Intent(mContext, PlayService.class);
                    stopService(service);
                    finish();
                }
            }).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        playService = ((PlayService.LocalBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        playService = null;
    }

    // Types 3, 4 and 5 refresh the play button. It is hidden while the service is playing the
    // album of the current song item, and shown whenever the service holds a different album.
    public void onEventMainThread(PlaybackEvent event) {
        if (event.type == 3 || event.type == 4 || event.type == 5) {
            if (adapter.getCurrentAudio().mBizId == playService.currentAlbum.id) {
                adapter.setPlayHidden(playService.isPlaying());
            } else {
                adapter.setPlayHidden(false);
            }
        }
    }

    // playing is true when the caller believes this album is already active. Both a false flag and
    // a different album in the service rebuild the playlist from the item's media and start at
    // index 0; only the same album with the flag set toggles pause.
    void playAlbum(boolean playing, RecommendInfo info) {
        if (playService == null) {
            return;
        }
        if (info.mMediaList == null || info.mMediaList.isEmpty()) {
            return;
        }
        if (!playing || playService.currentAlbum.id != adapter.getCurrentAudio().mBizId) {
            Album album = new Album();
            album.id = info.mBizId;
            album.title = info.mSubject;
            // The album's cover sizes all use the one recommendation image, and its track count is
            // the media list size.
            album.program_count = info.mMediaList.size();
            AlbumImg albumImg = new AlbumImg();
            albumImg.thumb_200 = info.mImg;
            albumImg.thumb_400 = info.mImg;
            albumImg.thumb_800 = info.mImg;
            album.albumImg = albumImg;
            playService.setAlbum(album);
            playService.setPlaylist(info.mMediaList);
            playService.playIndex(0);
        } else {
            playService.togglePlayPause();
        }
    }


    // Logged-in users take gender and birthday from the account before the header is drawn. A
    // result that needs completion shows setup step 1 instead of the profile.
    private void refreshUserState(ToolHomeResult data) {
        if (AccountManager.isLoggedIn()) {
            userInfo = AccountManager.getUserInfo();
            babyGender = userInfo.mBabyGender;
            babyBirthday = userInfo.mBabyBirthday;
        }

        if (data.isNeedComplete()) {
            setupStep = 1;
            showSetupStep();
        } else {
            bindHomeResult(data);
        }
    }

    // Shows the onboarding area for the current step and hides the profile areas. Step 1 selects a
    // gender, and its next button moves to step 2. Step 2 picks a birthday or due date, and its
    // finish button saves. The login button is shown only to logged-out users.
    private void showSetupStep() {
        ImageLoader.with(this).load(R.drawable.shequ_bg_toubu).noFade().dontAnimate().skipCache().into(headerBg);
        switch (setupStep) {
            case 1: // 显示宝宝性别
                genderGroup.setVisibility(View.VISIBLE);
                birthdayInput.setVisibility(View.GONE);
                noMsgLayout.setVisibility(View.VISIBLE);
                topProfileLayout.setVisibility(View.GONE);
                bottomProfileLayout.setVisibility(View.GONE);
                try {
                    // The radio children are not in gender order: gender 1 selects child 1, 2
                    // selects child 0, 3 selects child 2, and other positive values select child
                    // 0. The try block swallows a cast or index failure if the layout's children
                    // differ.
                    if (babyGender > 0) {
                        switch (babyGender) {
                            case 1:
                                ((RadioButton) genderGroup.getChildAt(1)).setChecked(true);
                                break;
                            case 2:
                                ((RadioButton) genderGroup.getChildAt(0)).setChecked(true);
                                break;
                            case 3:
                                ((RadioButton) genderGroup.getChildAt(2)).setChecked(true);
                                break;
                            default:
                                ((RadioButton) genderGroup.getChildAt(0)).setChecked(true);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
                nextButton.setText("下一步");
                // Reads the checked button id. Nothing checked shows a toast and stays on step 1;
                // otherwise gender becomes 1, 2 or 3 and step 2 is shown.
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> params = new HashMap<>();
                        int position = genderGroup.getCheckedRadioButtonId();
                        if (position == -1) {
                            ToastUtils.show("请选择对应的性别");
                            params.put("flag", 0);
                            analyse("育儿助手首页_用户信息区_完善个人资料_孕育状态页下一步按钮", params);
                            return;
                        }
                        if (position == R.id.cb_boy) {//男孩
                            babyGender = 1;
                        } else if (position == R.id.cb_girl) {//女孩
                            babyGender = 2;
                        } else if (position == R.id.cb_ym) {//孕妈
                            babyGender = 3;
                        }
                        setupStep = 2;
                        showSetupStep();
                        params.put("flag", 1);
                        analyse("育儿助手首页_用户信息区_完善个人资料_孕育状态页下一步按钮", params);
                    }
                });

                if(AccountManager.isLoggedIn()){
                    loginButton.setVisibility(View.GONE);
                }else {
                    loginButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2: // 显示设置宝宝生日
                genderGroup.setVisibility(View.GONE);
                birthdayInput.setVisibility(View.VISIBLE);
                noMsgLayout.setVisibility(View.VISIBLE);
                birthdayInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker(birthdayInput);
                    }
                });
                // Genders 3 and 4 are the due-date states, so the hint, label and date checks
                // switch to due-date wording and rules.
                if (babyGender == 3 || babyGender == 4) {
                    birthdayInput.setHint("设定宝宝预产期");
                } else {
                    birthdayInput.setHint("设定宝宝生日");
                }
                if (babyBirthday != 0) {
                    if (babyGender == 3 || babyGender == 4) {
                        birthdayInput.setText("宝宝预产期：" + TimeUtils.formatDate(babyBirthday * 1000));
                    } else {
                        birthdayInput.setText("宝宝生日：" + TimeUtils.formatDate(babyBirthday * 1000));

                    }
                }
                nextButton.setText("完成");
                // Without a chosen date, the button reopens the picker. Otherwise the values are
                // written to the guide preferences and saveBabyProfile sends them, or refreshes
                // directly when logged out.
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> params = new HashMap<>();
                        if (babyBirthday == 0) {
                            showDatePicker(birthdayInput);
                            params.put("flag", 0);
                        } else {
                            PrefUtils.putInt(AppGlobals.getApplication(), "guide_babygender", babyGender);
                            PrefUtils.putLong(AppGlobals.getApplication(), "guide_birthday", babyBirthday);
                            saveBabyProfile();
                            params.put("flag", 1);
                        }
                        analyse("育儿助手首页_用户信息区_完善个人资料_预产期/生日页下一步按钮", params);
                    }
                });

                topProfileLayout.setVisibility(View.GONE);
                bottomProfileLayout.setVisibility(View.GONE);

                if(AccountManager.isLoggedIn()){
                    loginButton.setVisibility(View.GONE);
                }else {
                    loginButton.setVisibility(View.VISIBLE);
                }



                break;
        }
    }

    // Fills the profile header from a complete result. It swaps the setup area for the profile
    // areas, then chooses the status button, growth figures and text by mType: 0 for the pregnancy
    // entry, 1 for a baby still due, 2 for a born baby. Type 3 hides the bottom area.
    private void bindHomeResult(ToolHomeResult data) {
        if (data == null) {
            return;
        }

        ImageLoader.with(this).load(data.mBgImg).error(R.drawable.shequ_bg_toubu).dontAnimate().skipCache().into(headerBg);

        genderGroup.setVisibility(View.GONE);
        noMsgLayout.setVisibility(View.GONE);
        birthdayInput.setVisibility(View.GONE);
        topProfileLayout.setVisibility(View.VISIBLE);
        bottomProfileLayout.setVisibility(View.VISIBLE);

        // Hidden first, so a status button left over from a previous result disappears unless the
        // branch below turns it on.
        statusView.setVisibility(View.GONE);// 先隐藏，按状态再显示

        if (data.babyInfo != null) {
            if (TextUtils.isEmpty(data.babyInfo.mAvatar)) {
                avatarView.setImageResource(R.drawable.avatar_default_mother);
            } else {
                ImageLoader.with(this).load(data.babyInfo.mAvatar).centerCrop().into(avatarView);
            }
            if (data.mType != 0) {// 备孕状态不显示日期
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(data.babyInfo.mBabyDay);
            }
        }

        // Logged-out users see the locally saved nickname when there is one. Logged-in users
        // always see the server's nickname.
        if(!AccountManager.isLoggedIn()){
            String babyName = PrefUtils.getString(AppGlobals.getApplication(), "shequ_baby_name");
            if(TextUtils.isEmpty(babyName)){
                nameView.setText(data.babyInfo.mBabyNick);
            }else{
                nameView.setText(babyName);
            }
        }else {
            if(data.babyInfo != null){
                nameView.setText(data.babyInfo.mBabyNick);
            }
        }
        // The avatar can be changed except in type 1, where the camera badge and click are
        // removed.
        if (data.mType != 1) {
            cameraIcon.setVisibility(View.VISIBLE);
            avatarView.setOnClickListener(avatarClickListener);
        } else {
            cameraIcon.setVisibility(View.GONE);
            avatarView.setOnClickListener(null);
        }

        if (data.mType != 3) {
            bottomProfileLayout.setVisibility(View.VISIBLE);

            switch (data.mType) {
                // Type 0 has no growth figures. The tag and description show a fixed notice, and
                // the description's arrow and click are removed.
                case 0: // 怀孕啦
                    statusView.setVisibility(View.VISIBLE);
                    bornLimitLayout.setVisibility(View.GONE);
                    statusView.setText("怀孕啦");
                    statusView.setTag(data.mType);
                    statusView.setOnClickListener(statusClickListener);
                    ((ViewGroup) weightView.getParent()).setVisibility(View.GONE);
                    ((ViewGroup) lengthView.getParent()).setVisibility(View.GONE);
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setTextColor(Color.parseColor("#333333"));
                    tagView.setText("温馨提示:");
                    descView.setText("备孕知识还在建设中,先看看怀孕后育儿宝会提供的服务吧~");
                    descView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    descView.setCompoundDrawablePadding(0);
                    descView.setOnClickListener(null);
                    break;
                case 1: // 宝宝在肚子里
                    tagView.setVisibility(View.GONE);
                    bornLimitLayout.setVisibility(View.VISIBLE);
                    int limit = 0;
                    String bornLimit = data.mGrowChange.mBornLimit;
                    // The days-left string is parsed for its first run of digits. For example "12"
                    // gives limit 12, and the text shown becomes "12天".
                    if (!TextUtils.isEmpty(bornLimit)) {
                        bornLimitView.setText(bornLimit + "天");
                        Pattern pattern = Pattern.compile("(\\d+)");
                        Matcher matcher = pattern.matcher(bornLimit);
                        if (matcher.find()) {
                            String match = matcher.group(1);
                            if (TextUtils.isDigitsOnly(match)) {
                                limit = Integer.valueOf(match);
                            }
                        }
                    } else {
                        if (data.babyInfo != null && !TextUtils.isEmpty(data.babyInfo.mBabyBirthday)) {
                            long birthday = 0;
                            try {
                                birthday = parseDate(data.babyInfo.mBabyBirthday).getTime() / 1000;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Without a days-left string, the count is worked out from the due
                            // date. A due date 2.5 days ahead gives 216000 s / 86400 = 2, plus 1,
                            // so 3 days. A due date in the past gives zero or a negative count.
                            limit = (int) ((birthday - TimeUtils.getServerTimeMillis() / 1000) / (24 * 60 * 60)) + 1;
                        }
                    }

                    bornLimitView.setText(limit + "天");
                    // Under seven days left, the "born?" status button appears. The star animation
                    // below runs only in that case.
                    if (limit < 7) {//小于一星期
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText("出生啦?");
                        statusView.setTag(data.mType);
                        statusView.setOnClickListener(statusClickListener);
                    }

                    lengthDescView.setText("胎长");
                    weightDescView.setText("胎重");

                    //绑定成长变化
                    bindGrowthChange(data.mGrowChange);
                    // Shown once per install, when today in GMT+8 is on or after the due date. The
                    // preference flag stops it from reappearing on later refreshes.
                    if (isSameOrAfterDay(babyBirthday, System.currentTimeMillis())
                            && !PrefUtils.getBoolean(this, "show_baby_dialog", false)) {
                        ForumDialogBuilder dialog = new ForumDialogBuilder();
                        TextView v = new TextView(this);
                        v.setText("亲爱的妈咪，咱们的宝宝出生了吗，快点击已出生切换育儿版，学习科学的育儿方法吧");
                        v.setPadding(8, 8, 8, 8); //上下左右内边距设置
                        v.setGravity(Gravity.CENTER);
                        v.setTextSize(14);
                        dialog.setTitle("提示").setContentView(v)
                                .setButton("知道了", new ForumDialogBuilder.OnConfirmClickListener() {
                                    @Override
                                    public boolean onClick(View v) {
                                        return true;
                                    }
                                })
                                .create().show();
                        PrefUtils.putBoolean(this, "show_baby_dialog", true);
                    }

                    // 启动星星动画
                    if (statusView.getVisibility() == View.VISIBLE) {
                        starAnimator.start();
                    }
                    break;
                case 2: // 宝宝出生时
                    tagView.setVisibility(View.VISIBLE);
                    bornLimitLayout.setVisibility(View.GONE);

                    // The nickname button appears only while no nickname exists, read from the
                    // account when logged in and from the local preference otherwise.
                    boolean babyNameEmpty = true;
                    String savedBabyName = PrefUtils.getString(AppGlobals.getApplication(), "shequ_baby_name");
                    if (AccountManager.isLoggedIn()) {
                        MinebexUserInfo userInfo = AccountManager.getUserInfo();
                        if (userInfo != null) {
                            babyNameEmpty = TextUtils.isEmpty(userInfo.mBabyName);
                        }
                    } else {
                        babyNameEmpty = TextUtils.isEmpty(savedBabyName);
                    }
                    if (babyNameEmpty) {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText("起小名");
                        statusView.setTag(data.mType);
                        statusView.setOnClickListener(statusClickListener);
                    } else {
                        statusView.setVisibility(View.GONE);
                    }
                    lengthDescView.setText("身高");
                    weightDescView.setText("体重");

                    bindGrowthChange(data.mGrowChange);
                    break;
            }
            // Runs after all visibilities are set, because updateDividers reads isShown on the
            // views just changed.
            updateDividers();
        } else {
            bottomProfileLayout.setVisibility(View.GONE);
        }

    }

    // Shows weight, height and the growth description only when present, and wires the description
    // to the growth page. A null growth object hides the whole bottom area.
    private void bindGrowthChange(GrowthChange data) {
        if (data != null) {
            tagView.setTextColor(Color.parseColor("#ff4965"));
            tagView.setText("成长变化");

            if (TextUtils.isEmpty(data.mWeight)) {
                ((ViewGroup) weightView.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) weightView.getParent()).setVisibility(View.VISIBLE);
                weightView.setText(data.mWeight);
            }

            if (TextUtils.isEmpty(data.mHeight)) {
                ((ViewGroup) lengthView.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) lengthView.getParent()).setVisibility(View.VISIBLE);
                lengthView.setText(data.mHeight);
            }

            if (TextUtils.isEmpty(data.mDesc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(data.mDesc);
                descView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_small, 0);
                descView.setCompoundDrawablePadding(DisplayUtils.dp2px(9));
                descView.setOnClickListener(statusClickListener);
            }
        } else {
            bottomProfileLayout.setVisibility(View.GONE);
        }
    }

    // The left divider follows the tag. The right divider appears only without the tag and with
    // weight shown, and the limit divider only when both the days-left block and the height block
    // are shown. isShown also requires visible ancestors, so the results depend on
    // bindHomeResult's earlier settings.
    private void updateDividers() {
        leftDivider.setVisibility(tagView.isShown() ? View.VISIBLE : View.GONE);
        rightDivider.setVisibility(tagView.isShown() ? View.GONE : (((ViewGroup) weightView.getParent()).isShown() ? View.VISIBLE : View.GONE));
        limitDivider.setVisibility(bornLimitLayout.isShown()
                && ((ViewGroup) lengthView.getParent()).isShown() ? View.VISIBLE : View.GONE);
    }

    // time0 is in seconds and time1 in milliseconds. Both are formatted as GMT+8 calendar days,
    // and since yyyy-MM-dd strings with four-digit years sort like dates, the string comparison
    // orders the days.
    private boolean isSameOrAfterDay(long time0, long time1) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String date0 = sdf.format(time0 * 1000);
        String date1 = sdf.format(time1);
        return date1.compareTo(date0) >= 0;
    }

    // Dialog for switching to a born baby: choose boy or girl and pick the birthday. The picker
    // and radio changes write babyGender and babyBirthday straight away, so the old values are
    // saved first and put back on cancel.
    private void showBabyStatusDialog() {
        final int oldGender = babyGender;
        final long oldBirthday = babyBirthday;
        ForumDialogBuilder dialog = new ForumDialogBuilder();
        View v = LayoutInflater.from(mContext).inflate(R.layout.forum_tool_home_restatus, null);
        final RadioGroup group = v.findViewById(R.id.rg_group);
        final TextView errTip1 = v.findViewById(R.id.err_tip1);
        final TextView nameInput = v.findViewById(R.id.ev_name);
        final TextView errTip2 = v.findViewById(R.id.err_tip2);

        // A change of gender rewrites the birthday text so the label matches the state: due-date
        // wording for genders 3 and 4, birthday wording otherwise.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.cb_boy) {//男孩
                    babyGender = 1;
                } else if (i == R.id.cb_girl) {//女孩
                    babyGender = 2;
                }

                if (babyBirthday != 0) {
                    Date date = new Date(babyBirthday * 1000);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                        if (babyGender == 3 || babyGender == 4) {
                            nameInput.setHint("宝宝预产期：" + sdf.format(date));
                        } else {
                            nameInput.setHint("宝宝生日：" + sdf.format(date));

                        }
                    } else {
                        if (babyGender == 3 || babyGender == 4) {
                            nameInput.setText("宝宝预产期：" + sdf.format(date));
                        } else {
                            nameInput.setText("宝宝生日：" + sdf.format(date));

                        }
                    }
                }
            }
        });
        if (babyBirthday == 0) {
            nameInput.setHint("填写宝宝生日");
        } else {
            Date date = new Date(babyBirthday * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            if (babyGender == 3 || babyGender == 4) {
                nameInput.setHint("宝宝预产期：" + sdf.format(date));
            } else {
                nameInput.setHint("宝宝生日：" + sdf.format(date));
            }
        }
        nameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errTip1.setVisibility(View.INVISIBLE);
                showDatePicker(nameInput);
            }
        });

        // Checks in order: a gender must be chosen, then a date must be set and shown, then the
        // date must not lie in the future according to the shared calendar. The dialog's callback
        // returns true only after the profile is saved.
        dialog.setTitle("填写宝宝信息").setButton("确认", new ForumDialogBuilder.OnConfirmClickListener() {
            @Override
            public boolean onClick(View v) {
                if (group.getCheckedRadioButtonId() == -1) {
                    errTip1.setText("请选择宝宝的性别");
                    errTip1.setVisibility(View.VISIBLE);
                } else if (babyBirthday == 0 || TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    errTip2.setText("请选择宝宝生日");
                    errTip2.setVisibility(View.VISIBLE);
                } else {
                    if (TimeUtils.getDayDiff(calendar.getTimeInMillis() / 1000) < 0) {
                        errTip2.setVisibility(View.GONE);
                        ToastUtils.show("宝宝生日不能设置未来时间哦，请重新选择~");
                    } else {
                        PrefUtils.putInt(AppGlobals.getApplication(), "guide_babygender", babyGender);
                        PrefUtils.putLong(AppGlobals.getApplication(), "guide_birthday", babyBirthday);
                        saveBabyProfile();
                        analyse("育儿助手首页_用户信息区_切育儿版_弹框确认按钮");
                        return true;
                    }
                }

                return false;
            }
        }).setContentView(v);

        // Cancelling puts back the gender and birthday saved when the dialog opened.
        dialog.setOnCancelListener(new ForumDialogBuilder.OnCancelListener() {
            @Override
            public void onCancel() {
                babyGender = oldGender;
                babyBirthday = oldBirthday;
            }
        });
        dialog.create().show();

        analyse("育儿助手首页_用户信息区_切育儿版");
    }

    // Dialog for the pregnancy entry: pick a due date, then confirm. Confirm sets gender 3, stores
    // the values locally and saves the profile; with no date it shows an error and returns false.
    private void showPregnancyDialog() {
        ForumDialogBuilder dialog = new ForumDialogBuilder();
        View v = LayoutInflater.from(mContext).inflate(R.layout.forum_tool_home_preganant_status_dialog, null);
        final TextView nameInput = v.findViewById(R.id.ev_name);
        final TextView errTip2 = v.findViewById(R.id.err_tip2);

        if (babyBirthday == 0) {
            nameInput.setHint("填写宝宝预产期");
        } else {
            Date date = new Date(babyBirthday * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            nameInput.setHint("宝宝预产期：" + sdf.format(date));
        }
        nameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(nameInput);
            }
        });

        dialog.setTitle("填写宝宝信息").setButton("确认", new ForumDialogBuilder.OnConfirmClickListener() {
            @Override
            public boolean onClick(View v) {
                if (babyBirthday == 0) {
                    errTip2.setText("请选择宝宝预产期");
                    errTip2.setVisibility(View.VISIBLE);
                } else {
                    babyGender = 3;
                    PrefUtils.putInt(AppGlobals.getApplication(), "guide_babygender", babyGender);
                    PrefUtils.putLong(AppGlobals.getApplication(), "guide_birthday", babyBirthday);
                    saveBabyProfile();

                    analyse("育儿助手首页_用户信息区_切怀孕状态_弹框确认按钮");
                    return true;
                }
                return false;
            }
        }).setContentView(v).create().show();
    }

    // Nickname dialog. The name must be 2–6 characters. It is kept in preferences, then sent to
    // the server as "upload_name" when logged in, or shown at once when logged out. The status
    // button is hidden in both cases.
    private void showRenameDialog() {
        ForumDialogBuilder dialog = new ForumDialogBuilder();
        View v = LayoutInflater.from(mContext).inflate(R.layout.forum_tool_home_rename, null);
        final EditText nameInput = v.findViewById(R.id.ev_name);
        final TextView errTip = v.findViewById(R.id.err_tip);

        dialog.setTitle("起小名").setButton("确认", new ForumDialogBuilder.OnConfirmClickListener() {
            @Override
            public boolean onClick(View view) {
                String name = nameInput.getText().toString();
                if (TextUtils.isEmpty(name) || name.length() > 6 || name.length() < 2) {
                    errTip.setVisibility(View.VISIBLE);
                    errTip.setText("请输入2-6个字符的小名");
                    return false;
                }
                PrefUtils.putString(AppGlobals.getApplication(), "shequ_baby_name", name);
                if (AccountManager.isLoggedIn()) {
                    UpdUserProfileRequest request = new UpdUserProfileRequest();
                    request.updateProfile(name);
                    request.setCallBackAnnotation("upload_name");
                    request.setLoadingType(1);
                    addRequestToQueue(request);
                } else {
                    nameView.setText(name);
                }
                statusView.setVisibility(View.GONE);
                analyse("育儿助手首页_用户信息区_起小名_弹框确认按钮");
                return true;
            }
        }).setContentView(v).create().show();

        analyse("育儿助手首页_用户信息区_起小名");
    }

    // Logged in, the update request's result reaches uploadSuccess, which refreshes. Logged out,
    // refresh runs at once and builds the next page request from the fields.
    private void saveBabyProfile() {
        if (AccountManager.isLoggedIn()) {
            UpdUserProfileRequest request = new UpdUserProfileRequest();
            request.setBabyInfo(babyBirthday, babyGender);
            request.setLoadingType(1);
            addRequestToQueue(request);
        } else {
            refresh();
        }
    }

    @OnSuccess("UpdUserProfileRequest")
    public void uploadSuccess(BaseModel data) {
        if (data.isSuccess()) {
            MinebexUserInfo user = AccountManager.getUserInfo();
            if (babyGender != 0) {
                user.mBabyGender = babyGender;
            }
            if (babyBirthday != 0) {
                user.mBabyBirthday = babyBirthday;
            }
            AccountManager.saveUserInfo(user);
            PrefUtils.remove(AppGlobals.getApplication(), "guide_babygender");
            PrefUtils.remove(AppGlobals.getApplication(), "guide_birthday");
            refresh();
        } else {
            ToastUtils.show(data.mMessage);
        }
    }

    @OnSuccess("upload_name")
    public void uploadNameSuccess(BaseModel data) {
        if (data.isSuccess()) {
            ToastUtils.show("修改成功");
            String babyName = PrefUtils.getString(AppGlobals.getApplication(), "shequ_baby_name");
            MinebexUserInfo user = AccountManager.getUserInfo();
            user.mBabyName = babyName;
            AccountManager.saveUserInfo(user);
            PrefUtils.remove(AppGlobals.getApplication(), "shequ_baby_name");
            nameView.setText(babyName);
        } else {
            ToastUtils.show(data.mMessage);
        }
    }

    // Opens a date picker seeded from babyBirthday, or from the shared calendar's current value
    // when none is set. Confirming sets the calendar to midnight of the picked day. A date
    // rejected by isDateInvalid puts the calendar back to the saved birthday; a valid one updates
    // the target text and babyBirthday in seconds.
    private void showDatePicker(final TextView target) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final DatePicker picker = new DatePicker(this);
        if (babyBirthday != 0) {
            calendar.setTimeInMillis(babyBirthday * 1000);
        }
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        picker.setVisibility(View.VISIBLE);
        if (babyGender == 3 || babyGender == 4) {
            builder.setTitle("设定宝宝预产期");
        } else {
            builder.setTitle("设定宝宝生日");
        }
        builder.setView(picker);
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
                if (isDateInvalid()) {
                    if (babyBirthday != 0) {
                        calendar.setTimeInMillis(babyBirthday * 1000);
                    }
                } else {
                    if (babyGender == 3 || babyGender == 4) {
                        // The picker's month is zero-based, so 1 is added. Picking index 2 shows
                        // "03".
                        target.setText(String.format("宝宝预产期：%d/%02d/%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));

                    } else {
                        target.setText(String.format("宝宝生日：%d/%02d/%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                    }
                    babyBirthday = calendar.getTimeInMillis() / 1000;
                }
            }
        });
        builder.show();
    }

    // Shared by the picker, isDateInvalid and the born-baby dialog's check. It keeps the last
    // picked date after the picker closes.
    private Calendar calendar = Calendar.getInstance();

    // Returns true, after showing a toast, when the calendar date does not fit the state. The code
    // treats a negative day difference as a future date: a birthday may not be in the future, and
    // a due date may not be in the past. For gender 3 the due date also may not be too far ahead.
    private boolean isDateInvalid() {
        if (TimeUtils.getDayDiff(calendar.getTimeInMillis() / 1000) < 0 && babyGender != 3 && babyGender != 4) {
            ToastUtils.show("宝宝生日不能设置未来时间哦，请重新选择~");
        } else {
            if (babyGender == 3 || babyGender == 4) {
                if (TimeUtils.getDayDiff(calendar.getTimeInMillis() / 1000) > 0) {
                    ToastUtils.show("预产期不能是过去时哦，请重新选择~");
                    return true;
                }
                if (babyGender != 4 && isDueDateTooFar(calendar.getTime().getTime())) {
                    ToastUtils.show("预产期太远啦，请填写正确的日期");
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    // 与当前时间相差超过 279 天（以秒计）
    public static boolean isDueDateTooFar(long date) {
        // Both sides are converted to seconds, so the difference is positive only when the date
        // lies ahead of the server time.
        return date / 1000 - TimeUtils.getServerTimeMillis() / 1000 > 24105600L;
    }

    // Parses yyyy-MM-dd in the default locale and time zone and throws ParseException on any other
    // form.
    public static Date parseDate(String date) throws ParseException {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // SimpleDateFormat is not thread safe
        synchronized (df) {
            return df.parse(date);
        }
    }

    // Row descriptor with no model of its own. type is returned directly as the view type: 1
    // title, 3 water, 6 more, 7 divider. For titles, an empty subtitle hides the tag, and intent
    // is started when the tag or row is tapped.
    private static class ItemData {
        int type;
        String title;
        String subtitle;
        Intent intent;

        public ItemData(int type) {
            this.type = type;
        }

        public ItemData(int type, String title, String subtitle, Intent intent) {
            this.type = type;
            this.title = title;
            this.subtitle = subtitle;
            this.intent = intent;
        }
    }

}
