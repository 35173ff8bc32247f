/*
 * Keeps a most-recent-first list of distinct items capped at the capacity given to the
 * constructor. add moves a repeated item to the front instead of duplicating it, and drops the
 * oldest entry when the list is full. add is synchronized, while getItems hands out the live list.
 */
package com.valsaro.minebex.forum.common.widget;

import android.util.Log;

import java.util.LinkedList;

/**
 * 固定容量，超过则替换的集合
 */
public class BoundedHistory<T> {

    private static int capacity = 0; // 最大的历史记录条目数
    private LinkedList<T> items;

    public BoundedHistory(int cap) {
        capacity = cap;
        items = new LinkedList<T>();
    }

    public synchronized void add(T item) {
        // Removing the equal item first keeps entries unique and lets addFirst move it to the
        // head.
        if (items != null && items.contains(item)) {
            items.remove(item); // 删除旧的
        }
        trimToCapacity();
        items.addFirst(item);
    }

    private synchronized void trimToCapacity() {
        // Trims before inserting, at most one entry: with capacity 100 and 100 entries the last is
        // removed, and addFirst brings the count back to 100.
        if (size() > capacity - 1) {
            T removeItem = items.removeLast();
            Log.d("PostRecord", "本次被替换的元素是:" + removeItem.toString());
        }
    }


    public int size() {
        return items == null ? 0 : items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public LinkedList<T> getItems() {
        return items;
    }

    /**
     * No trim happens here, so a list longer than the capacity stays that long, since each later
     * add removes one entry and inserts one.
     */
    public void replaceAll(LinkedList<T> newList) {
        if (newList != null) {
            items.clear();
            items.addAll(newList);
        }
    }

    @Override
    public String toString() {
        return items.toString();
    }

}
