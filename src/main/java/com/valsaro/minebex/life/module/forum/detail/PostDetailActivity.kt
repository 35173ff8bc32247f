/*
 * Shows a forum post's detail page. It reads post_id from the router extras, gets pages of
 * PostDetailDTO through a PageDataRepository and feeds their items to a PostDetailAdapter inside a
 * pull-to-refresh list. The activity is its own RequestCallback, so each response arrives in
 * onSuccess or onError. Page 1 replaces the list and sets the answer button from hasRight; later
 * pages end the adapter's load-more state and append. The location fields tagged for analytics are
 * read once, when the activity is constructed.
 */
package com.valsaro.minebex.life.module.forum.detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.common.analyse.AnalyseManager
import com.minebex.log.Logger
import com.valsaro.minebex.analyse.annotations.AnalyseField
import com.valsaro.minebex.analyse.annotations.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.LifeAnalytics
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.life.extension.request.PageDataRepository
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.ClickTrackHelper
import com.valsaro.minebex.life.extension.request.apiMethod
import com.valsaro.minebex.life.extension.request.params
import com.valsaro.minebex.utils.location.CityLocationHelper
import kotlinx.android.synthetic.main.life_forum_post_detail_activity.*

@Router(bundleName = "Life", value = ["bb/life/post_detail"])
@ClickTrack(pageName = "问题详情页", enabled = true)
class PostDetailActivity : BaseActivity(), RequestCallback<PostDetailDTO> {
    @AnalyseField(key = "city")
    private val city = CityLocationHelper.getInstance().city
    @AnalyseField(key = "province")
    private val province = CityLocationHelper.getInstance().province
    @AnalyseField(key = "district")
    private val district = CityLocationHelper.getInstance().district
    @AnalyseField(key = "lat")
    private val latitude = CityLocationHelper.getInstance().latitude
    @AnalyseField(key = "lon")
    private val longitude = CityLocationHelper.getInstance().longitude

    private val repository = PageDataRepository<PostDetailDTO>(arrayListOf<RequestCallback<PostDetailDTO>>(this), {
        apiMethod("minebex.module.life.post.detail.get")
        params {
            to("post_id", postId)
            to("page", 1)
        }
    }, PostDetailDTO::class.java)

    // Falls back to "0" when the extras have no post_id. It is lazy so the intent is read on first
    // use, after the activity has received it, rather than during construction.
    val postId: String by lazy { HBRouter.getString(intent.extras, "post_id", "0") }
    // Exposes the same repository instance that the adapter is given for load-more.
    fun getRepository(): PageDataRepository<PostDetailDTO> = repository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.life_forum_post_detail_activity)
        initViewAndData()
    }

    fun initViewAndData() {
        // Shows the fetching state until the first response reaches onSuccess or onError.
        emptyView.resetAsFetching()
        pullToRefreshView.refreshableView.layoutManager =
            LinearLayoutManager(this)
        val recycler = pullToRefreshView.refreshableView
        val adapter = PostDetailAdapter(this@PostDetailActivity)
        // Hands the repository to the adapter so it can request further pages.
        adapter.setLoadMoreHelper(repository)
        recycler.adapter = adapter
        // Refresh requests page 1, which makes onSuccess replace the list.
        pullToRefreshView.setOnRefreshListener {
            repository.fetch(1)
        }
        // First load, the same request a pull-to-refresh makes.
        repository.fetch(1)
        // The answer button opens the reply screen for this postId and records a click for
        // analytics.
        ClickTrackHelper.setRouterClick(tvAnswer, "minebex://bb/life/reply_post?post_id=" + postId,
        { LifeAnalytics.trackClick(AnalyseManager.getInstance(), "bb/life/post_detail", "问题详情回答按钮") }, false)
    }

    override fun onSuccess(dto: PostDetailDTO) {
        // An unsuccessful response shows the "no content" empty state and leaves the list as it
        // was.
        if (!dto.success) {
            emptyView.reset(-2, "暂无内容", "", "", null)
        } else {
            emptyView.visibility = View.GONE
            pullToRefreshView.onRefreshComplete()
            val adapter = pullToRefreshView.refreshableView.adapter as PostDetailAdapter
            // Page 1 clears the adapter before adding; hasRight is applied only on this page, so
            // the answer button's visibility changes only on a first load or a refresh.
            if (dto.page == 1) {
                adapter.clearItems()
                if (dto.hasRight) tvAnswer.visibility = View.VISIBLE else tvAnswer.visibility = View.GONE
            } else {
                adapter.finishLoadMore()
            }
            adapter.addItems(dto.items)
            adapter.notifyDataSetChanged()
        }
    }

    // Stops the refresh spinner and makes a tap on the empty view retry the page that failed;
    // items already shown stay in the list.
    override fun onError(exception: Exception, pageNumber: Int) {
        pullToRefreshView.onRefreshComplete()
        emptyView.setOnClickListener { view ->
            Logger.log("View onClick eventinject:$view")
            repository.fetch(pageNumber)
        }
    }
}
