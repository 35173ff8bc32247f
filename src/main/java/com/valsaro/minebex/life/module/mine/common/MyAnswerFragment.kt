/*
 * Lists the signed-in user's answers with pull-to-refresh, fed by a lazily built paging repository
 * that reports back to this fragment. setupList wires the list and requests page 1. onSuccess
 * either shows the empty state or fills the adapter, replacing rows on page 1 and appending
 * otherwise. onError ends the refresh and may show a retry view.
 */
package com.valsaro.minebex.life.module.mine.common

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minebex.log.Logger
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.valsaro.minebex.analyse.annotation.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.LifeBaseFragment
import com.valsaro.minebex.life.inflate
import com.valsaro.minebex.life.tracking.LifeViewUtils
import com.valsaro.minebex.life.extension.request.PageDataRepository
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.extension.request.defaultApiMethod
import com.valsaro.minebex.life.extension.request.needLogin
import com.valsaro.minebex.life.extension.request.apiMethod as setApiMethod
import kotlinx.android.synthetic.main.life_mine_common_fragment.*

@ClickTrack(value = "我的_我的回答tab_曝光")
class MyAnswerFragment: LifeBaseFragment(), RequestCallback<MineDTO> {
    
    // Built on first access in setupList; the fragment registers itself as the only callback, so
    // every result lands in onSuccess or onError.
    private val request by lazy {
        PageDataRepository(
            arrayListOf(this),
            {
                setApiMethod("minebex.module.life.user.reply")
                setApiMethod(defaultApiMethod)
                needLogin(true)
            }, MineDTO::class.java)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container?.inflate(R.layout.life_mine_common_fragment, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    
        // The synthetic emptyView and rvItem references used by setupList resolve only once the
        // view exists, so the list is set up here rather than earlier.
        setupList()
    }
    
    private fun setupList() {
        emptyView.resetAsFetching()
        
        val recyclerView = rvItem.refreshableView
        val ctx = recyclerView.context
        val layoutManager = LinearLayoutManager(ctx)
        recyclerView.layoutManager = layoutManager
    
        var adapter = MineCommonAdapter(ctx)
        // The same repository is handed to the adapter as its load-more helper, so any page it
        // fetches also comes back through onSuccess.
        adapter.setLoadMoreHelper(request)
        recyclerView.adapter = adapter
        
        rvItem.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView>{
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                request.fetch(1)
            }
        })
        
        request.fetch(1)
    }
    
    // 我的回答列表数据返回结果
    override fun onSuccess(result: MineDTO) {
        // The empty state appears only when both the result and the adapter are empty. An empty
        // result with rows already shown falls through, which keeps the rows unless it is page 1,
        // because page 1 clears them.
        if (result.answers.isEmpty()) {
    
            var adapter: MineCommonAdapter = rvItem.refreshableView.adapter as MineCommonAdapter
    
            if (adapter.dataCount == 0) {
                emptyView.reset(-2, "您暂未发布回答",
                    "去看看大家都在讨论什么吧〜",
                    "去看看") {
                    Logger.log("View onClick eventinject:$it")
                    LifeViewUtils.openUrl(context, "http://www.app.example?beibeiapp_info={\"target\":\"bb/life/home\", \"index\": 1}")
                }
                return
            }
        }
        
        emptyView.visibility = View.GONE
        rvItem.onRefreshComplete()
        
        var recyclerView = rvItem.refreshableView
        var adapter = recyclerView.adapter as MineCommonAdapter
        
        // For example, 20 shown rows and a page-1 result of 10 leave 10 rows, and a page-2 result
        // of 10 then makes 20.
        if (result.page == 1) {
            adapter.clear()
        }
        adapter.removeFooter()
        adapter.addAll(result.answers)
        adapter.notifyDataSetChanged()
    }
    
    override fun onError(e: Exception, requestId: Int) {
        rvItem.onRefreshComplete()
        val adapter = rvItem.refreshableView.adapter as MineCommonAdapter
        adapter.removeFooter()
        // Only request id 1 swaps in the failure view, whose retry fetches page 1 again; other ids
        // just lose the footer and keep the rows already shown.
        if (requestId == 1) {
            emptyView.resetAsFailed {
                Logger.log("View onClick eventinject:$it")
                request.fetch(1)
            }
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
