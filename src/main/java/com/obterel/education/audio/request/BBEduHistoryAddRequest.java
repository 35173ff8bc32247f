/*
 * Builds a POST that records play history. Each addHistory call appends one album/item/type entry,
 * then writes the JSON of the whole list so far into the "history_list" body parameter.
 */
package com.obterel.education.audio.request;

import com.obterel.education.audio.model.HistoryAddEvent;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBEduHistoryAddRequest extends EduBaseApiRequest<HistoryAddEvent> {

    private List<Map> historyItems;

    public BBEduHistoryAddRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiType(0);
        setApiMethod("minebex.education.play.history.add");
        historyItems = new ArrayList<>();
    }

    /**
     * 保存多个item进入history表单
     */
    public BBEduHistoryAddRequest addHistory(int album_id, int item_id, int type) {
        // Each call adds a new entry, even a duplicate, and nothing clears the list, so one
        // instance keeps every entry added to it.
        Map map = new HashMap();
        map.put("album_id", album_id);
        map.put("type", type);
        map.put("item_id", item_id);
        historyItems.add(map);
        // The whole list is serialised on every call, so after two addHistory calls the latest
        // value is a JSON array of two entries.
        mEntityParams.put("history_list", JsonUtils.toJsonString(historyItems));
        return this;

    }
}
