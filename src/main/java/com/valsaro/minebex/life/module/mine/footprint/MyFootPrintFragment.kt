/*
 * Shows the footprint list in a pull-to-refresh RecyclerView that is fed by a paged repository.
 * initViews builds the adapter with one extractor per item key, makes the repository its load-more
 * helper and requests page 1. The repository reports back through onSuccess and onError, and this
 * fragment is its only callback. A page 1 result replaces the list and later pages are appended;
 * an empty result with nothing loaded shows an empty view that offers to publish a footprint.
 */
package com.valsaro.minebex.life.module.mine.footprint

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minebex.android.hbrouter.HBRouter
import com.minebex.log.Logger
import com.valsaro.minebex.analyse.PageListener
import com.valsaro.minebex.analyse.ExposureTracker
import com.valsaro.minebex.analyse.annotation.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.config.ConfigManager
import com.valsaro.minebex.life.LifeBaseFragment
import com.valsaro.minebex.life.config.LifeConfig
import com.valsaro.minebex.life.extension.request.PageDataRepository
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.extension.request.apiMethod
import com.valsaro.minebex.life.extension.request.defaultParams
import com.valsaro.minebex.life.extension.request.needLogin
import com.valsaro.minebex.life.extension.request.withParams
import com.valsaro.minebex.life.inflate
import com.valsaro.minebex.life.module.mine.common.MineCommonAdapter
import com.valsaro.minebex.life.module.mine.common.MineDTO
import com.valsaro.minebex.life.module.mine.common.MineItem
import com.valsaro.minebex.life.module.mine.provider.ShareFootprintProvider
import kotlinx.android.synthetic.main.life_mine_common_fragment.*

@ClickTrack("我的_我的足迹tab_曝光")
class MyFootPrintFragment : LifeBaseFragment(), RequestCallback<MineDTO> {
    // Label read from LifeConfig once, when the fragment is constructed, and spliced into the
    // empty-view prompt and button text.
    private var footprintLabel = ConfigManager.getInstance().getConfig(LifeConfig::class.java).footprint.name

    // Paged repository that delivers its results to this fragment
    private val request: PageDataRepository<MineDTO> by lazy {
        // Built lazily, so the repository is created on first use, which is setLoadMoreHelper in
        // initViews; this fragment is the only callback in the list.
        val callbacks = ArrayList<RequestCallback<MineDTO>>()
        listOf(this).map { callbacks.add(it) }
        PageDataRepository(callbacks, {
            apiMethod("minebex.module.life.commented.shoplist.newget")
            withParams(defaultParams())
            needLogin(true)
        }, MineDTO::class.java)
    }

    // Inflates without attaching to the container; a null container gives a null view.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            container?.inflate(R.layout.life_mine_common_fragment, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // The loading state stays until onSuccess or onError replaces it.
        emptyView.resetAsFetching()
        with(rvItem.refreshableView) {
            layoutManager = LinearLayoutManager(context)
            adapter = MineCommonAdapter(context).also { adapter ->
                adapter.setLoadMoreHelper(request)
                adapter.registerDefaultProviders()
                // These three keys get only an extractor here, while each key below pairs a
                // provider built from context with the extractor that picks its model out of a
                // MineItem.
                adapter.bindExtractor("ad", AdItemProvider)
                adapter.bindExtractor("hot_ad", HotAdItemProvider)
                adapter.bindExtractor("space", SpaceItemProvider)
                adapter.register("my_footprint_space", FootprintSpaceProvider(context), FootprintSpaceItemProvider)
                adapter.register("my_foot_print", FootprintProvider(context), FootprintItemProvider)
                adapter.register("time", TimeProvider(context), FootprintTimeItemProvider)
                adapter.register("empty_view", EmptyViewProvider(context), EmptyViewItemProvider)
                adapter.register("share_footprint", ShareFootprintProvider(context), ShareFootprintItemProvider)
                adapter.register("recommend_title", RecommendTitleProvider(context), TitleItemProvider)
            }
        }
        // Pull-to-refresh and the first load both ask for page 1, which clears the list in
        // onSuccess.
        rvItem.setOnRefreshListener { request.fetch(1) }
        request.fetch(1)

    }

    override fun onSuccess(result: MineDTO) {
        // The empty view is used only when this result has no footprints and the adapter is empty;
        // an empty later page with items already shown falls through and appends nothing.
        if (result.myFootprint.isEmpty() && (rvItem.refreshableView.adapter as MineCommonAdapter).dataCount() == 0) {
            emptyView.reset(-2, "", "您还没有发现" + footprintLabel + "哦，快来发布一条吧\u301c", "发布$footprintLabel") {
                Logger.debug("View onClick eventinject:" + it)
                HBRouter.open(context, "minebex://bb/life/publish_footprint")
            }
            return
        }

        rvItem.onRefreshComplete()
        emptyView.visibility = View.GONE
        with(rvItem.refreshableView.adapter as MineCommonAdapter) {
            // Page 1 comes from the first load, pull-to-refresh or the failure retry, so it
            // replaces the list; higher pages are appended.
            if (result.page == 1) clear()
            // Load-more is ended before the items are added, and notifyDataSetChanged then redraws
            // the whole list.
            finishLoadMore()
            addItems(result.myFootprint)
            notifyDataSetChanged()
        }
    }

    override fun onError(e: Exception, type: Int) {
        rvItem.onRefreshComplete()
        (rvItem.refreshableView.adapter as MineCommonAdapter).finishLoadMore()
        // Only type 1 shows the failure view with a retry of page 1; other types only stop the
        // refresh and load-more indicators and keep what is already shown.
        if (type == 1) {
            emptyView.resetAsFailed {
                Logger.debug("View onClick eventinject:" + it)
                request.fetch(1)
            }
        }
    }

    // When rvItem is null the list comes back empty; otherwise it holds one exposure tracker over
    // the list, tagged with an e_name extra.
    override fun getPageListener(): MutableList<PageListener> {
        val list = arrayListOf<PageListener>()
        rvItem?.let {
            ExposureTracker(rvItem).apply {
                setExtraParams(hashMapOf("e_name" to "我的_我的足迹_曝光"))
            }.let {
                list.add(it)
            }
        }
        return list
    }
}
