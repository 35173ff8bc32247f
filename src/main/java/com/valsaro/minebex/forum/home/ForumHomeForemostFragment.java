/*
 * Shows a strip of forum tabs over a ViewPager of list pages. The first tab is built on the client
 * and the rest come from the server. onActivityCreated builds the fixed tab, wires the pager and
 * tab listeners and sends a TabConfigRequest. Its listener drops a leading server tab with id "1",
 * keeps the tab ads and starts a thread that downloads two icons per tab. When that thread ends, a
 * main-looper handler rebuilds the list (fixed tab first, then server tabs), attaches ad keys and
 * redraws the pages and tab views. Red dots on the answer and goods tabs are hidden on selection
 * and shown again through PageListener callbacks from the child pages.
 */
package com.valsaro.minebex.forum.home;

import com.valsaro.minebex.utils.ToastUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.analyse.BridgeBaseFragmentAdapter;
import com.minebex.android.bridge.fragment.BridgeBaseFragment;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.home.model.TabConfigResult;
import com.valsaro.minebex.forum.home.model.TabModel;
import com.valsaro.minebex.forum.home.request.TabConfigRequest;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;
import com.valsaro.minebex.forum.view.SimpleArcLayout;
import com.valsaro.minebex.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热点话题里面的内容
 */

@PageTrack("热门话题")
public class ForumHomeForemostFragment extends BridgeBaseFragment implements ForumHomeChildFragment.PageListener{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    private FragmentManager fragmentManager;
    /**
     * The index in this list is the pager position and the TabLayout position, and it is shared by
     * the adapter, createTabView and the listeners; after initHotTab, index 0 is the client-built
     * tab.
     */
    private List<TabModel> tabs = new ArrayList<>();
    private TabModel hotTab;
    /**
     * Created on the main looper in onActivityCreated; the icon thread posts its merge step
     * through it.
     */
    private Handler handler;
    private View divider;
    /**
     * Set when icon loading starts, and cleared by the posted merge step or by stopLoadThread.
     */
    private Thread loadThread;
    /**
     * Both dot fields hold the red-dot view from the tab view that createTabView last built for a
     * tab of that kind; each stays null until such a tab exists.
     */
    private View yuerRedDot;
    private View storeRedDot;

    private SimpleArcLayout arcLayout;
    private ImageView mainIcon;

    private View blurLayout;

    private TabConfigRequest tabConfigRequest;

    private BroadcastReceiver refreshReceiver;

    /**
     * Taken from the latest config response and applied by bindTabAds each time the tab list is
     * rebuilt.
     */
    List<TabConfigResult.TabAd> tabAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Resets tabs to hold only the client-built tab, so the server tabs appended after each load
     * never pile up; with no activity attached, tabs is left as it was.
     */
    private void initHotTab(){
        if(getActivity()!=null) {
            tabs.clear();
            hotTab = new TabModel();
            hotTab.mTabId = "1";//服务端约定，id=1对应妈妈热聊
            hotTab.mTabTitle = "妈妈热聊";
            hotTab.drawable = ContextCompat.getDrawable(getActivity(), R.drawable.selector_forum_home_hot_first_tab_drawable);
            tabs.add(hotTab);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_forum_home_foremost, container, false);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        divider = contentView.findViewById(R.id.view_divider);
        // Only the MineBex bridge build shows the arc publish menu. Other builds listen for refresh
        // broadcasts instead, so refreshReceiver stays null in the MineBex build.
        if (BridgeConst.isBridgeMineBex()) {
            blurLayout = contentView.findViewById(R.id.blur_layout);
            arcLayout = (SimpleArcLayout) contentView.findViewById(R.id.arc_layout);
            mainIcon = (ImageView) contentView.findViewById(R.id.iv_main);

            initArcMenu();
        }else{
            registerRefreshReceiver();
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver exists only in the non-MineBex branch. Registration happens in onCreateView,
        // so it is paired with the view lifecycle here.
        if(refreshReceiver!=null){
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the adapter is created, so the first count is 1 and refreshTabLayout
        // hides the strip until server tabs arrive.
        initHotTab();
        fragmentManager = getChildFragmentManager();
        adapter = new TabPagerAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setupWithViewPager makes one tab per adapter page from the page titles; refreshTabLayout
        // later swaps in the custom tab views.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // On selection, keeps the pager, the flower background and the red dots in step; only
        // builds other than MineBex also broadcast the selected page's RecyclerView tag.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//被选中
                viewPager.setCurrentItem(tab.getPosition());
                setFlowerVisibility(tab, View.VISIBLE);
                showTabRedDot(tab);
                if(!BridgeConst.isBridgeMineBex()){
                    sendRecyclerViewTag(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setFlowerVisibility(tab, View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                showTabRedDot(tab);
            }
        });
        // With only the fixed tab the count is 1, so this just hides the strip and the divider.
        refreshTabLayout();
        adapter.notifyDataSetChanged();//刷新ViewPager

        // Has to exist before the request starts, because the loader thread posts its result only
        // when handler is non-null.
        handler = new Handler(getActivity().getMainLooper());
        requestTabConfig();
    }

    /**
     * Finds the page fragment by the tag name ToastUtils.makeFragmentName builds from the pager id
     * and position. It tags that page's RecyclerView, e.g. position 2 gives
     * "forum_home_recyclerview_2", and sends the tag in a local broadcast. If the fragment, its
     * view or its RecyclerView isn't there yet, nothing happens.
     */
    private void sendRecyclerViewTag(TabLayout.Tab tab){
        int position = tab.getPosition();
        Fragment fragment = fragmentManager.findFragmentByTag(ToastUtils.makeFragmentName(R.id.viewpager, position));
        if (fragment != null) {
            View view = fragment.getView();
            if (view != null) {
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
                if (recyclerView != null) {
                    String viewTag = "forum_home_recyclerview_" + position;
                    recyclerView.setTag(viewTag);
                    // 发送广播，携带RecyclerView的Tag
                    Intent intent = new Intent("com.valsaro.android.action.forumHomeRecyclerViewTag");
                    intent.putExtra("view_tag", viewTag);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Only the answer and goods tabs carry dots; for them a visible dot is hidden and the page at
     * that position is refreshed.
     */
    private void showTabRedDot(TabLayout.Tab tab){
        int position = tab.getPosition();
        TabModel tabModel = tabs.get(position);
        if (tabModel != null) {
            if (tabModel.isYuerAnswer()) {
                hideDotAndRefreshTab(yuerRedDot, position);
            } else if (tabModel.isStoreGoods()) {
                hideDotAndRefreshTab(storeRedDot, position);
            }
        }
    }

    /**
     * Searches only the direct children of the custom tab view for iv_flower_bg and stops at the
     * first match; a tab with no custom view yet is skipped.
     */
    private void setFlowerVisibility(TabLayout.Tab tab, int visibility){
        View tabView = tab.getCustomView();
        if (tabView == null) return;
        if(tabView instanceof ViewGroup){
            int childCount = ((ViewGroup) tabView).getChildCount();
            for(int index=0; index<childCount; index++){
                View childView = ((ViewGroup) tabView).getChildAt(index);
                if(childView !=null && childView.getId() == R.id.iv_flower_bg){
                    childView.setVisibility(visibility);
                    break;
                }
            }
        }
    }

    /**
     * Attached to every TabConfigRequest created in requestTabConfig.
     */
    BridgeApiRequestListener<TabConfigResult> requestListener = new ModelRequestListener() {
        @Override
        public void handleSuccess(BridgeBaseModel result) {
            handleTabConfig((TabConfigResult) result);
        }

        /**
         * 处理服务器相应
         */
        public void handleTabConfig(TabConfigResult result){
            // An empty or missing tab list leaves tabs and tabAds unchanged and starts no icon
            // loading.
            if (ForumUtils.isNotEmpty(result.mTabs)) {
                // 妈妈热聊在客户端固定了，去掉服务器返回的
                if(result.mTabs.get(0).mTabId.equals("1")){
                    result.mTabs.remove(0);
                }
                tabAds = result.mTabAds;
                // 异步加载每个Tab的图标
                loadTabIconsAsync(result.mTabs);
            }
        }
    };

    /**
     * Builds the receiver once and registers it each time onCreateView runs; onDestroyView
     * unregisters it. A forumRefresh broadcast refreshes the page now shown.
     */
    private void registerRefreshReceiver(){
        if (refreshReceiver == null) {
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && "com.valsaro.android.action.forumRefresh".equals(intent.getAction())) {
                        refreshCurrentTab();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valsaro.android.action.forumRefresh");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, filter);
    }

    /**
     * A null or hidden dot leaves everything unchanged; otherwise the dot is hidden and the page
     * at position is refreshed.
     */
    private void hideDotAndRefreshTab(View dot, int position) {
        if (isViewShown(dot) && null != dot) {
            dot.setVisibility(View.INVISIBLE);
            refreshChildFragment(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both teardown callbacks stop the loader; a finished load also checks isAdded and
        // getActivity before posting, so a late result is dropped once the fragment has gone.
        stopLoadThread();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stopLoadThread();
    }

    /**
     * Needs blurLayout, arcLayout and mainIcon already bound; called only in the MineBex branch.
     * params is shared by every analytics event of this menu.
     */
    public void initArcMenu() {
        arcLayout.setVisibility(View.VISIBLE);

        // One raw map, built once, is passed with every analytics event from this menu.
        final Map params = new HashMap();
        params.put("router", "bb/forum/home_hot_topic");

        // 管理Menu事件
        arcLayout.setOnMainMenuItemClickListener(new SimpleArcLayout.OnMainMenuItemClickListener() {

            @Override
            public boolean onMainMenuItemClick(View view, SimpleArcLayout.Status status) {
                // The OPEN status hides the blur and shows the send icon; any other status shows
                // the blur and the close icon and logs the publish-button event. Returning true
                // marks the click as handled.
                if (status == SimpleArcLayout.Status.OPEN) {
                    blurLayout.setVisibility(View.GONE);
                    mainIcon.setImageResource(R.drawable.social_ic_read_send);
                } else {
                    blurLayout.setVisibility(View.VISIBLE);
                    mainIcon.setImageResource(R.drawable.shequ_ic_fatie_guanbi);

                    analyse("社区首页-发布按钮", params);
                }

                return true;
            }
        });

        // 管理MenuItem事件
        arcLayout.setOnMenuItemClickListener(new SimpleArcLayout.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                // Position 1 opens the editor with key_is_yuer_question set to true, and position
                // 2 opens it with no extra. Each opens only if checkLogin returns true and logs
                // its own event. For any position, the blur is then hidden and the send icon
                // restored.
                if (position == 1) {//发布求助贴
                    if(ForumIntentHelper.checkLogin(getActivity())) {
                        Intent publishIntent = new Intent(getActivity(), ForumEditPostActivity.class);
                        publishIntent.putExtra("key_is_yuer_question", true);
                        ForumIntentHelper.startActivityWithAnim(getActivity(), publishIntent);
                        analyse("社区首页-发布求助帖", params);
                    }
                } else if (position == 2) {//普通贴
                    if (ForumIntentHelper.checkLogin(getActivity())) {
                        Intent publishIntent = new Intent(getActivity(), ForumEditPostActivity.class);
                        ForumIntentHelper.startActivityWithAnim(getActivity(), publishIntent);
                        analyse("社区首页-发布普通帖", params);
                    }
                }
                blurLayout.setVisibility(View.GONE);
                mainIcon.setImageResource(R.drawable.social_ic_read_send);
            }
        });

        blurLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the blur does something only while the menu is open; it closes the menu
                // with 300 as the argument and resets the icon and the blur.
                if (arcLayout.isOpen()) {
                    arcLayout.close(300);
                    mainIcon.setImageResource(R.drawable.social_ic_read_send);
                    blurLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 请求热点话题的不固定Tab
     */
    private void requestTabConfig() {
        // A new request is built only when none exists or the last one has finished, so calls made
        // while one is in flight queue nothing.
        if (tabConfigRequest == null || tabConfigRequest.isFinish()) {
            tabConfigRequest = new TabConfigRequest();
            tabConfigRequest.setRequestListener(requestListener);
            addRequestToQueue(tabConfigRequest);
        }
    }

    /**
     * Matches each ad to a tab by id through getTabById and copies its adsKey; ads with no
     * matching tab are ignored. This runs before notifyDataSetChanged so that getItem passes the
     * keys to newly made pages.
     */
    private void bindTabAds() {
        if (ForumUtils.isNotEmpty(tabAds)) {
            for (TabConfigResult.TabAd ad : tabAds) {
                TabModel tab = TabConfigResult.getTabById(ad.tabId, tabs);
                if (tab != null) {
                    tab.mAdsKey = ad.adsKey;
                }
            }
        }
    }

    /**
     *刷新layout
     */
    private void refreshTabLayout() {
        if (adapter != null) {
            if (adapter.getCount() < 2) {
                tabLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                for (int i = 0; i < adapter.getCount(); i++) {
                    tabLayout.getTabAt(i).setCustomView(createTabView(i));
                    tabLayout.getTabAt(i).setTag(tabs.get(i));
                }
            }
        }
    }


    /**
     * Inflates one tab view. The flower and the selected state start on only index 0, and the
     * title comes from the model. A red dot is shown on an answer or goods tab and that view is
     * stored in the matching field. The icon is set only when the model has a drawable, so a
     * server tab whose icons failed shows none.
     */
    public View createTabView(int index) {
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_forum_home_remen_fragment_tab_item, null);
        ImageView flower = (ImageView) tabView.findViewById(R.id.iv_flower_bg);
        if (index == 0) {
            flower.setVisibility(View.VISIBLE);
        } else {
            flower.setVisibility(View.INVISIBLE);
        }
        TextView tab = (TextView) tabView.findViewById(R.id.tv_tab_title);
        tab.setText(tabs.get(index).mTabTitle);
        ImageView tabImage = (ImageView) tabView.findViewById(R.id.iv_tab_icon);
        if(tabs.size()>index) {
            TabModel tabModel = tabs.get(index);
            if (tabModel != null) {
                if (tabModel.isYuerAnswer()) {
                    yuerRedDot = tabView.findViewById(R.id.view_red_dot);
                    yuerRedDot.setVisibility(View.VISIBLE);
                } else if (tabModel.isStoreGoods()) {
                    storeRedDot = tabView.findViewById(R.id.view_red_dot);
                    storeRedDot.setVisibility(View.VISIBLE);
                }
            }
        }
        Drawable stateDrawable = tabs.get(index).drawable;
        if (stateDrawable != null) {
            tabImage.setImageDrawable(stateDrawable);
        }
        if (index == 0) {
            tabView.setSelected(true);
        }
        return tabView;
    }

    /**
     * 异步拉取不固定Tab的图标
     */
    private void loadTabIconsAsync(final List<TabModel> tabList) {
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadTabIcons(tabList);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("zhazha","tab 图片下失败了");
                } finally {
                    // Checked on the loader thread; if the fragment is no longer added, the result
                    // is dropped and tabs stays as it was.
                    if (handler != null && getActivity() != null && isAdded()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    initHotTab();
                                    loadThread = null;
                                    tabs.addAll(tabList);
                                    bindTabAds();
                                    adapter.notifyDataSetChanged();
                                    refreshTabLayout();
                                }
                            }
                        });
                    }
                }
            }
        });
        loadThread.start();
    }

    /**
     * Interrupts only a thread that is still alive; the field is cleared either way.
     */
    private void stopLoadThread() {
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
        }
        loadThread = null;
    }

    /**
     * tab图标拉取
     */
    public void loadTabIcons(List<TabModel> list) {
        for (TabModel tab : list) {
            Bitmap normal = loadIcon(tab.normalIcon);
            Bitmap selected = loadIcon(tab.selectedIcon);
            if (normal != null && selected != null) {
                tab.drawable = createStateDrawable(normal, selected);
            }
        }
    }

   /**
    * Calls fetchSync at 25x25 up to 3 times and returns the first non-null result as a Bitmap, or
    * null after three misses; it blocks, so it must not run on the main thread.
    */
   public Bitmap loadIcon(String url) {
        int retry = 3;//最多尝试3次
        while (retry != 0) {
            Object obj = BridgeImageLoader.with(this).load(url).size(25, 25).fetchSync();
            if (obj != null) {
                return (Bitmap) obj;
            }
            retry -- ;
        }
        return null;
    }

    public Drawable createStateDrawable(Bitmap normal, Bitmap selected) {
        StateListDrawable drawable = new StateListDrawable();
        BitmapDrawable normalDrawable = new BitmapDrawable(getResources(), normal);
        BitmapDrawable selectedDrawable = new BitmapDrawable(getResources(), selected);
        // StateListDrawable uses the first entry that matches, so the pressed and selected states
        // come first and the empty state set, which matches every state, goes last as the
        // fallback.
        drawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    /**
     * FragmentPageAdapter
     */
    private class TabPagerAdapter extends BridgeBaseFragmentAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            if (position==0) {//妈妈热聊
                fragment = ForumHomeChildHotFragment.newInstance();
            } else {
                String tabId = tabs.get(position).mTabId;
                String adsKey = tabs.get(position).mAdsKey;
                String tabTitle = tabs.get(position).mTabTitle;
                if (tabs.get(position).isYuerAnswer()) {//育儿问答
                    fragment = ForumHomeChildAnswerFragment.newInstance2(tabId, tabTitle, adsKey);
                    ((ForumHomeChildAnswerFragment) fragment).setPageListener(ForumHomeForemostFragment.this);
                } else if (tabs.get(position).isStoreGoods()) {//商品
                    fragment = ForumHomeChildGoodsFragment.createGoodsInstance(tabId, tabTitle, adsKey);
                    ((ForumHomeChildGoodsFragment) fragment).setPageListener(ForumHomeForemostFragment.this);
                } else {//普通文本贴
                    fragment = ForumHomeChildFragment.newInstance(tabId, tabTitle, adsKey);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Guards the empty list, which happens only if initHotTab ran with no activity
            // attached.
            return tabs.isEmpty() ? "" : tabs.get(position).mTabTitle;
        }
    }

    private boolean isViewShown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Forwards the result only to page 0, and only when it is the hot-chat fragment;
     * instantiateItem returns the existing page 0 or creates it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, 0);
        if (fragment instanceof ForumHomeChildHotFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The fixed index 1 shows the answer dot and 2 shows the goods dot; any other index has no
     * effect, and so does a dot that is null.
     */
    @Override
    public void onScrollPage(int firstVisibleItem) {
        int index = 1;//育儿问答
        if(firstVisibleItem==index){
            if(yuerRedDot!=null) {
                yuerRedDot.setVisibility(View.VISIBLE);
            }
        }else{
            index = 2;//商品
            if(firstVisibleItem==index&&storeRedDot!=null){
                storeRedDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The same fixed indexes as onScrollPage: 1 hides the answer dot if shown, 2 hides the goods
     * dot.
     */
    @Override
    public void onTabSelected(int selectedIndex) {
        int tabIndex = 1;//育儿问答
        if(selectedIndex==tabIndex){
            if(isViewShown(yuerRedDot)&&null!=yuerRedDot) {
                yuerRedDot.setVisibility(View.INVISIBLE);
            }
        }else{
            tabIndex = 2;//商品
            if(selectedIndex==tabIndex&& isViewShown(storeRedDot)&&null!=storeRedDot){
                storeRedDot.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * For indexes 1 and 2 the result is whether the matching dot is visible, which is false when
     * it is null; e.g. 2 with the goods dot hidden gives false. Any other index gives true.
     */
    @Override
    public boolean canSwitchTo(int selectedIndex) {
        int tabIndex = 1;//selectedIndex==1:育儿问答
        boolean canSwitch = true;
        if(selectedIndex==tabIndex){
            canSwitch = isViewShown(yuerRedDot);
        }else{
            tabIndex = 2;
            if(selectedIndex==tabIndex){
                canSwitch = isViewShown(storeRedDot);
            }
        }
        return canSwitch;
    }

    public void refreshCurrentTab() {
        refreshChildFragment(viewPager.getCurrentItem());
    }

    /**
     * Finds the page by its generated tag. A hot-chat page gets refresh() and a
     * ForumHomeChildFragment gets pullRefresh(); a missing page or another kind is left alone.
     */
    private void refreshChildFragment(int index) {
        Fragment fragment = fragmentManager.findFragmentByTag(ToastUtils.makeFragmentName(R.id.viewpager, index));
        if (fragment != null && fragment instanceof ForumHomeChildHotFragment) {
            ((ForumHomeChildHotFragment) fragment).refresh();
        }

        if (fragment != null && fragment instanceof ForumHomeChildFragment) {
            ((ForumHomeChildFragment) fragment).pullRefresh();
        }
    }

}
