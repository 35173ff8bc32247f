/*
 * Shows a paged, pull-to-refresh list of shops for one category, with an area filter button and a
 * sort filter button above it. A PageDataRepository sends each page's results both to this
 * fragment and to the host activity, building the request from the ids in requestParams. The first
 * load waits until the view exists and the fragment is visible. After that, a visibility change
 * refetches only if the activity's area, district or sort differs. Each successful page writes the
 * server's current ids back into requestParams. Menu selections change requestParams and reload
 * page 1.
 */
package com.valsaro.minebex.life.module.top.category

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minebex.log.Logger
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.analyse.annotation.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.LifeBaseFragment
import com.valsaro.minebex.life.common.multitype.core.ItemExtractor as DataExtractor
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter
import com.valsaro.minebex.life.extension.request.PageDataRepository
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.extension.request.apiMethod
import com.valsaro.minebex.life.extension.request.params
import com.valsaro.minebex.life.extension.request.requestFlag
import com.valsaro.minebex.life.inflate
import com.valsaro.minebex.life.module.top.category.filter.FilterCallbacks
import com.valsaro.minebex.life.setDrawable
import kotlinx.android.synthetic.main.life_top_category_fragment.*

@ClickTrack
class CategoryFragment : LifeBaseFragment(), RequestCallback<CategoryDTO>,
    FilterCallbacks.FilterMenuListener {
    // Set only to true, never back to false, so a view recreated after the first showing loads at
    // once in onViewCreated.
    private var userVisible = false

    // Turns true on the first successful page 1. After that, becoming visible compares filters
    // with the activity instead of doing a full reload.
    private var initialLoaded = false

    // One popup helper serves both the area menu and the sort menu, so a single dismiss closes
    // whichever is open.
    private var filterMenu = FilterCallbacks()

    // 当前请求参数
    private var requestParams = FilterParams()

    // Lazy, so the activity is attached by first use. The host activity must implement
    // RequestCallback or the cast throws. The params block reads the five ids from requestParams.
    private val dataSource by lazy {
        PageDataRepository<CategoryDTO>(arrayListOf(this, activity as RequestCallback<CategoryDTO>), {
            apiMethod("minebex.module.life.category.shop.list")
            requestFlag(true)
            params {
                to("sort_id", requestParams.sortId)
                to("district_id", requestParams.districtId)
                to("area_id", requestParams.areaId)
                to("sub_cid", requestParams.subCid)
                to("cid", requestParams.parentCid)
            }
        }, CategoryDTO::class.java)
    }

    // Inflated without attaching. mFragmentView stays null when container is null, and
    // setUserVisibleHint relies on that null to skip view work.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mFragmentView = container?.inflate(R.layout.life_top_category_fragment, false)
        return mFragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must be installed before any fetch, because onSuccess and onError cast it
        // back.
        initRecyclerView()

        // Covers the case where the fragment became visible before its view existed.
        if (userVisible) {
            reloadFirstPage()
        }
    }

    // Copies fields into the existing object. The subCid argument replaces the subCid carried in
    // requestParam.
    fun updateRequestParams(subCid: Int, requestParam: FilterParams) {
        requestParams.areaId = requestParam.areaId
        requestParams.districtId = requestParam.districtId
        requestParams.sortId = requestParam.sortId
        requestParams.parentCid = requestParam.parentCid
        requestParams.subCid = subCid
    }

    // Closes the menus and shows the fetching state. It then takes area, district and sort from
    // the host, which must be TopCategoryActivity2, keeps cid and subCid, and fetches page 1.
    fun reloadFirstPage() {
        resetFilterViews()

        emptyView.resetAsFetching()
        val newParam = (activity as TopCategoryActivity2).getRequestParam()
        requestParams.areaId = newParam.areaId
        requestParams.districtId = newParam.districtId
        requestParams.sortId = newParam.sortId
        dataSource.fetch(1)
    }

    // Hiding only closes menus. Showing does a full reload the first time; later it refetches only
    // on a difference. Example: activity sortId 3 and fragment sortId 1, so copy 3 and fetch page
    // 1; if all three ids match, nothing is fetched.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            if (mFragmentView != null) {
                resetFilterViews()
            }
        } else {
            userVisible = isVisibleToUser
            if (mFragmentView != null) {
                if (initialLoaded) {
                    val newParam = (activity as TopCategoryActivity2).getRequestParam()
                    if (requestParams.areaId != newParam.areaId
                        || requestParams.districtId != newParam.districtId
                        || requestParams.sortId != newParam.sortId) {
                        requestParams.areaId = newParam.areaId
                        requestParams.districtId = newParam.districtId
                        requestParams.sortId = newParam.sortId
                        dataSource.fetch(1)
                    }
                } else {
                    reloadFirstPage()
                }
            }
        }
    }

    // refreshableView is the RecyclerView inside the pull-to-refresh wrapper. Each registered type
    // key gets an extractor that picks its payload out of CategoryShopItem.
    private fun initRecyclerView() {
        emptyView.resetAsFetching()

        rvItems.apply {
            refreshableView.layoutManager = LinearLayoutManager(context)
            refreshableView.adapter = MultiTypeAdapter<CategoryShopItem>(context).apply {
                // enable load more.
                enableLoadMore()
                registerTypeHolder("ad", AdExtractor)
                registerTypeHolder("category_shop", CategoryShopBinder(context), CategoryShopExtractor)
                // register data source.
                dataSource = this@CategoryFragment.dataSource
            }

            setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
                override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                    // Pulling down always restarts from page 1 with the current params.
                    dataSource.fetch(1)
                }
            })
        }
    }

    // Page 1 resets the list and the labels. The filter buttons are rebound on every page, and
    // their listeners capture this result, so the menus offer the options from the latest
    // response.
    override fun onSuccess(result: CategoryDTO) {
        var adapter = rvItems.refreshableView.adapter as MultiTypeAdapter<CategoryShopItem>

        if (result.page == 1) {
            initialLoaded = true
            dismissLoadingDialog()
            rvItems.refreshableView.scrollToPosition(0)
            rvItems.onRefreshComplete()
            // Cleared only on page 1, so later pages append.
            adapter.clear()

            tvBusinessFilter.text = result.categoryAreaName
            tvSortFilter.text = result.categorySortName

            // An empty first page switches the empty view to its no-results state; otherwise the
            // empty view is hidden.
            if (result.items.isEmpty()) {
                emptyView.reset(-2, "暂无符合条件的地点", "", "", null)
            } else {
                emptyView.visibility = View.GONE
            }
        }

        if (result.businessDistinct.isEmpty()) {
            flBusinessFilter.visibility = View.GONE
        } else {
            flBusinessFilter.visibility = View.VISIBLE
            flBusinessFilter.setOnClickListener {
                Logger.log("View onClick eventinject:" + it)
                filterMenu.showBusinessMenu(this, vDividerLine, result)
                tvBusinessFilter.setTextColor(ContextCompat.getColor(activity!!, R.color.color_life_color))
                tvBusinessFilter.setDrawable(R.drawable.life_search_ic_arrow_up, 2)
            }
        }

        if (result.sortMaps.isEmpty()) {
            flSortFilter.visibility = View.GONE
        } else {
            flSortFilter.visibility = View.VISIBLE
            flSortFilter.setOnClickListener {
                Logger.log("View onClick eventinject:" + it)
                filterMenu.showSortMenu(this, vDividerLine, result)
                tvSortFilter.setTextColor(ContextCompat.getColor(activity!!, R.color.color_life_color))
                tvSortFilter.setDrawable(R.drawable.life_search_ic_arrow_up, 2)
            }
        }

        adapter.dismissLoading()
        adapter.addData(result.items)
        adapter.notifyDataSetChanged()

        // Ids echoed by the server replace the requested ones for later fetches. Example: a
        // request with sortId 0 answered with currentSortId 2 makes the next page send 2.
        requestParams.districtId = result.currentDistrictId
        requestParams.sortId = result.currentSortId
        requestParams.areaId = result.currentAreaId
        requestParams.parentCid = result.currentCid
        requestParams.subCid = result.currentSubCid
    }

    // A failed later page only stops the refresh and loading indicators. A failed page 1 shows a
    // retry in the empty view that fetches page 1 again.
    override fun onError(e: Exception, page: Int) {
        rvItems.onRefreshComplete()

        val adapter = rvItems.refreshableView.adapter as MultiTypeAdapter<CategoryShopItem>
        adapter.dismissLoading()
        if (page == 1) {
            dismissLoadingDialog()
            emptyView.resetAsFailed(View.OnClickListener {
                Logger.log("View onClick eventinject:" + it)
                dataSource.fetch(1)
            })
        }
    }

    // The label changes before the response arrives; a successful page 1 later overwrites it with
    // categorySortName.
    override fun onSortItemSelected(anchor: View, sortId: Int, title: String) {
        filterMenu.dismiss()
        showLoadingDialog("")
        requestParams.sortId = sortId
        dataSource.fetch(1)
        tvSortFilter.text = title
        tvSortFilter.setDrawable(R.drawable.life_search_ic_arrow_down, 2)
    }

    // Area and district are set together, and page 1 reloads; the label is replaced later by
    // categoryAreaName.
    override fun onBusinessItemSelected(anchor: View, areaId: Int, districtId: Int, selectedTitle: String) {
        filterMenu.dismiss()
        showLoadingDialog("")
        requestParams.districtId = districtId
        requestParams.areaId = areaId
        dataSource.fetch(1)
        tvBusinessFilter.text = selectedTitle
        tvBusinessFilter.setDrawable(R.drawable.life_search_ic_arrow_down, 2)
    }

    // Restores the down arrows and the default text color. activity!! throws if called while
    // detached.
    override fun resetFilterViews() {
        filterMenu.dismiss()
        tvSortFilter.setDrawable(R.drawable.life_search_ic_arrow_down, 2)
        tvBusinessFilter.setDrawable(R.drawable.life_search_ic_arrow_down, 2)
        tvSortFilter.setTextColor(ContextCompat.getColor(activity!!, R.color.color_3d3d3d))
        tvBusinessFilter.setTextColor(ContextCompat.getColor(activity!!, R.color.color_3d3d3d))
    }

    // Registered under "ad"; hands the item's ad to the adapter.
    private object AdExtractor : DataExtractor<CategoryShopItem> {
        override fun extract(item: CategoryShopItem): Ads = item.ad
    }

    // Registered under "category_shop" with CategoryShopBinder; hands the item's shop data to it.
    private object CategoryShopExtractor : DataExtractor<CategoryShopItem> {
        override fun extract(item: CategoryShopItem): CategoryShop = item.categoryShop
    }
}
