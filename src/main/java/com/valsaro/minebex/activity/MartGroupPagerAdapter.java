/*
 * Drives a three-step province, city and district picker on the address screen. A click on the
 * region view loads the provinces, and each choice loads the children of the picked region and
 * shows the next dialog. The activity's dialog callback builds each dialog through createDialog
 * from whichever list the last load stored. After the district is picked, all three names and ids
 * are written to editAddress and to the region view.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.model.RegionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * AddressItemActivity 的地区选择：点击地区栏依次弹出省、市、区三个单选对话框（对话框 id 1001 至
 * 1003，由 Activity 的 onCreateDialog 交给 createDialog），选完区后把三级地区写进正在编辑的地址并
 * 显示在地区栏上。省份列表的上级 id 为 "1"。
 */
class MartGroupPagerAdapter {

    private static final int PROVINCE_DIALOG = 1001;
    private static final int CITY_DIALOG = 1002;
    private static final int AREA_DIALOG = 1003;

    private final AddressItemActivity activity;
    private final TextView regionView;
    /**
     * Each list is replaced by a fresh RegionDB load for the matching level before its dialog is
     * shown, so a dialog never lists a stale level.
     */
    private List<RegionModel> provinces = new ArrayList<RegionModel>();
    private List<RegionModel> cities = new ArrayList<RegionModel>();
    private List<RegionModel> areas = new ArrayList<RegionModel>();
    /**
     * The picked province and city are kept until the district choice, which writes all three
     * levels at once.
     */
    private RegionModel province;
    private RegionModel city;

    MartGroupPagerAdapter(AddressItemActivity activity, TextView regionView) {
        this.activity = activity;
        this.regionView = regionView;
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province list is reloaded on every click, so restarting the picker always
                // begins from the top level.
                provinces = RegionDB.getRegionModelList("1");
                showLevel(PROVINCE_DIALOG);
            }
        });
    }

    private void showLevel(int id) {
        // Removed first so the dialog is rebuilt from the list loaded for this choice.
        activity.removeDialog(id);
        activity.showDialog(id);
    }

    Dialog createDialog(final int id) {
        // The list is captured as final, so a tap index maps into the same list the dialog's names
        // were built from, even if a field is later replaced.
        final List<RegionModel> list;
        String title;
        if (id == PROVINCE_DIALOG) {
            list = provinces;
            title = "选择省份";
        } else if (id == CITY_DIALOG) {
            list = cities;
            title = "选择城市";
        } else if (id == AREA_DIALOG) {
            list = areas;
            title = "选择区";
        } else {
            // Any other dialog id gets null, so ids outside 1001 to 1003 produce no dialog from
            // this class.
            return null;
        }
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).name;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onRegionPicked(id, list.get(which));
            }
        });
        return builder.create();
    }

    private void onRegionPicked(int id, RegionModel region) {
        if (id == PROVINCE_DIALOG) {
            province = region;
            // For example, picking a province whose id is "11" loads the regions whose parent is
            // "11" as cities, then rebuilds and shows the city dialog.
            cities = RegionDB.getRegionModelList(region.id);
            showLevel(CITY_DIALOG);
        } else if (id == CITY_DIALOG) {
            city = region;
            areas = RegionDB.getRegionModelList(region.id);
            showLevel(AREA_DIALOG);
        } else {
            // Integer.valueOf throws NumberFormatException if any picked id is not a decimal
            // integer, so region ids must parse as int.
            activity.editAddress.mProvince = province.name;
            activity.editAddress.mProvinceId = Integer.valueOf(province.id);
            activity.editAddress.mCity = city.name;
            activity.editAddress.mCityId = Integer.valueOf(city.id);
            activity.editAddress.mArea = region.name;
            activity.editAddress.mAreaId = Integer.valueOf(region.id);
            regionView.setText(province.name + city.name + region.name);
        }
    }
}
