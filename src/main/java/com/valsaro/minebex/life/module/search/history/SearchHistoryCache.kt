/*
 * Keeps the search history as a Gson JSON array of HotWord under one SharedPreferences key;
 * addHistory is a full read, edit and rewrite through getHistory, and clearHistory deletes the key
 * so the next read returns an empty list.
 */
package com.valsaro.minebex.life.module.search.history

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.valsaro.minebex.life.module.search.net.model.SearchRecommendDTO
import com.valsaro.minebex.utils.GsonUtils

/**
 * 生活频道的搜索历史，存在 SharedPreferences 中，最新的在最前，同名只留一条，最多 10 条。
 */
object SearchHistoryCache {

    private const val PREF_NAME = "life_search"
    private const val KEY_HISTORY = "search_history"
    private const val MAX_COUNT = 10

    fun getHistory(context: Context): ArrayList<SearchRecommendDTO.HotWord> {
        val json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_HISTORY, "")
        if (json.isNullOrEmpty()) {
            return ArrayList()
        }
        // A null parse result also becomes an empty list, so callers never get null.
        return GsonUtils.fromJson<ArrayList<SearchRecommendDTO.HotWord>>(json, object : TypeToken<ArrayList<SearchRecommendDTO.HotWord>>() {}.type)
            ?: ArrayList()
    }

    /**
     * 搜过的词移到最前；超过 10 条时丢掉最旧的。
     */
    fun addHistory(context: Context, word: SearchRecommendDTO.HotWord) {
        val list = getHistory(context)
        // Matching is by name only: with ten stored words, searching the fifth again moves it to
        // the front and the count stays ten, while a new word makes eleven and the loop below
        // drops the oldest.
        list.removeAll { it.name == word.name }
        list.add(0, word)
        while (list.size > MAX_COUNT) {
            list.removeAt(list.size - 1)
        }
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_HISTORY, GsonUtils.toJson(list)).apply()
    }

    fun clearHistory(context: Context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(KEY_HISTORY).apply()
    }
}
