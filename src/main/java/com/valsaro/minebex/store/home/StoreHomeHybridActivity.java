/*
 * Shows a store's home page as a web fragment, with a native top bar, a search mode and a
 * right-side filter drawer around it. onCreate records page info, registers a hybrid action
 * package, reads seller_uid and iid from the intent, picks the page URL from StoreConfig or a
 * default, builds the views and then loads the fragment. The public updateFilterData and
 * openFilterDrawer fill the filter lists, keep share info and keep a HybridCallback. Each time the
 * drawer closes, the selected category and sizes go back through that callback, with a finish flag
 * set only after the done button.
 */
package com.valsaro.minebex.store.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.log.Logger;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoCache;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.annotation.TrackField;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.interfaces.HybridPageView;
import com.valsaro.minebex.model.ShareInfo;
import com.valsaro.minebex.store.analyse.StoreEventTracker;
import com.valsaro.minebex.store.util.StoreConfig;
import com.valsaro.minebex.store.util.StoreNavigator;
import com.valsaro.minebex.store.utils.StoreClickTracker;
import com.valsaro.minebex.store.utils.StoreColors;
import com.valsaro.minebex.store.home.adapter.CategoryFilterAdapter;
import com.valsaro.minebex.store.home.adapter.SizeFilterAdapter;
import com.valsaro.minebex.store.home.model.CategoryItemModel;
import com.valsaro.minebex.store.home.model.StoreDataModel;
import com.valsaro.minebex.store.home.view.StoreAutoCompleteEditText;
import com.valsaro.minebex.store.home.view.StoreFilterItemView;
import com.valsaro.minebex.cache.CacheManager;
import com.valsaro.minebex.usertask.TaskLauncher;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺首页Activity
 */
@PageTrack(title = "新店铺", isAutoTrack = true, isAnalyse = true)
public class StoreHomeHybridActivity extends BaseSwipeBackActivity implements HybridPageView {

    private View topPanel;
    private View statusSpace;

    // 从上个页面跳转过来的店铺id，用于分析统计
    @TrackField(key = "seller_uid")
    private String sellerUid;
    // 从上个页面跳转过来的商品id
    private String itemId;
    // hybrid页面的url
    private String apiUrl;
    /**
     * True only when the configured home URL is non-empty and differs from the built-in default.
     * initTopBar uses it to switch to the transparent status bar and the white-icon header style.
     */
    private boolean hasCustomUrl;

    private View backContainer;
    private View categoryContainer;
    private LinearLayout normalStatusContainer;
    private LinearLayout editStatusContainer;
    private View maskContainer;

    private DrawerLayout drawerLayout;
    private StoreFilterItemView categoryFilterView;
    private StoreFilterItemView sizeFilterView;
    private Button drawerResetButton;
    private Button drawerDoneButton;

    private StoreAutoCompleteEditText searchEditView;
    private TextView cancelTextView;

    private CategoryFilterAdapter categoryAdapter;
    private SizeFilterAdapter sizeAdapter;

    /**
     * Makes updateFilterData change the drawer lock mode only on its first call.
     */
    private boolean firstLoad = true;

    /**
     * Holds the last non-null callback passed to updateFilterData or openFilterDrawer.
     * sendFilterResult does nothing while it is null.
     */
    private HybridCallback hybridCallback;
    /**
     * Holds the last non-empty category list from updateFilterData. The reset button and
     * getSizesByCategory read it.
     */
    private List<CategoryItemModel> categoryItems;

    /**
     * Set by updateFilterData. The share menu item and onShareDialogClick do nothing while it is
     * null.
     */
    private ShareInfo shareInfo;
    /**
     * Created on the first tap of the more icon and reused for every later tap.
     */
    private PopupWindow morePopup;

    // 表示点击确定之后、抽屉关闭时把结果以finish状态返回的过程
    private boolean donePending = false;


    /**
     * Order matters here. readIntentParams must run before initViews, because the adapters take
     * sellerUid and initTopBar reads hasCustomUrl. loadWebFragment runs last because it needs
     * apiUrl and sellerUid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.store_activity_hybrid);

        initPageInfo();

        // The package is registered before the web fragment is added at the end of onCreate.
        HybridBridge.registerActionPackage("com.valsaro.minebex.store.hybrid");
        readIntentParams();
        initViews();
        TaskLauncher.show(this, getIntent());
        loadWebFragment();
    }

    @Override
    protected boolean autoTrack() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initPageInfo() {
        // Stores the router "bb/store/home" for this activity in PageInfoCache.
        PageInfo pageInfo = new PageInfo();
        pageInfo.router = "bb/store/home";
        PageInfoCache.getInstance().savePageInfo(this, pageInfo);
    }

    /**
     * Example of how the URL is chosen. If the config or its homeUrl is missing or empty, apiUrl
     * falls back to the default and hasCustomUrl is false. If homeUrl equals the default, it is
     * false again. Any other non-empty homeUrl is used and sets hasCustomUrl to true.
     */
    private void readIntentParams() {
        sellerUid = getIntent().getStringExtra("seller_uid");
        itemId = getIntent().getStringExtra("iid");
        if (ConfigManager.getInstance() != null && ConfigManager.getInstance().getConfig(StoreConfig.class) != null) {
            String homeUrl = ConfigManager.getInstance().getConfig(StoreConfig.class).homeUrl;
            if (!TextUtils.isEmpty(homeUrl)) {
                apiUrl = homeUrl;
            }
        }

        if (TextUtils.isEmpty(apiUrl)) {
            apiUrl = "http://m.store.example/store/store.html";
            hasCustomUrl = false;
        } else {
            if (TextUtils.equals(apiUrl, "http://m.store.example/store/store.html")) {
                hasCustomUrl = false;
            } else {
                hasCustomUrl = true;
            }
        }
    }

    /**
     * 初始化整个页面view，其中掺杂几个监听事件
     */
    private void initViews() {
        initTopBar();
        initFilterAndDrawer();
        // Tapping the mask shown behind the search bar leaves search mode.
        maskContainer = findViewById(R.id.store_mask_container);
        maskContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                setSearchMode(false);
            }
        });
    }


    private void initFilterAndDrawer() {
        //初始化点击分类内容的监听
        categoryAdapter = new CategoryFilterAdapter(sellerUid);
        // Picking a category refills the size filter with that category's sizes. If the cid is not
        // found, the size filter gets null.
        categoryAdapter.listener = new CategoryFilterAdapter.OnCategorySelectedListener() {
            @Override
            public void onSelect(int cid) {
                sizeFilterView.setData(getSizesByCategory(cid));
            }
        };
        //初始化尺码的adapter
        sizeAdapter = new SizeFilterAdapter(sellerUid);

        //抽屉中的筛选框初始化
        drawerLayout = (DrawerLayout)findViewById(R.id.store_home_drawer_layout);
        categoryFilterView = (StoreFilterItemView) findViewById(R.id.store_home_category_filter_view);
        sizeFilterView = (StoreFilterItemView) findViewById(R.id.store_home_size_filter_view);
        categoryFilterView.setAdapter(categoryAdapter);
        sizeFilterView.setAdapter(sizeAdapter);

        drawerResetButton = (Button) findViewById(R.id.store_home_drawer_btn_reset);
        drawerDoneButton = (Button) findViewById(R.id.store_home_drawer_btn_done);
        // The drawer starts in LOCK_MODE_LOCKED_OPEN and is then closed. The only change to
        // LOCK_MODE_UNLOCKED comes from the first updateFilterData call.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        drawerLayout.closeDrawer(Gravity.RIGHT);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Swipe-back is turned off while the drawer is even slightly open. It is turned
                // back on only when the offset returns to 0.
                if (slideOffset > 0) {
                    setSwipeBackEnable(false);
                } else {
                    setSwipeBackEnable(true);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Ignored
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Every close of the drawer reports the current filter. finish is true only when
                // the close came from the done button. The flag is then cleared, so a later close
                // by back key or swipe reports finish as false.
                sendFilterResult(donePending);
                donePending = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Ignored
            }
        });
        //点击重置的功能
        drawerResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // Rebuilds both filter views from the stored categoryItems, with sizes from the
                // first category. Nothing happens if no categories have arrived yet.
                setCategories(categoryItems);
            }
        });

        //点击确定的功能
        drawerDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // The flag is set before closeDrawers, so onDrawerClosed can read it when it
                // fires.
                donePending = true;
                drawerLayout.closeDrawers();
                StoreEventTracker.trackStoreClick(sellerUid, "筛选_确定");
                StoreClickTracker.trackItemClick("1.13.1.0.module_filter.done_button", sellerUid);
            }
        });

    }

    /**
     * 初始化顶部栏目
     */
    private void initTopBar() {

        //顶部栏的整体view
        topPanel = findViewById(R.id.top_panel);
        statusSpace = findViewById(R.id.status_space);

        //返回键View状态
        backContainer = findViewById(R.id.store_home_top_bar_back_container);
        //分类View状态
        categoryContainer = findViewById(R.id.store_home_top_bar_category_container);

        //正常状态View
        normalStatusContainer = (LinearLayout) findViewById(R.id.store_home_top_bar_nomal_status_container);

        //返回键View
        final ImageView backImage = (ImageView) findViewById(R.id.store_home_top_bar_back_img);

        //分类View
        final ImageView categoryImage = (ImageView) findViewById(R.id.iv_icon_category);
        //更多View
        final ImageView moreImage = (ImageView) findViewById(R.id.iv_actbar_more);
        //搜索栏状态，按下后变成输入状态
        final View searchContainer = findViewById(R.id.store_home_top_bar_search_container);

        //点击返回键
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                scrollToFinishActivity();
            }
        });

        //点击分类键，转变为category界面
        categoryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                StoreEventTracker.trackStoreClick(sellerUid, "分类");
                StoreClickTracker.trackItemClick("1.13.1.0.module_toolbar.category_view", sellerUid);
                // sellerUid is placed into the category route as a query parameter.
                HBRouter.open(StoreHomeHybridActivity.this, "minebex://bb/store/category?seller_uid=" + sellerUid);
            }
        });

        //点击搜索框时的变化
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                StoreEventTracker.trackStoreClick(sellerUid, "搜索入口框");
                StoreClickTracker.trackItemClick("1.13.1.0.module_toolbar.search_view", sellerUid);
                setSearchMode(true);
            }
        });

        //点击“更多”时的函数
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // The popup is built once and reused for every later tap.
                if (morePopup == null) {
                    morePopup = createMoreMenu();
                }

                // The icon toggles the menu: a tap while it is showing dismisses it. The menu
                // drops down 98dp to the left of and 10dp below the icon.
                if (!morePopup.isShowing()) {
                    morePopup.showAsDropDown(v, DisplayUtils.dp2px(-98.0F), DisplayUtils.dp2px(10.0F));
                } else {
                    morePopup.dismiss();
                }
                analyse("更多选项点击");
            }
        });

        //搜索框的View
        searchEditView = (StoreAutoCompleteEditText) findViewById(R.id.store_home_top_bar_edit_view);

        //搜索框旁边的取消键
        cancelTextView = (TextView) findViewById(R.id.store_home_top_bar_tv_cancel);

        //输入状态
        editStatusContainer = (LinearLayout) findViewById(R.id.store_home_top_bar_edit_status_container);
        final View editViewContainer = findViewById(R.id.store_home_top_bar_edit_view_container);

        // A back press inside the search box leaves search mode instead of going through the
        // activity's back handling.
        searchEditView.setBackListener(new StoreAutoCompleteEditText.BackPressListener() {
            @Override
            public void onBack() {
                setSearchMode(false);
            }
        });

        searchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // The keyword is read before leaving search mode and goes into the
                    // search_result route as typed.
                    String keyword = v.getText().toString();

                    setSearchMode(false);
                    HBRouter.open(StoreHomeHybridActivity.this, "minebex://bb/store/search_result?seller_uid=" + sellerUid + "&keyword=" + keyword);

                    return true;
                }
                return false;
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                setSearchMode(false);
            }
        });

        // With a custom URL, the top bar sits under a transparent status bar on a header image,
        // with white icons and white cancel text.
        if (hasCustomUrl) {
            StatusBarUtils.setTransparentStatusBar(StoreHomeHybridActivity.this, true, false);
            if (Build.VERSION.SDK_INT >= 19) {
                // The status bar height is applied to statusSpace only on API 19 and above. It
                // runs as a posted Runnable on mNLHandler, not directly inside initTopBar.
                mNLHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast requires statusSpace's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) StoreHomeHybridActivity.this.statusSpace.getLayoutParams();
                        params.height = DisplayUtils.getStatusBarHeight(StoreHomeHybridActivity.this);
                        StoreHomeHybridActivity.this.statusSpace.setLayoutParams(params);
                    }
                });
            }
            topPanel.setBackgroundResource(R.drawable.store_img_shop_pic_header);
            backImage.setImageResource(R.drawable.store_btn_back_arrow_white);
            categoryImage.setImageResource(R.drawable.store_ic_nav_classify_white);
            moreImage.setImageResource(R.drawable.store_ic_more_white);
            searchContainer.setBackgroundResource(R.drawable.store_search_corner_img);
            editViewContainer.setBackgroundResource(R.drawable.store_search_corner_img);
            cancelTextView.setTextColor(Color.WHITE);
        }
    }

    /**
     * 更新hybridFragment的内容
     */
    private void loadWebFragment() {

        FragmentNavigator helper = new FragmentNavigator(this);

        Bundle args = new Bundle();
        // Example: with apiUrl A and sellerUid 42 the URL is A?seller_uid=42. When iid 7 is
        // present it becomes A?seller_uid=42&iid=7.
        String url = String.format("%s?seller_uid=%s", apiUrl, sellerUid);
        if (!TextUtils.isEmpty(itemId)) {
            url = String.format("%s?seller_uid=%s&iid=%s", apiUrl, sellerUid, itemId);
        }
        //cache the final api url
        CacheManager.writeCache(this, "api_url", url);
        args.putString("api_url", url);

        // The fragment class is looked up through ActionRouter. If it resolves to null, no
        // fragment is shown.
        Class clazz = (Class) ActionRouter.resolve("beibeiaction://minebex/web_fragment");
        if (clazz != null) {
            helper.showFragment(clazz.getName(), args);
        }
    }

    @Override
    public void onShareDialogClick(int position){
        // Without shareInfo the click is ignored, including the super call. The share title is
        // passed for both title arguments.
        if (shareInfo != null) {
            shareToPlatform(position, shareInfo.mShareDesc, shareInfo.mShareLink,
                    shareInfo.mShareIcon, shareInfo.mShareTitle, shareInfo.mShareTitle, 0);
            super.onShareDialogClick(position);
        }
    }

    private PopupWindow createMoreMenu() {

        View popupView = getLayoutInflater().inflate(R.layout.store_actionbar_more_menu_layout, null, false);
        // The menu is 120dp wide. It has a transparent background and outside touches enabled, so
        // tapping outside the popup dismisses it.
        final PopupWindow popup = new PopupWindow(popupView, DisplayUtils.dp2px(120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popupView.findViewById(R.id.go_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // Each menu item dismisses the popup before acting and records its own analyse
                // event.
                popup.dismiss();
                if (shareInfo != null) {
                    showShareDialog(StoreHomeHybridActivity.this, shareInfo.mShareChannal);
                }
                analyse("分享点击");
            }
        });

        popupView.findViewById(R.id.go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                popup.dismiss();
                IntentUtils.goHome(StoreHomeHybridActivity.this);
                analyse("首页点击");
            }
        });
        popupView.findViewById(R.id.go_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                popup.dismiss();
                // The message center needs a login. Otherwise a toast is shown and the login
                // screen opens.
                if (AccountManager.isLoggedIn()) {
                    Intent intent = IntentHelper.getC2CMessageCenterIntent(StoreHomeHybridActivity.this);
                    IntentUtils.start(StoreHomeHybridActivity.this, intent);
                } else {
                    ToastUtils.show(R.string.tips_login_first);
                    Intent intent = IntentUtils.getLoginIntent(StoreHomeHybridActivity.this);
                    IntentUtils.start(StoreHomeHybridActivity.this, intent);
                }
                analyse("消息点击");
            }
        });
        popupView.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                popup.dismiss();
                // Feedback opens a fixed web target by wrapping it in an Ads object for AdRouter.
                Ads ad = new Ads();
                ad.target = "http://m.store.example/help/feedback.html?source=itemDetail";
                AdRouter.openAd(ad, StoreHomeHybridActivity.this);
                analyse("反馈点击");
            }
        });
        popupView.findViewById(R.id.ll_menu_favorite_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                popup.dismiss();
                HBRouter.open(StoreHomeHybridActivity.this, "minebex://bb/user/my_favor");
                analyse("收藏主页点击");
            }
        });
        popupView.findViewById(R.id.ll_menu_footprint_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                popup.dismiss();
                HBRouter.open(StoreHomeHybridActivity.this, "minebex://bb/user/mine_footer");
                analyse("足迹点击");
            }
        });

        return popup;
    }

    /**
     * 更改搜索框状态
     *
     * @param set
     */
    private void setSearchMode(boolean set) {

        // Entering search mode swaps in the edit bar, shows the clear button and cursor, focuses
        // the box, shows the mask and opens the keyboard. Leaving it reverses each of these except
        // the clear button, which is left as it was.
        if (set) {
            normalStatusContainer.setVisibility(View.GONE);
            editStatusContainer.setVisibility(View.VISIBLE);

            searchEditView.setClearButtonVisible(true);
            searchEditView.setCursorVisible(true);
            // Focus is requested before showKeyboard, because showSoftInput acts on the focused
            // searchEditView.
            searchEditView.requestFocus();

            maskContainer.setVisibility(View.VISIBLE);

            showKeyboard();

        } else {

            normalStatusContainer.setVisibility(View.VISIBLE);
            editStatusContainer.setVisibility(View.GONE);

            searchEditView.setCursorVisible(false);

            hideKeyboard();

            maskContainer.setVisibility(View.GONE);
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditView, 0);
    }

    private void hideKeyboard() {
        // Hides the keyboard using the search box's window token, whichever view currently has
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditView.getWindowToken(), 0);
    }

    /**
     * 根据分类id获取该品类下对应的尺码
     *
     * @param cid
     * @return
     */
    public List<CategoryItemModel.Size> getSizesByCategory(int cid) {
        // Returns null for a missing or empty list, or when no item has the given cid. With
        // duplicate cids, the first match wins.
        if (StoreColors.isEmptyCollection(categoryItems)) {
            return null;
        }

        for (CategoryItemModel item : categoryItems) {
            if (item.mCid == cid) {
                return item.sizes;
            }
        }

        return null;
    }

    /**
     * 设置筛选框的分类列表，尺码默认取第一个分类的
     *
     * @param items
     */
    public void setCategories(List<CategoryItemModel> items) {
        // A null or empty list leaves both filter views as they are. Otherwise sizes default to
        // the first category's.
        if (items == null || items.isEmpty()) {
            return;
        }
        categoryFilterView.setData(items);
        sizeFilterView.setData(items.get(0).sizes);

    }

    /**
     * Sends the keys cat_item, selected_sizes, finish and an always-true reusable. If put throws,
     * the error is printed and the callback still gets the partly filled object. Nothing is sent
     * while no callback is held.
     */
    private void sendFilterResult(boolean finish) {
        if (hybridCallback != null) {
            org.json.JSONObject data = new org.json.JSONObject();
            try {
                data.put("cat_item", categoryAdapter.getSelectedCid());
                data.put("selected_sizes", sizeAdapter.getSelectedSizes());
                data.put("finish", finish);
                data.put("reusable", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hybridCallback.actionDidFinish(null, data);
        }
    }

    /**
     * The first call unlocks the drawer, whether or not data is present. The JSON is parsed into
     * StoreDataModel. An empty category list keeps the previous lists, and null share info keeps
     * the previous share info. A null callback keeps the previous one.
     */
    public void updateFilterData(JSONObject data, HybridCallback callback) {
        if (firstLoad) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            firstLoad = false;
        }
        if (data != null) {
            StoreDataModel storeDataModel = JsonUtils.fromJsonClass(data.toString(), StoreDataModel.class);
            if (storeDataModel != null) {
                if (storeDataModel.categoryItems != null && !storeDataModel.categoryItems.isEmpty()) {
                    categoryItems = storeDataModel.categoryItems;
                    categoryFilterView.setData(storeDataModel.categoryItems);
                    sizeFilterView.setData(storeDataModel.categoryItems.get(0).sizes);
                }

                if (storeDataModel.mShareInfo != null) {
                    shareInfo = storeDataModel.mShareInfo;
                }
            }
        }
        if (callback != null) {
            hybridCallback = callback;
        }
    }


    public void openFilterDrawer(JSONObject data, HybridCallback callback) {
        // Opens the right drawer without touching the lock mode. The callback is replaced only
        // when the one given is non-null.
        drawerLayout.openDrawer(Gravity.RIGHT);
        if (callback != null) {
            hybridCallback = callback;
        }
    }

    public void openSellerStore() {
        StoreNavigator.openStore(this, sellerUid);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter drawer first. Only a second back leaves through the base
        // class.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showLoading(String message) {
        // No loading dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            showLoadingDialog(message);
        }
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    /**
     * This and the remaining interface callbacks below are left empty, so these calls have no
     * effect on this page.
     */
    @Override
    public void setMenuGroupVisible(boolean visible) {
    }

    @Override
    public void showCustomMenuItem(String source, View.OnClickListener callback) {
    }

    @Override
    public void disablePullToRefresh() {
    }

    @Override
    public void enablePullToRefresh() {
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
    }

    @Override
    public void hybridRefresh() {
    }

}
