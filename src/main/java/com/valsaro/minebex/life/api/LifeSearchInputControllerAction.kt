/*
 * Supplies a search-box controller that sends typed keywords or chosen items to the life
 * search-result page and records each one in a local history cache. The history shown to the user
 * comes from that cache, while recommendations are fetched over the network and handed straight to
 * the caller's listener without being cached. Every call to action builds a new controller, but
 * all of them share the one cache, reached through the application object.
 */
package com.valsaro.minebex.life.api

import android.content.Context
import android.os.Bundle
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.core.AbstractAction
import com.valsaro.minebex.interfaces.SearchInputController
import com.valsaro.minebex.interfaces.SearchItem
import com.valsaro.minebex.interfaces.SearchRecommendResult
import com.valsaro.minebex.life.module.search.history.SearchHistoryCache
import com.valsaro.minebex.life.module.search.net.GetHotWordsRequest
import com.valsaro.minebex.life.module.search.net.model.SearchRecommendDTO
import com.valsaro.minebex.model.net.request.SimpleListener
import com.valsaro.minebex.netlibrary.RequestSender
import com.valsaro.minebex.utils.ToastUtils

class LifeSearchInputControllerAction : AbstractAction<Void>() {
    override fun action(): Any {
        return DefaultSearchInputController()
    }

    class DefaultSearchInputController : SearchInputController {

        override fun getHistory(): List<*> {
            // Returns locally saved searches, not the network hot words from fetchRecommendations.
            return getHotWords()
        }

        override fun search(context: Context?, keyword: String) {
            val length = keyword.length
            // Only an empty keyword shows the prompt toast; a whitespace-only keyword has nonzero
            // length and is routed and stored.
            if (length > 0) {
                val bundleToSend = Bundle()
                bundleToSend.putString("keyword", keyword)
                bundleToSend.putString("from_source", "main_search")
                // History is recorded only after the route is opened, and only for a non-empty
                // keyword.
                HBRouter.open(context, "minebex://bb/life/search_result", bundleToSend)
                // Saved through AppGlobals rather than the caller's context, which may be null.
                SearchHistoryCache.addHistory(AppGlobals.getApplication(), SearchRecommendDTO.HotWord(keyword))
            } else {
                ToastUtils.show("请输入内容")
            }
        }

        override fun fetchRecommendations(listener: SimpleListener<SearchRecommendResult>?) {
            RequestSender.send(GetHotWordsRequest().setRequestListener(listener))
        }

        override fun searchWithItem(context: Context, item: SearchItem?) {
            // A null item, or one whose title text is empty, is ignored without a toast, unlike
            // search.
            item?.let {
                val length = item.getTitle().toString().length
                if (length > 0) {
                    val bundleToSend = Bundle()
                    bundleToSend.putString("keyword", item.getTitle())
                    bundleToSend.putString("from_source", "main_search")
                    HBRouter.open(context, "minebex://bb/life/search_result", bundleToSend)
                    SearchHistoryCache.addHistory(
                        AppGlobals.getApplication(),
                        SearchRecommendDTO.HotWord(item.getTitle().toString())
                    )
                }
            }
        }

        fun getHotWords(): ArrayList<SearchRecommendDTO.HotWord> {
            return SearchHistoryCache.getHistory(AppGlobals.getApplication())
        }

        override fun clearSearchHistory() {
            SearchHistoryCache.clearHistory(AppGlobals.getApplication())
        }
    }
}
