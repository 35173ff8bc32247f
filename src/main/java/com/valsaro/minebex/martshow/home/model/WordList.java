/*
 * Search hot-word payload: a success flag, a flag for hiding the search bar, and the list of
 * suggested words.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Iterator;
import java.util.List;

/**
 * Model for home_hot_words
 *
 **/
public class WordList extends MineBexBaseModel {

    // API返回的success字段
    // if false，视为无效
    @Expose
    @SerializedName("success")
    public boolean mIsSuccess = false;

    // 是否隐藏搜索栏
    @Expose
    @SerializedName("hidden_search_bar")
    public boolean mHiddenBar = false;

    // 推荐词列表
    @Expose
    @SerializedName("words")
    public List<Word> mWordList;

    /**
     * Returns false when success is false. Otherwise it prunes null or invalid words from
     * mWordList in place and reports whether any remain, so after the call the list holds only
     * kept words.
     */
    public boolean isValidity() {
        if (!mIsSuccess) {
            return false;
        }
        if (mWordList != null && mWordList.size() != 0) {

            // 移除无效的推荐词
            Iterator<Word> iterator = mWordList.iterator();
            // Removing through the iterator avoids the ConcurrentModificationException that
            // list.remove would throw inside the loop. The list must support removal, which holds
            // for the ArrayList that Gson builds for List fields.
            while (iterator.hasNext()) {
                Word word = iterator.next();
                if (word == null || !word.isValidity()) {
                    iterator.remove();
                }
            }

            // For example, three words where one lacks a tip leaves two, so the result is true; if
            // all three are pruned, the result is false.
            return mWordList.size() != 0;
        }
        return false;
    }

    // 每个推荐词的模型字段
    public static class Word extends MineBexBaseModel{
        // 推荐词关键字
        @Expose
        @SerializedName("keyword")
        public String mKeyword;

        // 提示词
        @Expose
        @SerializedName("tip")
        public String mTip;

        // 文字颜色
        @SerializedName("text_color")
        public String mTextColor;

        /**
         * A word needs both a non-empty keyword and a non-empty tip; text color is optional.
         */
        public boolean isValidity() {
            if (StringUtils.isEmpty(mKeyword)) {
                return false;
            }
            return !StringUtils.isEmpty(mTip);
        }
    }
}
