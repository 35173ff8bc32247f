/*
 * Shows the user's collected items in a pull-to-refresh list that is filled from a paging
 * repository. onViewCreated sets up the RecyclerView, attaches a MineCommonAdapter with the
 * repository as its load-more helper, and requests page 1. Pulling to refresh requests page 1
 * again. The fragment registers itself as the repository's callback, so results come back through
 * onSuccess and onError: page 1 replaces the adapter's rows and later pages are appended. An empty
 * first result shows a prompt in emptyView instead, and getPageListener offers an exposure tracker
 * on the list to page analytics.
 */
package com.valsaro.minebex.life.module.mine.common

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.valsaro.minebex.analyse.PageListener
import com.valsaro.minebex.analyse.ExposureTracker
import com.valsaro.minebex.analyse.annotations.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.config.ConfigManager
import com.valsaro.minebex.life.LifeBaseFragment
import com.valsaro.minebex.life.extension.request.PageDataRepository
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.extension.request.defaultParams
import com.valsaro.minebex.life.extension.request.apiMethod as setApiMethod
import com.valsaro.minebex.life.extension.request.setNeedLogin
import com.valsaro.minebex.life.extension.request.setParams
import com.valsaro.minebex.life.inflate
import com.valsaro.minebex.life.config.LifeConfig
import com.valsaro.minebex.life.tracking.LifeViewUtils
import kotlinx.android.synthetic.main.life_mine_common_fragment.*

/**
 * 我的采集
 */
@ClickTrack(name = "我的_我的采集tab_曝光")
class CollectionFragment : LifeBaseFragment(), RequestCallback<MineDTO> {

    // Read once when the fragment is constructed; it only fills in the empty-state message.
    private var collectionName = ConfigManager.getInstance().getConfig(LifeConfig::class.java).getCollectionConfig().getName()

    // Lazy, so it is built on the first fetch. It passes this fragment as the only callback, and
    // its block sets the API method and default params and requires login before a response is
    // parsed into MineDTO.
    private val request: PageDataRepository<MineDTO> by lazy {
        PageDataRepository(arrayListOf(this), {
            setApiMethod("minebex.module.life.user.collection")
            setParams(defaultParams())
            setNeedLogin(true)
        }, MineDTO::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when there is no container, so the fragment gets no view and the list setup
        // in onViewCreated never runs.
        return container?.let { it.inflate(R.layout.life_mine_common_fragment, false) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // Keeps the fetching state showing until the first response reaches onSuccess or onError.
        emptyView.resetAsFetching()
        val mRv = rvItem.refreshableView
        mRv.layoutManager = LinearLayoutManager(mRv.context)
        val adapter = MineCommonAdapter(mRv.context)
        // The fragment itself only ever requests page 1; the adapter gets the repository as its
        // load-more helper.
        adapter.setLoadMoreHelper(request)
        mRv.adapter = adapter
        rvItem.setOnRefreshListener(PullToRefreshBase.OnRefreshListener<RecyclerView> {
            request.fetch(1)
        })
        request.fetch(1)
    }

    override fun onSuccess(result: MineDTO) {
        // The prompt appears only when this response is empty and the adapter holds no rows. For
        // example, an empty page 3 after two filled pages falls through, appends nothing and
        // leaves the list as it is. The casts rely on the adapter set in initRecyclerView.
        if (result.collections.isEmpty() && (rvItem.refreshableView.adapter as MineCommonAdapter).getDataCount() == 0) {
            emptyView.reset(-2, "", "您还没有采集的${collectionName}哦〜", "去发现更多", View.OnClickListener {
                LifeViewUtils.openUrl(context, "http://www.shop.example?beibeiapp_info={\"target\":\"bb/life/home\", \"index\": 0}")
            })
            // Returns early, so emptyView stays visible with the prompt.
            return
        }
        rvItem.onRefreshComplete()
        emptyView.visibility = View.GONE
        val adapter = rvItem.refreshableView.adapter as MineCommonAdapter
        // Clearing on page 1 makes a refresh replace the old rows instead of duplicating them.
        if (result.page == 1) {
            adapter.clearData()
        }
        adapter.finishLoadMore()
        adapter.appendData(result.collections)
        adapter.notifyDataSetChanged()
    }

    override fun onError(e: Exception, incremental: Int) {
        rvItem.onRefreshComplete()
        val adapter = rvItem.refreshableView.adapter as MineCommonAdapter
        adapter.finishLoadMore()
        // Only a failed first page swaps in the failure view, whose retry requests page 1 again. A
        // failed later page only ends the load-more state.
        if (incremental == 1) {
            emptyView.resetAsFailed(View.OnClickListener { request.fetch(1) })
        }
    }

    override fun getPageListener(): List<PageListener> {
        val listener = mutableListOf<PageListener>()
        // rvItem is null when there is no view, and then no tracker is returned.
        rvItem?.let {
            val tracker = ExposureTracker(it)
            tracker.setExtraParams(hashMapOf("e_name" to "我的_我的采集列表_曝光"))
            listener.add(tracker)
        }
        return listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
