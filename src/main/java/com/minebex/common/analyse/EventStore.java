/*
 * Thin wrapper over AnalyseDao for the pending-event table and the history table of upload
 * contents; each method delegates a single call to the dao.
 */
package com.minebex.common.analyse;

import android.content.Context;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.bean.HistoryItem;

import java.util.List;

/**
 * 待上报事件的存储，存于 {@link AnalyseDao} 的数据库
 */
final class EventStore {

    private final AnalyseDao dao;

    EventStore(Context context) {
        this.dao = new AnalyseDao(context);
    }

    /**
     * @return 事件的序号
     */
    long add(Event event) {
        return dao.insertEvent(event);
    }

    int size() {
        return dao.countEvents();
    }

    List<Event> getEvents() {
        return dao.queryEvents();
    }

    /**
     * UploadSuccessRunnable and LimitMatchRunnable call this to delete a task's events after its
     * upload succeeds or after an event is rejected.
     */
    void removeEvents(List<Event> events) {
        dao.deleteEvents(events);
    }

    /**
     * 上报失败后保存的上报内容，存于 history 表
     */
    List<HistoryItem> getHistoryItems() {
        return dao.queryHistory();
    }

    void saveHistoryItem(String item) {
        dao.insertHistory(item);
    }

    void removeHistoryItem(HistoryItem item) {
        dao.deleteHistory(item);
    }
}
