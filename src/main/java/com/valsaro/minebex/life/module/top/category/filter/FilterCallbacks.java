/*
 * Shows a drop-down PopupWindow under an anchor view: either a two-column area and district picker
 * or a sort list, each filled from a CategoryDTO. The popupWindow field holds the one menu
 * currently open, and show dismisses it before building a new one.
 */
package com.valsaro.minebex.life.module.top.category.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.life.module.top.category.AreaCategory;
import com.valsaro.minebex.life.module.top.category.CategoryDTO;
import com.valsaro.minebex.life.module.top.category.SortCategory;

import java.util.ArrayList;

/**
 * 分类页的下拉筛选菜单：商圈（区域 + 商圈两列）和排序，显示在筛选栏分割线下方。
 * A choice goes to the listener; closing the menu in any way asks the listener to reset its filter
 * labels.
 */
public class FilterCallbacks {

    public interface FilterMenuListener {

        void onSortItemSelected(View anchor, int sortId, String title);

        void onBusinessItemSelected(View anchor, int areaId, int districtId, String selectedTitle);

        void resetFilterViews();
    }

    /**
     * Null until the first menu opens, then kept after dismissal, which is why dismiss checks
     * isShowing as well.
     */
    private PopupWindow popupWindow;

    /**
     * Areas on the left, the districts of the selected area on the right; the response's current
     * area and district start selected.
     */
    public void showBusinessMenu(FilterMenuListener listener, View anchor, CategoryDTO result) {
        Context context = anchor.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);

        RecyclerView areaList = newList(context);
        RecyclerView districtList = newList(context);
        // Only the district adapter and the sort adapter are given the listener; the area adapter
        // is built without it.
        districtList.setAdapter(new TopSelectDistrictAdapter(listener));

        // Copied so the placeholder added below never lands in the response's own list; three
        // areas, for example, become a four-row adapter list.
        ArrayList<AreaCategory> areas = new ArrayList<>(result.getBusinessDistinct());
        // TopSelectAreaAdapter shows the last row as an empty placeholder.
        areas.add(new AreaCategory());
        TopSelectAreaAdapter areaAdapter = new TopSelectAreaAdapter();
        areaAdapter.setAreas(areas);
        areaAdapter.setDistrictRecycler(districtList);
        areaAdapter.setSelection(result.getCurrentAreaId(), result.getCurrentDistrictId());
        areaList.setAdapter(areaAdapter);

        // Width 0 with weight 1 on both columns splits the row into equal halves whatever each
        // list holds.
        content.addView(areaList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(districtList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        show(listener, anchor, content);
    }

    /**
     * The sort choices of the response, the current one marked.
     */
    public void showSortMenu(FilterMenuListener listener, View anchor, CategoryDTO result) {
        RecyclerView sortList = newList(anchor.getContext());
        sortList.setBackgroundColor(Color.WHITE);
        TopSelectSortAdapter sortAdapter = new TopSelectSortAdapter(listener);
        // Also a copy, so the adapter never shares the response's list.
        sortAdapter.setItems(new ArrayList<SortCategory>(result.getSortMaps()));
        sortAdapter.setSelectedId(result.getCurrentSortId());
        sortList.setAdapter(sortAdapter);
        show(listener, anchor, sortList);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Each list gets its own vertical LinearLayoutManager; a RecyclerView without one lays out no
     * rows.
     */
    private RecyclerView newList(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        return list;
    }

    private void show(final FilterMenuListener listener, View anchor, View content) {
        // One menu at a time: opening a menu closes the one already open.
        dismiss();
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background, even a transparent one, together with outside-touchable lets a tap outside
        // close the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Also fires when show replaces an open menu: opening the sort menu while the area
                // menu is up calls resetFilterViews for the old menu before the new one appears.
                listener.resetFilterViews();
            }
        });
        popupWindow.showAsDropDown(anchor);
    }
}
