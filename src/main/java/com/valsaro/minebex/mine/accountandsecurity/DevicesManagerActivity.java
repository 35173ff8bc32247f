/*
 * Shows the devices on the account, split into this device and the others. onCreate shows
 * Build.MODEL and sends GetDevicesRequest; its reply sets the current-device label and builds a
 * DeviceListAdapter over otherDevices. Tapping a listed device asks for confirmation and sends
 * DeleteDeviceRequest, whose success removes the entry from otherDevices and refreshes or hides
 * the list. Each request kind is held in a field, so a new one finishes the previous one.
 */
package com.valsaro.minebex.mine.accountandsecurity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.DeviceInfo;
import com.valsaro.minebex.model.DeviceInfoList;
import com.valsaro.minebex.model.net.request.DeleteDeviceRequest;
import com.valsaro.minebex.model.net.request.GetDevicesRequest;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 设备管理。
 */
@PageTrack
@Router(bundleName = "Base", isPublic = false, value = "bb/user/device_manager")
public class DevicesManagerActivity extends BaseActivity {

    private ListView otherDevicesList;
    private TextView noOtherDeviceText, currentDeviceText;
    private DeviceListAdapter devicesAdapter;

    private GetDevicesRequest devicesRequest;
    private DeleteDeviceRequest deleteRequest;

    /**
     * Devices other than this one; cleared and refilled on each load, and edited in place by
     * deletions.
     */
    private ArrayList<DeviceInfo> otherDevices;

    /**
     * Falls back to "Android" when Build.MODEL is null; shown until the reply arrives and again
     * after a load error.
     */
    private String deviceModel = Build.MODEL == null ? "Android" : Build.MODEL;
    /**
     * Model taken from the server entries not placed in the list.
     */
    private String currentDeviceModelName;

    /**
     * This device's UDID, compared with each entry's mDeviceID to find itself.
     */
    private String localDeviceId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_device_manager);

        initViews();
        loadDevices();
    }

    private void initViews() {
        currentDeviceText = (TextView) findViewById(AppResources.IdRes.tv_current_device);
        noOtherDeviceText = (TextView) findViewById(AppResources.IdRes.tv_no_other_device);
        otherDevicesList = (ListView) findViewById(AppResources.IdRes.lv_other_devices);

        currentDeviceText.setText(deviceModel);

        otherDevicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position maps directly to the adapter item, cast to DeviceInfo.
                confirmDeleteDevice((DeviceInfo) devicesAdapter.getItem(position));
            }
        });

    }

    private void loadDevices() {
        // The list starts hidden with the empty text shown, and stays so if the reply has no other
        // devices.
        setListVisible(false);
        localDeviceId = DeviceInfo2.getUdid(getApplication());
        // A previous list request is finished and dropped before a new one is sent.
        if (devicesRequest != null) {
            devicesRequest.finish();
            devicesRequest = null;
        }

        devicesRequest = new GetDevicesRequest();
        devicesRequest.setRequestListener(new ApiCallback<DeviceInfoList>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(DeviceInfoList result) {
                // A null or empty list leaves the screen as loadDevices set it.
                if (result.mDeviceInfoList == null || result.mDeviceInfoList.size() == 0) {
                    return;
                }

                if (otherDevices != null) {
                    otherDevices.clear();
                } else {
                    otherDevices = new ArrayList<DeviceInfo>();
                }

                for (DeviceInfo info : result.mDeviceInfoList) {
                    // An entry is listed only with a different id and a non-empty model; every
                    // other entry, including foreign ones with no model, goes to the else branch.
                    if (!TextUtils.equals(info.mDeviceID, localDeviceId) && !TextUtils.isEmpty(info.mModel)) {
                        otherDevices.add(info);
                    } else {
                        // Later entries overwrite earlier ones, so the last unlisted entry wins;
                        // e.g. local "X" followed by a foreign entry with an empty model leaves
                        // "", and the label keeps its Build.MODEL text.
                        currentDeviceModelName = info.mModel;
                    }
                }

                if (!TextUtils.isEmpty(currentDeviceModelName)) {
                    currentDeviceText.setText(currentDeviceModelName);
                }

                if (otherDevices.size() > 0) {
                    setListVisible(true);
                    // A new adapter is created on each successful load with other devices.
                    devicesAdapter = new DeviceListAdapter(DevicesManagerActivity.this, otherDevices);
                    otherDevicesList.setAdapter(devicesAdapter);
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure the screen returns to its initial state: local model name and hidden
                // list.
                currentDeviceText.setText(deviceModel);
                setListVisible(false);
            }
        });

        addRequestToQueue(devicesRequest);
    }


    private void setListVisible(boolean visible) {
        if (visible) {
            noOtherDeviceText.setVisibility(View.GONE);
            otherDevicesList.setVisibility(View.VISIBLE);
        } else {
            noOtherDeviceText.setVisibility(View.VISIBLE);
            otherDevicesList.setVisibility(View.GONE);
        }
    }

    private void confirmDeleteDevice(final DeviceInfo info) {
        // Not cancelable; only the confirm button deletes, the other just dismisses.
        new AlertDialog.Builder(this).setTitle(AppResources.StringRes.confirm_delete)
                .setMessage(AppResources.StringRes.delete_notes)
                .setCancelable(false)
                .setPositiveButton(getString(AppResources.StringRes.operate_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteDevice(info);
                    }
                })
                .setNegativeButton(getString(AppResources.StringRes.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void deleteDevice(final DeviceInfo info) {

        // Only one delete is held at a time: a pending one is finished before the new one.
        if (deleteRequest != null) {
            deleteRequest.finish();
            deleteRequest = null;
        }

        deleteRequest = new DeleteDeviceRequest();
        // The server identifies the entry by mUid, not the mDeviceID used to recognise this
        // device.
        deleteRequest.setUserDeviceID(info.mUid);
        deleteRequest.setRequestListener(new ApiCallback<CommonData>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(CommonData result) {
                // When the last other device is removed, the list is hidden and the empty text
                // shown instead of refreshing an empty adapter.
                if(result.success) {
                    otherDevices.remove(info);
                    if (otherDevices.size() > 0) {
                        devicesAdapter.notifyDataSetChanged();
                    } else {
                        setListVisible(false);
                    }
                } else {
                    // A server refusal and a network error show the same toast and leave the list
                    // unchanged.
                    ToastUtils.show(AppResources.StringRes.delete_device_failed);
                }

            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show(AppResources.StringRes.delete_device_failed);
            }
        });

        addRequestToQueue(deleteRequest);
    }

}
