/*
 * Shows the mine screen as a pull-to-refresh list. A PageDataRepository is built when the activity
 * is constructed. It calls the user home API and reports back through onSuccess and onError, which
 * this activity implements. initRecyclerView must run before either callback, because both read
 * the adapter back from the RecyclerView and cast it. The first page also drives the topbar title,
 * the shop-apply row and the empty view.
 */
package com.valsaro.minebex.life.module.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.android.hbview.topbar.HBTopbar
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.analyse.annotation.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.ClickTrackHelper
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter
import com.valsaro.minebex.life.extension.request.PageDataRepository
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.extension.request.apiMethod as setApiMethod
import com.valsaro.minebex.life.extension.request.setHeaderCache
import com.valsaro.minebex.life.module.mine.provider.AskContentProvider
import com.valsaro.minebex.life.module.mine.provider.ChannelProvider
import com.valsaro.minebex.life.module.mine.provider.NotificationProvider
import com.valsaro.minebex.life.module.mine.provider.ShareFootprintProvider
import com.valsaro.minebex.life.module.mine.provider.TaskCenterProvider
import com.valsaro.minebex.life.module.mine.provider.TitleProvider
import com.valsaro.minebex.views.EmptyView

@ClickTrack(name = "我的")
@Router(bundleName = "Life", value = ["bb/life/mine"], login = true)
class MineCenterActivity : BaseActivity(), RequestCallback<MineCenterDTO>{

    // Paged repository that reports its results back to this activity
    private val dataSource: PageDataRepository<MineCenterDTO> = run {
        // The repository takes a list of listeners, and here the only one is this activity, so
        // every result lands in onSuccess or onError below.
        val callbacks = ArrayList<RequestCallback<MineCenterDTO>>()
        listOf(this).forEach { callbacks.add(it) }
        PageDataRepository(callbacks, {
            // The request setup lambda names the user home API method and turns header caching on.
            setApiMethod("minebex.module.life.user.home.get")
            setHeaderCache(true)
        }, MineCenterDTO::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.life_mine_index_activity)

        initRecyclerView()
    }

    private fun initRecyclerView() {
        val pullToRefresh = findViewById<PullToRefreshRecyclerView>(R.id.rvItems)
        pullToRefresh.refreshableView.layoutManager = LinearLayoutManager(pullToRefresh.context)

        val recyclerView = pullToRefresh.refreshableView
        // Each type key is paired with a provider and a selector that picks the matching part of a
        // MineItem; "space" is registered with only a selector.
        val adapter = MultiTypeAdapter<MineItem>(pullToRefresh.context).apply {
            dataSource = this@MineCenterActivity.dataSource
            enableLoadMore()
            registerTypeHolder("space", SpaceSelector)
            registerTypeHolder("notification", NotificationProvider(pullToRefresh.context), NotificationSelector)
            registerTypeHolder("channel", ChannelProvider(pullToRefresh.context), ChannelSelector)
            registerTypeHolder("ask_content", AskContentProvider(pullToRefresh.context), AskContentSelector)
            registerTypeHolder("task_center", TaskCenterProvider(pullToRefresh.context), TaskCenterSelector)
            registerTypeHolder("title", TitleProvider(pullToRefresh.context), TitleSelector)
            registerTypeHolder("share_footprint", ShareFootprintProvider(pullToRefresh.context), ShareFootprintSelector)
        }
        recyclerView.adapter = adapter

        pullToRefresh.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                // Pulling down always reloads from page 1.
                dataSource.fetch(1)
            }
        })

        // Initial load. The empty view stays in its fetching state until onSuccess hides it for
        // page 1, or onError with status 1 switches it to the failed state.
        dataSource.fetch(1)

        findViewById<EmptyView>(R.id.emptyView).resetAsFetching()

    }

    override fun onSuccess(result: MineCenterDTO) {
        val pullToRefresh = findViewById<PullToRefreshRecyclerView>(R.id.rvItems)
        // Relies on initRecyclerView having attached this adapter; the cast is unchecked.
        val adapter = pullToRefresh.refreshableView.adapter as MultiTypeAdapter<MineItem>
        // Only page 1 updates the title and shop row and stops the refresh and loading indicators.
        if (result.page == 1) {
            findViewById<EmptyView>(R.id.emptyView).visibility = View.GONE
            findViewById<HBTopbar>(R.id.topBar).setTitle(result.title)

            // The shop-apply row shows only when both its title and its target are non-empty; for
            // example, a title with an empty target keeps the row hidden.
            if (result.shopApplyTitle.isNotEmpty() && result.shopApplyTarget.isNotEmpty()) {
                findViewById<TextView>(R.id.tvShopCenter).text = result.shopApplyTitle
                ClickTrackHelper.setClickTarget(findViewById<LinearLayout>(R.id.llShopCenter), result.shopApplyTarget)
                findViewById<LinearLayout>(R.id.llShopCenter).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.llShopCenter).visibility = View.GONE
            }

            pullToRefresh.onRefreshComplete()
            adapter.dismissLoading()
        }
        // For any page, the list is cleared and refilled with that page's items, so the adapter
        // holds only the latest page.
        adapter.clear()
        adapter.addData(result.mineItems)
        adapter.notifyDataSetChanged()
    }

    override fun onError(e: Exception, status: Int) {
        val pullToRefresh = findViewById<PullToRefreshRecyclerView>(R.id.rvItems)
        val adapter = pullToRefresh.refreshableView.adapter as MultiTypeAdapter<MineItem>

        // On any error the list is emptied and the pull-to-refresh spinner is stopped; only status
        // 1 shows the failed view, and clicking it retries page 1.
        adapter.clear()
        pullToRefresh.onRefreshComplete()
        if (status == 1) {
            findViewById<EmptyView>(R.id.emptyView).resetAsFailed(View.OnClickListener {
                dataSource.fetch(1)
            })
        }
    }


}
