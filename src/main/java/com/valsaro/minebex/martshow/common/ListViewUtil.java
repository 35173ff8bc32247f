/*
 * Sizes a ListView to show every row without scrolling, by measuring each adapter row and adding
 * the divider heights between rows.
 */
package com.valsaro.minebex.martshow.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public final class ListViewUtil {

  //> 将 ListView 高度设为所有子项与分隔线高度之和，使其完整展示内容
  public static void fitListViewHeight(ListView list){
    ListAdapter adapter = list.getAdapter();
    if (adapter == null) return;// pre-condition
    int totalHeight = 0;
    for (int i = 0; i < adapter.getCount(); i++) {//adapter.getCount()返回数据项的数目
      // A new row view is built for each item without recycling, so the cost grows with the item
      // count.
      View listItem = adapter.getView(i, null, list);
      // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
      listItem.measure(0, 0);  //测量长度
      totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
    }
    ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
    final int divider = list.getDividerHeight();
    // Dividers sit only between rows. For example, 3 rows of 50px with a 2px divider give 150 +
    // 2*2 = 154; an empty adapter gives 0.
    layoutParams.height = totalHeight + divider * Math.max(adapter.getCount() - 1, 0);
    list.setLayoutParams(layoutParams);
  }

}
