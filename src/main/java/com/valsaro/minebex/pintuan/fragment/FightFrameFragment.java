/*
 * Hosts the pin-tuan channel as a strip of tabs over a pager, one child fragment per tab. The tab
 * list is read from FightTabConfig, with a fixed "精选" tab put in front, and the adapter builds
 * either a web fragment or a FightHomeFragment for each tab. Event bus events sent by the children
 * slide the top bar in and out and switch the back-to-top button between its icon and its counter.
 * Region changes come from the handler, the confirm dialog or a RegionChangeEvent, are saved to
 * preferences and are pushed into the live children. A rotating toast runs only while the first
 * tab is showing and the fragment is visible.
 */
package com.valsaro.minebex.pintuan.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.valsaro.minebex.abtest.AbTest;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.ViewPagerPageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.core.Router2;
import com.valsaro.minebex.model.BizLogoImage;
import com.valsaro.minebex.model.TabImage;
import com.valsaro.minebex.pintuan.config.FightTabConfig;
import com.valsaro.minebex.pintuan.event.BackTopNumEvent;
import com.valsaro.minebex.pintuan.event.HideBackTopEvent;
import com.valsaro.minebex.pintuan.event.HideTopBarEvent;
import com.valsaro.minebex.pintuan.event.ShowBackTopEvent;
import com.valsaro.minebex.pintuan.event.ShowTopBarEvent;
import com.valsaro.minebex.pintuan.presenter.FightPresenter;
import com.valsaro.minebex.pintuan.model.FightHomeTab;
import com.valsaro.minebex.pintuan.model.RegionChangeEvent;
import com.valsaro.minebex.pintuan.model.RegionEvent;
import com.valsaro.minebex.pintuan.utils.ColorUtils;
import com.valsaro.minebex.pintuan.utils.FightUtils;
import com.valsaro.minebex.pintuan.utils.ViewUtils;
import com.valsaro.minebex.utils.CancelableTask;
import com.valsaro.minebex.utils.BizLogoManager;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.StatUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import com.valsaro.minebex.views.TopBarCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼团频道主页面
 */
@PageTrack(title = "今日拼团")
public class FightFrameFragment extends BaseFragment implements TopBarCallback {
    private PagerSlidingPictureTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;
    private FightPagerAdapter pagerAdapter;
    /**
     * Backs both the adapter and the tab strip. Index 0 is always the fixed tab added in
     * onCreateView, so isFirstPage(0) refers to that tab.
     */
    private List<FightHomeTab> tabs = new ArrayList<>();
    private FrameLayout backTopButton;
    protected CustomImageView backTopIcon;
    protected LinearLayout backTopNum;
    protected TextView topNum;
    protected TextView bottomNum;
    /**
     * Created in onCreate, then asked for the location at the end of onCreateView.
     */
    private FightPresenter presenter;
    /**
     * Started only while index 0 is selected and the fragment is shown. It is stopped on pause, on
     * hide or when another tab is chosen, and destroyed together with the view.
     */
    com.valsaro.minebex.views.fighttoast.FightToast toast;

    /**
     * 记录当前是第几个fragment
     */
    private int currentPosition = 0;

    /**
     * Registered through the tab strip. On each selection it records the index, brings back a
     * hidden top bar, turns the toast on or off, and sends a tab-click stat with the index and the
     * tab name.
     */
    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            showTopBar();
            if (isFirstPage(currentPosition)) {
                toast.start();
            } else {
                toast.stop();
            }
            //统计tab点击
            try {
                Map<String,String> map = new HashMap<>();
                map.put("position",position+"");
                map.put("顶部类目的名称",tabs.get(position).mDesc);
                StatUtils.trackEvent("kPintuanTabClicks",map);
            }catch (Exception e){
                e.printStackTrace();
            }


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };



    /**
     * A message with what == 1 applies the region at once, and any other value asks the user
     * first. Province and region id are read from the message's data bundle, so missing keys give
     * null and 0.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String province = msg.getData().getString("province");
            int regionId = msg.getData().getInt("regionId");
            if(msg.what == 1)
            {
                changeRegion(province, regionId);
            } else {
                showRegionConfirmDialog(province, regionId);
                showRegionConfirmDialog(province, regionId);
            }
        }
    };

    /**
     * Defaults to "全国" and 0, set in onCreate and replaced only by changeRegion.
     */
    private String region;
    private int regionId;
    private TextView regionText;
    /**
     * Cancelled by cancelPendingTask; a null value means there is nothing to cancel.
     */
    private CancelableTask pendingTask;
    private ImageView logoView;
    private AbTest searchTest;
    private View topContainer;
    /**
     * The two flags work together: show and hide act only when the bar is in the opposite state
     * and no animation is running. A request made during an animation is dropped, not queued.
     */
    private boolean topVisible = true;
    private boolean topAnimating = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        region = "全国";
        regionId = 0;
        presenter = new FightPresenter(getActivity());
        setHasOptionsMenu(true);
        // The toast reads its settings under the "app_toast_fightgroup" config key.
        toast = new com.valsaro.minebex.views.fighttoast.FightToast.Builder().setInterval(120).setConfigKey("app_toast_fightgroup").build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toast starts only if the first tab is selected, this fragment is neither hidden nor
        // marked invisible, and any parent fragment is also shown and visible. This stops a
        // nested, off-screen instance from running it.
        if (isFirstPage(currentPosition) && !isHidden() && getUserVisibleHint()) {
            Fragment parent = getParentFragment();
            if (parent == null) {
                toast.start();
            } else if (!parent.isHidden() && parent.getUserVisibleHint()) {
                toast.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        toast.stop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only matters on the first tab, since the toast is already stopped on every other
        // tab.
        if (isFirstPage(currentPosition)) {
            if (hidden) {
                toast.stop();
            } else {
                toast.start();
            }
        }
    }


    @Override
    public List<PageListener> getPageListener() {
        // Page analytics are tracked through the pager, so this needs onCreateView to have set
        // viewPager first.
        return Arrays.<PageListener>asList(new ViewPagerPageListener(viewPager));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fight_fragment_fightgroup_frame, container, false);

        // The config tabs are appended first, and the fixed tab is then inserted at index 0 so it
        // always comes first.
        tabs.addAll(ConfigManager.getInstance().getConfig(FightTabConfig.class).getTabs());
        FightHomeTab tab = new FightHomeTab();
        tab.mDesc = "精选";
        tab.mCat = "";
        tab.mType = "today_group";
        tab.mApiUrl = "http://api.shop.example/item/fightgroup/%d-%d-today_group-.html";
        tabs.add(0, tab);

        viewPager = (ViewPagerAnalyzer) v.findViewById(R.id.vp_limit_frame);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        pagerAdapter = new FightPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        topContainer = v.findViewById(R.id.rl_pst_top);
        tabStrip = (PagerSlidingPictureTabStrip) v.findViewById(R.id.limit_tab);
        tabStrip.setTextColor(ColorUtils.getColor(R.color.text_main_33));
        tabStrip.setTabTextColorSelected(ColorUtils.getColor(R.color.fight_main_color));
        // Four tabs fit across the screen; the rest scroll horizontally.
        tabStrip.setTabNumInScreen(4);
        tabStrip.setOverScroll(true);
        tabStrip.setIndicatorSmoothOpen(true);
        tabStrip.setColorGradualOpen(true);// tab文字颜色渐进变换
        tabStrip.setViewPager(viewPager);
        tabStrip.updateImageTabHeight(DisplayUtils.getPictureTabHeight(getResources()), 0);
        tabStrip.setOnPageChangeListener(pageChangeListener);

        //返回顶部button
        backTopButton = (FrameLayout) v.findViewById(R.id.img_back_top);
        backTopNum = (LinearLayout) v.findViewById(R.id.img_back_top_num);
        backTopIcon = (CustomImageView) v.findViewById(R.id.img_back_top_icon);
        backTopNum = (LinearLayout)v.findViewById(R.id.img_back_top_num);
        topNum = (TextView)v.findViewById(R.id.top_num);
        bottomNum = (TextView)v.findViewById(R.id.botton_num);

        // Hides the button, brings back the top bar, and scrolls the current page to the top if it
        // is a FightHomeFragment. Web tabs fail the instanceof check and are left alone.
        backTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.log("xlog event:" + v);
                backTopButton.setVisibility(View.GONE);
                showTopBar();
                int position = currentPosition;
                if(pagerAdapter.instantiateItem(viewPager, position) instanceof FightHomeFragment){
                    ((FightHomeFragment)pagerAdapter.instantiateItem(viewPager, position)).scrollToTop();
                }
            }
        });

        HBTopbar hbTopbar = (HBTopbar) v.findViewById(R.id.hbtopbar);
        initTopbar(hbTopbar);

        // Paired with the unregister call in onDestroyView. The onEventMainThread methods below
        // receive the events on the main thread.
        EventBus.getDefault().register(this);
        // The location request is made only after the views exist and the event subscription is
        // active.
        presenter.requestLocation();
        return v;
    }

    void cancelPendingTask() {
        if (pendingTask != null)
            pendingTask.cancel();
    }

    /**
     * Does nothing once the fragment is detached, because the toast needs an activity.
     */
    void showLocationPermissionTip(){
        if (getActivity() != null){
            ToastUtils.show(getActivity(), R.string.string_permission_location);
        }
    }

    void showLocationPermissionTipAgain(){
        if (getActivity() != null){
            ToastUtils.show(getActivity(), R.string.string_permission_location);
        }
    }

    /**
     * Passes the permission result to the FightPermissions helper together with this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FightPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Confirming applies the region through changeRegion; cancelling only dismisses the dialog and
     * leaves the current region unchanged.
     */
    private void showRegionConfirmDialog(final String region, final int regionId) {
        final CommonDialog.Builder dialog = new CommonDialog.Builder(getActivity());
        dialog.setTitle("提示").setMessage(String.format("是否收货地址切换为【%s】", region)).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.log("xlog event:" + dialog + "; i:" + which);
                changeRegion(region, regionId);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.log("xlog event:" + dialog + "; i:" + which);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Updates the fields and the label, saves the name and id under "key_region" and
     * "key_region_code", and passes the new id to each FightHomeFragment already created. It then
     * posts a RegionEvent for other listeners. Tabs created later take the id from their arguments
     * in createFragment.
     */
    private void changeRegion(final String region, final int regionId) {
        this.region = region;
        this.regionId = regionId;
        setRegionText(this.region);
        PrefUtils.putString(mApp, "key_region", this.region);
        PrefUtils.putInt(mApp, "key_region_code", this.regionId);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // A null list means there are no child fragments yet, so only the save and the broadcast
        // happen.
        if (fragments != null) {
            for (Fragment frag : fragments) {
                if (frag instanceof FightHomeFragment) {
                    ((FightHomeFragment) frag).setRegionId(this.regionId);
                }
            }
        }
        EventBus.getDefault().post(new RegionEvent(this.regionId));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages of both kinds, so a region change or dialog cannot fire after
        // the fragment is destroyed.
        if(messageHandler.hasMessages(1))
        {
            messageHandler.removeMessages(1);
        }
        if (messageHandler.hasMessages(2)) {
            messageHandler.removeMessages(2);
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the views go away, so later events can no longer reach the back-top
        // views.
        EventBus.getDefault().unregister(this);
        toast.destroy();
        super.onDestroyView();
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {
        // With no stored time the default is the current server time, so the gap is about 0 and
        // nothing happens. A stored time 31 minutes old gives 1860000 ms, which is more than
        // 1800000, so the pager jumps to tab 0 and that tab reloads.
        long lastRefreshTime = PrefUtils.getLong(getActivity(), "pref_key_pintuan_home_refresh", TimeUtils.getServerTimeMillis());
        // 距上次刷新超过30分钟时回到首个tab并刷新
        if (viewPager != null && TimeUtils.getServerTimeMillis() - lastRefreshTime > 1800000L) {
            viewPager.setCurrentItem(0);
            // Finds the first page's fragment by the tag built from the pager's id and item id 0.
            // It is skipped if that fragment does not exist yet or is not a FightHomeFragment.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(ViewUtils.makeFragmentName(R.id.vp_limit_frame, 0L));
            if (fragment != null && fragment instanceof FightHomeFragment) {
                ((FightHomeFragment) fragment).refresh();
            }
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * The search button and the logo are added only after the "pintuan_search" A/B result arrives.
     * With no activity, the top bar stays empty.
     */
    public void initTopbar(final HBTopbar topbar) {
        if (getActivity() != null) {
            searchTest = new AbTest("pintuan_search");
            searchTest.request(new com.valsaro.minebex.abtest.AbTestCallback() {
                @Override
                public void onResult(String key, int value) {
                    // Must run before loadLogo, because setupTopbarButtons creates the logoView
                    // that loadLogo fills.
                    setupTopbarButtons(topbar);
                    loadLogo();
                }
            });
        }
    }

    private void loadLogo() {
        final BizLogoImage logo = BizLogoManager.getInstance().getLogoImage("pintuan");
        // A remote logo is used only if the config entry exists and is valid and the title view
        // has been built; otherwise the bundled drawable is used.
        if (logo != null && logo.isValuable() && logoView != null) {
            ImageLoader.with(this)
                    .load(logo.mImg)
                    .asBitmap()
                    .setListener(new ImageLoadListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadFailed(View view, String imageUrl, String reason) {

                        }

                        @Override
                        public void onLoadSuccessed(View view, String imageUrl, Object resultObj) {
                            if (resultObj != null && resultObj instanceof Bitmap) {
                                // The configured size is halved and converted from dp to px. If
                                // the height is above the top bar height, the width is scaled by
                                // the same ratio. Example at density 2: 300×120 becomes 150×60 dp,
                                // which is 300×120 px; with a 88 px limit this becomes 220×88 px.
                                int newLogoHeight = DisplayUtils.dip2px(logo.mHeight / 2f);
                                int newLogoWidth = DisplayUtils.dip2px(logo.mWidth / 2f);
                                int maxLogoHeght = getResources().getDimensionPixelSize(R.dimen.pintuan_topbar_height);
                                if (newLogoHeight > maxLogoHeght) {
                                    newLogoWidth = (int) (newLogoWidth * ((float) maxLogoHeght / newLogoHeight));
                                    newLogoHeight = maxLogoHeght;
                                }
                                logoView.getLayoutParams().height = newLogoHeight;
                                logoView.getLayoutParams().width = newLogoWidth;
                                logoView.setImageBitmap((Bitmap) resultObj);
                                logoView.requestLayout();
                            }
                        }
                    })
                    .request();
        } else {
            // The bundled logo drawable, used when there is no valid remote logo.
            logoView.setImageDrawable(getResources().getDrawable(R.drawable.fight_img_pinhaohuo_logo));
        }
    }

    private void setupTopbarButtons(HBTopbar topbar) {
        // add search button
        topbar.addMenuButton(R.drawable.fight_ic_nav_search, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                onSearchClicked();
            }
        });
        // Inflated against the top bar only to get layout params; it is not attached to it, and
        // becomes the title view on the next line.
        logoView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.fight_fragment_frame_logo, topbar, false);
        topbar.setTitleView(logoView);
        topbar.addNavigationButton(R.drawable.ic_navibar_backarrow, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                // The back arrow closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * searchTest is set in initTopbar, and this button only exists after its callback has run, so
     * getKey can be called safely here. The A/B key is logged with the click.
     */
    private void onSearchClicked() {
        FightUtils.startSearch(getActivity());
        Map<String, String> args = new HashMap();
        args.put("key", searchTest.getKey());
        AnalyseManager.getInstance().onClick(this, "拼团首页_分类按钮", args);
    }

    @Override
    public void onTopBarSelected(View v) {

    }

    /**
     * Removes "省" from the name, so "河北省" is shown as "河北". An empty or null name is passed
     * through unchanged.
     */
    private void setRegionText(String region) {
        if (!TextUtils.isEmpty(region)) {
            region = region.replace("省", "");
        }
        regionText.setText(region);
    }

    public void onEventMainThread(ShowTopBarEvent event) {
        showTopBar();
    }

    public void onEventMainThread(HideTopBarEvent event) {
        hideTopBar();
    }

    /**
     * Slides the top container and the pager together from -42dp to 0 over 300 ms, so the pager
     * stays right under the bar. hideTopBar does the reverse over 500 ms.
     */
    public void showTopBar() {
        if (!topVisible && !topAnimating) {
            topVisible = true;
            topAnimating = true;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(topContainer, "translationY", -ViewUtils.dip2px(42.0F), 0),
                    ObjectAnimator.ofFloat(viewPager, "translationY", -ViewUtils.dip2px(42.0F), 0));
            animatorSet.setDuration(300).start();
            // Clearing topAnimating on end or cancel lets the next show or hide go ahead. If this
            // were missing, the bar would stay frozen in its current state.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    topAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    topAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    public void hideTopBar() {
        if (topVisible && !topAnimating) {
            topVisible = false;
            topAnimating = true;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(topContainer, "translationY", 0, -ViewUtils.dip2px(42.0F)),
                    ObjectAnimator.ofFloat(viewPager, "translationY", 0, -ViewUtils.dip2px(42.0F)));
            animatorSet.setDuration(500).start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    topAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    topAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }


    /**
     * Shows the button in icon mode, with the counter hidden.
     */
    public void onEventMainThread(ShowBackTopEvent event) {
        if (!backTopButton.isShown()){
            backTopButton.setVisibility(View.VISIBLE);
        }

        backTopNum.setVisibility(View.GONE);
        backTopIcon.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(HideBackTopEvent event) {
        if (backTopButton.isShown()){
            backTopButton.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the button in counter mode, with the two numbers from the event in place of the icon.
     */
    public void onEventMainThread(BackTopNumEvent event) {
        if (!backTopButton.isShown()){
            backTopButton.setVisibility(View.VISIBLE);
        }

        backTopNum.setVisibility(View.VISIBLE);
        backTopIcon.setVisibility(View.GONE);
        String topNumString = ""+ event.getTopNum();
        String bottomNumString = ""+event.getBottomNum();
        topNum.setText(topNumString);
        bottomNum.setText(bottomNumString);
    }

    /**
     * An id equal to the current one is ignored, which avoids a second save and another
     * RegionEvent broadcast.
     */
    public void onEventMainThread(RegionChangeEvent event) {
        if (event.region.mRegionId != regionId) {
            changeRegion(event.region.mRegionName, event.region.mRegionId);
        }
    }

    private boolean isFirstPage(int position) {
        return position == 0;
    }

    /**
     * Reads the outer tabs list directly, so the titles, count and tab images always match tabs.
     * It also supplies each tab's image to the picture tab strip.
     */
    protected class FightPagerAdapter extends AnalyseFragmentPagerAdapter implements PagerSlidingPictureTabStrip.TabImageProvider {

        public FightPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).mDesc;
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * 创建子fragment
         */
        private Fragment createFragment(int position) {
            FightHomeTab fightHomeTab = tabs.get(position);
            Fragment fragment;
            // The isEmpty check comes first, so a null type goes to the FightHomeFragment branch
            // instead of failing on equals.
            if (!TextUtils.isEmpty(fightHomeTab.mType) && fightHomeTab.mType.equals("webview")) {
                Bundle args = new Bundle();
                args.putString("api_url", fightHomeTab.mApiUrl);
                fragment = Fragment.instantiate(getActivity(), ((Class) Router2.resolve("beibeiaction://minebex/web_fragment")).getName(), args);
            } else {
                FightHomeFragment homeFragment = new FightHomeFragment();
                homeFragment.setTab((String) getPageTitle(position));
                Bundle args = new Bundle();
                args.putString("cat", tabs.get(position).mCat);
                args.putString("api_url", tabs.get(position).mApiUrl);
                args.putString("type", tabs.get(position).mType);
                args.putString("desc", tabs.get(position).mDesc);
                // This is the region at the time the fragment was created; later changes reach it
                // through changeRegion.
                args.putInt("region_id", regionId);
                args.putString("event_ids", getArguments().getString("event_ids"));
                homeFragment.setArguments(args);
                fragment = homeFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Returns 0 when tabs is null, so the pager shows no pages instead of failing.
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public TabImage getTabImage(int position) {
            return tabs.get(position).mImg;
        }
    }
}
