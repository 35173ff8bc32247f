/*
 * Base adapter for paged lists whose items report analysis ids. ListExposureTracker passes the
 * visible window to getAnalyseIds and getAnalyseExtras and adds what they return to its
 * "list_show" event.
 */
package com.valsaro.android.analyse;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 具有曝光功能的 Adapter抽象类
 */
public abstract class YuerAnalyAdapter<T> extends PageRecyclerViewAdapter<T> {

    public YuerAnalyAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public YuerAnalyAdapter(Fragment fragment, List<T> items) {
        super(fragment, items);
    }

    /**
     * 返回 [startPosition, endPosition) 内各项的分析 id，以逗号连接
     */
    @Override
    public final String getAnalyseIds(int startPosition, int endPosition) {
        // Empty lists and out-of-range windows return null instead of throwing. The range is
        // half-open, so end may equal mData.size().
        if (CollectionUtils.isEmpty(mData) || startPosition < 0 || endPosition < 0 || endPosition > mData.size() || startPosition >= endPosition) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = startPosition; i < endPosition; i++) {
                T model = mData.get(i);
                // Items that are not IdAnalyse, or whose id is null, are skipped. Items with ids
                // "a", null and "b" over [0,3) give "a,b".
                if (model instanceof IdAnalyse) {
                    String analyseId = ((IdAnalyse) model).analyseId();
                    if (analyseId != null) {
                        sb.append(analyseId);
                        sb.append(",");
                    }
                }
            }
            int len = sb.length();
            if (len > 0) {
                // Removes the comma left after the last id.
                sb.deleteCharAt(len - 1);
                return sb.toString();
            }
        } catch (Exception e) {
        }
        // Reached when no id was appended or the loop threw, so callers get null instead of an
        // empty string.
        return null;
    }

    /**
     * 可见范围内需额外上报的参数，子类可覆盖
     *
     * @param start 可见区间起始位置
     * @param end   可见区间结束位置
     * @return HashMap < 参数名, 参数值 >
     */
    public HashMap<String, Object> getAnalyseExtras(int start, int end) {
        // By default this returns null, so ListExposureTracker adds no extras.
        return null;
    }

}
