/*
 * Screen that lists question posts loaded page by page from the ask home API, with
 * pull-to-refresh, load-more and a publish button. onCreate sets the layout, and then
 * initViewAndData connects the adapter to pageRepository and asks for page 1. pageRepository
 * reports back through RequestCallback. onSuccess replaces the list on page 1 and appends on later
 * pages. onError shows a retry view for the page that failed. The location values are read once,
 * when the activity is constructed, and are tagged for click tracking.
 */
package com.valsaro.minebex.life.module.forum.list

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.common.analyse.AnalyseManager
import com.minebex.log.Logger
import com.valsaro.minebex.analyse.annotation.ClickParam
import com.valsaro.minebex.analyse.annotation.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.ClickTrackHelper
import com.valsaro.minebex.life.LifeAnalytics
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.life.extension.intExtra
import com.valsaro.minebex.life.extension.request.PageDataRepository
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.extension.request.apiMethod
import com.valsaro.minebex.life.extension.request.params
import com.valsaro.minebex.utils.location.CityLocationHelper
import kotlinx.android.synthetic.main.life_forum_post_activity.*

@ClickTrack(name = "亲子问大家", enabled = true)
@Router(bundleName = "Life", value = ["bb/life/post_index"])
class IndexPostActivity : BaseActivity(), RequestCallback<IndexPostDTO> {


    @ClickParam("city")
    private val city = CityLocationHelper.getInstance().getCity()


    @ClickParam("province")
    private val province = CityLocationHelper.getInstance().getProvince()
    @ClickParam("district")
    private val district = CityLocationHelper.getInstance().getDistrict()
    @ClickParam("lat")
    private val latitude = CityLocationHelper.getInstance().getLatitude()
    @ClickParam("lon")
    private val longitude = CityLocationHelper.getInstance().getLongitude()

    // Passing this activity in the list makes it the callback for every fetch. The lambda sets up
    // each request with the API method, the location params and the shop_id extra.
    val pageRepository = PageDataRepository<IndexPostDTO>(
            arrayListOf(this),
            {
                apiMethod("minebex.module.life.ask.home.get")
                addLocationParams()
                params { to("shop_id", intExtra("shop_id")) } },
            IndexPostDTO::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.life_forum_post_activity)
        initViewAndData()
    }

    fun initViewAndData() {
        // Shows the fetching state until the first response or error replaces it.
        emptyView.resetAsFetching()
        // The publish route carries the same shop_id extra that the list request uses.
        ClickTrackHelper.setRouterClick(tvPublish, "minebex://bb/life/publish_post?shop_id=${intExtra("shop_id")}",
                { LifeAnalytics.trackClick(AnalyseManager.getInstance(), "bb/life/post_index", "发布提问按钮") },
                false)
        pullToRefreshView.refreshableView.layoutManager = LinearLayoutManager(this)
        val adapter = PostIndexAdapter(this)
        adapter.setOnLoadMoreHelper(pageRepository)
        pullToRefreshView.refreshableView.adapter = adapter
        // Refresh always restarts at page 1, and onSuccess treats page 1 as a reset.
        pullToRefreshView.setOnRefreshListener { pageRepository.fetch(1) }
        pageRepository.fetch(1)
    }

    override fun onSuccess(data: IndexPostDTO) {
        emptyView.setVisibility(View.GONE)
        topBar.setTitle(data.title)
        pullToRefreshView.onRefreshComplete()
        // This cast expects the PostIndexAdapter installed in initViewAndData, so onSuccess
        // depends on that setup having run first.
        val adapter = pullToRefreshView.refreshableView.adapter as PostIndexAdapter
        // Runs before the page check, so the load-more state ends on every page and not only on
        // page 1.
        adapter.onLoadMoreCompleted()
        // For example, a refresh returns page 1, so old items are cleared and the publish button
        // is shown only if hasRight is true. Page 2 leaves the button as it was and appends its
        // items.
        if (data.page == 1) {
            adapter.clear()
            if (data.hasRight)
                tvPublish.setVisibility(View.VISIBLE)
            else
                tvPublish.setVisibility(View.GONE)
        }
        adapter.addAll(data.items)
        adapter.notifyDataSetChanged()
    }

    override fun onSuccess(data: IndexPostDTO, attached: Any?) {
        // Hands the two-argument form to RequestCallback's default implementation and adds no
        // handling of attached here.
        super<RequestCallback>.onSuccess(data, attached)
    }

    override fun onError(e: Exception, page: Int) {
        emptyView.resetAsFailed(View.OnClickListener {
            Logger.log("View onClick eventinject:$it")
            // Retries the page that failed, so a failed load-more does not restart the list from
            // page 1.
            pageRepository.fetch(page)
        })
    }


}
