/*
 * Shows one overseas brand sale page: a pull-to-refresh list of items under two header views, a
 * banner and a collapsible brand story, plus action-bar buttons to favourite and share the sale.
 * onCreate builds the headers from intent extras and starts the first page load. The results come
 * back through four listener objects that write shared fields (items, pageIndex, hasMore,
 * favorState, collectable, the share texts). Page one goes through brandItemsListener, which
 * resets the list. Later pages go through moreBrandItemsListener, which appends. Add and remove
 * requests update the local CollectionCache and call invalidateOptionsMenu, so that
 * onCreateOptionsMenu redraws the favourite button from favorState.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.AddCollectionEventRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DelCollectionEventRequest;
import com.valsaro.minebex.mine.collect.MyCollectionActivity;
import com.valsaro.minebex.module.oversea.adapter.ThemeItemAdapter;
import com.valsaro.minebex.module.oversea.model.OverseaBrandItemList;
import com.valsaro.minebex.module.oversea.model.OverseaItem;
import com.valsaro.minebex.module.oversea.request.GetOverseaBrandItemRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.utils.CollectionCache;

public class OverseaMartshowActivity extends BaseActivity {
    /**
     * Menu id of the favourite button; onCreateOptionsMenu adds it and onOptionsItemSelected
     * matches it, where id 1 is the share button.
     */
    private final int favorMenuId = 22;
    protected String brandName;
    protected String title;
    protected String desc;
    protected String shareImage;
    protected int price;
    protected int martId;
    protected int itemId;
    protected int brandId;
    protected int eventId;
    protected float centRatio;
    protected String imageUrl;
    protected String category;
    protected String countryName;
    protected ImageView storyImage;
    protected LinearLayout storyMinLayout;
    protected LinearLayout storyMaxLayout;
    protected TextView storyMaxText;
    protected TextView storyMinText;
    protected ImageView arrowDown;
    protected ImageView arrowUp;
    protected View storyView;
    protected BackToTopButton backToTopButton;
    protected LoadMoreListView listView;
    /**
     * Last page number loaded. handleBrandItems sets it to 1 and each successful load-more adds
     * one, so loadMoreBrandItems always asks for pageIndex + 1.
     */
    int pageIndex;
    /**
     * Read by the list's canLoadMore callback; once false, no further pages are requested until a
     * refresh recomputes it.
     */
    boolean hasMore;
    AutoLoadMoreListView pullListView;
    EmptyView emptyView;
    ImageView bannerImage;
    TextView bannerCountryName;
    TextView bannerDesc;
    LinearLayout bannerContainer;
    private ImageView bannerCountryIcon;
    View bannerLine;
    /**
     * Becomes true only when a response carries a non-zero event id and brand id; until then the
     * action bar shows no favourite or share buttons.
     */
    boolean collectable = false;
    int favorState = 0;//0: 未收藏，1：已收藏
    String promotion;
    ProgressBar progressBar;
    /**
     * Once set true by the line-count check, it stays true for the life of the activity, so later
     * refreshes keep the arrows visible even for short stories.
     */
    boolean storyExpanded;
    /**
     * Backing list shared with ThemeItemAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list.
     */
    List<OverseaItem> items = new ArrayList<OverseaItem>();
    ThemeItemAdapter adapter;
    private GetOverseaBrandItemRequest brandItemsRequest;
    private AddCollectionEventRequest addCollectionRequest;
    private DelCollectionEventRequest delCollectionRequest;
    /**
     * Handles page one, from the first load, from pull-to-refresh and from the retry button, and
     * replaces everything shown.
     */
    private ApiRequestListener<OverseaBrandItemList> brandItemsListener = new ApiRequestListener<OverseaBrandItemList>() {
        @Override
        public void onSuccess(OverseaBrandItemList items) {
            handleBrandItems(items);
        }

        @Override
        public void onComplete() {
            // Runs whether the call succeeded or failed, so the pull-to-refresh spinner is always
            // dismissed.
            pullListView.onRefreshComplete();
        }

        public void handleBrandItems(OverseaBrandItemList items) {
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            storyView.setVisibility(View.VISIBLE);
            // Resets paging: after a refresh the next load-more asks for page 2 again.
            pageIndex = 1;
            adapter.reset();
            OverseaMartshowActivity.this.items.clear();
            int imgHeight = 0;
            // A null or empty item list takes the empty-view branch below; the share fields and
            // title then keep their earlier values.
            if (items.mOverseaItems != null && !items.mOverseaItems.isEmpty()) {
                OverseaMartshowActivity.this.items.addAll(items.mOverseaItems);
                shareImage = items.mOverseaItems.get(0).mImg;
                title = items.mTitle;
                desc = items.mDesc;
                countryName = items.mCountryName;
                brandName = items.mBrand;
                price = items.mPrice;
                if (mActionBar != null) {
                    mActionBar.setTitle(brandName + "特卖专场");
                }
                // Compares what has been loaded with the server's total, e.g. 20 items with mCount
                // 45 gives true, and 45 of 45 gives false.
                hasMore = OverseaMartshowActivity.this.items.size() < items.mCount;
                if (!TextUtils.isEmpty(items.mMainImg) && items.mImgHeight > 0 && items.mImgWidth > 0) {
                    // Scales the banner to screen width while keeping the image's aspect ratio,
                    // e.g. 1080 px screen with a 750x375 image gives 1080*375/750 = 540 px. The
                    // width and height checks above keep this from dividing by zero.
                    imgHeight = (DisplayUtils.getScreenWidth(OverseaMartshowActivity.this) * items.mImgHeight) / items.mImgWidth;//计算最终图片尺寸。
                    FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imgHeight);
                    bannerImage.setLayoutParams(imageLayoutParams);
                    bannerContainer.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(items.mCountryName)) {
                        bannerCountryName.setText(String.format("%s直采", items.mCountryName));
                    }

                    bannerDesc.setText(items.mDesc);
                    if (TextUtils.isEmpty(items.mCountryName) || TextUtils.isEmpty(items.mDesc)) {
                        bannerLine.setVisibility(View.GONE);
                    }
                    ImageLoader.with(OverseaMartshowActivity.this).load(items.mMainImg).asBanner().into(bannerImage);
                    // imgHeight is reused from here on as a flag: 1 means the banner image is
                    // shown, 0 means not. The logo check below reads it.
                    imgHeight = 1;
                } else {
                    imgHeight = 0;
                }
                //品牌故事
                if (!TextUtils.isEmpty(items.mBrandStory)) {
                    // Only runs when the brand story is non-empty. Otherwise the else branch
                    // removes storyView from the list headers, and a later refresh with a story
                    // does not add it back.
                    storyView.setBackgroundColor(getResources().getColor(R.color.white));
                    storyMaxText.setText(items.mBrandStory);
                    storyMinText.setText(items.mBrandStory);

                    // The brand logo is shown beside the story only when there is no banner image,
                    // so the logo and banner never both appear.
                    if (imgHeight != 1 && !TextUtils.isEmpty(items.mLogo)) {
                        storyImage.setVisibility(View.VISIBLE);
                        ImageLoader.with(OverseaMartshowActivity.this).load(items.mLogo).into(storyImage);
                    } else {
                        storyImage.setVisibility(View.GONE);
                    }
                    // Posted so that getLineCount is read after the text has been laid out; read
                    // straight away, it may still be 0.
                    storyMinText.post(new Runnable() {
                        @Override
                        public void run() {
                            // A story of two lines or fewer fits the collapsed view, so both
                            // arrows are hidden. A longer story is clipped to two lines and the
                            // arrows signal that tapping expands it.
                            if (storyMinText.getLineCount() <= 2&&!storyExpanded) {
                                arrowDown.setVisibility(View.GONE);
                                arrowUp.setVisibility(View.GONE);
                            } else {
                                storyExpanded=true;
                                arrowDown.setVisibility(View.VISIBLE);
                                arrowUp.setVisibility(View.VISIBLE);
                                storyMinText.setMaxLines(2);
                            }
                        }
                    });

                } else {
                    ((ListView) pullListView.getRefreshableView()).removeHeaderView(storyView);
                }

            } else {
                // No items: the empty placeholder replaces the list and load-more is turned off.
                emptyView.setVisibility(View.VISIBLE);
                emptyView.reset(R.drawable.img_hwgou_none, R.string.no_mart_show_item, -1, -1, null);
                hasMore = false;
            }

            // Favouriting needs both ids. The starting state comes from the local CollectionCache
            // keyed by brandId, not from the server.
            if (items.mEventId != 0 && items.mBrandId != 0) {
                eventId = items.mEventId;
                adapter.setEventId(eventId + "");
                brandId = items.mBrandId;
                collectable = true;
                if (CollectionCache.isEventCollected(OverseaMartshowActivity.this, brandId)) {
                    favorState = 1;
                } else {
                    favorState = 0;
                }
                promotion = items.mPromotion;
                // Rebuilds the action bar through onCreateOptionsMenu so the favourite and share
                // buttons appear with the right icon.
                invalidateOptionsMenu();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // The retry button repeats the page-one request and puts the placeholder back into its
            // fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadBrandItems();
                    emptyView.resetAsFetching();
                }
            });
        }
    };
    /**
     * Handles pages after the first; it appends and does not reset the list or the headers.
     */
    private ApiRequestListener<OverseaBrandItemList> moreBrandItemsListener = new ApiRequestListener<OverseaBrandItemList>() {
        @Override
        public void onSuccess(OverseaBrandItemList items) {
            handleMoreBrandItems(items);
        }

        @Override
        public void onComplete() {

        }

        public void handleMoreBrandItems(OverseaBrandItemList items) {
            // Counts the page as loaded even when it came back empty; the empty case then stops
            // paging through hasMore.
            pageIndex += 1;
            pullListView.onLoadMoreCompleted();
            if (items.mOverseaItems != null && !items.mOverseaItems.isEmpty()) {
                OverseaMartshowActivity.this.items.addAll(items.mOverseaItems);
                adapter.notifyDataSetChanged();
            } else {
                hasMore = false;
            }

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // Lets the list's footer show the failure. pageIndex is not advanced, so the next
            // attempt asks for the same page.
            pullListView.onLoadMoreFailed();
        }
    };
    private ApiRequestListener<CollectionResult> addCollectionListener = new ApiRequestListener<CollectionResult>() {
        @Override
        public void onSuccess(CollectionResult data) {
            handleAddCollection(data);
        }

        @Override
        public void onComplete() {
        }

        // On success the brand is recorded in the local cache so that later visits start as
        // favourited. On failure the server's message is shown.
        public void handleAddCollection(CommonData data) {
            if (data.success) {
                CollectionEvent event = new CollectionEvent();
                event.brandId = brandId;
                // The cache is updated under a lock on the CollectionCache class, so writes from
                // other places that lock the same class do not interleave with this one.
                synchronized (CollectionCache.class) {
                    CollectionCache.addCollectionEvent(OverseaMartshowActivity.this, event);
                }
                ToastUtils.showToast("已收藏");

                favorState = 1;
                invalidateOptionsMenu();

            } else {
                // The server marks a full favourites list with the code out_of_limit in data. A
                // dialog then offers to open the user's collection page, passing type 1.
                if (TextUtils.equals("out_of_limit", data.data)) {
                    new AlertDialog.Builder(OverseaMartshowActivity.this).
                            setTitle(R.string.dialog_title_notice).
                            setMessage(data.message).setPositiveButton(R.string.dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(OverseaMartshowActivity.this, MyCollectionActivity.class);
                            intent.putExtra("type", 1);
                            IntentUtils.startActivity(OverseaMartshowActivity.this, intent);
                        }
                    }).setNegativeButton(R.string.dialog_btn_cancel, null).show();
                } else {
                    ToastUtils.showToast(data.message);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };
    private ApiRequestListener<CollectionResult> removeCollectionListener = new ApiRequestListener<CollectionResult>() {
        @Override
        public void onSuccess(CollectionResult data) {
            handleRemoveCollection(data);
        }

        @Override
        public void onComplete() {
            // Unlike the add listener, the menu is redrawn here on every outcome, including
            // errors, so the icon always reflects favorState afterwards.
            invalidateOptionsMenu();
        }

        public void handleRemoveCollection(CommonData data) {
            if (data.success) {
                synchronized (CollectionCache.class) {
                    CollectionCache.removeCollectionEvent(OverseaMartshowActivity.this, brandId);
                }
                ToastUtils.showToast("已取消");
                favorState = 0;
            } else {
                ToastUtils.showToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override
    public void onBackPressed() {
        // If the base back handling throws IllegalStateException, the activity is simply finished,
        // so pressing back still closes the page.
        try {
            super.onBackPressed();
        } catch (IllegalStateException ex) {
            this.finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oversea_martshow);
        // Sale id, item id and category come from the intent; martId is later sent as the bid
        // parameter and also feeds the page-view tracking and the share link.
        martId = getIntent().getIntExtra("id", 0);
        itemId = getIntent().getIntExtra("iid", 0);
        // A missing category becomes an empty string before it is passed to the request.
        category = getIntent().getStringExtra("cat") == null ? "" : getIntent().getStringExtra("cat");
        if (mActionBar != null) {
            mActionBar.setTitle("海外购特卖专场");
        }
        pullListView = (AutoLoadMoreListView) findViewById(R.id.oversea_martshow_listview);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetAsFetching();
        // The adapter is created before any data arrives and is handed the shared items list.
        adapter = new ThemeItemAdapter(this, items);

        Intent intent = getIntent();
        countryName = intent.getStringExtra("country_name");
        desc = intent.getStringExtra("desc");
        centRatio = intent.getFloatExtra("cent", 0f);
        imageUrl = intent.getStringExtra("img");


        View headerView = LayoutInflater.from(this).inflate(R.layout.header_oversea_martshow, null);
        bannerImage = (ImageView) headerView.findViewById(R.id.iv_banner_image);
        bannerCountryName = (TextView) headerView.findViewById(R.id.tv_banner_country_name);
        bannerDesc = (TextView) headerView.findViewById(R.id.tv_banner_brand_desc);
        bannerContainer = (LinearLayout) headerView.findViewById(R.id.ll_banner_container);
        bannerCountryIcon = (ImageView) headerView.findViewById(R.id.iv_banner_country_icon);
        bannerLine = headerView.findViewById(R.id.view_banner_line);
        listView = (LoadMoreListView) pullListView.getRefreshableView();
        // Header order matters: the banner header is added before the story header, so the banner
        // sits above the story in the list.
        listView.addHeaderView(headerView);
        progressBar = (ProgressBar) findViewById(R.id.oversea_info_pb);
        progressBar.setVisibility(View.GONE);

        storyView = getLayoutInflater().inflate(R.layout.layout_brand_story, null);
        storyImage = (ImageView) storyView.findViewById(R.id.img_story);
        storyMinLayout = (LinearLayout) storyView.findViewById(R.id.ll_story_min);
        storyMaxLayout = (LinearLayout) storyView.findViewById(R.id.ll_story_max);
        storyMaxText = (TextView) storyView.findViewById(R.id.text_story_max);
        storyMinText = (TextView) storyView.findViewById(R.id.text_story_min);
        arrowDown = (ImageView) storyView.findViewById(R.id.arrow_down);
        arrowUp = (ImageView) storyView.findViewById(R.id.arrow_up);


        // The story starts collapsed; each tap swaps between the collapsed and expanded layouts.
        storyMinLayout.setVisibility(View.VISIBLE);
        storyMaxLayout.setVisibility(View.GONE);

        storyMinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storyMinLayout.setVisibility(View.GONE);
                storyMaxLayout.setVisibility(View.VISIBLE);
            }
        });
        storyMaxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storyMaxLayout.setVisibility(View.GONE);
                storyMinLayout.setVisibility(View.VISIBLE);
            }
        });

        // Headers must be added before setAdapter on the line below, because a ListView adds
        // headers to its adapter when the adapter is set.
        listView.addHeaderView(storyView);
        pullListView.setAdapter(adapter);
        initBackToTop();

        // If the opening screen passed a banner image and ratio, the banner is shown at once while
        // the first page loads.
        if (!TextUtils.isEmpty(imageUrl) && centRatio > 0) {
            showBanner();
        }
        loadBrandItems();
        pullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadBrandItems();
            }
        });
        // Load-more is asked for only while hasMore is true; each trigger goes to
        // loadMoreBrandItems.
        pullListView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMoreBrandItems();
            }
        });
    }

    /**
     * Draws a preview banner from intent extras and pushes the progress bar below it. The story
     * header is hidden until handleBrandItems shows it again.
     */
    private void showBanner() {
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        storyView.setVisibility(View.GONE);

        int imgHeight = 0;
        if (!TextUtils.isEmpty(imageUrl) && centRatio > 0) {
            // centRatio is height divided by width, so a 1080 px screen with a ratio of 0.5 gives
            // a 540 px banner.
            imgHeight = (int) (DisplayUtils.getScreenWidth(OverseaMartshowActivity.this) * centRatio);
            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imgHeight);
            bannerImage.setLayoutParams(imageLayoutParams);
            bannerContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(countryName)) {
                bannerCountryName.setText(String.format("%s直采", countryName));
            }

            bannerDesc.setText(desc);
            if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(desc)) {
                bannerLine.setVisibility(View.GONE);
            }
            // In this preview the description and divider are always hidden, whatever the checks
            // above decided; only the image and country name show.
            bannerDesc.setVisibility(View.GONE);
            bannerLine.setVisibility(View.GONE);
            ImageLoader.with(OverseaMartshowActivity.this).load(imageUrl).into(bannerImage);
        }

        int pbHeight = DisplayUtils.dip2px(this, 80.0F);
        // The top padding places the spinner 80 dp below the banner, e.g. 540 px + 240 px = 780 px
        // on a screen where 1 dp is 3 px.
        progressBar.setPadding(0, imgHeight + pbHeight, 0, 0);
    }

    private void initBackToTop() {
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        // The value 5 is passed to the button along with the list it watches.
        backToTopButton.attachToList(pullListView, 5);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pullListView != null && adapter != null) {
            ListView lv = (ListView) pullListView.getRefreshableView();
            // Converts the last visible list row into an adapter position by subtracting the
            // header rows, e.g. last visible row 7 with 2 headers gives item 5.
            int pos = lv.getLastVisiblePosition() - lv.getHeaderViewsCount();
            String itemList = adapter.getShownIds(pos);
            // The "list_show" event is sent only when the adapter returns an id string.
            if (itemList != null) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("page", getClass().getSimpleName());
                params.put("ids", itemList);
                AnalyseManager.getInstance().trackEvent("list_show", params);
            }
        }
    }

    @Override
    protected void trackPageView() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The sale id is added to the page-view data only when one was passed in the intent.
        if (martId != 0) {
            params.put("id", martId);
        }
        AnalyseManager.getInstance().pageStartWithData(getClass().getSimpleName(), params);
    }

    protected void loadBrandItems() {

        // A new request is made only when none is pending. The same field is shared with
        // load-more, so a refresh is ignored while a load-more is in flight, and the reverse.
        if (brandItemsRequest == null || brandItemsRequest.isFinished) {
            brandItemsRequest = new GetOverseaBrandItemRequest();
            // Always asks for page 1 with the cache fallback off, so a network error goes to
            // onError rather than showing cached data.
            brandItemsRequest.setPage(1).setCat(category).setBid(martId).setIid(itemId).setRequestListener(brandItemsListener).setUseCacheIfNetError(false);
            MinebexUserInfo user = MineBexApplication.getApp().getUserInfo();
            if (user != null) {
                brandItemsRequest.setGenderAge(user.mGenderAgeKey);
            }
            addRequestToQueue(brandItemsRequest);
        }
    }

    protected void loadMoreBrandItems() {
        // Uses the same single-request guard as loadBrandItems, with the paging listener.
        if (brandItemsRequest == null || brandItemsRequest.isFinished) {
            brandItemsRequest = new GetOverseaBrandItemRequest();
            brandItemsRequest.setPage(pageIndex + 1).setCat(category).setBid(martId).setIid(itemId).setRequestListener(moreBrandItemsListener).setUseCacheIfNetError(false);
            MinebexUserInfo user = MineBexApplication.getApp().getUserInfo();
            if (user != null) {
                brandItemsRequest.setGenderAge(user.mGenderAgeKey);
            }
            addRequestToQueue(brandItemsRequest);
        } else {
            // A request is already running, so the list's loading footer is closed at once instead
            // of waiting for a response that goes to another listener.
            pullListView.onLoadMoreCompleted();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on each invalidateOptionsMenu, so the favourite item's
        // title and icon follow favorState.
        menu.clear();
        if (collectable) {
            if (favorState == 0) {
                menu.add(0, favorMenuId, 0, "收藏").setIcon(R.drawable.ic_detail_love).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                menu.add(0, favorMenuId, 0, "取消收藏").setIcon(R.drawable.ic_detail_loved).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            // The share button also appears only once the sale is favouritable.
            MenuItem mi = menu.add(0, 1, 0, R.string.ic_actionbar_menu_share);
            mi.setIcon(R.drawable.ic_detail_share);
            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 1:
                showShareDialog(this, null);
                break;
            case favorMenuId:
                // Favouriting needs a logged-in user; otherwise the login screen is opened and the
                // tap is consumed without a request.
                if (!MineBexApplication.getApp().isLogin()) {
                    ToastUtils.showToastById(R.string.no_login);
                    IntentUtils.startActivity(OverseaMartshowActivity.this, new Intent(this, LoginActivity.class));
                    return true;
                }
                if (favorState == 0) {
                    addCollection();
                } else {
                    removeCollection();
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void addCollection() {
        // Repeated taps while an add request is pending are ignored, and the "favor" analytics
        // event is sent only when a request is actually sent.
        if (addCollectionRequest == null || addCollectionRequest.isFinished) {
            //analyse
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("page", getClass().getSimpleName());
            params.put("eid", eventId);
            params.put("bid", brandId);
            params.put("favor", 1);
            AnalyseManager.getInstance().trackEvent("favor", params);
            addCollectionRequest = new AddCollectionEventRequest();
            addCollectionRequest.setEventId(eventId).setBrandId(brandId).setRequestListener(addCollectionListener);
            addRequestToQueue(addCollectionRequest);
        }
    }

    private void removeCollection() {
        if (delCollectionRequest == null || delCollectionRequest.isFinished) {
            //analyse
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("page", getClass().getSimpleName());
            params.put("eid", eventId);
            params.put("bid", brandId);
            params.put("favor", 0);
            AnalyseManager.getInstance().trackEvent("favor", params);
            delCollectionRequest = new DelCollectionEventRequest();
            // The delete request takes only the brand id, as a string, while the add request also
            // sends the event id.
            delCollectionRequest.setBrandId(brandId + "").setRequestListener(removeCollectionListener);
            addRequestToQueue(delCollectionRequest);
        }
    }

    @Override
    public void share(int shareToIndex) {
        String link = "http://m.mall.example/oversea/oversea-list.html?bid=" + martId;
        StringBuilder weiboContentSB = new StringBuilder();
        // Builds the share text from the country, then the description if present, then a starting
        // price when it is non-zero. A null countryName is appended as the text "null".
        weiboContentSB.append(countryName).append("直采，");
        if (!TextUtils.isEmpty(desc)) {
            weiboContentSB.append(desc).append("，");
        }
        if (price != 0) {
            // The stored price is formatted through DisplayUtils.formatPrice with a divisor of 100
            // before the currency suffix is added.
            weiboContentSB.append(DisplayUtils.formatPrice(price, 100)).append("元起！");
        }
        // A missing title becomes empty. A non-empty promotion is then appended after it together
        // with fixed free-shipping text.
        title = title == null ? "" : title;
        StringBuilder titleSB = new StringBuilder(title);
        if (!TextUtils.isEmpty(promotion)) {
            titleSB.append("，").append(promotion).append("，全场免税包邮");
        }
        // The same title text is passed for both title parameters, along with the first item's
        // image from page one.
        shareToPlatform(shareToIndex, weiboContentSB.toString(), link, shareImage, "乐乐海外购 " + titleSB, "乐乐海外购 " + titleSB, 0);
        super.share(shareToIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
