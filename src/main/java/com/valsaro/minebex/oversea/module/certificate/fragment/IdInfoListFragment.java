/*
 * Shows the user's saved identity certificates, loads them from the server, deletes them, and
 * opens the commit page to add, edit or select one. The certificates list is the same object the
 * adapter reads, so listeners change it in place and then call notifyDataSetChanged. editMode is
 * shared between the options menu and the adapter: a successful load resets it to false, and the
 * menu item toggles it. A deletion needs selectedCertificate set first, because the delete
 * listener removes that object on success.
 */
package com.valsaro.minebex.oversea.module.certificate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.module.certificate.adapter.CertificateListAdapter;
import com.valsaro.minebex.oversea.module.certificate.activity.CommitIdentityInfoActivity;
import com.valsaro.minebex.oversea.module.certificate.model.CertificateList;
import com.valsaro.minebex.oversea.module.certificate.request.DeleteCardNumberRequest;
import com.valsaro.minebex.oversea.module.certificate.request.GetCardNumberRequest;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IdInfoListFragment extends BaseFragment {

    /**
     * These codes do not come back as results; openCommitPage passes one as the request_code
     * extra, which marks the page as select, add or edit.
     */
    public static final int REQUEST_CODE_CARD_SELECT = 10010;// 选择已有证件
    public static final int REQUEST_CODE_CARD_ADD = 10001;// 添加新证件
    public static final int REQUEST_CODE_CARD_EDIT = 10011;// 编辑已有证件

    /**
     * Handed to the adapter in onCreateView, so it must stay the same list object; its contents
     * change only through clear, addAll and remove.
     */
    List<CertificateInfo> certificates = new ArrayList<CertificateInfo>();

    CertificateListAdapter adapter;

    private GetCardNumberRequest getCardRequest;
    private DeleteCardNumberRequest deleteCardRequest;

    EmptyView emptyView;
    private LinearLayout addIdInfoLayout;

    /**
     * Set by the adapter's delete dialog or by onEventMainThread just before deleteCertificate,
     * and removed from certificates when the server reports success.
     */
    public CertificateInfo selectedCertificate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_certificate_list, container, false);
        MotionTrackListView listView = (MotionTrackListView) mFragmentView.findViewById(R.id.listview);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        addIdInfoLayout = (LinearLayout) mFragmentView.findViewById(R.id.ll_add_id_info);
        // The list shows the empty view whenever the adapter has no rows, and that view shows the
        // fetching, failed and no-data states.
        listView.setEmptyView(emptyView);
        adapter = new CertificateListAdapter(getActivity(), certificates, this);

        listView.setAdapter(adapter);

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("常用证件信息");

        setHasOptionsMenu(true);
        loadCertificates();
        addIdInfoLayout.setOnClickListener(addClickListener);

        // Guards against registering twice if onActivityCreated runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setHasOptionsMenu(true);
        loadCertificates();
    }

    void loadCertificates() {
        // Any earlier load is finished and dropped before a new one is queued; only the first page
        // of 20 items is requested.
        if (getCardRequest != null) {
            getCardRequest.finish();
            getCardRequest = null;
        }
        getCardRequest = new GetCardNumberRequest();
        getCardRequest.setPage(1).setPageSize(20);
        getCardRequest.setRequestListener(listRequestListener);
        emptyView.resetAsFetching();
        addRequestToQueue(getCardRequest);
    }

    public final void deleteCertificate(int id) {
        if (deleteCardRequest != null) {
            deleteCardRequest.finish();
            deleteCardRequest = null;
        }
        deleteCardRequest = new DeleteCardNumberRequest();
        deleteCardRequest.setCardId(id);
        deleteCardRequest.setRequestListener(deleteRequestListener);
        // The dialog is dismissed in the delete listener's onComplete.
        showLoadingDialog("删除中");
        addRequestToQueue(deleteCardRequest);
    }

    private RequestListener listRequestListener = new RequestListener() {

        @Override
        public final void onSuccess(Object obj) {
            // Replaces the list with the server's items, leaves edit mode and rebuilds the menu;
            // with no items the empty view is reset to offer the add action.
            CertificateList tag = (CertificateList) obj;
            certificates.clear();
            emptyView.setVisibility(View.GONE);
            certificates.addAll(tag.mCertificateList);
            editMode = false;
            adapter.setEditMode(editMode);
            getActivity().invalidateOptionsMenu();
            if (certificates == null || certificates.size() == 0) {
                emptyView.reset(-2, R.string.certificate_no_certificate, -1, R.string.tip_no_certificate, addClickListener);

            }
            return;
        }

        @Override
        public final void onComplete() {
            adapter.notifyDataSetChanged();
            return;
        }

        @Override
        public final void onError(Exception e) {
            // The fragment may already be detached when the error arrives, and getActivity() is
            // then null.
            if (getActivity() == null) {
                return;
            }
            handleException(e);
            // 点击重新加载
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    loadCertificates();
                    emptyView.resetAsFetching();
                }
            });
            return;
        }
    };

    /**
     * Used by the add row and by the empty view's no-data action; opens the commit page with no
     * item.
     */
    View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            openCommitPage(REQUEST_CODE_CARD_ADD, null);
        }
    };

    /**
     * Bundle extras are copied first and request_code is added after. For example, a normal row
     * tap sends certificateInfo plus request_code 10010, while the add action sends only 10001.
     */
    public final void openCommitPage(int type, Bundle bundle) {
        Intent intent = new Intent(getActivity(), CommitIdentityInfoActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("request_code", type);
        OverseaNavigator.startActivityWithAnim2(getActivity(), intent);
    }

    boolean editMode = false;

    private RequestListener deleteRequestListener = new RequestListener() {

        @Override
        public final void onSuccess(Object obj) {
            CommonData commonData = (CommonData) obj;
            // The item leaves the list only when the server reports success; the server message is
            // shown as a toast either way.
            if (commonData.success) {
                certificates.remove(selectedCertificate);
            }
            ToastUtils.showShortToast(commonData.message);
        }

        @Override
        public final void onComplete() {
            // Hides the dialog, rebinds the rows and rebuilds the menu, then shows the no-data
            // state if the list is now empty.
            dismissLoadingDialog();
            adapter.notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
            if (certificates.isEmpty()) {
                emptyView.reset(-2, R.string.certificate_no_certificate, -1, R.string.tip_no_certificate, addClickListener);
            }
        }

        @Override
        public final void onError(Exception e) {
            handleException(e);
        }
    };

    /**
     * EventBus calls this on the main thread when a CertificateInfo is posted. An item with both a
     * number and a name is deleted by its mCid, and the list is reloaded in every case.
     */
    public void onEventMainThread(CertificateInfo newOne) {
        if (!TextUtils.isEmpty(newOne.getNumber()) && !TextUtils.isEmpty(newOne.mName)) {
            selectedCertificate = newOne;
            deleteCertificate(newOne.mCid);
        }

        setHasOptionsMenu(true);
        loadCertificates();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is rebuilt from scratch on each invalidateOptionsMenu. An empty list gets no
        // item, edit mode gets item 1 labelled 完成, and otherwise item 2 labelled 编辑 is added.
        menu.clear();
        if (adapter.getCount() == 0) {
        } else if (editMode) {
            MenuItem item = menu.add(Menu.NONE, 1, 1, "完成");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            MenuItem item = menu.add(Menu.NONE, 2, 1, "编辑");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both ids toggle edit mode; the menu is invalidated after any item so its label follows
        // the new state.
        if (item.getItemId() == 1 || item.getItemId() == 2) {
            editMode = !editMode;
            adapter.setEditMode(editMode);
        }
        getActivity().invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }
}
