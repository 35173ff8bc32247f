/*
 * Shows this phone's name and a list of the account's other devices, and lets the user remove one
 * of them. onCreate fetches the list with GetDevicesRequest and splits out the entry for this
 * phone by its UDID. The remaining entries go into deviceList, which backs a DeviceManagerAdapter.
 * Tapping a row asks for confirmation, then sends a DeleteDeviceRequest keyed by that row's
 * apiSessionId and, on success, removes the row from deviceList. setListVisible switches between
 * the list and the no-other-device text, which stays showing until a non-empty filtered result
 * arrives.
 */
package com.valsaro.minebex.member.accountandsecurity.activity;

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
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.device.DeviceManagerAdapter;
import com.valsaro.minebex.member.accountandsecurity.model.DeviceInfo;
import com.valsaro.minebex.member.accountandsecurity.model.DeviceList;
import com.valsaro.minebex.member.accountandsecurity.request.DeleteDeviceRequest;
import com.valsaro.minebex.member.accountandsecurity.request.GetDevicesRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Device Manager page
 */
@Router(value = {"bb/user/device_manager"}, bundleName = "Member", isPublic = false)
@PageTrack
public class DevicesManagerActivity extends BaseActivity {
    TextView currentDeviceText;
    ListView deviceListView;
    private TextView noDeviceText;
    private GetDevicesRequest getDevicesRequest;
    DeleteDeviceRequest deleteDeviceRequest;
    DeviceManagerAdapter deviceAdapter;

    // This phone's UDID, read in onCreate before the fetch is queued; any entry whose deviceId
    // equals it is taken as the current device.
    String deviceId;
    // Holds other devices only; it is null until the first non-empty successful fetch, and is
    // cleared and refilled in place on later results.
    ArrayList<DeviceInfo> deviceList;
    String currentDeviceName;
    // Falls back to "Android" when Build.MODEL is null; the header shows this until the server
    // supplies a non-empty name for this device.
    String deviceModel = Build.MODEL == null ? "Android" : Build.MODEL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.member_activity_device_manager);

        currentDeviceText = (TextView) findViewById(R.id.tv_current_device);
        noDeviceText = (TextView) findViewById(R.id.tv_no_other_device);
        deviceListView = (ListView) findViewById(R.id.lv_other_devices);

        currentDeviceText.setText(deviceModel);

        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after onSuccess has installed deviceAdapter, so it is set by the
                // time a row is tapped; the item is captured as final so the delete callback
                // removes exactly this entry.
                final DeviceInfo device = (DeviceInfo) deviceAdapter.getItem(position);
                new AlertDialog.Builder(DevicesManagerActivity.this)
                        .setTitle(R.string.member_confirm_delete)
                        .setMessage(R.string.member_delete_notes)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.member_operate_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Finishes any earlier delete request before replacing it, so the
                                // field holds at most one.
                                if (deleteDeviceRequest != null) {
                                    deleteDeviceRequest.finish();
                                    deleteDeviceRequest = null;
                                }
                                deleteDeviceRequest = new DeleteDeviceRequest();
                                deleteDeviceRequest.mEntityParams.put("api_session_id", device.apiSessionId);
                                deleteDeviceRequest.setRequestListener(new RequestListener<CommonData>() {
                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onSuccess(CommonData commonData) {
                                        // A response can arrive without an error yet carry success
                                        // false; that case shows the same failure toast as
                                        // onError.
                                        if (commonData.success) {
                                            // ArrayList.remove matches by equals on the captured
                                            // DeviceInfo. When the last other device is removed,
                                            // the list is hidden instead of refreshed, which
                                            // brings back the no-device text.
                                            deviceList.remove(device);
                                            if (deviceList.size() > 0) {
                                                deviceAdapter.notifyDataSetChanged();
                                            } else {
                                                setListVisible(false);
                                            }
                                        } else {
                                            ToastUtils.showShortToastRes(R.string.member_delete_device_failed);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        ToastUtils.showShortToastRes(R.string.member_delete_device_failed);
                                    }
                                });

                                addRequestToQueue(deleteDeviceRequest);
                            }
                        }).setNegativeButton(getString(R.string.member_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });

        // Starts in the no-other-device state; only a non-empty filtered result switches it.
        setListVisible(false);

        deviceId = DeviceInfo2.getUdid(getApplication());

        if (getDevicesRequest != null) {
            getDevicesRequest.finish();
            getDevicesRequest = null;
        }
        getDevicesRequest = new GetDevicesRequest();
        getDevicesRequest.setRequestListener(new RequestListener<DeviceList>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(DeviceList deviceListResult) {
                // A null or empty devices list leaves everything as it was set before the request:
                // the header shows deviceModel and the list stays hidden.
                if (deviceListResult.devices != null && deviceListResult.devices.size() != 0) {
                    if (deviceList != null) {
                        deviceList.clear();
                    } else {
                        deviceList = new ArrayList<>();
                    }
                    for (DeviceInfo device : deviceListResult.devices) {
                        // An entry counts as this phone when its deviceId matches the UDID or its
                        // name is empty, and the last such entry sets currentDeviceName. Example:
                        // given [{deviceId = UDID, name "P"}, {other id, name ""}],
                        // currentDeviceName ends up empty, so the header keeps deviceModel and,
                        // with no other entries, the list stays hidden.
                        if (TextUtils.equals(device.deviceId, deviceId) || TextUtils.isEmpty(device.deviceName)) {
                            currentDeviceName = device.deviceName;
                        } else {
                            deviceList.add(device);
                        }
                    }
                    if (!TextUtils.isEmpty(currentDeviceName)) {
                        currentDeviceText.setText(currentDeviceName);
                    }
                    if (deviceList.size() > 0) {
                        setListVisible(true);
                        // A new adapter is built over the refilled deviceList on every successful
                        // fetch that leaves at least one other device.
                        deviceAdapter = new DeviceManagerAdapter(DevicesManagerActivity.this, deviceList);
                        deviceListView.setAdapter(deviceAdapter);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure the header is reset to the model name and the list is hidden,
                // whatever an earlier fetch had shown.
                currentDeviceText.setText(deviceModel);
                setListVisible(false);
            }
        });

        addRequestToQueue(getDevicesRequest);
    }

    // After each call, exactly one of noDeviceText and deviceListView is visible.
    final void setListVisible(boolean visible) {
        if (visible) {
            noDeviceText.setVisibility(View.GONE);
            deviceListView.setVisibility(View.VISIBLE);
        } else {
            noDeviceText.setVisibility(View.VISIBLE);
            deviceListView.setVisibility(View.GONE);
        }
    }
}
