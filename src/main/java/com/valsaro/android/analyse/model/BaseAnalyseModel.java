/*
 * Base network model that takes part in list analysis. By default it returns null for the analysis
 * id, name, track data and recommendation id, so YuerAnalyAdapter leaves it out of reported ids.
 * It can also file itself under a page id.
 */
package com.valsaro.android.analyse.model;

import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.analyse.IdAnalyse;

import java.util.HashMap;
import java.util.Map;

public class BaseAnalyseModel extends BaseModel implements IdAnalyse {

    public BaseAnalyseModel() {
    }

    @Override
    public void fillPagedMap(Map<Object, Object> pageIdMap, HashMap<Object, PagedToStringList> pagedToStringListHashMap) {
        // The page id is looked up with this model as the key. Without one the model is not
        // grouped; otherwise a list for that page is created on first use and the model is
        // appended.
        Object pageId = pageIdMap.get(this);
        if (pageId != null) {
            if (pagedToStringListHashMap.get(pageId) == null) {
                pagedToStringListHashMap.put(pageId, new PagedToStringList());
            }
            pagedToStringListHashMap.get(pageId).add(this);
        }
    }

    /**
     * 返回分析ID
     */
    @Override
    public String analyseId() {
        return null;
    }

    /**
     * 返回分析ID的名称
     */
    @Override
    public String analyseIdName() {
        return null;
    }

    /**
     * 获取分析所需数据
     */
    @Override
    public String analyseIdTrackData() {
        return null;
    }

    @Override
    public String analyseRecomId() {
        return null;
    }
}
