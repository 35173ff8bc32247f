package com.valsaro.minebex.activity;

import android.os.AsyncTask;

import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.model.RegionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the children of one region off the main thread for EditAddressActivity, stores them in the
 * list of the level being picked (regionLevel 1001 province, 1002 city, 1003 district) and shows
 * that level's picker dialog.
 */
class RegionLoadTask extends AsyncTask<String, Void, List<RegionModel>> {

    private final EditAddressActivity activity;

    RegionLoadTask(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<RegionModel> doInBackground(String... parentIds) {
        return RegionDB.getRegionModelList(parentIds[0]);
    }

    @Override
    protected void onPostExecute(List<RegionModel> regions) {
        String[] names = new String[regions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = regions.get(i).name;
        }
        switch (activity.regionLevel) {
            case 1001:
                activity.provinceList = new ArrayList<RegionModel>(regions);
                activity.provinceNames = names;
                break;
            case 1002:
                activity.cityList = new ArrayList<RegionModel>(regions);
                activity.cityNames = names;
                break;
            case 1003:
                activity.districtList = new ArrayList<RegionModel>(regions);
                activity.districtNames = names;
                break;
            default:
                return;
        }
        activity.showDialog(activity.regionLevel);
    }
}
