/*
 * Handles taps in the three region dialogs of EditAddressActivity, using activity.regionLevel as
 * the current step. A province or city tap records its name, moves regionLevel to the next step
 * and starts a RegionLoadTask for that region's children. The district tap writes the joined names
 * into regionText.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;

import com.valsaro.minebex.model.RegionModel;

/**
 * Choice listener of EditAddressActivity's region dialogs. A province or city choice loads the next
 * level through RegionLoadTask; a district choice completes the region text.
 */
class RegionPickerListener implements DialogInterface.OnClickListener {

    private final EditAddressActivity activity;

    RegionPickerListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the next load so that only the next level's dialog, shown
        // by RegionLoadTask, stays open.
        dialog.dismiss();
        switch (activity.regionLevel) {
            case 1001: {
                RegionModel province = activity.provinceList.get(which);
                activity.provinceName = province.name;
                // regionLevel must advance before execute, because onPostExecute reads it to
                // choose which list to fill and which dialog id to show.
                activity.regionLevel = 1002;
                new RegionLoadTask(activity).execute(province.id);
                break;
            }
            case 1002: {
                RegionModel city = activity.cityList.get(which);
                activity.cityName = city.name;
                activity.regionLevel = 1003;
                new RegionLoadTask(activity).execute(city.id);
                break;
            }
            // regionLevel stays at 1003, so a later tap in this dialog only replaces the district.
            case 1003:
                activity.districtName = activity.districtList.get(which).name;
                activity.regionText.setText(activity.provinceName + activity.cityName + activity.districtName);
                break;
        }
    }
}
