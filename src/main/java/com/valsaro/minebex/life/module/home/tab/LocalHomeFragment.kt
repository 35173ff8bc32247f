/*
 * Shows a paged, pull-to-refresh list of cells for the user's city and chosen category, and keeps
 * that city in step with device location. Every load goes through dataRepository, which calls back
 * into onDataLoaded or onLoadError. A first page resets the adapter, caches the response in a
 * preference and updates the header, city label and cached city; later pages only append cells.
 * Location arrives from locationCallback, a sticky or live LocationEvent, or a changed cached city
 * name, and saveLocationAndLoad chooses between reloading and asking through a dialog. Login and
 * account events only set pendingRefresh, which onResume or onHiddenChanged turns into a
 * first-page reload once the fragment is visible.
 */
package com.valsaro.minebex.life.module.home.tab

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbview.dialog.CommonDialog
import com.minebex.common.analyse.AnalyseManager
import com.minebex.log.Logger
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.account.AccountChangedEvent
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.account.LoginEvent
import com.valsaro.minebex.analyse.PageListener as PageAnalyzeListener
import com.valsaro.minebex.analyse.RecyclerViewPageListener
import com.valsaro.minebex.analyse.annotation.PageTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.hbhotplugui.HotPlugAdapterHolder
import com.valsaro.minebex.hbhotplugui.adapter.HBHotPlugRecyclerAdapter
import com.valsaro.minebex.hbhotplugui.service.DataParser
import com.valsaro.minebex.life.DimenUtils
import com.valsaro.minebex.life.LifeBaseFragment
import com.valsaro.minebex.life.ClickTrackHelper as ViewBinder
import com.valsaro.minebex.life.LifeAnalytics
import com.valsaro.minebex.life.extension.PreferenceDelegate as PreferenceProperty
import com.valsaro.minebex.life.module.home.HomeTracking as HomeAnalytics
import com.valsaro.minebex.life.module.home.HomeLoader
import com.valsaro.minebex.life.module.home.helper.TipHelper
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO
import com.valsaro.minebex.life.module.home.tab.model.dto.Menu
import com.valsaro.minebex.life.module.home.tab.model.dto.TopbarDTO
import com.valsaro.minebex.life.module.home.tab.model.event.CategorySelectEvent
import com.valsaro.minebex.life.module.home.tab.service.HomeCellCreator
import com.valsaro.minebex.life.module.home.tab.service.HomeDataPaser
import com.valsaro.minebex.life.module.home.tab.service.HomeViewCreator
import com.valsaro.minebex.life.module.home.tab.view.PullToRefreshLoadingLayout
import com.valsaro.minebex.life.view.RightMenuPopup as RightMenuPopWindow
import com.valsaro.minebex.utils.AppUtils
import com.valsaro.minebex.utils.LocationUtils
import com.valsaro.minebex.utils.StatusBarUtils
import com.valsaro.minebex.utils.location.CityLocationHelper as LocationCache
import com.valsaro.minebex.utils.location.LocationEvent
import com.valsaro.minebex.utils.location.LocationChecker as LocationRequester
import com.valsaro.minebex.views.GuidanceHost
import com.valsaro.minebex.views.TabFragmentCallback

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.life_home_fragment.*

@PageTrack(title = "生活帮")
class LocalHomeFragment : LifeBaseFragment(), HomeLoader.Callback<HomeDTO>, TabFragmentCallback {

    companion object {

        /**
         * Shared by every instance; onDataLoaded sets it to the category name of each non-empty
         * response.
         */
        var currentTab = ""
    }

    // Mirrors the last onHiddenChanged value; it gates resume work, live location events and
    // guidance images.
    private var hidden = false
    // Holds the last server-driven dialog (no city found or switch hint), so a newer one cancels
    // and dismisses the older one first.
    private var cityDialog: CommonDialog? = null
    // Stops showSwitchCityDialog from stacking dialogs; either button or a cancel clears it.
    var cityDialogShowing = false
    // Both guidance views come from a GuidanceHost activity in onAttach and stay null otherwise,
    // so every use goes through a safe call.
    var topIcon: ImageView? = null
    var topView: View? = null

    // 7 days in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000.
    private val LIFECACHEVALIDITY = 7 * 24 * 60 * 60 * 1000L

    // Stored in the "loc_sel" preference; showSwitchCityDialog sets it when the dialog opens, and
    // isCityChanged measures the 7-day window from it.
    var lastCheckTime by PreferenceProperty("life_city_last_checktime", 0L, "loc_sel")

    // Persisted, so the badge survives restarts; setRightMenu sets it on a first page with reddot,
    // and tapping the right menu clears it.
    var isShowDot by PreferenceProperty("show_dot", false, "PreferenceUtils")
    // Status from the last logged-in load; showUserStatusGuidance compares against it before
    // onDataLoaded overwrites it.
    var localUserStatus by PreferenceProperty("user_status", "")
    // Starts true and turns false after the first load while logged in, separating a first login
    // from later status changes.
    var isFirstLoginVisitor by PreferenceProperty("first_login_visitor", true)
    // Each time showGuidanceImage runs while visible it clears both of these flags, so after one
    // guidance image neither can show again.
    var isShowFirstGuidence by PreferenceProperty("show_fist_guidance", true)
    var isShowserStatusGuidence by PreferenceProperty("show_user_status_guidance", true)
    // The key carries the app's cache suffix; it holds the last first-page response, stamped by
    // resetTime, and initViewAndData renders it at startup.
    var dataCache by PreferenceProperty("home_data_cache_" + AppUtils.getCacheSuffix(AppGlobals.getApplication()), HomeDTO())

    // Set by login, account and hidden-time location events; the next visible resume or show
    // reloads page 1 and clears it.
    private var pendingRefresh = false
    // True only when a sticky LocationEvent existed at startup; it lets the update tip appear on a
    // non-empty page, and the tip clears it once shown.
    private var needLocationUpdate = true
    // City name of the last first page shown; it stays empty until then, so
    // refreshLocationIfChanged does nothing before the first load.
    private var localCity = ""
    // page and hasMore come from the latest response; load-more asks for page + 1 only while
    // hasMore is true.
    var page = 1
    var hasMore = false

    // Built on first use with this fragment as its callback target.
    val dataRepository by lazy { DataRepository(this) }
    // 0 until a CategorySelectEvent arrives; every reload path passes the current value.
    var categoryId = 0

    // onDataLoaded looks up the DataParser service here and casts it to HomeDataPaser, so the
    // parser set on this builder must stay that type.
    private val hotPlugAdapterHolder = HotPlugAdapterHolder.Builder()
            .setDataParser(HomeDataPaser())
            .setCellCreator(HomeCellCreator())
            .setViewCreator(HomeViewCreator())
            .build()

    private val tipHelper = TipHelper()

    // LocationRequester.check gets this on each visible resume or show; a fix goes to
    // saveLocationAndLoad with isClick true, and failures are ignored.
    private var locationCallback: LocationUtils.LocationCallback = object : LocationUtils.LocationCallback {
        override fun onLocated(province: String, city: String, district: String, longitude: Double, latitude: Double) {
            saveLocationAndLoad(province, city, district, longitude, latitude, true)
        }

        override fun onFailed(message: String) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Synthetic view references such as rvItem and tvLocation resolve against the view
        // inflated here.
        return inflater?.inflate(R.layout.life_home_fragment, container, false)
    }

    // Takes the guidance image and mask from the host; a tap on the mask hides both, and the icon
    // is pinned to the parent's right edge with a 3dp top margin.
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is GuidanceHost) {
            topIcon = activity.getGuidanceImageView()
            topView = activity.getGuidanceMaskView()
            topView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Logger.info("xlog event:$v")
                    topIcon?.visibility = View.INVISIBLE
                    topView?.visibility = View.INVISIBLE
                }
            })
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = DimenUtils.dp2px(this, 3.0f)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            topIcon?.layoutParams = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration comes before initViewAndData so events posted during setup reach the
        // onEventMainThread handlers.
        EventBus.getDefault().register(this)
        initViewAndData()
    }

    // Runs only when visible: tints the status bar, requests location, picks up a city changed
    // elsewhere, then performs any deferred reload.
    override fun onResume() {
        super.onResume()
        if (!hidden) {
            StatusBarUtils.setStatusBarColor(activity, resources.getColor(R.color.color_FF68A5))
            LocationRequester.check(activity, locationCallback)
            refreshLocationIfChanged()
            if (pendingRefresh) {
                pendingRefresh = false
                dataRepository.loadData(categoryId, 1, true)
            }
        }
    }

    // Does the same work as onResume on becoming visible, except the cached-city comparison.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        if (!hidden) {
            StatusBarUtils.setStatusBarColor(activity, resources.getColor(R.color.color_FF68A5))
            LocationRequester.check(activity, locationCallback)
            if (pendingRefresh) {
                pendingRefresh = false
                dataRepository.loadData(categoryId, 1, true)
            }
        }
    }

    fun onEventMainThread(login: LoginEvent) {
        pendingRefresh = true
    }

    fun onEventMainThread(loing: AccountChangedEvent) {
        pendingRefresh = true
    }

    // A category change reloads from page 1 with the loading overlay shown; categoryId is stored
    // so later refreshes and load-more keep using it.
    fun onEventMainThread(event: CategorySelectEvent) {
        loadingView?.visibility = View.VISIBLE
        categoryId = event.categoryId
        dataRepository.loadData(event.categoryId, 1, false)
    }

    // While hidden the location itself is not saved; only a reload is queued for the next show.
    fun onEventMainThread(locationEventType: LocationEvent) {
        if (!hidden) {
            saveLocationAndLoad(locationEventType.province, locationEventType.city, locationEventType.district,
                    locationEventType.lat, locationEventType.lng, true)
        } else {
            pendingRefresh = true
        }
    }

    // Catches a city chosen elsewhere, for example in the city picker: with localCity "A" and
    // cached name "B", the label becomes "B" and page 1 reloads.
    fun refreshLocationIfChanged() {
        if (!TextUtils.isEmpty(localCity) && !TextUtils.equals(this.localCity, LocationCache.getInstance().getCityName())) {
            loadingView.visibility = View.VISIBLE
            tvLocation.text = LocationCache.getInstance().getCityName()
            dataRepository.loadData(categoryId, 1, false)
        }
    }

    fun initViewAndData() {
        // Runs first so needLocationUpdate is set before any cached or fetched data reaches
        // onDataLoaded.
        checkPendingLocation()
        val hotPlugRecyclerAdapter = HBHotPlugRecyclerAdapter(context, hotPlugAdapterHolder).also {
            it.setLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper() {
                // Asks for the page after the last one loaded, for the current category.
                override fun onLoadMore() {
                    dataRepository.loadData(categoryId, page + 1, false)
                }

                override fun canLoadMore() = hasMore
            })
        }
        rvItem.setHeaderLayout(PullToRefreshLoadingLayout(requireContext(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null))
        rvItem.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            // Pull-to-refresh always reloads page 1 with false as the third argument.
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                dataRepository.loadData(categoryId, 1, false)
            }
        })

        // The layout is shared with HomeFragment, whose scroll layout shows by default over this home's list.
        scrollView.visibility = View.GONE
        rvItem.refreshableView.layoutManager = LinearLayoutManager(context)
        rvItem.refreshableView.adapter = hotPlugRecyclerAdapter

        // Tapping the city label opens the city picker route and reports the current cached city
        // name with the click.
        ViewBinder.bindRouter(tvLocation, "minebex://bb/life/city", {
            val map = ArrayMap<String, Any?>()
            map.put("city", LocationCache.getInstance().getCityName())
            map.put("router", "bb/life/home")
            AnalyseManager.getInstance().clickEventWithData("首页_切换城市点击", map)
        })

        // Uses the current page field, which is 1 on a new instance; the cached render below can
        // show before this reply arrives.
        dataRepository.loadData(categoryId, page, false)

        if (isShowDot) {
            badgeView.show()
        } else {
            badgeView.visibility = View.INVISIBLE
        }

        ivRightMenu.setOnClickListener {
            Logger.info("xlog event:$it")
            HBRouter.open(it.context, "minebex://" + "bb/life/mine")
            LifeAnalytics.clickEvent("我的点击", "bb/life/home")//我的点击
            isShowDot = false
            badgeView.visibility = View.INVISIBLE
        }

        llSearchEntry.setOnClickListener(SearchEntryClickListener)

        btBack.attachToList(rvItem, 10)

        //本地数据加载
        if (dataCache.isEmpty() == false && dataCache.checkCacheValidity()) {
            try {
                onDataLoaded(dataCache, false)
            } catch (e: Exception) {
                dataCache = HomeDTO()
            }
        } else {
            emptyView.resetAsFetching()
        }
    }

    fun checkPendingLocation() {
        // The sticky event is read but not removed; isClick false means no extra reload here,
        // since initViewAndData already starts one, though a switch dialog may still appear.
        val locationEvent = EventBus.getDefault().getStickyEvent(LocationEvent::class.java)
        if (locationEvent != null) {
            needLocationUpdate = true
            saveLocationAndLoad(locationEvent.province, locationEvent.city, locationEvent.district, locationEvent.lat, locationEvent.lng, false)
        } else {
            needLocationUpdate = false
        }
    }

    // Saves the location even when the activity is gone, then compares the located city with the
    // last saved city: none saved stores it with id 0, equal may reload and may ask to switch
    // display city, different always asks.
    private fun saveLocationAndLoad(
            province: String,
            city: String,
            district: String,
            longitude: Double,
            latitude: Double,
            isClick: Boolean
    ) {
        if (TextUtils.isEmpty(city)) {
            return
        }
        LocationCache.getInstance().saveLocation(longitude, latitude, province, city, district)
        // The steps below touch views and dialogs, so they stop when the activity is missing or
        // finishing.
        activity ?: return
        if (requireActivity().isFinishing) {
            return
        }
        val localCacheCity = LocationCache.getInstance().getLastCity()
        if (TextUtils.isEmpty(localCacheCity)) {
            LocationCache.getInstance().saveCity(city, 0)
            if (isClick) {
                loadingView?.visibility = View.VISIBLE
                dataRepository.loadData(categoryId, 1, true)
            }
        } else if (TextUtils.equals(localCacheCity, city)) {
            if (isClick) {
                loadingView?.visibility = View.VISIBLE
                dataRepository.loadData(categoryId, 1, true)
            }
            val cacheCity = LocationCache.getInstance().getCityName()
            // Example: saved city equals the located "B", but the display name is "A"; if neither
            // contains the other and the last check is over 7 days old, the dialog appears.
            if (cacheCity != null && isCityChanged(cacheCity, city)) {
                showSwitchCityDialog(city)
            }
        } else {
            showSwitchCityDialog(city)
        }
    }

    // Returns true only when both names are non-empty and unequal, neither contains the other, and
    // more than 604,800,000 ms have passed since lastCheckTime. Example: "Suzhou" and "Suzhou
    // City" return false because of the containment check.
    private fun isCityChanged(
            cacheCity: String,
            locateCity: String
    ): Boolean {
        if (!TextUtils.isEmpty(cacheCity) && !TextUtils.isEmpty(locateCity)) {
            if (!TextUtils.equals(cacheCity, locateCity)) {
                if (!locateCity.contains(cacheCity) && !cacheCity.contains(locateCity)) {
                    if (System.currentTimeMillis() - lastCheckTime > LIFECACHEVALIDITY) { // 距离上一次城市比对时间是否已经过了七天时间
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun showSwitchCityDialog(city: String) {
        if (!cityDialogShowing) {
            // The negative button saves the city with id 0 and reloads page 1; the positive button
            // only closes the dialog.
            CommonDialog.Builder(context).setTitle("提醒")
                    .setMessage("系统检测你目前在$city,将帮你自动切换城市定位")
                    .setNegativeButton("确定", android.content.DialogInterface.OnClickListener { dialog, position ->
                        Logger.info("xlog event:$dialog; i:$position")
                        cityDialogShowing = false
                        LocationCache.getInstance().saveCity(city, 0)
                        dataRepository.loadData(categoryId, 1, true)
                        HomeAnalytics.trackClick("浮层_允许切换", "bb/life/home")
                    })
                    .setPositiveButton("暂不切换", android.content.DialogInterface.OnClickListener { dialog, position ->
                        Logger.info("xlog event:$dialog; i:$position")
                        cityDialogShowing = false
                        dialog.dismiss()
                        dialog.cancel()
                        HomeAnalytics.trackClick("浮层_暂不切换", "bb/life/home")
                    })
                    .setOnCancelListener(object : android.content.DialogInterface.OnCancelListener {
                        override fun onCancel(dialog: android.content.DialogInterface?) {
                            cityDialogShowing = false
                        }
                    })
                    .show()
            cityDialogShowing = true
            HomeAnalytics.trackDialogShown()
            // Stamped when shown rather than on a choice, so whichever button the user picks,
            // isCityChanged stays false for the next 7 days.
            lastCheckTime = System.currentTimeMillis()
        }
    }

    override fun onDataLoaded(data: HomeDTO?, isEmptyPage: Boolean) {
        // A detached view, null data or a parse with no cells leaves the screen as it is.
        if (data == null || view == null) {
            return
        }
        val plugContainer = hotPlugAdapterHolder.getService(DataParser::class.java) as HomeDataPaser

        val productContainer = plugContainer.parse(data)

        val cells = productContainer?.cells ?: emptyList()
        if (cells.isEmpty()) {
            return
        }
        currentTab = data.selectedCateGoryName
        page = data.page
        hasMore = data.hasMore
        val activeAdapter = rvItem.refreshableView.adapter as HBHotPlugRecyclerAdapter
        rvItem.onRefreshComplete()
        activeAdapter.loadMoreCompleted()
        // A first page replaces the list and refreshes the header, city label, cached city and
        // dataCache; later pages skip this and only append.
        if (page == 1) {
            //刷新
            data.resetTime()
            dataCache = data
            activeAdapter.clear()
            setTopbar(data.header)
            LocationCache.getInstance().saveCity(data.selectedCityName, data.selectedCityId)
            localCity = data.selectedCityName
            tvLocation.text = data.selectedCityName
            loadingView.visibility = View.INVISIBLE
            emptyView.visibility = View.GONE
        }
        activeAdapter.append(cells)
        activeAdapter.notifyDataSetChanged()
        if (isEmptyPage) {
            // Posted so the jump to the top runs after the new cells are laid out.
            rvItem?.refreshableView?.post(object : Runnable {
                override fun run() {
                    rvItem?.refreshableView?.scrollToPosition(0)
                }
            })
        }
        //处理页面状态
        if (isEmptyPage || needLocationUpdate) {
            if (!data.updateTip.isNullOrEmpty()) {
                tvNotify.text = data.updateTip
                tipHelper.show(tvNotify)
                needLocationUpdate = false
            }
        }
        // noCityFound takes precedence over switchCityHint; at most one of the two dialogs opens
        // per load.
        if (!TextUtils.isEmpty(data.noCityFound)) {
            if (cityDialog != null) {
                cityDialog?.cancel()
                cityDialog?.dismiss()
            }
            cityDialog = CommonDialog.Builder(activity)
                    .setMessage(data.noCityFound)
                    .setPositiveButton("选择城市", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            Logger.info("xlog event:$dialog; i:$which")
                            HBRouter.open(context, "minebex://bb/life/city")
                        }
                    }).setNegativeButton("取消", DismissClickListener).show()
        } else if (!TextUtils.isEmpty(data.switchCityHint)) {
            if (cityDialog != null) {
                cityDialog?.cancel()
                cityDialog?.dismiss()
            }
            cityDialog = CommonDialog.Builder(activity)
                    .setMessage(data.switchCityHint)
                    .setPositiveButton("确定", SwitchHintClickListener)
                    .show()
        }
        //顶部menu处理
        setRightMenu(data)
        //用户身份引导
        if (AccountManager.isLoggedIn()) {
            // Runs before localUserStatus is overwritten, so the guidance compares the new status
            // with the previous one.
            showUserStatusGuidance(data)
            localUserStatus = data.userStatus
            if (isFirstLoginVisitor) {
                isFirstLoginVisitor = false
            }
        }
    }

    private fun showUserStatusGuidance(data: HomeDTO) {
        // Only the "shopkeeper" status gets guidance: the first image needs a first login plus its
        // flag, while the change image needs a later login, its own flag and a status different
        // from the stored one.
        if (TextUtils.equals(data.userStatus, "shopkeeper")) {
            if (isShowFirstGuidence && isFirstLoginVisitor) { //需要有firstLoginVisitor 保证是变更从游客到登陆态
                showGuidanceImage(R.drawable.life_home_img_guidance_shopkeeper)
            } else if (isShowserStatusGuidence && !TextUtils.equals(data.userStatus, localUserStatus) && !isFirstLoginVisitor) {
                //用户身份发生变更
                showGuidanceImage(R.drawable.life_home_img_guidance_user_status_changed)
            }
        }
    }

    private fun showGuidanceImage(drawable: Int) {
        // While hidden nothing shows and the flags stay set, so a later load can still show the
        // guidance.
        if(!hidden){
            isShowserStatusGuidence = false
            isShowFirstGuidence = false
            topView?.visibility = View.VISIBLE
            topIcon?.visibility = View.VISIBLE
            topIcon?.let { ViewBinder.setImage(it, drawable) }
        }
    }

    private fun setRightMenu(data: HomeDTO) {
        // Shopkeepers get a new 108dp-wide popup of server menus on each call, shown 63dp left of
        // the button; other users get the "mine" shortcut with its red dot.
        if (TextUtils.equals(data.userStatus, "shopkeeper")) {
            val rightMenuView = LayoutInflater.from(context).inflate(R.layout.life_home_other_right_menu, null, true)
            val llMenuContaienr = rightMenuView.findViewById(R.id.llMenuContaienr) as LinearLayout
            llMenuContaienr.removeAllViews()
            val popWindow = RightMenuPopWindow(rightMenuView, DimenUtils.dp2px(this, 108.0f), ViewGroup.LayoutParams.WRAP_CONTENT, true)
            for (item: Menu in data.rightMenus) {
                val menuItemView = ViewBinder.inflate(llMenuContaienr, R.layout.life_home_other_right_menu_item, true)
                ViewBinder.bindRouter(menuItemView, item.target, { popWindow.dismiss() })
                ViewBinder.loadImage(menuItemView.findViewById(R.id.ivIcon) as ImageView, item.icon)
                (menuItemView.findViewById(R.id.tvTitle) as TextView).text = item.title
                llMenuContaienr.addView(menuItemView)
            }
            popWindow.setBackgroundDrawable(BitmapDrawable())
            popWindow.isOutsideTouchable = true
            popWindow.setOnDismissListener(PopWindowDismissListener(popWindow))
            ViewBinder.setImage(ivRightMenu, R.drawable.life_home_ic_more)
            ivRightMenu.setOnClickListener {
                Logger.info("xlog event:$it")
                popWindow.showAsDropDown(ivRightMenu, -DimenUtils.dp2px(this, 63.0f), 0)
            }
        } else {
            // The dot is only switched on here, from a first page's reddot; tapping the button
            // clears it.
            if (page == 1) {
                if (data.reddot) {
                    isShowDot = true
                    badgeView.show()
                }
            }
            ViewBinder.setImage(ivRightMenu, R.drawable.life_home_ic_mine)
            ivRightMenu.setOnClickListener{
                Logger.info("xlog event:$it")
                HBRouter.open(it.context, "minebex://" + "bb/life/mine")
                LifeAnalytics.clickEvent("我的点击", "bb/life/home")//我的点击
                isShowDot = false
                badgeView.visibility = View.INVISIBLE
            }
        }
    }

    // The retry button re-requests the same page that failed, for the current category.
    override fun onLoadError(e: Exception, action: Int, page: Int) {
        handleException(e)
        loadingView.visibility = View.INVISIBLE
        emptyView?.resetAsFailed(View.OnClickListener {
            Logger.info("xlog event:$it")
            dataRepository.loadData(categoryId, page, false)
        })
    }

    override fun notifyAdapterUpdate(bundle: Bundle?) {
    }

    override fun onTopBarSelected(view: View?) {
    }

    override fun notifyDoubleClickUpdata() {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    // Shows the icon at half the size the server reports: 120×80 becomes 60×40; a null header
    // gives 0×0 and a null placeholder.
    fun setTopbar(headerDTO: TopbarDTO?) {
        tvSearchEntry.text = headerDTO?.searchPlaceHolder
        val imageDto = headerDTO?.icon
        ViewBinder.loadImage(ivIcon, headerDTO?.icon?.img)
        ViewBinder.setViewHeight(ivIcon, (imageDto?.height ?: 0) / 2)
        ViewBinder.setViewWidth(ivIcon, (imageDto?.width ?: 0) / 2)
    }

    override fun getPageListener(): MutableList<PageAnalyzeListener> {
        val list = ArrayList<PageAnalyzeListener>()
        // The impression listener is added only when the list view exists, and it tags each report
        // with the "e_name" value set below.
        if (rvItem != null) {
            val impreLis = RecyclerViewPageListener(rvItem)
            val impreData = HashMap<String, String>()
            impreData.put("e_name", "首页_商户列表曝光")
            impreLis.setExtraParams(impreData)
            list.add(impreLis)
        }
        return list
    }

    // Stateless singletons, so one instance serves every fragment.
    private object SearchEntryClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            Logger.info("xlog event:$v")
            HBRouter.open(v.context, "minebex://bb/life/search_input")
            HomeAnalytics.trackClick("搜索框", "bb/life/home")
        }
    }

    private object DismissClickListener : android.content.DialogInterface.OnClickListener {
        override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
            Logger.info("xlog event:$dialog; i:$which")
            dialog?.dismiss()
            dialog?.cancel()
        }
    }

    private object SwitchHintClickListener : android.content.DialogInterface.OnClickListener {
        override fun onClick(dialog: android.content.DialogInterface?, i: Int) {
            Logger.info("xlog event:$dialog; i:$i")
            dialog?.dismiss()
            dialog?.cancel()
        }
    }

    private class PopWindowDismissListener(val popWindow: RightMenuPopWindow) : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            popWindow.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
