/*
 * Shows one paged feed of home-tab posts of the type given by the "type" argument or setPageType.
 * A lazy PageDataRepository fetches pages and reports to both this fragment and its parent.
 * onSuccess clears the list on page 1 and appends each page, and onError shows a retry state only
 * for page 1. A process-wide flag lets a fragment render a cached HomeDTO from its arguments
 * instead of waiting for a fetch. A scroll-to-top request made before the list can scroll waits
 * for the next successful load, and EventBus like or collection events update matching footprint
 * items in place.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minebex.log.Logger
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.analyse.annotation.ClickTrack
import com.valsaro.minebex.analyse.PageListener
import com.valsaro.minebex.analyse.ExposureTracker
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.event.ActionEvent
import com.valsaro.minebex.life.LifeBaseFragment
import com.valsaro.minebex.life.common.multitype.core.ItemExtractor as ItemDataGetter
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter
import com.valsaro.minebex.life.extension.request.PageDataRepository
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.extension.request.apiMethod
import com.valsaro.minebex.life.extension.request.requestFlag as pageable
import com.valsaro.minebex.life.extension.request.params
import com.valsaro.minebex.life.inflate
import com.valsaro.minebex.life.module.home.event.BehaviorEvent
import com.valsaro.minebex.life.module.home.provider.FooterPrintViewProvider
import com.valsaro.minebex.life.module.home.provider.PostHeaderViewProvider
import com.valsaro.minebex.life.module.home.provider.PostItemViewProvider
import com.valsaro.minebex.utils.JsonUtils
import com.valsaro.minebex.views.EmptyView
import de.greenrobot.event.EventBus
import java.util.ArrayList
import java.util.HashMap

@ClickTrack
class ChannelFragment : LifeBaseFragment(), RequestCallback<HomeDTO>, HomeRefreshable  {
    /**
     * Set to true by the first visible hint and never cleared, so onViewCreated fetches at once if
     * the fragment was shown before its view existed.
     */
    private var userVisible = false
    private var pageType: String = ""
    /**
     * Mirrors the inverse of the latest page's hasMore flag and is reset by refreshData.
     */
    private var noMoreData = false
    /**
     * Raised by scrollToTop when the list cannot scroll up yet; onSuccess consumes it and clears
     * it after the next load.
     */
    private var scrollToTopPending = false

    private val dataSource: PageDataRepository<HomeDTO> by lazy {
        // both this fragment and its parent receive the request callbacks
        val callbacks = ArrayList<RequestCallback<HomeDTO>>()
        // The parent is cast like this fragment, so it must implement RequestCallback<HomeDTO> or
        // the first access to dataSource throws.
        listOf(this, parentFragment).map { callbacks.add(it as RequestCallback<HomeDTO>) }
        PageDataRepository(callbacks, {
            apiMethod("minebex.module.life.home.post.get")
            pageable(true)
            params {
                to("post_type", pageType)
            }
        }, HomeDTO::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; the returned view is what the fragment
        // manager adds.
        mFragmentView = container?.inflate(R.layout.life_home_track_fragment, false)
        // Guarded because onCreateView can run again for the same instance, and EventBus rejects a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return mFragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Covers a visible hint that arrived before the view existed, when setUserVisibleHint
        // could not fetch.
        if (userVisible) {
            refreshData(null)

        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hiding the fragment is ignored, so userVisible only ever changes to true.
        if (!isVisibleToUser) return
        userVisible = isVisibleToUser

        if (mFragmentView != null) {
            // Runs only once onCreateView has set mFragmentView, since the adapter is read from
            // the view.
            val adapter = this.requireView().findViewById<PullToRefreshRecyclerView>(R.id.rvItem).refreshableView.adapter as MultiTypeAdapter<ChannelItem>
            // More than one counted item is taken as loaded content; with zero or one the empty
            // view shows fetching and page 1 is requested again.
            if (adapter.basicItemCount > 1) {
                this.requireView().findViewById<EmptyView>(R.id.emptyView).visibility = View.GONE
            } else {
                this.requireView().findViewById<EmptyView>(R.id.emptyView).resetAsFetching()
                refreshData(null)
            }
        }
    }

    /**
     * Each extractor returns the part of a ChannelItem that matches one type key registered in
     * setupRecyclerView.
     */
    private val AdProvider = ItemDataGetter<ChannelItem> { it.ad }

    private val SpaceProvider = ItemDataGetter<ChannelItem> { it.space }

    private val HotAdProvider = ItemDataGetter<ChannelItem> { it.hotAd }

    private val PostItemProvider = ItemDataGetter<ChannelItem> { it.postItem }

    private val FooterPrintProvider = ItemDataGetter<ChannelItem> { it.footerPrint }

    private val PostHeaderProvider = ItemDataGetter<ChannelItem> { it.postHeader }


    private fun setupRecyclerView() {
        val refreshList: PullToRefreshRecyclerView = this.requireView().findViewById(R.id.rvItem)
        // The pull gesture is off; further pages come from the adapter's load-more, which is
        // backed by dataSource.
        refreshList.setMode(PullToRefreshBase.Mode.DISABLED)
        val realList = refreshList.refreshableView
        realList.layoutManager = LinearLayoutManager(realList.context)
        val adapter = MultiTypeAdapter<ChannelItem>(realList.context)
        with(adapter) {
            enableLoadMore()
            // The first three keys register only an extractor; the last three also pass a view
            // provider built with the list's context.
            registerTypeHolder("ad", AdProvider)
            registerTypeHolder("space", SpaceProvider)
            registerTypeHolder("hot_ad", HotAdProvider)
            registerTypeHolder("post_item", PostItemViewProvider(realList.context), PostItemProvider)
            registerTypeHolder("foot_print", FooterPrintViewProvider(realList.context), FooterPrintProvider)
            registerTypeHolder("post_header", PostHeaderViewProvider(realList.context), PostHeaderProvider)
            dataSource = this@ChannelFragment.dataSource
        }

        realList.isNestedScrollingEnabled = false
        realList.adapter = adapter
        // Throws if the fragment was created without arguments.
        pageType = arguments!!.getString("type")
        // The companion flag is shared by every instance, so once one fragment takes the cache
        // branch and clears it, later fragments go straight to the fetching state.
        if (!isCacheAvailable) {
            this.requireView().findViewById<EmptyView>(R.id.emptyView).resetAsFetching()
        } else {
            setCacheAvailable(false)
            val serializable = arguments!!.getSerializable("data_cache")
            if (serializable == null) {
                this.requireView().findViewById<EmptyView>(R.id.emptyView).resetAsFetching()
                return
            }
            try {
                // The cached DTO goes through the normal success path; a failed cast or any error
                // inside onSuccess falls back to the fetching state.
                onSuccess(serializable as HomeDTO)
            } catch (e: Exception) {
                this.requireView().findViewById<EmptyView>(R.id.emptyView).resetAsFetching()
            }

        }
    }

    override fun setPageType(type: String) {
        pageType = type
    }

    override fun getRecyclerView(): RecyclerView = this.requireView().findViewById<PullToRefreshRecyclerView>(R.id.rvItem).refreshableView

    override fun scrollToTop() {
        // A missing view, or a list that cannot scroll up because it is at the top or not laid
        // out, makes the != true test pass, so the scroll is deferred to onSuccess.
        if (view?.findViewById<PullToRefreshRecyclerView>(R.id.rvItem)?.refreshableView?.canScrollVertically(-1) != true) {
            scrollToTopPending = true
            return
        }
        // Posted so the scroll runs after pending layout; the view is looked up again because it
        // may be gone by then.
        view?.findViewById<PullToRefreshRecyclerView>(R.id.rvItem)?.refreshableView?.post {
            view?.findViewById<PullToRefreshRecyclerView>(R.id.rvItem)?.refreshableView?.scrollToPosition(0)
        }
    }

    /**
     * Called by EventBus on the main thread for each posted ActionEvent; it acts only in the
     * footprint feed.
     */
    fun onEventMainThread(event: ActionEvent){
        if (pageType == "foot_print"){
            val behaviorEvent = JsonUtils.fromJsonType<BehaviorEvent>(event.data, BehaviorEvent::class.java)
            val adapter = this.requireView().findViewById<PullToRefreshRecyclerView>(R.id.rvItem).refreshableView.adapter as MultiTypeAdapter<ChannelItem>
            val filter1 = adapter.data.filter { it.type == "foot_print" }
            // Matches by commentId, so every footprint row for the same comment is updated.
            val filter2 = filter1.filter { it.footerPrint.commentId == behaviorEvent.commentId }
            val modifyFootPrint = filter2.map {
                val footPrint = it.footerPrint
                // Actions other than collection and like leave the matched items untouched.
                when(event.action){
                    "collection" ->{
                        // The count follows the new state: a collectionCount of 5 becomes 6 when
                        // hasCollected is true and 4 when it is false.
                        footPrint.hasCollected = behaviorEvent.hasCollected
                        if (footPrint.hasCollected){
                            footPrint.collectionCount = footPrint.collectionCount +1
                        }else{
                            footPrint.collectionCount = footPrint.collectionCount -1
                        }
                        // Redraws the whole list once for each matching item.
                        this.requireView().findViewById<PullToRefreshRecyclerView>(R.id.rvItem).refreshableView.adapter!!.notifyDataSetChanged()
                    }
                    "like" -> {
                        // Same rule as collection: a likeCount of 5 becomes 6 when hasLiked is
                        // true and 4 when it is false.
                        footPrint.hasLiked = behaviorEvent.hasLiked
                        if (footPrint.hasLiked){
                            footPrint.likeCount = footPrint.likeCount +1
                        }else{
                            footPrint.likeCount = footPrint.likeCount -1
                        }
                        this.requireView().findViewById<PullToRefreshRecyclerView>(R.id.rvItem).refreshableView.adapter!!.notifyDataSetChanged()
                    }
                }
                footPrint
            }

        }

    }

    override fun refreshData(o: Any?) {
        noMoreData = false
        // Load-more is turned off and the loading footer hidden while page 1 is requested;
        // onSuccess replaces the list when that page arrives.
        dataSource.canLoadMore = false
        (this.requireView().findViewById<PullToRefreshRecyclerView>(R.id.rvItem).refreshableView.adapter as MultiTypeAdapter<*>).dismissLoading()
        dataSource.fetch(1, o)
    }

    override fun onSuccess(result: HomeDTO) {
        // Results can arrive after the view is destroyed, since dataSource outlives it; they are
        // dropped then.
        if (view==null){ return  }
        noMoreData = !result.hasMore
        this.requireView().findViewById<EmptyView>(R.id.emptyView).visibility = View.GONE
        val items: List<ChannelItem> = result.items
        val adapter = this.requireView().findViewById<PullToRefreshRecyclerView>(R.id.rvItem).refreshableView.adapter as MultiTypeAdapter<ChannelItem>
        // Page 1 replaces the list, and a posted scroll returns to the top once the new rows are
        // laid out; later pages only append.
        if (result.page == 1) {
            adapter.clear()
            this.requireView().findViewById<PullToRefreshRecyclerView>(R.id.rvItem)
                ?.refreshableView?.post {
                    view?.findViewById<PullToRefreshRecyclerView>(R.id.rvItem)
                        ?.refreshableView?.scrollToPosition(0)
                }
        }
        adapter.dismissLoading()
        adapter.addAll(result.items)
        adapter.notifyDataSetChanged()
        // Honours a deferred scrollToTop only when the list has items and the repository is on
        // page 1; the request is dropped after any success either way.
        if (scrollToTopPending && adapter.basicItemCount > 0 && dataSource.page == 1) {
            this.requireView().findViewById<PullToRefreshRecyclerView>(R.id.rvItem)
                .refreshableView.scrollToPosition(0)
        }
        scrollToTopPending = false
    }

    override fun onError(error: Exception, page: Int) {
        // Only a failed first page shows the failed state, whose click logs and retries from page
        // 1; errors on later pages leave the shown rows as they are.
        if (page == 1) {
            this.requireView().findViewById<EmptyView>(R.id.emptyView).resetAsFailed(View.OnClickListener {
                Logger.log("View onClick eventinject:$it")
                refreshData(null)
            })
        }
    }

    override fun getPageListener(): List<PageListener> {
        val listOf = arrayListOf<PageListener>()
        // Without a view the returned list is empty, so no exposure tracking is added.
        if (view?.findViewById<PullToRefreshRecyclerView>(R.id.rvItem) != null) {
            val customTracker = ExposureTracker(this.requireView().findViewById<PullToRefreshRecyclerView>(R.id.rvItem))
            val p = HashMap<String, String>()
            // The exposure event name is chosen by pageType: one for "foot_print" and one for all
            // other types.
            when (pageType){
                "foot_print" -> p.put("e_name", "首页_亲子足迹列表_曝光")
                else -> p.put("e_name", "首页_遛娃答疑tab_曝光")
            }

            customTracker.setParams(p)
            listOf.add(customTracker)
        }
        return listOf
    }

    companion object {
        /**
         * Starts true for the process; setupRecyclerView clears it through setCacheAvailable when
         * it takes the cache branch.
         */
        private var sCacheAvailable = true

        val isCacheAvailable: Boolean
            get() = sCacheAvailable

        fun setCacheAvailable(available: Boolean) {
            sCacheAvailable = available
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
