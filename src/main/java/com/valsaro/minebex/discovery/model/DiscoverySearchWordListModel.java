/*
 * Gson model of a search-word list response: a success flag, a hide-search-bar flag, a cache time
 * kept as a string, a bar icon and the Words entries. isValid both checks and prunes, so callers
 * see mWords filtered after calling it.
 */
package com.valsaro.minebex.discovery.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Iterator;
import java.util.List;

public class DiscoverySearchWordListModel extends MineBexBaseModel{
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("hidden_search_bar")
    public boolean mHiddenSearchBar;

    @SerializedName("cache_time")
    public String mCacheTime;

    @SerializedName("words")
    public List<Words> mWords;

    @SerializedName("search_bar_icon")
    public String mSearchBarIcon;

    /**
     * Returns false if not successful, if the list is null or empty, or if no valid word survives.
     * Example: [A(keyword, tip), null, B(keyword, "")] drops null and B, leaving one entry, so
     * true.
     */
    public boolean isValid(){
        if (!mSuccess){
            return false;
        }
        if (mWords == null || mWords.size() == 0){
            return false;
        }else{
            // The iterator allows removal during traversal; the list must be mutable.
            Iterator<Words> wordsIterator = mWords.iterator();
            while(wordsIterator.hasNext()){
                Words word = wordsIterator.next();
                if(word == null || !word.isValid()) {
                    wordsIterator.remove();
                }
            }
            if(mWords.size() == 0) {
                return false;
            }
        }

        return true;
    }

    public static class Words extends MineBexBaseModel {
        @SerializedName("keyword")
        public String mKeyword;
        @SerializedName("tip")
        public String mTip;
        @SerializedName("target")
        public String mTarget;

        public Words(String keyword,String tip,String target){
            mKeyword = keyword;
            mTip = tip;
            mTarget = target;
        }

        /**
         * Both keyword and tip must be non-empty; target is not checked.
         */
        public boolean isValid(){
            if(TextUtils.isEmpty(mKeyword)){
                return false;
            }
            if(TextUtils.isEmpty(mTip)){
                return false;
            }

            return true;
        }
    }
}
