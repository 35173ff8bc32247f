/*
 * Removes null entries, and entries whose isValidity() is false, from the list in place through
 * its iterator, so the list must support removal. A null list is left unchanged.
 */
package com.valsaro.minebex.martshow.firsttabpage;

import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;

import java.util.Iterator;
import java.util.List;

/**
 * 首页楼层数据处理：去掉不能展示的楼层（空数据或 isValidity() 为 false），列表原地修改
 */
public class FirstPageDataProcessor {

    public static void process(List<MartShowFirstPageItem> items) {
        if (items == null) {
            return;
        }
        Iterator<MartShowFirstPageItem> iter = items.iterator();
        while (iter.hasNext()) {
            MartShowFirstPageItem item = iter.next();
            if (item == null || !item.isValidity()) {
                iter.remove();
            }
        }
    }
}
