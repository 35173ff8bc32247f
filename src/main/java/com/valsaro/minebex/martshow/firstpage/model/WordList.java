/*
 * Gson model of the hot search word list returned by the server. isValidity prunes null or
 * incomplete words from the list in place, and reports the whole list invalid when the request
 * failed or no usable word remains.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Iterator;
import java.util.List;

/*
* 热搜词列表
* */
public class WordList extends MineBexBaseModel {

    @Expose
    @SerializedName("words")
    public List<Word> mWordList;

    @Expose
    @SerializedName("success")
    public boolean mIsSuccess = false;

    @Expose
    @SerializedName("hidden_search_bar")
    public boolean mHiddenBar = false;

    //检查热搜词数据有效性，删除无效数据项，如果整个对象无效，返回false
    public boolean isValidity() {
        if (!mIsSuccess)
            return false;

        if (mWordList == null || mWordList.size() == 0)
            return false;

        // An explicit Iterator is used so entries can be removed during the loop; removing through
        // the list itself here would throw ConcurrentModificationException.
        Iterator<Word> it = mWordList.iterator();
        for (; it.hasNext();) {
            Word word = it.next();
            if (word == null || !word.isValidity()) {
                it.remove();
            }
        }

        // The list may have been emptied by the pruning above. For example, three words that all
        // lack a tip are all removed, so the method returns false.
        if (mWordList.size() == 0)
            return false;

        return true;
    }
    /**
     * 热搜词
     */
    public static class Word extends MineBexBaseModel {

        @Expose
        @SerializedName("keyword")
        public String mKeyword;

        @Expose
        @SerializedName("tip")
        public String mTip;

        @SerializedName("text_color")
        public String mTextColor;

        public boolean isValidity() {

            // A word is kept only when both keyword and tip are non-empty; mTextColor is not
            // checked.
            if (TextUtils.isEmpty(mKeyword)
                    || TextUtils.isEmpty(mTip))
                return false;

            return true;
        }
    }
}
