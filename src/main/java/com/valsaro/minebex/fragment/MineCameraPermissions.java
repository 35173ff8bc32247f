/*
 * Gates the camera behind the CAMERA runtime permission for a MineFragment: it opens the camera at
 * once if granted, otherwise requests it with code 2, and onRequestPermissionsResult turns that
 * code's result into opening the camera or a denied or refused callback.
 */
package com.valsaro.minebex.fragment;

import android.content.Context;

import permissions.dispatcher.PermissionUtils;

final class MineCameraPermissions {

	private static final String[] CAMERA_PERMISSIONS = new String[] { "android.permission.CAMERA" };

	//检查当前是否有相机权限，有则直接打开相机，无则申请权限。
	static void requestCameraPermission(MineFragment target) {
		if (PermissionUtils.hasSelfPermissions((Context) target.getActivity(), CAMERA_PERMISSIONS)) {
			target.openCamera();
		} else {
			target.requestPermissions(CAMERA_PERMISSIONS, 2);
		}
	}

	static void onRequestPermissionsResult(MineFragment target, int requestCode, int[] grantResults) {
		if (requestCode == 2) {
			// For apps targeting below API 23, the permission is rechecked directly, and a missing
			// one is reported as denied before grantResults is read.
			if (target.getActivity().getApplicationInfo().targetSdkVersion < 23) {
				if (!PermissionUtils.hasSelfPermissions((Context) target.getActivity(), CAMERA_PERMISSIONS)) {
					target.onCameraPermissionDenied();
					return;
				}
			}

			// Check if the only required permission has been granted
			if (PermissionUtils.verifyPermissions(grantResults)) {
				// Camera permission has been granted
				target.openCamera();
			} else {
				if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CAMERA_PERMISSIONS)) {
					//拒绝&不再提醒
					target.onCameraPermissionRefused();
				} else {
					//没有勾选&不再提醒
					target.onCameraPermissionDenied();
				}
			}
		}
	}
}
