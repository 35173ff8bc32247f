/*
 * Runs the search input screen, where the user types or picks a keyword and is sent to the search
 * result page. setupViews reads the router extras, wires the back, search, clear-history and label
 * clicks, and sends the hot-word request, whose reply comes back through onDataLoaded or
 * onLoadError. Each way of starting a search opens the result route with the keyword and
 * from_source, then finishes this screen with no animation. onResume reloads recent history from
 * SearchHistoryCache every time the screen returns. The searchKeyWord delegate keeps the input box
 * in step with the last chosen keyword.
 */
package com.valsaro.minebex.life.module.search

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.analyse.annotation.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.PageDataContract
import com.valsaro.minebex.life.tracking.CharUtils
import com.valsaro.minebex.life.module.search.history.SearchHistoryCache
import com.valsaro.minebex.life.module.search.net.GetHotWordsRequest
import com.valsaro.minebex.life.module.search.net.model.SearchRecommendDTO
import com.valsaro.minebex.life.view.CommonLabelView
import com.valsaro.minebex.model.net.request.SimpleListener
import com.valsaro.minebex.netlibrary.RequestSender
import com.valsaro.minebex.utils.ToastUtils
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.android.synthetic.main.life_search_activity_input.*

/**
 * 搜索输入搜索词的页面
 */

@Router(bundleName = "Life", value = ["bb/life/search_input"])
@ClickTrack
class LifeSearchInputActivity : BaseActivity(), PageDataContract.DataCallback<SearchRecommendDTO> {

    /** 红色 */
    val highlightColor = 1
    /** 灰色*/
    val normalColor = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout brings its own back button and search box, so the shared toolbar is turned
        // off before the content view is set.
        useToolBarHelper(false)
        setContentView(R.layout.life_search_activity_input)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // History is reloaded here rather than once in onCreate, so words saved elsewhere show up
        // when the screen comes back into view.
        refreshHistory()
        et_search_key.requestFocus()
        // The keyboard is opened 400 ms later so the request comes after the box has taken focus
        // in a shown window.
        et_search_key.postDelayed({
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(et_search_key, 0)
        }, 400)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The Enter key runs the same path as tapping the search button.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            // Only the key-down press starts a search and is consumed, so one press opens one
            // result page; the key-up goes on to the default handling.
            if (event.action == KeyEvent.ACTION_DOWN) {
                tv_search.performClick()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }


    private fun refreshHistory() {
        val list = SearchHistoryCache.getHistory(AppGlobals.getApplication())
        // A null or empty history hides the whole recent-history block and drops the old label
        // views.
        if (list != null && list.size > 0) {
            ll_recent_history.visibility = View.VISIBLE
            ll_history_label_container.visibility = View.VISIBLE
            ll_history_label_container.setItems(list)
            ll_history_label_container.notifyDataChanged();
        } else {
            ll_recent_history.visibility = View.GONE
            ll_history_label_container.removeAllViews()
        }
    }

    private fun setupViews() {
        val fromSource = HBRouter.getString(getIntent().extras, "from_source")
        var searchTip = HBRouter.getString(getIntent().extras, "search_tip", "")
        var keyword = HBRouter.getString(getIntent().extras, "keyword", "")
        // Pre-fills the box through the searchKeyWord delegate, which puts the cursor at the end.
        // The text watcher is added later in this method, so this first fill skips the emoji
        // check.
        searchKeyWord = keyword

        et_search_key.setHint(searchTip)
        iv_back.setOnClickListener {
            onBackPressed();
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
        tv_search.setOnClickListener {
            // A blank box shows a prompt and opens nothing.
            if (et_search_key.text.toString().isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString("keyword", et_search_key.text.toString())
                bundle.putString("from_source", fromSource)
                HBRouter.open(this@LifeSearchInputActivity, "minebex://bb/life/search_result", bundle)
                finish()
                overridePendingTransition(0, 0)
                // The typed word is saved to history after finish(), reading the box text again;
                // the activity object is still alive at this point.
                SearchHistoryCache.addHistory(AppGlobals.getApplication(), SearchRecommendDTO.HotWord(et_search_key.text.toString()))
            } else {
                ToastUtils.showToast("请输入内容")
            }
        }

        iv_clear_history.setOnClickListener {
            // Only the two containers are hidden here; the old label views stay until the next
            // refreshHistory removes them.
            SearchHistoryCache.clearHistory(AppGlobals.getApplication())
            ll_recent_history.visibility = View.GONE
            ll_history_label_container.visibility = View.GONE
        }


        ll_history_label_container.setBindViewCallBack(object : CommonLabelView.ViewBinder<Any> {
            override fun createView(o: Any?): View {
                return createWordView(o)
            }

            fun createWordView(o: Any?): TextView {
                val tv = LayoutInflater.from(baseContext)
                        .inflate(R.layout.life_common_view_recommend_word, null ) as TextView
                // Items come from SearchHistoryCache and are treated as HotWord; addHistory stores
                // words as HotWord objects.
                val dto = o as SearchRecommendDTO.HotWord
                tv.text = dto.name
                // Tapping a history word searches it again without adding it to history a second
                // time.
                tv.setOnClickListener(){
                    val bundle = Bundle()
                    bundle.putString("keyword", dto.name)
                    bundle.putString("from_source", fromSource)
                    HBRouter.open(this@LifeSearchInputActivity, "minebex://bb/life/search_result", bundle)
                    finish()
                    overridePendingTransition(0, 0)
                    searchKeyWord = dto.name
                }
                return tv
            }
        })

        ll_hot_label_container.setBindViewCallBack(object : CommonLabelView.ViewBinder<Any> {
            override fun createView(o: Any?): View {
                return createWordView(o)
            }

            fun createWordView(o: Any?): TextView {
                val tv = LayoutInflater.from(baseContext)
                        .inflate(R.layout.life_common_view_recommend_word, null ) as TextView
                val dto = o as SearchRecommendDTO.HotWord
                tv.text = dto.name
                var color = dto.color
                // Example: a hot word with color 1 matches highlightColor and gets the red outline
                // and red text.
                if (color == normalColor){
                    tv.setBackgroundResource(R.drawable.life_search_bg_transparent_stroke_gray)
                    tv.setTextColor(ContextCompat.getColor(baseContext,R.color.color_3d3d3d))
                }else if (color == highlightColor){
                    tv.setBackgroundResource(R.drawable.life_search_bg_transparent_stroke_red_label)
                    tv.setTextColor(ContextCompat.getColor(baseContext,R.color.bg_red_ff4965))
                }

                tv.setOnClickListener(){
                    val bundle = Bundle()
                    bundle.putString("keyword", dto.name)
                    bundle.putString("from_source", fromSource)
                    // Unlike a history tap, a hot-word tap saves the word to history before it
                    // opens the result page.
                    SearchHistoryCache.addHistory(AppGlobals.getApplication(), SearchRecommendDTO.HotWord(dto.name))

                    HBRouter.open(this@LifeSearchInputActivity, "minebex://bb/life/search_result", bundle)

                    overridePendingTransition(0, 0)
                    finish()
                    searchKeyWord = dto.name
                }
                return tv
            }
        })
        et_search_key.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                try {
                    //获取编辑输入完后光标位置
                    var index = et_search_key.selectionStart - 1
                    //如果光标位置输入了emoji表情符号，我们就删除
                    if (index > 0) {
                        val c = s.toString().toCharArray()[index]
                        if (CharUtils.isEmoji(c)) {
                            et_search_key.text.delete(s.length - 2, s.length)
                        }
                    }
                } catch (e: Exception) {
                    //忽略异常
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // The result arrives in onDataLoaded or onLoadError.
        RequestSender.send(GetHotWordsRequest().setRequestListener(object : SimpleListener<SearchRecommendDTO>() {
            override fun onSuccess(result: SearchRecommendDTO?) = onDataLoaded(result)
            override fun onError(e: Exception?) = onLoadError(e, 1)
        }))

    }

    override fun onDataLoaded(recommendDTO: SearchRecommendDTO?) {
        // Both views are shown even when the result is null; the title and the list are then
        // passed through as null.
        tv_hot_tip.visibility = View.VISIBLE
        ll_hot_label_container.visibility = View.VISIBLE

        tv_hot_tip.text = recommendDTO?.title
        ll_hot_label_container.setItems(recommendDTO?.hotWords)
        ll_hot_label_container.notifyDataChanged()

    }

    // The request sends error code 1; only the exception is passed on to the base activity's
    // handler.
    override fun onLoadError(error: Exception?, errorCode: Int) {
        handleException(error)
    }


    /**
     * 赋值后同步到输入框并把光标移到末尾
     */
    var searchKeyWord: String by SearchKeyProperty("", "")


    // An ObservableProperty that pushes each newly set value into the search box.
    private inner class SearchKeyProperty(private val value: String, initialValue: String) : ObservableProperty<String>(initialValue) {

        // Runs after every assignment, including one that sets the same value. For "milk" it sets
        // the box text to "milk" and moves the cursor to 4, the end of the text.
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            val keyword = newValue
            et_search_key.setText(keyword)
            et_search_key.setSelection(keyword.length)
        }
    }
}
