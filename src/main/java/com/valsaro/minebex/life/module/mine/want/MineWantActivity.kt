/*
 * Lists the shops the user wants to visit, loaded page by page from the
 * minebex.life.wanto.shoplist API with login required, under an ads header. initViews sets up the
 * list, header and pull-to-refresh, shows a fetching state and asks for page 1. The repository
 * answers through onSuccess or onError, as this activity is its only registered callback. A page 1
 * result hides the empty view, ends the refresh and binds the header ads; an empty page 1 shows a
 * tip with a button to the home screen.
 */
package com.valsaro.minebex.life.module.mine.want

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.log.Logger
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.valsaro.minebex.analyse.annotations.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.LifeAnalytics
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.life.extension.request.PageDataRepository
import com.valsaro.minebex.life.extension.request.RequestBuilder
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.module.mine.MineAdsHeaderHelper
import com.valsaro.minebex.life.module.mine.MineCommonDTO
import kotlinx.android.synthetic.main.life_mine_center_want_activity.*

/**
 * @Description 我想去的店铺
 */
@Router(bundleName = "Life",value = arrayOf("bb/life/mine_want"), login = true)
@ClickTrack(name = "我想去的")
class MineWantActivity : BaseActivity(),RequestCallback<MineCommonDTO> {
    
    // The lambda sets the API method and requires login; responses are parsed into MineCommonDTO.
    private val repository = PageDataRepository(arrayListOf(this as RequestCallback<MineCommonDTO>),
            {
                RequestBuilder.withApiMethod(this,"minebex.life.wanto.shoplist")
                RequestBuilder.withLogin(this,true)
            },MineCommonDTO::class.java)
    
    private var headerHolder : MineAdsHeaderHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.life_mine_center_want_activity)
        initViews()
    }

    private fun initViews() {
        rvItems.refreshableView.layoutManager = LinearLayoutManager(rvItems.context)
        val adapter = ShopListAdapter(rvItems.context)
        with(rvItems.refreshableView) {
            // The repository doubles as the adapter's load-more helper.
            adapter.setLoadMoreHelper(repository)
            // Inflated with the list as parent for layout params but not attached; the adapter
            // adds it as a header instead.
            val headerView = LayoutInflater.from(baseContext).inflate(R.layout.life_mine_header, rvItems.refreshableView, false)
            adapter.addHeaderView(headerView)
            // Kept so onSuccess can bind ads into this header.
            headerHolder = MineAdsHeaderHelper(headerView)

        }
        rvItems.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView>{
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                repository.fetch(1)
            }
        })
        rvItems.refreshableView.adapter = adapter
        with(emptyView) {
            // Shows the loading state until the first response arrives.
            resetAsFetching()
        }
        repository.fetch(1)
    }

    override fun onSuccess(result: MineCommonDTO) {
        var adapter = rvItems.refreshableView.adapter as ShopListAdapter
        // Only the first page resets the screen: later pages skip the empty-view, refresh and
        // header steps.
        if (result.page == 1) {
            with(emptyView) {
                visibility = View.GONE
            }
            rvItems.onRefreshComplete()
            adapter.clearHeaderViews()
            headerHolder?.run {
                bindAds(result.lifeMineAds)
            }

        }
        // Every response replaces the adapter's items with its shopList and redraws the whole
        // list.
        adapter.clearItems()
        adapter.addItems(result.shopList)
        adapter.notifyDataSetChanged()
        if (adapter.itemCount() == 0) {
            if (result.page == 1) {
                // Falls back to 暂无待点评 when emptyTip is null or empty.
                var goToDiscoverTip = if (result.emptyTip.isNullOrEmpty()){
                    "暂无待点评"
                }else{
                    result.emptyTip
                }
                emptyView.reset(R.drawable.life_common_img_shell,goToDiscoverTip, -1, R.string.life_mine_back_homoe_visit_style,object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        Logger.log("View onClick eventinject:" + view)
                        LifeAnalytics.openScheme(this@MineWantActivity, "minebex://bb/life/home")
                    }
                })
            }
        }
    }

    override fun onError(e: Exception, req: Int) {
        rvItems.onRefreshComplete()
        val adapter = rvItems.refreshableView.adapter as ShopListAdapter
        adapter.clearItems()
        // The failed state with a retry appears only when req is 1, the value every fetch here is
        // called with.
        if (req == 1) {
            with(emptyView) {
                resetAsFailed(View.OnClickListener {
                    Logger.log("View onClick eventinject:" + it)
                    // Retry asks for page 1 again.
                    repository.fetch(1)
                })
            }
        }
    }

}
