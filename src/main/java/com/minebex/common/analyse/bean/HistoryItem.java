/*
 * Plain holder for one history table row, its _id and the saved upload content, both set through
 * setters.
 */
package com.minebex.common.analyse.bean;

/**
 * history 表的一行：_id 与保存的内容
 */
public class HistoryItem {

    private long id;
    private String item;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
