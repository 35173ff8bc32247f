/*
 * Manages the user's list of identity certificates: it loads page 1 (20 entries) into a shared
 * list shown by CertificateAdapter, lets the user add entries, and lets them delete entries after
 * a confirmation dialog. The header row and the empty view both open the add/modify activity, and
 * a RESULT_OK return triggers a reload through clearInjectedFields. Deletion remembers the chosen
 * entry in selectedCertificate, shows a loading dialog and sends a DeleteCardNumberRequest, and
 * its listener removes the entry and recomputes the header and empty state. The options menu
 * toggles inEditMode and shows one item, edit or done, only while the adapter has rows.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.AddAndModifyCertificateActivity;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.CertificateAdapter;
import com.valsaro.minebex.adapter.CertificateDeleteListener;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CertificateList;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DeleteCardNumberRequest;
import com.valsaro.minebex.model.net.request.GetCardNumberRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.views.MotionTrackListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的身份证信息
 * 
 */
public class CertificateListFragment extends BaseMinebexFragment {

	private MotionTrackListView listView;
	View headLayout;
	EmptyView emptyView;
	/** 身份证信息列表 */
	List<CertificateInfo> certificates = new ArrayList<CertificateInfo>();
	CertificateAdapter certificateAdapter;

	/** 是否处于编辑状态 */
	boolean inEditMode = false;

	/**
	 * Set when a deletion is confirmed so handleDeleteResult can remove this same object from
	 * certificates after the server reports success.
	 */
	CertificateInfo selectedCertificate;

	LoadingDialog loadingDialog5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_certificate_list,
				container, false);
		headLayout = rootView.findViewById(R.id.rl_head_certificate);
		listView = (MotionTrackListView) rootView.findViewById(R.id.listview);
		emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
		listView.setEmptyView(emptyView);
		certificateAdapter = new CertificateAdapter(getActivity(), certificates);
		loadingDialog5 = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme,
				"删除中");
		listView.setAdapter(certificateAdapter);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.list_certificate_info);
		setHasOptionsMenu(true);
		// The header row and the empty view's action share addClickListener, so both open the add
		// screen with request code 10011.
		headLayout.setOnClickListener(addClickListener);
		clearInjectedFields();
		certificateAdapter.setDeleteListener(new CertificateDeleteListener() {

			@Override
			public void onDelete(final CertificateInfo certificate) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
						.setTitle("提示")
						.setMessage("确定要删除这条身份证信息吗?")
						.setPositiveButton("删除",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The certificate is stored before the request is sent,
										// because the delete listener receives only a CommonData
										// and needs this field to know what to remove.
										selectedCertificate = certificate;
										deleteCertificate(certificate.mCid);
									}
								}).setNegativeButton("取消", null);
				dialog.show();
			}
		});
	}

	/**
	 * Reloads from page 1 with 20 entries per page after finishing any earlier load request;
	 * called on start, from the failure retry and after a RESULT_OK return.
	 */
	private void clearInjectedFields() {
		if (cardNumberRequest != null) {
			cardNumberRequest.finish();
			cardNumberRequest = null;
		}
		cardNumberRequest = new GetCardNumberRequest();
		cardNumberRequest.setPage(1).setPageSize(20);
		cardNumberRequest.setRequestListener(loadListener);
		emptyView.resetAsFetching();
		addRequestToQueue(cardNumberRequest);
	}

	private GetCardNumberRequest cardNumberRequest;
	private DeleteCardNumberRequest deleteRequest;
	private ApiRequestListener<CertificateList> loadListener = new ApiRequestListener<CertificateList>() {
		@Override
		public void onSuccess(CertificateList request) {
			showCertificates(request);
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clearInjectedFields();
					emptyView.resetAsFetching();
				}
			});
		}

		@Override
		public void onComplete() {
			// The adapter is refreshed here rather than in showCertificates, after the list
			// contents have been replaced.
			certificateAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Replaces all entries, leaves edit mode and invalidates the menu so onCreateOptionsMenu
	 * checks the new count again; with no entries the header is hidden and the empty view offers
	 * the add action instead.
	 */
	public void showCertificates(CertificateList cModel) {
		certificates.clear();
		certificates.addAll(cModel.mCertificateList);
		inEditMode = false;
		certificateAdapter.setEditMode(inEditMode);
		getActivity().invalidateOptionsMenu();
		headLayout.setVisibility(View.VISIBLE);
		if (certificates == null || certificates.size() == 0) {
			emptyView.resetAsEmpty(R.string.certificate_no_certificate,
					R.string.tip_no_certificate, addClickListener);
			headLayout.setVisibility(View.GONE);
		}
	}

	View.OnClickListener addClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			intent = new Intent(getActivity(), AddAndModifyCertificateActivity.class);
			IntentUtils.startForResult(CertificateListFragment.this, intent,
					10011);
		}
	};

	/**
	 * 删除身份证信息
	 */
	private void deleteCertificate(int cid) {
		if (deleteRequest != null) {
			deleteRequest.finish();
			deleteRequest = null;
		}
		deleteRequest = new DeleteCardNumberRequest();
		deleteRequest.setCid(cid);
		deleteRequest.setRequestListener(deleteListener);
		// The check keeps a second deletion started while one is running from calling show on an
		// already visible dialog.
		if (!loadingDialog5.isShowing()) {
			loadingDialog5.show();
		}
		addRequestToQueue(deleteRequest);
	}

	private ApiRequestListener<CommonData> deleteListener = new ApiRequestListener<CommonData>() {

		@Override
		public void onSuccess(CommonData request) {
			handleDeleteResult(request);

		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
		}

		// Recomputes the header and empty state after each deletion, so removing the last
		// certificate swaps the header for the empty view.
		@Override
		public void onComplete() {
			if (loadingDialog5.isShowing()) {
				loadingDialog5.dismiss();
			}
			certificateAdapter.notifyDataSetChanged();
			getActivity().invalidateOptionsMenu();
			headLayout.setVisibility(View.VISIBLE);
			if (certificates.isEmpty()) {
				emptyView.resetAsEmpty(R.string.certificate_no_certificate,
						R.string.tip_no_certificate, addClickListener);
				headLayout.setVisibility(View.GONE);
			}
		}
	};

	public void handleDeleteResult(CommonData data) {
		// The entry is removed from the local list only on success, but the server's message is
		// shown as a toast in both cases.
		if (data.success) {
			certificates.remove(selectedCertificate);
		}
		ToastUtils.showToast((CharSequence) data.message);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Both 10010 and 10011 reload the list, and only when the result is RESULT_OK; a cancelled
		// activity leaves the list unchanged.
		case 10010:
		case 10011:
			if (resultCode == Activity.RESULT_OK) {
				clearInjectedFields();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
		// With no rows no item is added; otherwise id 1 (done) appears in edit mode and id 2
		// (edit) outside it, and onOptionsItemSelected treats both ids as a toggle.
		if (certificateAdapter.getCount() != 0) {
			MenuItem item;
			if (inEditMode) {
				item = menu.add(0, 1, 1, getString(R.string.cart_done));
			} else {
				item = menu.add(0, 2, 1, getString(R.string.cart_edit));
			}
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		if (item.getItemId() == 1 || item.getItemId() == 2) {
			inEditMode = !inEditMode;
			certificateAdapter.setEditMode(inEditMode);
		}
		// The menu is rebuilt after every selection so the label swaps between edit and done right
		// after the toggle.
		getActivity().invalidateOptionsMenu();
		return super.onOptionsItemSelected(item);
	}
}
