/*
 * Answers a long press on a page image with a dialog listing the activity's dialogItems, handled
 * by SaveDialogClickListener, and returns true to consume the press; position names the image to
 * save.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.AlertDialog;
import android.view.View;

final class LabelLongClickListener implements View.OnLongClickListener {

	final C2CDisplayImageActivity.ImagePagerAdapter adapter;
	final int position;

	LabelLongClickListener(C2CDisplayImageActivity.ImagePagerAdapter pagerAdapter, int i) {
		adapter = pagerAdapter;
		position = i;
	}

	@Override
	public boolean onLongClick(View v) {
		new AlertDialog.Builder(adapter.getActivity())
				.setItems(adapter.getActivity().dialogItems, new SaveDialogClickListener(this)).create().show();
		return true;
	}
}
