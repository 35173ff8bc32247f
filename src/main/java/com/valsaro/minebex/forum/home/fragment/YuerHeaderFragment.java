/*
 * Builds the header of the parenting home page and keeps it in sync with the home-top response.
 * onCreateView inflates and sizes the header, hooks it to the activity's nested scroll view,
 * queues an ad load and the first loadHomeTop. loadHomeTop fills the baby greeting, the tool pager
 * with its dot indicator and one growth card, and also drives the parent YuerFragment: its empty
 * view, top hint, tabs and promotion icon. Click handling reads each view's tags, which
 * loadHomeTop writes, so a tap acts on the data from the latest response; answering a growth
 * question or returning after a flagged navigation triggers another loadHomeTop.
 */
package com.valsaro.minebex.forum.home.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.obterel.yuerbao.dialog.YBDialog;
import com.obterel.yuerbao.forum.ForumFragment;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.routing.UrlRouter;
import com.bumptech.glide.Glide;
import com.valsaro.android.ads.AdManager;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.baby.BabyProfileHelper;
import com.valsaro.minebex.baby.BabyProfileHelper$2;
import com.valsaro.minebex.baby.event.BabyProfileEvent;
import com.valsaro.minebex.baby.model.BabyProfile;
import com.valsaro.minebex.baby.request.SelectBabyProfileRequest;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.home.YuerNestedScrollView;
import com.valsaro.minebex.forum.home.adapter.ForumChooseBabyAdapter;
import com.valsaro.minebex.forum.home.adapter.YuerToolAdapter;
import com.valsaro.minebex.forum.home.model.ActivityEntrance;
import com.valsaro.minebex.forum.home.model.BabyHead;
import com.valsaro.minebex.forum.home.model.BabyInfo2;
import com.valsaro.minebex.forum.home.model.BabyItem;
import com.valsaro.minebex.forum.home.model.BabyList;
import com.valsaro.minebex.forum.home.model.ForumHomeTopResult;
import com.valsaro.minebex.forum.home.model.ProblemScene;
import com.valsaro.minebex.forum.home.model.ToolItem;
import com.valsaro.minebex.forum.home.request.ForumGetBabyListRequest;
import com.valsaro.minebex.forum.home.request.ForumHomeTabConfigRequest;
import com.valsaro.minebex.forum.home.request.ForumHomeTopRequest;
import com.valsaro.minebex.forum.home.request.UpdtaeProblemStatusRequest;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.yuer.history.ReadHistoryCache;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for every interactive header view; each view carries a URL under the
 * R.id.view_target_url_id tag key and, for some views, a second value in its plain tag, both
 * written by loadHomeTop or the ad event handler.
 */
public class YuerHeaderFragment extends ForumFragment implements View.OnClickListener {

    private ImageView babyImage;
    private TextView greetHint;
    private TextView ageHint;
    private View ageEditIcon;
    private LottieAnimationView welfLottieView;
    private TextView growUpChange;
    private RoundedImageView senceImage;
    private RoundedImageView senceImageCover;
    private ImageView sencePlayIcon;
    private TextView senceTitle;
    private TextView senceDesc;
    private TextView hasDoneView;
    private TextView hasNotDoneView;
    private TextView weightInfo;
    private TextView heightInfo;
    private TextView chooseHint;
    private ImageView adsImage;

    private YuerToolAdapter toolAdapter;

    private ViewPager toolPager;
    private LinearLayout toolIndicatorLayout;
    private View topContainer;
    private View ageContainer;
    private View senceContainer;
    private View topDividerLine;
    private View adsContainer;
    private View toolContainer;
    private TextView recordView;
    /**
     * Set when opening the growth-detail URL succeeds; onResume then reloads the header data once
     * and clears the flag.
     */
    private boolean needReload = false;
    /**
     * Parent page that owns the toolbar, empty view, tips view, tabs and promotion icon this
     * header updates; cast from getParentFragment, so this fragment must be hosted inside a
     * YuerFragment.
     */
    YuerFragment parentFragment;

    /**
     * Each request field is kept so ForumViewHelper.isRequestPending can skip a new call while the
     * previous one of the same kind is still running.
     */
    private UpdtaeProblemStatusRequest problemStatusRequest;

    private ForumGetBabyListRequest babyListRequest;

    private int screenWidth;

    private ForumHomeTopRequest homeTopRequest;

    /**
     * Keeps the dot indicator in step with the tool pager: the dot whose index equals the selected
     * page gets the selected drawable and all others the normal one, so the dot count must match
     * the pager's page count, which loadHomeTop ensures when it rebuilds the dots.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            final int len = toolIndicatorLayout.getChildCount();
            for (int index = 0; index < len; index++) {
                ((ImageView) toolIndicatorLayout.getChildAt(index)).setImageResource(position == index ?
                        R.drawable.yuer_shape_indicator_select : R.drawable.yuer_shape_indicator_normal);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Screen width drives the sizes of the top banner and the ad image, and is later passed to
        // the ad sizing helper.
        screenWidth = DisplayUtils.getScreenWidth();
        View header = inflater.inflate(R.layout.forum_fragment_yuer_header, container, false);
        topContainer = header.findViewById(R.id.rl_head_top_container);
        babyImage = (ImageView) header.findViewById(R.id.iv_baby_img);
        greetHint = (TextView) header.findViewById(R.id.tv_baby_greet_hint);
        ageHint = (TextView) header.findViewById(R.id.tv_baby_age_hint);
        ageContainer = header.findViewById(R.id.ll_baby_age_container);
        ageEditIcon = header.findViewById(R.id.iv_baby_age_edit_icon);
        welfLottieView = (LottieAnimationView) header.findViewById(R.id.welf_lottie_view);
        // The top container and the baby image get the same size so the scroll view's zoom and
        // scale effects work on matching bounds.
        ViewGroup.LayoutParams frontLayout = topContainer.getLayoutParams();
        ViewGroup.LayoutParams headerLayout = babyImage.getLayoutParams();
        frontLayout.width = screenWidth;
        // Height keeps a 57:125 ratio to the screen width with integer division; for a 1080 px
        // wide screen that is 61560 / 125 = 492 px.
        frontLayout.height = 57 * screenWidth / 125;
        headerLayout.width = frontLayout.width;
        headerLayout.height = frontLayout.height;
        // The scroll view is looked up in the activity, not in the header, so the activity layout
        // must already contain it when this view is created, or the cast result is null and
        // setZoomView fails.
        YuerNestedScrollView scrollView = (YuerNestedScrollView) getActivity().findViewById(R.id.yuer_nested_scrollview);
        scrollView.setZoomView(topContainer);
        scrollView.setScaleView(babyImage);
        welfLottieView.setOnClickListener(this);
        ageContainer.setOnClickListener(this);
        //育儿工具
        toolContainer = header.findViewById(R.id.fl_yuer_tool);
        toolPager = (ViewPager) header.findViewById(R.id.vp_yuer_tool);
        toolIndicatorLayout = (LinearLayout) header.findViewById(R.id.ll_yuer_tool_indicator);
        toolPager.addOnPageChangeListener(pageChangeListener);

        //广告
        adsContainer = header.findViewById(R.id.ll_ads_container);
        adsImage = (ImageView) header.findViewById(R.id.iv_ads_img);
        // Ad image height follows a 180:750 ratio; a 1080 px screen gives 259 px. The height is
        // reset by ForumViewHelper.setAdsViewSize once an ad actually arrives.
        adsImage.getLayoutParams().height = 180 * screenWidth / 750;
        // Only the ad load is started here; the result comes back asynchronously as an
        // AdsLoadedEvent with the same id, handled in onEventMainThread.
        AdsRequestBuilder builder = new AdsRequestBuilder().withId(561);
        AdManager.getInstance().loadAds(builder);
        //成长话题
        growUpChange = (TextView) header.findViewById(R.id.tv_grow_up_change);
        senceContainer = header.findViewById(R.id.rl_sence_container);
        senceImage = (RoundedImageView) header.findViewById(R.id.iv_top_senece_img);
        senceImageCover = (RoundedImageView) header.findViewById(R.id.iv_top_senece_img_cover);
        sencePlayIcon = (ImageView) header.findViewById(R.id.iv_top_sence_play_icon);
        senceTitle = (TextView) header.findViewById(R.id.tv_top_sence_title);
        senceDesc = (TextView) header.findViewById(R.id.tv_top_sence_desc);
        hasDoneView = (TextView) header.findViewById(R.id.tv_has_doen);
        hasNotDoneView = (TextView) header.findViewById(R.id.tv_has_not_doen);
        chooseHint = (TextView) header.findViewById(R.id.tv_choose_hint);
        weightInfo = (TextView) header.findViewById(R.id.tv_weight_info);
        heightInfo = (TextView) header.findViewById(R.id.tv_height_info);
        recordView = (TextView) header.findViewById(R.id.tv_record);
        topDividerLine = header.findViewById(R.id.top_divider_line);
        growUpChange.setOnClickListener(this);
        senceContainer.setOnClickListener(this);
        hasDoneView.setOnClickListener(this);
        hasNotDoneView.setOnClickListener(this);
        recordView.setOnClickListener(this);
        chooseHint.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) greetHint.getLayoutParams();
        // From Lollipop on the greeting is pushed down by the status bar height plus 58 dp; older
        // versions use the 58 dp margin alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = DisplayUtils.getStatusBarHeight();
            layoutParams.topMargin = statusBarHeight + DisplayUtils.dp2px(58);
        } else {
            layoutParams.topMargin = DisplayUtils.dp2px(58);
        }
        // The header data request is queued before EventBus registration, and the ad result
        // handler only needs the views already bound above.
        loadHomeTop();
        // Registration pairs with the unregister in onDestroyView, so ad events are delivered only
        // while the view exists.
        EventBus.getDefault().register(this);
        ReadHistoryCache.clearExpired(getActivity());
        parentFragment = (YuerFragment) getParentFragment();
        return header;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is destroyed stops onEventMainThread from touching view
        // fields after they are detached.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        final Activity activity = getActivity();
        // Every branch that opens a URL uses this value, read from the view's URL tag; views
        // without such a tag yield null here.
        String url = (String) view.getTag(R.id.view_target_url_id);
        if (id == R.id.tv_grow_up_change) {
            Map<String, Object> map = new ArrayMap<>(1);
            // The plain tag of the growth-detail text is the card type string ("0" to "3") chosen
            // in loadHomeTop, so analytics records which kind of card was tapped.
            map.put("type", view.getTag());
            EventTracker.getInstance().trackClick(parentFragment, "育儿_首页_成长详情点击", map);
            // The result of openUrl is kept so the header reloads on the next onResume, letting
            // changes made on the opened page show up.
            needReload = UrlRouter.openUrl(url, activity);
        } else if (id == R.id.tv_choose_hint) {
            EventTracker.getInstance().trackClick(parentFragment, "育儿_首页_成长按钮点击", null);
            UrlRouter.openUrl(url, activity);
        } else if (id == R.id.tv_baby_greet_hint) {
            EventTracker.getInstance().trackClick(parentFragment, "", null);
            // loadHomeTop tags the greeting with a Boolean that is true when the account has more
            // than one baby; a missing tag counts as false and falls back to opening the edit URL
            // directly.
            Boolean isBabyListCountMoreThanOne = (Boolean) view.getTag();
            if (isBabyListCountMoreThanOne != null && isBabyListCountMoreThanOne) {
                loadBabyList(url);
            } else {
                UrlRouter.openUrl(url, activity);
            }
        } else if (id == R.id.ll_baby_age_container) {
            EventTracker.getInstance().trackClick(parentFragment, (String) view.getTag(R.id.analyzer_event_name), null);
            // Editing the baby's age requires login; when checkLogin fails the click stops here
            // without opening anything.
            if (!ForumNavigator.checkLogin(activity)) {
                return;
            }
            Boolean isBabyListCountMoreThanOne = (Boolean) view.getTag();
            if (isBabyListCountMoreThanOne != null && isBabyListCountMoreThanOne) {
                loadBabyList(url);
            } else {
                UrlRouter.openUrl(url, activity);
            }
        } else if (id == R.id.ll_ads_container) {
            // The ad container's tag holds the Ads object stored by onEventMainThread, which is
            // handed to AdRouter for navigation.
            Ads ads = (Ads) view.getTag();
            AdRouter.openAd(ads, activity);
        } else if (id == R.id.tv_record) {
            EventTracker.getInstance().trackClick(parentFragment, "育儿_首页_成长记录点击", null);
            // Chooses between a fixed route and the download URL tagged by loadHomeTop, depending
            // on ForumViewHelper.isYuerbaoInstalled().
            if (ForumViewHelper.isYuerbaoInstalled()) {
                UrlRouter.openUrl("", activity);
            } else {
                UrlRouter.openUrl(url, activity);
            }
        } else if (id == R.id.welf_lottie_view) {
            EventTracker.getInstance().trackClick(parentFragment, "", null);
            UrlRouter.openUrl(url, activity);
        } else if (id == R.id.tv_has_doen) {
            // Both answer buttons carry the growth question id as an Integer tag; answer code 1 is
            // sent for the yes option and 2 for the no option.
            Integer growId = (Integer) view.getTag();
            updateProblemStatus(growId, 1);
        } else if (id == R.id.tv_has_not_doen) {
            Integer growId = (Integer) view.getTag();
            updateProblemStatus(growId, 2);
        } else if (id == R.id.rl_sence_container) {
            // For the scene card the plain tag holds the analytics event name of the shown card
            // type, set when loadHomeTop picks audio or recipe.
            EventTracker.getInstance().trackClick(parentFragment, (String) view.getTag(), null);
            UrlRouter.openUrl(url, activity);
        } else if (id == R.id.tv_baby_age_hint) {
            UrlRouter.openUrl(url, activity);
        }
    }

    /**
     * Sends the answer to a growth question; the click is tracked even when a previous answer
     * request is still pending and this one is dropped.
     */
    private void updateProblemStatus(int growId, int answer) {

        EventTracker.getInstance().trackClick(parentFragment, "育儿_首页_成长按钮点击", null);
        if (ForumViewHelper.isRequestPending(problemStatusRequest)) {
            return;
        }
        problemStatusRequest = new UpdtaeProblemStatusRequest(growId, answer);
        problemStatusRequest.setRequestListener(new ForumResponseListener<BaseModel>() {

            @Override
            public void onDataLoaded(BaseModel yuerResult) {
                Activity activity = getActivity();
                // Only a successful response, with a live, non-finishing activity, continues: it
                // opens the growth-detail URL stored on growUpChange and reloads the header so the
                // card reflects the answer.
                if (yuerResult.isSuccess() && activity != null && !activity.isFinishing()) {
                    String childHeightUrl = (String) growUpChange.getTag(R.id.view_target_url_id);
                    UrlRouter.openUrl(childHeightUrl, activity);
                    loadHomeTop();
                }
            }

            @Override
            public void onLoadFailed(Exception e) {

            }

            @Override
            public void onFinished() {

            }
        });
        addRequestToQueue(problemStatusRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            loadHomeTop();
            needReload = false;
        }
    }

    /**
     * Fetches the account's babies and shows them in a dialog so the user can switch; the URL is
     * the edit target passed from the tapped view and is used for the last dialog entry.
     */
    private void loadBabyList(final String url) {
        if (ForumViewHelper.isRequestPending(babyListRequest)) {
            return;
        }
        // The loading dialog shown here is dismissed in onFinished, which runs whether the request
        // succeeds or fails.
        showLoadingDialog();
        babyListRequest = new ForumGetBabyListRequest();
        babyListRequest.setRequestListener(new ForumResponseListener<BabyList>() {
            @Override
            public void onDataLoaded(BabyList babyList) {
                if (babyList.isSuccess()) {
                    ArrayList<BabyItem> babyListResult = babyList.mBabyList;
                    // An empty or missing list ends the callback without any dialog; only the
                    // loading dialog closes, through onFinished.
                    if (CollectionUtils.isEmpty(babyListResult)) {
                        return;
                    }
                    final Activity activity = getActivity();
                    if (ForumViewHelper.isActivityInvalid(activity)) {
                        return;
                    }
                    RecyclerView recyclerView = new RecyclerView(activity);
                    recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);
                    // The adapter takes a List of Object, so the baby items are copied into a new
                    // list of that type.
                    List<Object> babyItemList = new ArrayList(babyListResult.size());
                    babyItemList.addAll(babyListResult);
                    final ForumChooseBabyAdapter adapter = new ForumChooseBabyAdapter(YuerHeaderFragment.this, babyItemList);
                    recyclerView.setAdapter(adapter);
                    YBDialog.Builder builder = new YBDialog.Builder(getActivity());
                    // Icon size for the dialog header is set in dp before building, then the
                    // RecyclerView is placed as the dialog's custom content.
                    builder.iconHeight = AppUtils3.dpToPx(74.0F);
                    builder.iconWidth = AppUtils3.dpToPx(65.0F);
                    final YBDialog dialog = builder.setTitle("")
                            .setIconRes(R.drawable.shequ_img_grow_popup_bear)
                            .setCustomView(recyclerView)
                            .show();
                    adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int index) {
                            dialog.dismiss();
                            // Positions before the last data entry select a baby; the last one and
                            // any later index open the edit URL. With a data count of 3, indices 0
                            // and 1 switch baby and index 2 navigates.
                            if (index < adapter.getDataCount() - 1) {
                                Object data = adapter.getItem(index);
                                if (data instanceof BabyItem) {
                                    int babyId = ((BabyItem) data).babyId;
                                    // The chosen id is matched against the locally stored
                                    // profiles; if none are stored or none match, a
                                    // BabyProfileEvent is posted instead of a selection request.
                                    List<BabyProfile> babyProfiles = BabyProfileHelper.loadBabyProfiles();
                                    if (babyProfiles != null && !babyProfiles.isEmpty()) {
                                        boolean existBaby = false;
                                        for (BabyProfile babyProfile : babyProfiles) {
                                            if (babyProfile.baby_id == babyId) {
                                                existBaby = true;
                                                break;
                                            }
                                        }
                                        if (!existBaby) {
                                            EventBus.getDefault().post(new BabyProfileEvent(1, false));
                                        } else {
                                            SelectBabyProfileRequest request = new SelectBabyProfileRequest();
                                            request.mUrlParams.put("baby_id", babyId);
                                            // The selection request is sent outside this
                                            // fragment's request queue through RequestSender, with
                                            // a listener that receives the stored profiles and the
                                            // chosen id.
                                            request.setRequestListener(new BabyProfileHelper$2(babyProfiles, babyId));
                                            RequestSender.send(request);
                                        }
                                    } else {
                                        EventBus.getDefault().post(new BabyProfileEvent(1, false));
                                    }
                                }
                            } else {
                                UrlRouter.openUrl(url, getActivity());
                            }
                        }
                    });
                } else {
                    ToastUtils.showToast(babyList.mMessage);
                }
            }

            @Override
            public void onLoadFailed(Exception e) {

            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
        addRequestToQueue(babyListRequest);
    }

    /**
     * Loads the header data and applies it to this header and to the parent page; skipped while a
     * previous call is still pending, so repeated triggers from onResume, answers and retries do
     * not overlap.
     */
    public final void loadHomeTop() {
        if (ForumViewHelper.isRequestPending(homeTopRequest)) {
            return;
        }
        homeTopRequest = new ForumHomeTopRequest();
        //增加是否是我首次登录宝宝页的参数
        if (UserSessionManager.hasSession()) {
            // The first-entry flag defaults to 1 and is set to 0 right after it is read, so only
            // the first logged-in load sends 1 and every later load sends 0; without a session the
            // parameter is not set.
            int isFirstIn = PreferenceUtils.getIntOrDefault(AppGlobals.application, "forum_lottery_first_entry", Integer.valueOf(1));
            if (isFirstIn == 1) {
                PreferenceUtils.putInt(AppGlobals.application, "forum_lottery_first_entry", 0);
            }
            homeTopRequest.setFirstEntry(isFirstIn);
        }
        executeRequest(homeTopRequest, new ForumResponseListener<ForumHomeTopResult>() {
            @Override
            public void onDataLoaded(ForumHomeTopResult result) {
                // A response that arrives after the activity is gone is dropped before any view is
                // touched.
                if (isActivityGone()) {
                    return;
                }
                if (result.isSuccess()) {
                    final BabyHead babyHead = result.mBabyHead;
                    final BabyInfo2 babyInfo = result.mBabyInfo;
                    // Without both baby head and baby info the whole top banner is hidden; the
                    // tool, card and parent-page updates below still run.
                    if (babyInfo == null || babyHead == null) {
                        topContainer.setVisibility(View.GONE);
                    } else {
                        topContainer.setVisibility(View.VISIBLE);
                        ImageRequest imageRequest = ImageLoader.with(YuerHeaderFragment.this).load(babyHead.background);
                        imageRequest.displayType = 8;
                        imageRequest.placeholderRes = R.drawable.forum_img_default_img;
                        // The loaded background is handed to the parent so its toolbar blur
                        // matches the banner; on failure the blur gets null.
                        imageRequest.loadListener = new ImageLoadListener() {
                            @Override
                            public void onLoadStarted(View view) {

                            }

                            @Override
                            public void onLoadFailed(View view, String s, String s1) {
                                if (isActivityGone()) {
                                    return;
                                }
                                parentFragment.setToolbarBlur(null);
                            }

                            @Override
                            public void onLoadSuccessed(View view, String url, Object object) {
                                if (isActivityGone()) {
                                    return;
                                }
                                parentFragment.setToolbarBlur(object);
                            }
                        };
                        imageRequest.scaleType = -2147483646;
                        imageRequest.into(babyImage);
                        greetHint.setText(babyHead.greet);
                        ageHint.setText(babyHead.lifeCycle);
                        // These URL tags are read by onClick: the Lottie view opens the head's
                        // text target and the record view uses the download URL.
                        welfLottieView.setTag(R.id.view_target_url_id, babyHead.textTargetUrl);
                        recordView.setTag(R.id.view_target_url_id, babyHead.downloadYuerbaoUrl);
                        // For babyType 1 the greeting has no pen icon and is not clickable, the
                        // edit icon is shown and only the age container opens the edit page;
                        // otherwise both greeting and age container are clickable and carry the
                        // multi-baby flag.
                        if (babyInfo.babyType == 1) {
                            greetHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            greetHint.setTag(R.id.view_target_url_id, null);
                            ageHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            ageContainer.setTag(R.id.view_target_url_id, result.mBabyInfo.editBabyTarget);
                            ageContainer.setTag(R.id.analyzer_event_name, "");
                            ageEditIcon.setVisibility(View.VISIBLE);
                            greetHint.setOnClickListener(null);
                        } else {
                            // The flag is true only for babyCountCnt above 1; with 2 babies a tap
                            // opens the chooser dialog, with 1 it opens the edit URL directly.
                            greetHint.setTag(Boolean.valueOf(babyInfo.babyCountCnt > 1));
                            ageContainer.setTag(Boolean.valueOf(babyInfo.babyCountCnt > 1));
                            greetHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.forum_home_ic_pen, 0);
                            greetHint.setTag(R.id.view_target_url_id, result.mBabyInfo.editBabyTarget);
                            ageContainer.setTag(R.id.view_target_url_id, result.mBabyInfo.editBabyTarget);
                            ageContainer.setTag(R.id.analyzer_event_name, "");
                            ageHint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_home_ic_funfalt_grown, 0, 0, 0);
                            ageEditIcon.setVisibility(View.GONE);
                            greetHint.setOnClickListener(YuerHeaderFragment.this);
                            // The age text becomes clickable only when a life-cycle URL is
                            // present; with an empty one its listener is cleared so taps do
                            // nothing.
                            if (TextUtils.isEmpty(babyHead.lifeCycleTargetUrl)) {
                                ageHint.setOnClickListener(null);
                            } else {
                                ageHint.setOnClickListener(YuerHeaderFragment.this);
                                ageHint.setTag(R.id.view_target_url_id, babyHead.lifeCycleTargetUrl);
                            }
                        }
                    }
                    // 育儿工具
                    List<ToolItem> tools = result.getTools();
                    // An empty or null tool list hides the tool container, and the adapter and
                    // indicator keep whatever they had from an earlier load.
                    final boolean isEmpty = CollectionUtils.isEmpty(tools);
                    final Activity activity = getActivity();
                    if (!isEmpty) {
                        // The adapter is created on the first non-empty load and reused
                        // afterwards, with its tools cleared and replaced; its click listener
                        // keeps the activity captured on that first load.
                        if (toolAdapter == null) {
                            toolAdapter = new YuerToolAdapter(getActivity(), null);
                            toolAdapter.addTools(tools);
                            toolAdapter.listener = new YuerToolAdapter.OnToolClickListener() {
                                @Override
                                public void onToolClick(ToolItem toolItem) {

                                    Map<String, String> attr = new ArrayMap<String, String>();
                                    attr.put("title", toolItem.name);
                                    EventTracker.getInstance().trackClick(parentFragment, "", attr);
                                    // Tools not requiring login open right away; others open only
                                    // after checkLogin passes.
                                    if (!toolItem.needLogin || ForumNavigator.checkLogin(activity)) {
                                        // A tool of type ToolItem.DEFAULT_VALUE goes to a fixed
                                        // HBRouter route when ForumViewHelper.isYuerbaoInstalled()
                                        // is true; every other case opens the tool's own URL.
                                        if (toolItem.type == ToolItem.DEFAULT_VALUE && ForumViewHelper.isYuerbaoInstalled()) {
                                            HBRouter.open(activity, "http://m.shop.example/sign_in/index.html?beibeiapp_info={\"protocol\":\"yuerbaoapp\",\"target\":\"yb/tool/index\"}");
                                        } else {
                                            UrlRouter.openUrl(toolItem.url, activity);
                                        }
                                    }
                                }
                            };
                            toolPager.setAdapter(toolAdapter);
                        } else {
                            toolAdapter.clearTools();
                            toolAdapter.addTools(tools);
                        }
                        //添加indicator
                        toolIndicatorLayout.removeAllViews();
                        // Dots are rebuilt from the adapter's page count on each load; with a
                        // single page the indicator is hidden, with 3 pages three 5 dp dots are
                        // added and only the first starts selected.
                        final int len = toolAdapter.getCount();
                        toolIndicatorLayout.setVisibility(len > 1 ? View.VISIBLE : View.GONE);
                        if (len > 1) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils3.dpToPx(5.0F), AppUtils3.dpToPx(5.0F));
                            for (int index = 0; index < len; index++) {
                                ImageView image = new ImageView(activity);
                                // The first dot has no left margin and each following dot a 4 dp
                                // gap.
                                params.leftMargin = DisplayUtils.dp2px(index == 0 ? 0 : 4);
                                image.setImageResource(index == 0 ? R.drawable.yuer_shape_indicator_select : R.drawable.yuer_shape_indicator_normal);
                                toolIndicatorLayout.addView(image, params);
                            }
                        }
                    }
                    toolContainer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

                    //首页主要内容区域
                    final BabyInfo2 currentBabyInfo = result.mBabyInfo;
                    // All card variants are hidden first so a reload that switches card type never
                    // leaves the previous card visible; exactly one branch below may show one
                    // again.
                    senceContainer.setVisibility(View.GONE);
                    ((View) weightInfo.getParent()).setVisibility(View.GONE);
                    ((View) hasDoneView.getParent()).setVisibility(View.GONE);
                    chooseHint.setVisibility(View.GONE);
                    if (currentBabyInfo != null) {
                        topDividerLine.setVisibility(View.VISIBLE);
                        growUpChange.setTag(R.id.view_target_url_id, currentBabyInfo.czbhTargetUrl);
                        // Card priority is audio, then recipe, then body data when no problem
                        // scene exists, then the problem's choose hint, then the yes/no options;
                        // the string tag set on growUpChange records which branch ran.
                        final ProblemScene problemScene = result.mProblemSence;
                        if (result.mAudioSence != null) {
                            growUpChange.setTag("2");
                            sencePlayIcon.setVisibility(View.VISIBLE);
                            senceImageCover.setVisibility(View.VISIBLE);
                            senceContainer.setVisibility(View.VISIBLE);
                            // Audio cards use an oval image with a play icon and cover; recipe
                            // cards use a non-oval image without them.
                            senceImage.setOval(true);
                            ImageRequest imageRequest = ImageLoader.with(YuerHeaderFragment.this).load(result.mAudioSence.img);
                            imageRequest.displayType = 1;
                            imageRequest.scaleType = -2147483646;
                            imageRequest.build().into(senceImage);
                            senceTitle.setText(result.mAudioSence.audioTitle);
                            // Duration text and its clock icon appear only when the audio has a
                            // duration; otherwise the description line is hidden.
                            if (TextUtils.isEmpty(result.mAudioSence.duration)) {
                                senceDesc.setVisibility(View.GONE);
                            } else {
                                senceDesc.setVisibility(View.VISIBLE);
                                senceDesc.setText(result.mAudioSence.duration);
                                senceDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_home_im_time, 0, 0, 0);
                            }
                            senceContainer.setTag(R.id.view_target_url_id, result.mAudioSence.targetUrl);
                            senceContainer.setTag("育儿_首页_成长音频点击");
                        } else if (result.mRecipeSence != null) {
                            growUpChange.setTag("3");
                            senceContainer.setVisibility(View.VISIBLE);
                            sencePlayIcon.setVisibility(View.GONE);
                            senceImageCover.setVisibility(View.GONE);
                            senceImage.setOval(false);
                            ImageRequest imageRequest = ImageLoader.with(YuerHeaderFragment.this).load(result.mRecipeSence.img);
                            imageRequest.displayType = 1;
                            imageRequest.scaleType = -2147483646;
                            imageRequest.build().into(senceImage);
                            senceTitle.setText(result.mRecipeSence.subject);
                            senceDesc.setText(result.mRecipeSence.fitAgeDesc);
                            senceDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            // Recipe cards open the baby's growth-detail URL rather than a URL
                            // from the recipe itself.
                            senceContainer.setTag(R.id.view_target_url_id, currentBabyInfo.czbhTargetUrl);
                            senceContainer.setTag("育儿_首页_成长食谱点击");
                        } else if (problemScene == null) {
                            growUpChange.setTag("0");
                            // Body data shows only when both weight and height texts are present.
                            // The divider check reads growUpChange's visibility before it is
                            // updated further down, so it reflects the previous load's state.
                            if (TextUtils.isEmpty(currentBabyInfo.weightText) || TextUtils.isEmpty(currentBabyInfo.heightText)) {
                                if (growUpChange.getVisibility() == View.GONE) {
                                    topDividerLine.setVisibility(View.GONE);
                                }
                            } else {
                                ((View) weightInfo.getParent()).setVisibility(View.VISIBLE);
                                weightInfo.setText(currentBabyInfo.weightText);
                                heightInfo.setText(currentBabyInfo.heightText);
                            }
                        } else if (!TextUtils.isEmpty(problemScene.selectDesc)) {
                            growUpChange.setTag("1");
                            chooseHint.setVisibility(View.VISIBLE);
                            chooseHint.setTag(R.id.view_target_url_id, currentBabyInfo.czbhTargetUrl);
                            // The percent is highlighted only when it is non-empty and occurs in
                            // the description; the span covers its first occurrence. For "so far
                            // 60% chose yes" and percent "60%", start is 7 and end is 10.
                            if (TextUtils.isEmpty(problemScene.percent) || !problemScene.selectDesc.contains(problemScene.percent)) {
                                chooseHint.setText(problemScene.selectDesc);
                            } else {
                                SpannableStringBuilder builder = new SpannableStringBuilder(problemScene.selectDesc);
                                final int start = problemScene.selectDesc.indexOf(problemScene.percent);
                                final int end = start + problemScene.percent.length();
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("")), start,
                                        end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                chooseHint.setText(builder);
                            }
                        } else {
                            growUpChange.setTag("1");
                            ((View) hasDoneView.getParent()).setVisibility(View.VISIBLE);
                            hasDoneView.setText(problemScene.optionYes);
                            hasNotDoneView.setText(problemScene.optionNo);
                            // The question id is boxed into the tag here and unboxed in onClick
                            // before updateProblemStatus sends it with the chosen answer.
                            hasDoneView.setTag(problemScene.growId);
                            hasNotDoneView.setTag(problemScene.growId);
                        }
                        // The growth text comes from the problem scene when one exists, otherwise
                        // from the baby info; an empty result hides the growth-detail line.
                        String czbh = problemScene != null ? problemScene.problem : currentBabyInfo.czbh;
                        if (TextUtils.isEmpty(czbh)) {
                            growUpChange.setVisibility(View.GONE);
                        } else {
                            growUpChange.setVisibility(View.VISIBLE);
                            czbh = Pattern.compile("").matcher(czbh).replaceAll("");
                            SpannableStringBuilder spanBuilder = new SpannableStringBuilder("");
                            spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spanBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spanBuilder.append(czbh);
                            growUpChange.setText(spanBuilder);
                            // The exposure event carries the card type tag set above and is sent
                            // every time the line is shown, so each reload logs it again.
                            Map<String, Object> attrs = new ArrayMap<>(2);
                            attrs.put("type", growUpChange.getTag());
                            attrs.put("router", "bb/forum/home");
                            attrs.put("e_name", "育儿_首页_成长详情曝光");
                            AnalyseManager.getAnalyser().trackEvent("ad_show", attrs);
                        }
                    }

                    // parent page: empty view, top hint, tabs and activity entrance
                    if (parentFragment.emptyView.getVisibility() != View.GONE) {
                        parentFragment.emptyView.setVisibility(View.GONE);
                        int uid = UserSessionManager.getUserInfo().mUId;
                        if (PreferenceUtils.getLongOrDefault(parentFragment.getContext(),
                                "forum_home_ads_show_time_".concat(String.valueOf(uid)), 0L) != parentFragment.todayStamp) {
                            AdsRequestBuilder adsBuilder = new AdsRequestBuilder().withId(583);
                            AdManager.getInstance().loadAds(adsBuilder);
                        }
                        parentFragment.checkMemberTaskDetail(uid);
                    }
                    String topHint = result.mTopHint;
                    if (TextUtils.isEmpty(topHint)) {
                        parentFragment.tipsView.setVisibility(View.GONE);
                    } else {
                        String topHintKey = "forum_home_top_hint_" + UserSessionManager.getUserInfo().mUId;
                        // The top hint shows at most once per todayStamp per user: the stamp is
                        // saved after the animation starts, so later loads with the same stamp
                        // skip it.
                        if (parentFragment.todayStamp != PreferenceUtils.getLongOrDefault(parentFragment.getActivity(), topHintKey, 0L)) {
                            TextView topHintView = parentFragment.tipsView;
                            topHintView.setVisibility(View.VISIBLE);
                            topHintView.setText(topHint);
                            topHintView.setBackgroundResource(R.drawable.forum_home_point_out);
                            // The running AnimatorSet is kept in the tips view's tag; a new one is
                            // built only when none exists or the previous one has finished, so
                            // reloads do not restart an animation in progress.
                            AnimatorSet runningAnim = (AnimatorSet) topHintView.getTag();
                            if (runningAnim == null || !runningAnim.isRunning()) {
                                AnimatorSet showAnim = new AnimatorSet();
                                showAnim.playTogether(ObjectAnimator.ofFloat(topHintView, "translationY",
                                        0.0F, DisplayUtils.dp2px(50)),
                                        ObjectAnimator.ofFloat(topHintView, "alpha", 0.0F, 1.0F));
                                showAnim.setDuration(1000L);
                                showAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                                AnimatorSet hideAnim = new AnimatorSet();
                                hideAnim.playTogether(ObjectAnimator.ofFloat(topHintView, "translationY",
                                        DisplayUtils.dp2px(50), 0.0F),
                                        ObjectAnimator.ofFloat(topHintView, "alpha", 1.0F, 0.0F));
                                hideAnim.setDuration(1000L);
                                hideAnim.setStartDelay(2000L);
                                hideAnim.setInterpolator(new AccelerateInterpolator());
                                AnimatorSet hintAnim = new AnimatorSet();
                                // Played in sequence: 1 s slide down by 50 dp while fading in, a 2
                                // s start delay, then 1 s sliding back while fading out, about 4 s
                                // in total.
                                hintAnim.playSequentially(showAnim, hideAnim);
                                hintAnim.start();
                                topHintView.setTag(hintAnim);
                                PreferenceUtils.putLong(parentFragment.getActivity(), topHintKey, parentFragment.todayStamp);
                            }
                        }
                    }
                    // When the tab config request is idle, tabs already loaded mean the current
                    // child feed is reloaded; otherwise the tab config request is issued from here
                    // on the parent's behalf.
                    if (!ForumViewHelper.isRequestPending(parentFragment.tabConfigRequest)) {
                        if (parentFragment.tabsLoaded) {
                            if (parentFragment.tabAdapter.getCount() > 0) {
                                int currentItem = parentFragment.viewPager.getCurrentItem();
                                // The current child is found by the pager's switcher tag built
                                // from the pager id and the current item index; anything other
                                // than a ForumHomeChildFragment is left alone.
                                Fragment childFragment = parentFragment.getChildFragmentManager()
                                        .findFragmentByTag(AppUtils3.makeSwitcherTag(R.id.yuer_home_view_pager, (long) currentItem));
                                if (childFragment != null && childFragment instanceof ForumHomeChildFragment) {
                                    ((ForumHomeChildFragment) childFragment).reloadFeed();
                                }
                            }
                        } else {
                            parentFragment.tabConfigRequest = new ForumHomeTabConfigRequest();
                            parentFragment.tabConfigRequest.setRequestListener(new YuerFragment$2(parentFragment));
                            parentFragment.addRequestToQueue(parentFragment.tabConfigRequest);
                        }
                    }
                    if (parentFragment.promotionIcon != null && !parentFragment.isActivityGone()) {
                        ActivityEntrance activityEntrance = result.mForumActivityEntry;
                        // The promotion icon needs an entrance with a non-empty target URL;
                        // otherwise it is made INVISIBLE, which keeps its space in the layout,
                        // unlike GONE.
                        if (activityEntrance != null && !TextUtils.isEmpty(activityEntrance.targetUrl)) {
                            parentFragment.promotionIcon.setVisibility(View.VISIBLE);
                            // Glide falls back to the bundled promotion drawable when the entrance
                            // image fails to load.
                            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                                    .error(R.drawable.forum_home_promition_icon);
                            Glide.with(parentFragment.getActivity()).load(activityEntrance.img).apply(options)
                                    .into(parentFragment.promotionIcon);
                            parentFragment.promotionIcon.setOnClickListener(new YuerFragment$1(parentFragment, activityEntrance));
                        } else {
                            parentFragment.promotionIcon.setVisibility(View.INVISIBLE);
                        }
                    }

                    // A new animation fetch starts only when the Lottie view is not already
                    // playing, so reloads do not replace a running animation.
                    if (!welfLottieView.isAnimating()) {
                        new FetchAnimationTask(YuerHeaderFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                // On failure the parent's empty view switches to its failed state with a retry
                // listener of type YuerFragment$4.
                parentFragment.emptyView.resetAsFailed(new YuerFragment$4(parentFragment));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads the animation JSON on the thread pool and applies it on the main thread; the fragment
     * is held only through a WeakReference so a pending task does not keep a destroyed fragment in
     * memory.
     */
    static final class FetchAnimationTask extends AsyncTask<Void, Void, JSONObject> {

        private WeakReference<YuerHeaderFragment> fragmentRef;

        FetchAnimationTask(YuerHeaderFragment headerFragment) {
            fragmentRef = new WeakReference<>(headerFragment);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            return fetchAnimationJson();
        }

        @Override
        protected void onPostExecute(JSONObject animationData) {
            YuerHeaderFragment fragment = fragmentRef.get();
            // Nothing is applied if the fragment has been collected, the fetch returned null or
            // the activity is gone.
            if (fragment == null || animationData == null || fragment.isActivityGone()) {
                return;
            }
            try {
                // Two integers from the data are halved and used as dp sizes; if either is zero or
                // negative the view keeps its current size but the animation is still played.
                int width = animationData.getInt("") / 2;
                int height = animationData.getInt("") / 2;
                if (width > 0 && height > 0) {
                    ViewGroup.LayoutParams layoutParams = fragment.welfLottieView.getLayoutParams();
                    layoutParams.width = DisplayUtils.dp2px(width);
                    layoutParams.height = DisplayUtils.dp2px(height);
                    fragment.welfLottieView.requestLayout();
                }
                fragment.welfLottieView.setVisibility(View.VISIBLE);
                fragment.welfLottieView.setAnimationFromJson(animationData.toString());
                fragment.welfLottieView.playAnimation();
            } catch (JSONException e) {
                fragment.welfLottieView.setVisibility(View.GONE);
                fragment.welfLottieView.cancelAnimation();
                e.printStackTrace();
            }
        }

        /**
         * Runs on the background thread; returns the "data" object of the response, or null for an
         * empty response or any exception during the request or parsing.
         */
        private static JSONObject fetchAnimationJson() {
            try {
                StringRequest stringRequest = new StringRequest("");
                String response = stringRequest.execute();
                if (TextUtils.isEmpty(response)) {
                    return null;
                }
                JSONObject responseObj = new JSONObject(response);
                return responseObj.getJSONObject("data");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * EventBus delivers this on the main thread for every AdsLoadedEvent while registered; only
     * events for id 561, the id requested in onCreateView, are handled, and only the first ad of a
     * non-empty list is used.
     */
    public void onEventMainThread(final AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        if (CollectionUtils.isEmpty(ads)) {
            return;
        }
        if (event.id == 561) {
            Ads ad = ads.get(0);
            // Resizes the ad image from the ad data and the screen width, replacing the
            // provisional height set in onCreateView.
            ForumViewHelper.setAdsViewSize(ad, adsImage, screenWidth, 0.24F);
            adsContainer.setVisibility(View.VISIBLE);
            ImageRequest imageRequest = ImageLoader.with(YuerHeaderFragment.this).load(ad.img);
            imageRequest.placeholderRes = DefaultImageRes.loadingBannerRes;
            imageRequest.scaleType = -2147483646;
            imageRequest.into(adsImage);
            // The ad is stored as the container's tag and the click listener attached only now, so
            // the container is not clickable before an ad has arrived.
            adsContainer.setTag(ad);
            adsContainer.setOnClickListener(this);
        }
    }

}
