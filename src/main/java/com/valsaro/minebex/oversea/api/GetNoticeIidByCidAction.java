/*
 * Collects the stored remind events that match the given event and hands them to the callback as a
 * JSON object holding a boolean result and a products array.
 */
package com.valsaro.minebex.oversea.api;

import com.alibaba.fastjson.JSON;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.oversea.model.RemindEvent;
import com.valsaro.minebex.oversea.utils.RemindEventUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取CId对应的IId
 */
public class GetNoticeIidByCidAction extends AbstractAction<RemindEvent> {

    @Override
    public void action(RemindEvent remindEvent, ActionCallback callback) {
        List<RemindEvent> matchingRemindEvents = RemindEventUtils.getMatchingRemindEvents(AppGlobals.getApplication(), remindEvent);

        JSONArray jsonArray = null;
        try {
            // The list is serialized with fastjson and then parsed into an org.json JSONArray; if
            // that parse fails, the array stays null.
            jsonArray = new JSONArray(JSON.toJSONString(matchingRemindEvents));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jo = new JSONObject();
        try {
            // result is true only when at least one match exists. With no matches it is false, and
            // products is an empty array, or absent when the array is null.
            jo.put("result", jsonArray != null && jsonArray.length() > 0);
            jo.put("products", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.onSuccess(jo);
    }
}
