/*
 * Runs the home screen of a city-based channel page, which keeps two alternate layouts: a
 * pull-to-refresh scrollView around viewPager, and nestedScrollView around topViewPager. Whichever
 * is acted on is chosen by scrollView's visibility. Refreshes go down to the current tab fragment
 * through HomeRefreshable.refreshData. Results come back through onSuccess(result, forceReload),
 * which updates the top bar, search entry and right menu, caches foot_print results, and hands
 * layout work to a PageStrategy chosen by result.isTopCity. Location arrives from a sticky
 * LocationEvent, from LocationChecker or from EventBus, and can trigger a refresh or a city-switch
 * dialog. The hidden and pendingRefresh flags hold refreshes back until the fragment is visible,
 * and atTop plus scrollListeners split vertical drags between nestedScrollView and the current
 * tab's RecyclerView.
 */
package com.valsaro.minebex.life.module.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.collection.ArrayMap
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView

import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbview.dialog.CommonDialog
import com.minebex.common.analyse.AnalyseManager
import com.minebex.log.Logger
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter
import com.valsaro.minebex.analyse.annotation.ClickTrack
import com.valsaro.minebex.analyse.annotation.TrackField
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.event.TipEvent
import com.valsaro.minebex.frame.decoration.divider.DividerBuilders
import com.valsaro.minebex.life.ClickTrackHelper
import com.valsaro.minebex.life.LifeBaseFragment
import com.valsaro.minebex.life.tracking.CharUtils
import com.valsaro.minebex.life.common.ClickTracker
import com.valsaro.minebex.life.dp
import com.valsaro.minebex.life.inflate
import com.valsaro.minebex.life.extension.PreferenceDelegate
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.module.home.adapter.HotActivityAdapter
import com.valsaro.minebex.life.module.home.adapter.HotPlaceAdapter
import com.valsaro.minebex.life.module.home.adapter.CatEntryAdapter
import com.valsaro.minebex.life.module.home.tab.PullToRefreshLoadingLayout
import com.valsaro.minebex.life.module.home.tab.chanel.ChannelFragment
import com.valsaro.minebex.life.module.home.tab.chanel.HomeRefreshable
import com.valsaro.minebex.life.module.home.tab.chanel.HomeDTO
import com.valsaro.minebex.life.module.home.tab.chanel.Menu
import com.valsaro.minebex.life.module.home.tab.chanel.SearchInfo
import com.valsaro.minebex.life.module.home.tab.chanel.Tab
import com.valsaro.minebex.life.module.rating.dialog.RatingDialog
import com.valsaro.minebex.life.view.RightMenuPopup
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.LocationUtils
import com.valsaro.minebex.utils.UserUtils
import com.valsaro.minebex.utils.location.CityLocationHelper
import com.valsaro.minebex.utils.location.LocationChecker
import com.valsaro.minebex.utils.location.LocationEvent
import com.valsaro.minebex.account.LoginEvent
import com.valsaro.minebex.account.LogoutEvent
import com.valsaro.minebex.views.ViewUpdateCallback
import com.valsaro.minebex.views.ViewPagerScrollView

import de.greenrobot.event.EventBus

import java.util.HashMap

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.life_home_fragment.*

@ClickTrack(name = "亲子首页", enabled = true)
class HomeFragment : LifeBaseFragment(), RequestCallback<HomeDTO>, ViewUpdateCallback {
    // Read once from CityLocationHelper when the fragment is constructed; nothing in this class
    // assigns it again.
    @TrackField(name = "city_name")
    private var cityName: String = CityLocationHelper.getInstance().cityName
    // Persisted badge flag: set when a non-shopkeeper result has reddot, and cleared when the user
    // taps the right-menu icon, so the badge state survives restarts.
    private var isShowDot by PreferenceDelegate("show_dot", false, "PreferenceUtils")
    // The key includes the uid read at construction, so each user gets a separate cache. It holds
    // the last foot_print result and is replaced by an empty HomeDTO after a load error or a
    // failed restore.
    private var dataCache: HomeDTO by PreferenceDelegate("channel_data_cache_" + UserUtils.getUid(AppGlobals.getApplication()), HomeDTO())
    // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, the cooldown shouldSwitchCity applies after a
    // city-switch dialog was shown.
    private val weekMillis = 7 * 24 * 60 * 60 * 1000L
    // Stamped by showCitySwitchDialog; 0 means no dialog has been recorded yet, so the first
    // eligible check passes the week test.
    private var lastCheckTime by PreferenceDelegate("life_city_last_checktime", 0L, "loc_sel")
    // Time the publish-promotion icon was last shown; with the default 0, isOlderThanOneDay is
    // true and the first result can show it.
    private var guidanceTime by PreferenceDelegate("life_guidance_last_show_time", 0L)
    // True while the current tab's RecyclerView cannot scroll up; it decides whether
    // nestedScrollView may intercept drags.
    private var atTop = true
    // One scroll listener per RecyclerView, so updateNestedScrolling attaches its listener only
    // the first time it sees a given list.
    private val scrollListeners = HashMap<RecyclerView, RecyclerView.OnScrollListener>()
    // Last selectedCityName applied from a page-1 result. While it is empty, refreshCityTabs does
    // nothing.
    private var currentCity = ""
    // True when a sticky LocationEvent was present at initViews, false otherwise.
    private var locationValid = true
    // Copied from each page-1 result; the value "shopkeeper" picks the "more" icons instead of the
    // "mine" icons.
    private var userStatus = ""
    // Mirrors topBarObserver so setupRightMenu, which runs later on each result, picks the icon
    // variant that matches the current bar style.
    private var darkIcons = false
    // 顶栏在浅色（滚动后）与透明样式之间切换
    var topBarObserver: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            // true is the scrolled state: the divider shows and dark text and icons are drawn on
            // the opaque bar background.
            if (newValue) {
                vTopBarDivider.visibility = View.VISIBLE
                tvLocation.setTextColor(resources.getColor(R.color.color_3d3d3d))
                ivLocation.setImageDrawable(resources.getDrawable(R.drawable.life_home_ic_nav_arrow_down_black))
                llSearchEntry.setBackgroundDrawable(resources.getDrawable(R.drawable.life_home_bg_search_black))
                // This must agree with setupRightMenu, which installs the same two icon families
                // for shopkeeper and non-shopkeeper users.
                if (TextUtils.equals(userStatus, "shopkeeper")) {
                    ivRightMenu.setImageDrawable(resources.getDrawable(R.drawable.life_home_ic_more_black))
                } else {
                    ivRightMenu.setImageDrawable(resources.getDrawable(R.drawable.life_home_ic_mine_black))
                }
            } else {
                tvLocation.setTextColor(resources.getColor(R.color.white))
                vTopBarDivider.visibility = View.INVISIBLE
                ivLocation.setImageDrawable(resources.getDrawable(R.drawable.life_home_ic_nav_arrow_down))
                llSearchEntry.setBackgroundDrawable(resources.getDrawable(R.drawable.life_home_bg_search))
                if (TextUtils.equals(userStatus, "shopkeeper")) {
                    ivRightMenu.setImageDrawable(resources.getDrawable(R.drawable.life_home_ic_more))
                } else {
                    ivRightMenu.setImageDrawable(resources.getDrawable(R.drawable.life_home_ic_mine))
                }
            }
        }
    }
    // Guards against stacking city-switch dialogs; cleared by the positive button, the negative
    // button and cancel.
    private var dialogShown = false
    // Kept so that a newer switchCityHint replaces the dialog already on screen instead of opening
    // a second one.
    private var switchCityDialog: CommonDialog? = null
    // Kept so that a TipEvent arriving while a rating dialog is still showing is ignored.
    private var ratingDialog: Dialog? = null
    // Mirrors the last onHiddenChanged value; onResume and location events skip work while it is
    // true.
    private var hidden: Boolean = false
    // Set by login, logout, and location events that arrive while hidden; consumed by the next
    // onResume or un-hide, which then forces a reload.
    private var pendingRefresh = false
    // Null until the first page-1 result; onSuccess swaps it only when isTopCity changes between
    // results.
    private var pageStrategy: PageStrategy? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.life_home_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration enables the onEventMainThread handlers below. With this EventBus, handlers
        // with that name are delivered on the main thread.
        EventBus.getDefault().register(this)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Hiding a fragment through a transaction does not pause it, so onResume can run while
        // hidden; this check keeps hidden instances idle.
        if (!hidden) {
            checkLocation()
            // Runs before the pendingRefresh check. When the city has changed, it clears
            // pendingRefresh, so the deferred reload below is skipped in favour of the reset
            // adapter.
            refreshCityTabs()
            if (pendingRefresh) {
                pendingRefresh = false
                // A non-null forceReload makes onSuccess show the update tip.
                notifyCurrentFragment(true)
            }
        }

    }

    // Unlike onResume, un-hiding does not call refreshCityTabs; it only rechecks location and runs
    // any deferred refresh.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        if (!hidden) {
            checkLocation()
            if (pendingRefresh) {
                pendingRefresh = false
                notifyCurrentFragment(true)
            }
        }
    }

    // Both pagers must be built before the cached result is restored, because the restore replaces
    // one pager's placeholder adapter and then replays the cache through onSuccess.
    private fun initViews() {
        // This listener is temporary: setupRightMenu replaces it after the first result, with the
        // same behaviour for non-shopkeepers or a popup for shopkeepers.
        ivRightMenu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Logger.info("View onClick eventinject:" + view)
                HBRouter.open(view.context, "minebex://bb/life/mine")
                ClickTracker.trackClick("我的点击", "bb/life/home")
                // The persisted flag is cleared as well as the badge, so the dot stays hidden on
                // the next launch.
                isShowDot = false
                badgeView.visibility = View.INVISIBLE
            }
        })
        llSearchEntry.setOnClickListener(SearchClickListener)
        // The lambda records the city-switch click with the currently selected city and the home
        // route as parameters.
        ClickTrackHelper.bindRouter(tvLocation, "minebex://bb/life/city", {
            val params = ArrayMap<String, Any>()
            params.put("city", CityLocationHelper.getInstance().cityName)
            params.put("router", "bb/life/home")
            AnalyseManager.getInstance().trackEvent("首页_切换城市点击", params)
        })
        ivShortcut.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Logger.info("View onClick eventinject:" + view)
                HBRouter.open(context, "minebex://bb/life/shortcut")
                (context as Activity).overridePendingTransition(0, 0)
                analyse("首页_发布按钮_点击")
            }
        })
        // Tapping the promotion icon hides it early; otherwise onSuccess hides it 3000 ms after
        // showing it.
        ivPublishPromotion.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Logger.info("View onClick eventinject:" + view)
                ivPublishPromotion.visibility = View.GONE
            }
        })

        initMainPager()
        initTopPager()
        // An empty or invalid cache leaves the fetching state. A usable one installs its tabs on
        // the pager picked by isTopCity, then replays through onSuccess.
        if (dataCache.isEmpty() || !dataCache.checkCacheValidity()) {
            emptyView.resetAsFetching()
        } else {
            try {
                if (dataCache.isTopCity) {
                    topViewPager.adapter = TabPagerAdapter(R.id.viewPager, dataCache.tabs, childFragmentManager, topViewPager.context, dataCache)
                    topViewPager.adapter!!.notifyDataSetChanged()
                } else {
                    viewPager.adapter = TabPagerAdapter(R.id.viewPager, dataCache.tabs, childFragmentManager, viewPager.context, dataCache)
                    viewPager.adapter!!.notifyDataSetChanged()
                }

                // forceReload is null here, so the replay does not show the update tip.
                onSuccess(dataCache, null)
            } catch (e: Exception) {
                dataCache = HomeDTO()
                emptyView.resetAsFetching()
            }
        }

        // A sticky event gives the last location posted before this fragment registered.
        // forceRefresh is false, so a known city does not reload, but a different city can still
        // open the switch dialog.
        val event = EventBus.getDefault().getStickyEvent(LocationEvent::class.java)
        if (event != null) {
            locationValid = true
            var province: String = event.province
            var city: String = event.city
            var district: String = event.district
            handleLocation(province, city, district, event.lat, event.lng, false)
        } else {
            locationValid = false
        }
    }

    // Sets up the scrollView variant. On Lollipop and above, a status-bar spacer is sized to
    // DisplayUtils' status-bar height and coloured; below that, it is removed.
    private fun initMainPager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vStatusBar.visibility = View.VISIBLE
            vStatusBar.layoutParams.height = DisplayUtils.getStatusBarHeight(activity)
            vStatusBar.requestLayout()
            vStatusBar.setBackgroundColor(resources.getColor(R.color.color_FF68A5))
        } else
            vStatusBar.visibility = View.GONE
        scrollView.setHeaderLayout(PullToRefreshLoadingLayout(scrollView.context, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null))
        var viewPagerScrollView: ViewPagerScrollView = scrollView.refreshableView as ViewPagerScrollView
        viewPagerScrollView.setViewPager(viewPager)
        // A pull gesture forces a reload of the current tab, and the non-null argument makes
        // onSuccess show the update tip.
        scrollView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ScrollView> {
            override fun onRefresh(refreshView: PullToRefreshBase<ScrollView>?) {
                notifyCurrentFragment(true)
            }
        })
        // Category entries are laid out in a 5-column grid. The adapter starts with null data
        // until a result arrives.
        rvCatEntry.layoutManager = GridLayoutManager(rvCatEntry.context, 5)
        rvCatEntry.adapter = CatEntryAdapter(rvCatEntry.context, null)
        rvCatEntry.addItemDecoration(DividerBuilders.Simple().color(R.color.transparent).build())
        if (isShowDot) {
            badgeView.show()
        } else {
            badgeView.visibility = View.INVISIBLE
        }
        viewPager.setPageBelong(this)
        // A single empty placeholder Tab gives the pager and indicator a count of 1 until real
        // tabs arrive; refreshCityTabs resets to the same placeholder.
        viewPager.adapter = TabPagerAdapter(R.id.viewPager, arrayListOf<Tab>(Tab("", "")), childFragmentManager, viewPager.context, null)
        viewPager.adapter!!.notifyDataSetChanged()
        indicator.setTextColor(indicator.resources.getColor(R.color.color_3d3d3d))
        indicator.setViewPager(viewPager)
        indicator.notifyDataSetChanged()
    }

    // Sets up the nestedScrollView variant: the same category grid and placeholder pager, two
    // horizontal hot rows, and the scroll handling that links the outer view with the tab lists.
    private fun initTopPager() {
        topRvCatEntry.layoutManager = GridLayoutManager(topRvCatEntry.context, 5)
        topRvCatEntry.adapter = CatEntryAdapter(topRvCatEntry.context, null)
        topRvCatEntry.addItemDecoration(DividerBuilders.Simple().color(R.color.transparent).build())
        topViewPager.setPageBelong(this)
        topViewPager.adapter = TabPagerAdapter(R.id.topViewPager, arrayListOf<Tab>(Tab("", "")), childFragmentManager, topViewPager.context, null)
        topViewPager.adapter!!.notifyDataSetChanged()
        topIndicator.setTextColor(topIndicator.resources.getColor(R.color.color_3d3d3d))
        topIndicator.setViewPager(topViewPager)
        topIndicator.notifyDataSetChanged()

        var rect = Rect()
        activity!!.window.decorView.getWindowVisibleDisplayFrame(rect)

        topIndicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // A new tab means a different current RecyclerView, so nested-scroll ownership is
            // recomputed right away for it.
            override fun onPageSelected(position: Int) {
                var scrollToBottom = !nestedScrollView.canScrollVertically(1)
                updateNestedScrolling(scrollToBottom)
            }
        })

        rvHotActivityItems.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvHotPlaceItems.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Items get dp(8f) spacing between them and dp(12f) before the first and after the last,
        // on a transparent divider colour.
        rvHotActivityItems.addItemDecoration(DividerBuilders.Spacing(R.color.transparent, dp(8f))
                .headSpace(dp(12f)).tailSpace(dp(12f)).build())
        rvHotPlaceItems.addItemDecoration(DividerBuilders.Spacing(R.color.transparent, dp(8f))
                .headSpace(dp(12f)).tailSpace(dp(12f)).build())
        rvHotActivityItems.adapter = HotActivityAdapter(context)
        rvHotPlaceItems.adapter = HotPlaceAdapter(context)

        nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // canScrollVertically(1) is false once the outer view reaches its bottom. Only
                // then may the inner list take nested scrolling.
                var scrollToBottom = !nestedScrollView.canScrollVertically(1)
                updateNestedScrolling(scrollToBottom)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // At scrollY 0, both status-bar views are made invisible; any other offset
                    // shows them.
                    if (scrollY == 0) {
                        vStatusBar.visibility = View.INVISIBLE
                        vStatusBarOverlay.visibility = View.INVISIBLE
                    } else {
                        vStatusBar.visibility = View.VISIBLE
                        vStatusBarOverlay.visibility = View.VISIBLE
                    }
                } else {
                    vStatusBarOverlay.visibility = View.GONE
                    vStatusBar.visibility = View.GONE
                }

                // The bar flips once scrollY reaches half of dp(70f). For example, if dp(70f) is
                // 210, it flips at scrollY 105, and scrolling back to 104 flips it back.
                if (scrollY * 1.0f / dp(70f) >= 0.5f) {
                    topBarObserver = true
                    darkIcons = true
                } else {
                    topBarObserver = false
                    darkIcons = false
                }

                // Alpha rises linearly with scrollY: with dp(70f) = 210, scrollY 105 gives 0.5 and
                // scrollY 210 gives 1.0.
                vTopBarBackground.alpha = scrollY * 1.0f / dp(70f)


            }
        })
        // Pulling at the top of nestedScrollView forces a reload, just as the scrollView pull
        // does.
        nestedScrollView.setOnPullToRefreshListener(object : LifeNestedScrollView.OnPullToRefreshListener {
            override fun onRefresh() {
                notifyCurrentFragment(true)
            }
        })
    }

    // Gives the active pager the display height minus three fixed bars and the status bar. For
    // example, heightPixels 1920, dp(44f)/dp(41f)/dp(43f) returning 132/123/129, and a 72 px
    // status bar give 1464. The value is set now and again in a posted runnable after the current
    // layout pass.
    fun adjustPagerHeight() {
        if (scrollView.visibility == View.VISIBLE) {
            // viewPager的高度为屏幕高度减去上方固定区域和状态栏的高度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewPager?.layoutParams?.height = resources.displayMetrics.heightPixels - dp(44f) - dp(41f) - DisplayUtils.getStatusBarHeight(context) - dp(43f)
                scrollView.post(Runnable {
                    viewPager?.layoutParams?.height = resources.displayMetrics.heightPixels - dp(44f) - dp(41f) - DisplayUtils.getStatusBarHeight(context) - dp(43f)
                })
            } else {
                // Below Lollipop, the status-bar height is taken from the top of the window's
                // visible display frame instead.
                var rect = Rect()
                activity!!.window.decorView.getWindowVisibleDisplayFrame(rect)
                viewPager.layoutParams.height = resources.displayMetrics.heightPixels - dp(44f) - dp(41f) - rect.top - dp(43f)
                scrollView.post(Runnable {
                    viewPager?.layoutParams?.height = resources.displayMetrics.heightPixels - dp(44f) - dp(41f) - rect.top - dp(43f)
                })
            }
        } else {
            // Same calculation for topViewPager, with the repeat posted on nestedScrollView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                topViewPager.layoutParams.height = resources.displayMetrics.heightPixels - dp(44f) - dp(41f) - DisplayUtils.getStatusBarHeight(context) - dp(43f)
                nestedScrollView.post(Runnable {
                    topViewPager?.layoutParams?.height = resources.displayMetrics.heightPixels - dp(44f) - dp(41f) - DisplayUtils.getStatusBarHeight(context) - dp(43f)
                })
            } else {
                var rect = Rect()
                activity!!.window.decorView.getWindowVisibleDisplayFrame(rect)
                topViewPager.layoutParams.height = resources.displayMetrics.heightPixels - dp(44f) - dp(41f) - rect.top - dp(43f)
                nestedScrollView.post(Runnable {
                    topViewPager?.layoutParams?.height = resources.displayMetrics.heightPixels - dp(44f) - dp(41f) - rect.top - dp(43f)
                })
            }
        }
    }


    // Decides who consumes vertical drags. The list gets nested scrolling only when the outer view
    // is at its bottom, and the outer view intercepts only while the list is at its top and the
    // outer view is not at its bottom.
    private fun updateNestedScrolling(scrollToBottom: Boolean) {
        var recyclerView = this.getCurrentRecyclerView()
        recyclerView?.let {
            if (atTop) {
                // Uses the atTop value from the previous call, so a list that was at its top is
                // scrolled back to its first item before ownership is recomputed.
                resetCurrentFragment()
            }
            it.setNestedScrollingEnabled(scrollToBottom)
            atTop = !it.canScrollVertically(-1) && !scrollToBottom
            nestedScrollView.setInterceptEnabled(atTop)
            if (scrollListeners[it] == null) {
                val listener = object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(lv: RecyclerView, dx: Int, dy: Int) {
                        atTop = !lv.canScrollVertically(-1)
                        nestedScrollView.setInterceptEnabled(atTop)
                        // If the list is at its top while the outer view is pinned at its bottom,
                        // nested scrolling stays on. Otherwise it is on only while the list is
                        // scrolled away from its top.
                        if (atTop && !nestedScrollView.canScrollVertically(1)){
                            lv.setNestedScrollingEnabled(true)
                            return
                        }
                        lv.setNestedScrollingEnabled(!atTop)
                    }
                }
                it.addOnScrollListener(listener)
                scrollListeners.put(it, listener)
            }
        }
    }

    // Looks only at topViewPager, so it returns a list only for the nestedScrollView variant. The
    // cast requires every page fragment to implement HomeRefreshable.
    fun getCurrentRecyclerView(): RecyclerView? {
        if (topViewPager != null && topViewPager.currentFragment != null)
            return (topViewPager.currentFragment as HomeRefreshable).recyclerView
        return null
    }

    // Scrolls the current topViewPager page back to its first item; it does nothing when no page
    // is current.
    fun resetCurrentFragment() {
        if (topViewPager != null && topViewPager.currentFragment != null)
            (topViewPager.currentFragment as HomeRefreshable).scrollToTop()
    }

    // forceReload is passed through to refreshData unchanged. A non-null value later makes
    // onSuccess show the update tip.
    private fun notifyCurrentFragment(forceReload: Any?) {
        // scrollView's visibility decides which pager holds the current tab to reload; with no
        // current fragment, nothing happens.
        if (scrollView.visibility == View.VISIBLE) {
            if (viewPager != null && null != viewPager.currentFragment)
                (viewPager.currentFragment as HomeRefreshable).refreshData(forceReload)
        } else {
            if (topViewPager != null && null != topViewPager.currentFragment)
                (topViewPager.currentFragment as HomeRefreshable).refreshData(forceReload)
        }
    }

    // Failures are ignored. A successful fix goes to handleLocation with forceRefresh true, so a
    // matching city reloads the current tab.
    private fun checkLocation() {
        LocationChecker.check(activity, object : LocationUtils.LocationCallback {
            override fun onLocated(province: String, city: String, district: String, lat: Double, lng: Double) {
                handleLocation(province, city, district, lat, lng, true)
            }

            override fun onFailed(msg: String) {
            }
        })
    }

    // When CityLocationHelper's city differs from the last applied one, this updates the label,
    // scrolls to the top and swaps in a placeholder adapter. It also drops pendingRefresh so
    // onResume does not reload on top of the reset.
    private fun refreshCityTabs() {
        if (!TextUtils.isEmpty(currentCity)) {
            if (!TextUtils.equals(currentCity, CityLocationHelper.getInstance().cityName)) {
                tvLocation.text = CityLocationHelper.getInstance().cityName
                // Posted so the scroll runs after pending layout; the instant scrollTo is followed
                // by smoothScrollTo to the same origin.
                scrollView.refreshableView.post {
                    scrollView?.refreshableView?.scrollTo(0, 0)

                    scrollView?.refreshableView?.smoothScrollTo(0, 0)
                }
                if (scrollView.visibility == View.VISIBLE) {
                    viewPager.adapter = TabPagerAdapter(R.id.viewPager, arrayListOf(Tab("", "")), childFragmentManager, viewPager.context, null)
                    viewPager.adapter!!.notifyDataSetChanged()
                } else {
                    topViewPager.adapter = TabPagerAdapter(R.id.topViewPager, arrayListOf(Tab("", "")), childFragmentManager, topViewPager.context, null)
                    topViewPager.adapter!!.notifyDataSetChanged()
                }
                pendingRefresh = false
            }
        }
    }

    // Empty cities are ignored. Otherwise the location is saved, and only a live activity goes
    // further. With no lastCity, the located city is adopted. If it equals lastCity, the tab
    // reloads when forced, and the selected city may be offered a switch. Any other city shows the
    // dialog with no weekly limit. Example: lastCity "A" and a fix in "B" opens the dialog.
    private fun handleLocation(province: String, city: String, district: String?, lat: Double, lng: Double, forceRefresh: Boolean) {
        if (!TextUtils.isEmpty(city)) {
            CityLocationHelper.getInstance().saveLocation(lat, lng, province, city, district)
            if (activity != null && !activity!!.isFinishing) {
                val lastCity = CityLocationHelper.getInstance().lastCity
                if (TextUtils.isEmpty(lastCity))
                {
                    CityLocationHelper.getInstance().saveCity(city, 0)
                    if (forceRefresh)
                        notifyCurrentFragment(true)
                } else if (TextUtils.equals(lastCity, city)) {
                    if (forceRefresh)
                        notifyCurrentFragment(true)
                    val myCity: String? = CityLocationHelper.getInstance().cityName
                    // Compares the user's selected city with the located city. A mismatch opens
                    // the dialog only if shouldSwitchCity's substring and one-week checks pass.
                    if (myCity != null && shouldSwitchCity(myCity, city)) {
                        showCitySwitchDialog(city)
                    }
                } else {
                    showCitySwitchDialog(city)
                }
            }
        }
    }

    // Only one dialog can be open at a time. Confirming saves the city and forces a reload, and
    // declining just closes it. Either way, lastCheckTime is stamped when the dialog opens, which
    // starts the weekly cooldown.
    private fun showCitySwitchDialog(city: String) {
        if (dialogShown) {
            return
        }
        var builder = CommonDialog.Builder(context)
        builder.setTitle("提醒")
        builder.setMessage("系统检测你目前在" + city + ",将帮你自动切换城市定位")
        builder.setPositiveButton("确定",
                DialogInterface.OnClickListener { dialog, which ->
                    Logger.info("Dialog onclick eventinject:" + dialog + "; i:" + which)
                    dialogShown = false
                    CityLocationHelper.getInstance().saveCity(city, 0)
                    notifyCurrentFragment(true)
                    HomeTracking.trackClick("浮层_允许切换", "bb/life/home")
                })
        builder.setNegativeButton("暂不切换", DialogInterface.OnClickListener { dialog, which ->
            Logger.info("Dialog onclick eventinject:" + dialog + "; i:" + which)
            dialogShown = false
            dialog.dismiss()
            dialog.cancel()
            HomeTracking.trackClick("浮层_暂不切换", "bb/life/home")
        })
        builder.setOnCancelListener(DialogInterface.OnCancelListener { dialogShown = false })
        builder.show()
        // Set only after show(), so the button and cancel listeners that clear it cannot run
        // before it is set.
        dialogShown = true
        HomeTracking.trackDialogShown()
        lastCheckTime = System.currentTimeMillis()
    }

    // Containment counts as the same city: for example, "Shanghai" against "Shanghai City" returns
    // false. Otherwise it returns true only when more than 604,800,000 ms have passed since
    // lastCheckTime.
    private fun shouldSwitchCity(currentCity: String, lastCity: String): Boolean {
        if (TextUtils.isEmpty(currentCity) || TextUtils.isEmpty(lastCity))
            return false
        if (TextUtils.equals(currentCity, lastCity) || lastCity.contains(currentCity) || currentCity.contains(lastCity))
            return false
        return System.currentTimeMillis() - lastCheckTime > weekMillis
    }

    // While hidden, the event's location is not saved; only a deferred forced reload is recorded
    // for the next time the fragment is shown.
    fun onEventMainThread(locationEventType: LocationEvent) {
        if (!hidden) {
            var province: String = locationEventType.province
            var city: String = locationEventType.city
            var district: String = locationEventType.district
            handleLocation(province, city, district, locationEventType.lat, locationEventType.lng, true)
        } else {
            pendingRefresh = true
        }
    }

    // Login and logout reload nothing at once; the next onResume or un-hide forces the reload.
    fun onEventMainThread(login: LoginEvent) {
        pendingRefresh = true
    }

    fun onEventMainThread(loginOut: LogoutEvent) {
        pendingRefresh = true
    }

    // Handles only tips of type "home" with non-empty text, and ignores them while a rating dialog
    // is open. The width is 540/750 of the screen in integer arithmetic, so 1080 gives 583200 /
    // 750 = 777.
    fun onEventMainThread(data: TipEvent) {
        if (!TextUtils.equals(data.type, "home")) {
            return
        }

        if (TextUtils.isEmpty(data.tip)) {
            return
        }

        if (ratingDialog?.isShowing == true) {
            return
        }

        var builder = RatingDialog.Builder(context)
        builder.setWidth(CharUtils.getScreenWidth(context) * 540 / 750)
        val view = LayoutInflater.from(context).inflate(R.layout.life_rating_dialog_success, null)
        view.findViewById<TextView>(R.id.tv_shell_tip).text = data.tip

        view.findViewById<TextView>(R.id.tv_close_dialog).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Logger.info("View onClick eventinject:" + view)
                // The close text dismisses the dialog stored in ratingDialog.
                ratingDialog?.let {
                    it.dismiss()
                }
            }
        })

        builder.setContentView(view)
        ratingDialog = builder.create()
        ratingDialog?.show()

    }

    // Compares whole elapsed minutes against 1440. Because of integer division, it turns true only
    // once 1441 full minutes (86,460,000 ms) have passed, and at once for firstTime 0.
    private fun isOlderThanOneDay(firstTime: Long): Boolean {
        return ((System.currentTimeMillis() - firstTime) / (1000 * 60)) > (24 * 60)
    }


    // This overload does nothing; all result handling is in the two-argument version.
    override fun onSuccess(result: HomeDTO) {
    }

    override fun onSuccess(result: HomeDTO, forceReload: Any?) {
        // Only page 1 updates the header. view != null skips results that arrive after the view is
        // destroyed, since the synthetic view fields would not resolve.
        if (result.page == 1 && view != null) {
            userStatus = result.userStatus
            CityLocationHelper.getInstance().saveSelectedCity(result.selectedCityName, result.selectedCityId)
            // A new selected city resets the bar style and the scroll state, turns off nested
            // scrolling on the current list, and scrolls the outer view to the top.
            if (!TextUtils.equals(currentCity, result.selectedCityName)) {
                currentCity = result.selectedCityName
                tvLocation.text = currentCity
                topBarObserver = false
                darkIcons = false
                atTop = true
                val recyclerView = this.getCurrentRecyclerView()
                recyclerView?.let {
                    it.setNestedScrollingEnabled(false)
                }
                nestedScrollView.scrollTo(0, 0)
            }

            // Ends the pull-to-refresh spinner and hides the fetching or failed view.
            scrollView.onRefreshComplete()
            emptyView.visibility = View.GONE
            var searchInfo: SearchInfo = result.searchInfo
            tvSearchEntry.text = searchInfo.searchPlaceHolder
            ClickTrackHelper.loadIcon(ivIcon, searchInfo.icon, true)

            // The promotion icon shows at most once per isOlderThanOneDay window, for 3000 ms, and
            // guidanceTime is stamped when it appears.
            if (!result.publishPromotionIcon.isIconEmpty() && isOlderThanOneDay(guidanceTime)) {
                ivPublishPromotion.visibility = View.VISIBLE
                ClickTrackHelper.loadIcon(ivPublishPromotion, result.publishPromotionIcon)
                ivPublishPromotion.postDelayed({
                    ivPublishPromotion?.visibility = View.GONE
                }, 3000)
                guidanceTime = System.currentTimeMillis()
            }
            // Any earlier hint dialog is cancelled and dismissed first, so only the newest hint is
            // on screen.
            if (!TextUtils.isEmpty(result.switchCityHint)) {
                if (null != switchCityDialog) {
                    switchCityDialog?.cancel()
                    switchCityDialog?.dismiss()
                }
                switchCityDialog = CommonDialog.Builder(activity)
                        .setMessage(result.switchCityHint)
                        .setNegativeButton("确定", DialogDismissListener)
                        .show()
            }
            // The right menu and its listener are rebuilt from every page-1 result.
            setupRightMenu(result)

            // Only foot_print results are cached. Clearing switchCityHint first means the replay
            // in initViews cannot reopen the hint dialog.
            if (TextUtils.equals(result.currentTab, "foot_print")) {
                result.resetTime()
                result.switchCityHint = ""
                dataCache = result
            }

            // An existing strategy is kept unless isTopCity has flipped since it was created.
            if (null != pageStrategy) {
                if (result.isTopCity && pageStrategy is NormalCityStrategy)
                    pageStrategy = TopCityStrategy(this)
                if (!result.isTopCity && pageStrategy is TopCityStrategy)
                    pageStrategy = NormalCityStrategy(this)
            } else {
                pageStrategy = if (result.isTopCity) TopCityStrategy(this) else NormalCityStrategy(this)
            }

            pageStrategy?.onResult(result, forceReload)

            // Reloads forced by pull, retry, login or location pass a non-null value; the cache
            // replay passes null and shows no tip.
            if (null != forceReload) {
                showUpdateTip(result.refreshTitle)
            }
        }
    }

    // An empty message hides the tip. Otherwise the tip slides down dp(50f) and fades in over 1000
    // ms, waits 2000 ms, then slides back and fades out over 1000 ms, about 4 s in all. The
    // running set is kept in the view's tag, so a new tip during playback is dropped.
    private fun showUpdateTip(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            tvUpdateTip.visibility = View.GONE
            return
        }
        val tip = tvUpdateTip
        val tagObj = tip.tag
        val set = if (null == tagObj) null else tagObj as AnimatorSet
        if (set == null || !set.isRunning) {
            tip.visibility = View.VISIBLE
            tip.text = msg
            var animatorSet = AnimatorSet()
            var animator1 = ObjectAnimator.ofFloat(tip, "translationY", 0f, dp(50f).toFloat())
            var animator2 = ObjectAnimator.ofFloat(tip, "alpha", 0f, 1f)
            animatorSet.playTogether(animator1, animator2)
            animatorSet.setDuration(1000)
            animatorSet.interpolator = AccelerateDecelerateInterpolator()

            var animatorSet1 = AnimatorSet()
            var animator3 = ObjectAnimator.ofFloat(tip, "translationY", dp(50f).toFloat(), 0f)
            var animator4 = ObjectAnimator.ofFloat(tip, "alpha", 1f, 0f)
            animatorSet1.playTogether(animator3, animator4)
            animatorSet1.setDuration(1000)
            animatorSet1.startDelay = 2000
            animatorSet1.interpolator = AccelerateInterpolator()
            var animatorSet3 = AnimatorSet()
            animatorSet3.playSequentially(animatorSet, animatorSet1)
            animatorSet3.start()
            tip.tag = animatorSet3
        }
    }

    // Shopkeepers get a popup of rightMenus entries behind the "more" icon. Other users get the
    // "mine" icon, which opens the mine page, and a persisted badge when reddot is set. darkIcons
    // picks the icon shade in both branches.
    private fun setupRightMenu(result: HomeDTO) {
        if (TextUtils.equals(result.userStatus, "shopkeeper")) {
            val view = LayoutInflater.from(context).inflate(R.layout.life_home_other_right_menu, null, true)
            val llContainer = view.findViewById<LinearLayout>(R.id.llMenuContaienr)
            // Clears any children in the inflated template before adding one row per menu entry.
            llContainer.removeAllViews()
            val popWindow = RightMenuPopup(view, dp(108.0f), ViewGroup.LayoutParams.WRAP_CONTENT, true)
            for (menu: Menu in result.rightMenus) {

                val itemView = llContainer.inflate(R.layout.life_home_other_right_menu_item, false)
                // Each row routes to its menu.target, and the lambda dismisses the popup on click.
                ClickTrackHelper.bindRouter(itemView, menu.target, { popWindow.dismiss() })

                ClickTrackHelper.loadImage(itemView.findViewById<ImageView>(R.id.ivIcon), menu.icon)
                itemView.findViewById<TextView>(R.id.tvTitle).text = menu.title
                llContainer.addView(itemView)
            }
            // A background drawable together with isOutsideTouchable lets a touch outside the
            // popup dismiss it.
            popWindow.setBackgroundDrawable(BitmapDrawable())
            popWindow.isOutsideTouchable = true
            popWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    popWindow.dismiss()
                }
            })
            if (darkIcons) {
                ClickTrackHelper.setImage(ivRightMenu, R.drawable.life_home_ic_more_black)
            } else {
                ClickTrackHelper.setImage(ivRightMenu, R.drawable.life_home_ic_more)
            }
            ivRightMenu.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Logger.info("View onClick eventinject:" + view)
                    // The popup is dp(108.0f) wide and drops below ivRightMenu, shifted left by
                    // dp(63.0f) from the icon's left edge.
                    popWindow.showAsDropDown(ivRightMenu, -dp(63.0f), 0)
                }
            })
        } else {
            if (result.reddot) {
                isShowDot = true
                badgeView.show()
            }
            if (darkIcons) {
                ClickTrackHelper.setImage(ivRightMenu, R.drawable.life_home_ic_mine_black)
            } else {
                ClickTrackHelper.setImage(ivRightMenu, R.drawable.life_home_ic_mine)
            }
            ivRightMenu.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Logger.info("View onClick eventinject:" + view)
                    HBRouter.open(view.context, "minebex://bb/life/mine")
                    ClickTracker.trackClick("我的点击", "bb/life/home")
                    isShowDot = false
                    badgeView.visibility = View.INVISIBLE
                }
            })
        }
    }

    // Only forceReload == 1 turns into the failure view, whose retry forces a reload, and clears
    // the cache; other values change nothing here.
    override fun onError(e: Exception, forceReload: Int) {
        if (forceReload == 1) {
            emptyView.resetAsFailed(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Logger.info("View onClick eventinject:" + view)
                    notifyCurrentFragment(true)
                }
            })
            dataCache = HomeDTO()
        }
    }

    // Reads "index" (default -1) and "enable_scroll" (default 0). An index is applied only when it
    // is within the active adapter's count. enable_scroll 1 scrolls to container height minus
    // pager height minus the indicator's top; for example, 3000 − 1464 − 1400 = 136.
    override fun notifyAdapterUpdate(data: Bundle?) {
        data?.let {
            var index = HBRouter.getInt(it, "index", -1)
            var scroll = HBRouter.getInt(it, "enable_scroll", 0)
            if (scrollView.visibility == View.VISIBLE) {
                if (index != -1 && index < viewPager.adapter!!.count) {
                    viewPager.setCurrentItem(index)
                }

                if (scroll == 1) {
                    var scrollY: Int = llHomeContainer.height - viewPager.height - indicator.top
                    scrollView.refreshableView.smoothScrollTo(0, scrollY)
                }
            } else {
                if (index != -1 && index < topViewPager.adapter!!.count) {
                    topViewPager.setCurrentItem(index)
                }

                if (scroll == 1) {
                    var scrollY: Int = llTopHomeContainer.height - topViewPager.height - topIndicator.top
                    nestedScrollView.smoothScrollTo(0, scrollY)
                }
            }
        }
    }

    // Stateless singleton that opens the search input page and records the search-box click.
    private object SearchClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Logger.info("View onClick eventinject:" + view)
            HBRouter.open(view.context, "minebex://bb/life/search_input")
            HomeTracking.trackClick("搜索框", "bb/life/home")
        }
    }

    // Public wrapper around the inherited analyse, so objects holding this fragment, such as the
    // page strategies, can record events.
    fun trackEvent(eventName: String) {
        super.analyse(eventName)
    }

    fun trackEventWithParams(eventName: String, map: HashMap<String, Any>){
        super.analyse(eventName, map)
    }

    // Shared by the hint dialogs; the button both dismisses and cancels the dialog.
    private object DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            Logger.info("Dialog onclick eventinject:" + dialog + "; i:" + which)
            dialog?.dismiss()
            dialog?.cancel()
        }
    }

    override fun notifyDoubleClickUpdata() {

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {

    }

    override fun onTopBarSelected(view: View?) {

    }

    // One ChannelFragment page per Tab. An existing fragment is reused when the manager already
    // holds one under the tag made from baseId and position. setTabs replaces the list without
    // notifying, so callers must call notifyDataSetChanged.
    class TabPagerAdapter(private var baseId: Int, private var tabs: ArrayList<Tab>,
                          private var fragmentManager: FragmentManager,
                          private var context: Context,
                          private var dataCache: HomeDTO?) : AnalyseFragmentPagerAdapter(fragmentManager) {

        fun setTabs(tabs: ArrayList<Tab>) {
            this.tabs = tabs
        }

        override fun getPageTitle(position: Int): CharSequence {
            return getTabTitle(position)
        }

        override fun getItem(position: Int): Fragment {
            // The tag lookup lets pages that the FragmentManager restored be reused instead of
            // created again.
            var fragment = fragmentManager.findFragmentByTag(DisplayUtils.makeFragmentName(baseId, position.toLong()))
            if (null == fragment) {
                val name = ChannelFragment::class.java.getName()
                val bundle = Bundle()
                bundle.putString("type", tabs[position].type)
                if(TextUtils.equals(tabs[position].type, "foot_print")) {
                    // Only the foot_print tab receives the cached result. It is null for the
                    // placeholder adapters, which pass no cache.
                    bundle.putSerializable("data_cache", dataCache)
                }
                fragment = Fragment.instantiate(context, name, bundle)
            }
            return fragment
        }

        /**
         * Every page, new or reused, is given its tab type here; the cast requires
         * HomeRefreshable.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var fragment = super.instantiateItem(container, position)
            (fragment as HomeRefreshable).setPageType(tabs[position].type)
            return fragment
        }

        /**
         * Follows the current tab list, so the placeholder list gives a count of 1.
         */
        override fun getCount(): Int {
            return tabs.size
        }

        fun getTabTitle(position: Int): String {
            return tabs[position].title
        }
    }
}
