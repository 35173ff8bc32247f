/*
 * Screen for searching stores or places in a city and picking one. It runs either in the
 * store-enrollment flow or, when opened through the common_select_sotre route, as a general place
 * chooser. Searches go through StoreListPresenter, and results come back through the DataCallback
 * methods onSearchSuccess and onSearchFailed. The activity keeps the last page number and the
 * hasMore flag so the adapter's load-more hook can request the next page, while page 1 replaces
 * the list. City changes and picks made elsewhere arrive as EventBus events. A pick leaves the
 * screen either as a ShopSelectedEvent or by routing to the store add or edit page with the city
 * and apply ids.
 */
package com.valsaro.minebex.life.module.enter.select;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.minebex.life.DataCallback;
import com.valsaro.minebex.life.module.city.model.CityChangeEvent;
import com.valsaro.minebex.life.tracking.CharUtils;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.location.CityLocationHelper;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择门店，入驻搜索门店
 */
@Router(bundleName = "Life", value = {"bb/life/store_select", "bb/life/common_select_sotre"})
@ClickTrack
public class SelectStoreActivity extends LifeBaseActivity implements DataCallback<SearchShopModel> {
    /**
     * 通用去处选择模式，而不是入驻流程。
     */
    public boolean fromCommonSelect = false;

    // Add-store link. In enrollment mode it is shown with an add-store action when a search
    // returns results; it is hidden on zero results and in common mode.
    @BindView
    TextView mTvSearchNone;

    @BindView
    EditText mEtInput;
    @BindView
    EmptyView mEmptyView;
    @BindView
    TextView mTvSearch;
    @BindView
    PullToRefreshRecyclerView mPullToRefreshView;
    @BindView
    TextView mTvSelectCity;

    // Carries the keyword, city id and sort type used by every load. It is package-private because
    // the adapter's create-place row reads its keyword.
    StoreListPresenter listPresenter;
    private SelectStoreAdapter storeAdapter;
    private String searchKeyword = "";
    // Page number and more-flag are copied from the latest successful response. Load-more asks for
    // currentPage + 1, so after page 2 arrives with hasMore true the next request is page 3.
    private int currentPage;
    private boolean hasMore;
    // City used for searching and passed on to the add and edit routes; package-private so the
    // adapter can read it. It starts from CityLocationHelper and is replaced on each
    // CityChangeEvent.
    int cityId;
    String cityName;
    // Enrollment ids read from the intent extras, 0 when absent, and forwarded unchanged to the
    // store add and edit routes.
    public int applyId;
    public int applyShopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_enter_activity_select_store);
        // Registration lets CityChangeEvent and CommonData posts reach the onEventMainThread
        // handlers below.
        EventBus.getDefault().register(this);
        // Must run before initViews, which reads fromCommonSelect to choose the title, margin,
        // sort order and initial load.
        parseIntent();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the enrollment search focuses the input and opens the keyboard, 400 ms after the
        // focus request.
        if (!fromCommonSelect) {
            mEtInput.requestFocus();
            mEtInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEtInput, 0);
                }
            }, 400);
        }

    }

    //使软键盘上的回车键,起到搜索按钮的功能
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        // An Enter press becomes a tap on the search button, so the same city and empty-input
        // checks apply. Only ACTION_DOWN is caught, so one press searches once, and that key is
        // reported as handled; every other key takes the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            mTvSearch.performClick();
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The route the page was opened with is read from router_target. Only
            // common_select_sotre switches to common mode, so a missing bundle or the store_select
            // route keeps enrollment mode.
            String router_target = bundle.getString("router_target", "");
            if (TextUtils.equals(router_target, "bb/life/common_select_sotre")) {
                fromCommonSelect = true;
                mTvSelectCity.setVisibility(View.GONE);
                mTvSearchNone.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        // Shows the located city name, or a prompt when none is known yet.
        if (!TextUtils.isEmpty(CityLocationHelper.getInstance().getCityName())) {
            mTvSelectCity.setText(CityLocationHelper.getInstance().getCityName());
        } else {
            mTvSelectCity.setText("选择城市");
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPullToRefreshView.getLayoutParams();
        // Common mode gets its own title and hint and a zero bottom margin under the list;
        // enrollment mode keeps 49 dp below the list.
        if (fromCommonSelect) {
            HBTopbar hbTopbar = (HBTopbar) findViewById(R.id.enter_top_bar);
            hbTopbar.setTitle("选择去处");
            int margin = DisplayUtils.dip2px(0f);
            params.bottomMargin = margin;
            mEtInput.setHint("输入搜索去处");
        } else {
            int margin = DisplayUtils.dip2px(49f);
            params.bottomMargin = margin;
        }
        cityId = CityLocationHelper.getInstance().getCityId();
        cityName = CityLocationHelper.getInstance().getCityName();
        applyId = HBRouter.getInt(getIntent().getExtras(), "apply_id", 0);
        applyShopId = HBRouter.getInt(getIntent().getExtras(), "apply_shop_id", 0);
        mTvSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                HBRouter.open(getBaseContext(), "minebex://bb/life/store_city");
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                // A search needs a city (id 0 with an empty name counts as none) and non-empty
                // text. Otherwise a toast explains the problem and nothing loads.
                if (cityId == 0 && TextUtils.isEmpty(cityName)) {
                    ToastUtils.showToast("请选择城市");
                    return;
                }
                if (TextUtils.isEmpty(mEtInput.getText().toString())) {
                    ToastUtils.showToast("请输入内容");
                    return;
                }
                hideSoftInput();
                // The keyword is stored on the presenter before loadData(1), so refresh and
                // load-more keep reusing it until the next search.
                listPresenter.keyword = mEtInput.getText().toString();
                listPresenter.loadData(1);
                mEmptyView.resetAsFetching();
            }
        });
        listPresenter = new StoreListPresenter(this);
        // Results are sorted by distance only in common mode; enrollment leaves the presenter's
        // own sort.
        if (fromCommonSelect) {
            listPresenter.sortType = "distance";
        }
        // Seeded from the current location; onEventMainThread(CityChangeEvent) later overwrites
        // it.
        listPresenter.cityId = CityLocationHelper.getInstance().getCityId();
        // Starts with no rows, which arrive through append in onSearchSuccess. The mode flag
        // decides what a row tap does.
        storeAdapter = new SelectStoreAdapter(this, null, fromCommonSelect);
        storeAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // hasMore changes only on success. After a failed load, currentPage is unchanged,
                // so the next load-more asks for the same page again.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                listPresenter.loadData(currentPage + 1);
            }
        });
        mPullToRefreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(SelectStoreActivity.this));
        mPullToRefreshView.getRefreshableView().setAdapter(storeAdapter);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Reloads page 1 with the current presenter state; onSearchSuccess then clears the
                // list because the returned page is 1.
                listPresenter.loadData(1);
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Checks the character just before the cursor and, when CharUtils flags it as
                    // emoji, removes the last two characters of the text. selectEnd must be above
                    // 0, so a character at index 0 is never checked. Any exception is swallowed so
                    // typing keeps working.
                    int selectEnd = mEtInput.getSelectionStart() - 1;
                    if (selectEnd > 0) {
                        if (CharUtils.isEmoji(editable.charAt(selectEnd))) {
                            mEtInput.getText().delete(editable.length() - 2, editable.length());
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
        // Common mode lists places at once, sorted by distance, without waiting for a search, and
        // takes focus off the input.
        if (fromCommonSelect) {
            listPresenter.loadData(1);
            mEtInput.clearFocus();
        }
    }

    // Moves the search to the new city by updating both the presenter and the fields used by the
    // add and edit routes. Old rows are cleared and the empty view hidden. If the input has text,
    // it is searched again under a loading dialog, which onSearchSuccess or onSearchFailed
    // dismisses.
    public void onEventMainThread(CityChangeEvent event) {
        mTvSelectCity.setText(event.cityName);
        listPresenter.cityId = event.cityId;
        cityId = event.cityId;
        cityName = event.cityName;

        storeAdapter.clear();
        storeAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(mEtInput.getText().toString())) {
            listPresenter.keyword = mEtInput.getText().toString();
            listPresenter.loadData(1);
            showLoadingDialog();
        }
    }

    /**
     * 收到通用选择结果后转换为门店回传，并关闭页面
     *
     * @param event 选择结果
     */
    public void onEventMainThread(CommonData event) {
        // Maps a place chosen elsewhere onto the fields list rows use: area name as address,
        // footprint name as shop name, photo URL as image. ShopSelectedEvent receivers therefore
        // see one shape. When parsing gives null, no event is posted and the page stays open.
        ShopListModel shopListModel = JsonUtils.fromJsonClass(event.data, ShopListModel.class);
        if (shopListModel != null) {
            shopListModel.detailAddress = shopListModel.areaName;
            shopListModel.shopName = shopListModel.footprintName;
            shopListModel.shopImg = shopListModel.photoUrl;
            EventBus.getDefault().post(new ShopSelectedEvent(shopListModel));
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onSearchSuccess(SearchShopModel data) {
        // Every success clears the loading dialog, the refresh spinner and the load-more footer,
        // and records page and hasMore before the list is rebuilt.
        dismissLoadingDialog();
        hideSoftInput();
        hasMore = data.hasMore;
        currentPage = data.page;
        mPullToRefreshView.onRefreshComplete();
        storeAdapter.finishLoadMore();
        // Zero results in enrollment mode offer an add-store button. It opens store_add with
        // status add plus the city and apply ids, then closes this page.
        if (data.totalCount == 0) {
            mTvSearchNone.setVisibility(View.GONE);
            if (!fromCommonSelect) {
                mEmptyView.reset(R.drawable.life_enter_img_search, "我们暂时没有收录你的门店", "", " + 添加门店 ", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("View onClick eventinject:" + v);
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "add");
                        bundle.putInt("city_id", cityId);
                        bundle.putString("city_name", cityName);
                        bundle.putInt("apply_id", applyId);
                        bundle.putInt("apply_shop_id", applyShopId);
                        HBRouter.open(getBaseContext(), "minebex://bb/life/store_add", bundle);
                        finish();
                    }
                });
            } else {
                // In common mode with a shopMore block, the list is rebuilt as the shop list plus
                // that block converted to a final row, which the adapter draws as a create-place
                // item when its type is shop_more. Without the block, the empty view offers a
                // create-place web page with the city name, id and keyword in its query.
                if (data.shopMore != null) {
                    mEmptyView.setVisibility(View.GONE);
                    storeAdapter.clear();
                    data.shopList.add(data.shopMore.toShopList());
                    storeAdapter.append(data.shopList);
                    storeAdapter.notifyDataSetChanged();
                } else {
                    mEmptyView.reset(R.drawable.life_enter_img_search, "没有找到去处？马上去创建", "", "创建去处", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.debug("View onClick eventinject:" + v);
                            LifeViewUtils.openUrl(v, String.format("https://mc.store.example/n/life/create_place.html?city_name=%s&city_id=%s&keyword=%s", cityName, cityId, listPresenter.keyword));
                        }
                    });
                }
            }
        } else {
            // When results are found, the enrollment add-store link stays available above the list
            // with the same route and extras as the empty-state button.
            if (!fromCommonSelect) {
                mTvSearchNone.setVisibility(View.VISIBLE);
                mTvSearchNone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("View onClick eventinject:" + v);
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "add");
                        bundle.putInt("city_id", cityId);
                        bundle.putString("city_name", cityName);
                        bundle.putInt("apply_id", applyId);
                        bundle.putInt("apply_shop_id", applyShopId);
                        HBRouter.open(getBaseContext(), "minebex://bb/life/store_add", bundle);
                        finish();
                    }
                });
            }
            mEmptyView.setVisibility(View.GONE);
            // Page 1 replaces the list and later pages append. For example, a refresh returning 10
            // rows on page 1 shows 10, then load-more page 2 with 10 more shows 20. A shopMore row
            // goes at the end of each page that has one.
            if (data.page == 1) {
                storeAdapter.clear();
            }
            if (data.shopMore != null) {
                data.shopList.add(data.shopMore.toShopList());
            }
            storeAdapter.append(data.shopList);
            storeAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onSearchFailed(Exception error, int type) {
        dismissLoadingDialog();
        mPullToRefreshView.onRefreshComplete();
        storeAdapter.finishLoadMore();
        // Only type 1 failures switch the empty view to a failed state whose retry reloads page 1.
        // Other types just stop the spinners, and every failure is passed to handleException.
        if (type == 1) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    listPresenter.loadData(1);
                }
            });
        }
        handleException(error);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
    }

    @Override
    public List<PageListener> getPageListener() {
        // With a null list view, an empty listener list is returned and no exposure is tracked.
        List<PageListener> list = new ArrayList<>();
        Map exposureMap = new HashMap<>();
        if (null != mPullToRefreshView) {
            ExposureTracker trackerExposure = new ExposureTracker(mPullToRefreshView);
            // The event name depends on whether the helper's city name equals CharUtils.toCityName
            // of getCity(). A mismatch reports the recommended list and a match the nearby list;
            // the adapter's click tracking uses the same test.
            if (!TextUtils.equals(CityLocationHelper.getInstance().getCityName(), CharUtils.toCityName(CityLocationHelper.getInstance().getCity()))) {
                exposureMap.put("e_name", "地点选择页_推荐地点列表_曝光");
            } else {
                exposureMap.put("e_name", "地点选择页_附近地点列表_曝光");
            }
            trackerExposure.setParams(exposureMap);
            list.add(trackerExposure);
        }
        return list;
    }
}
