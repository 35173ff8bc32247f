/*
 * Gson type token that captures ArrayList<ShowRecord>. TaskPopupManager uses it to parse the
 * stored weekly show records from JSON.
 */
package com.valsaro.minebex.forum.task;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.forum.task.mode.ShowRecord;

import java.util.ArrayList;

final class ShowRecordTypeToken extends TypeToken<ArrayList<ShowRecord>> {

    private TaskPopupManager manager;

    ShowRecordTypeToken(TaskPopupManager manager) {
        this.manager = manager;
    }
}
