/*
 * Drives the cash-coupon list screen and its code-activation dialog. The constructor wires a
 * pull-to-refresh RecyclerView, an adapter with auto load-more and an end-of-list footer, and the
 * dialog; all loading then goes through dataSource with the callbacks built here. The page and
 * hasMore fields are shared by couponCallback, the load-more helper and the footer: a page-1
 * response replaces the adapter's items and later pages append to them. A successful activation
 * reloads the list from page 1.
 */
package com.valsaro.minebex.member.cashandcoupon;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.cashandcoupon.adapter.CashAndCouponAdapter;
import com.valsaro.minebex.member.cashandcoupon.model.CashCouponItem;
import com.valsaro.minebex.member.cashandcoupon.model.CashCouponResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public final class CashCouponPresenter implements View.OnClickListener, CashAndCouponContract.Reloadable {
    public CashAndCouponContract.CashAndCouponPresenter dataSource;
    public CashAndCouponContract.CashAndCouponView host;
    private RequestListener<CashCouponResult> couponCallback;
    private CashAndCouponAdapter adapter;
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Next page to request: loadFirstPage resets it to 1, and each non-empty success sets it to
     * the response's page plus one.
     */
    private int page = 1;
    /**
     * Copied from each non-empty response; it gates auto load-more and decides whether the
     * end-of-list footer shows.
     */
    private boolean hasMore;

    public Dialog activateDialog;
    private Button cancelButton;
    private Button okButton;
    private EditText codeInput;
    private TextView errorTip;
    private RequestListener<CommonData> obtainCallback;
    /**
     * Clears the dialog's error tip and restores the normal input background once the captured
     * text is empty, so a cleared field stops showing the last error.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the sequence passed before the edit for the length check in afterTextChanged.
            temp = s;
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            editStart = codeInput.getSelectionStart();
            editEnd = codeInput.getSelectionEnd();
            if(temp.length() == 0){
                errorTip.setVisibility(View.GONE);
                codeInput.setBackgroundResource(R.drawable.member_dialog_cash_coupon_activate_edit);
            }
        }
    };

    /**
     * The host's getActivity2 must return a BaseActivity, because the callbacks and onClick cast
     * it. The adapter's coupon type is fixed here from the host, while each load asks the host for
     * the type again.
     */
    public CashCouponPresenter(CashAndCouponContract.CashAndCouponPresenter dataSource, CashAndCouponContract.CashAndCouponView host) {
        this.dataSource = dataSource;
        this.host = host;
        couponCallback = new RequestListener<CashCouponResult>() {

            //request done succeeded
            @Override
            public void onSuccess(CashCouponResult cashCouponResult) {
                // A first-page response replaces the list, so old items are dropped before either
                // the data branch or the empty branch runs.
                if (page == 1) {
                    adapter.clear();
                }
                if (cashCouponResult != null && cashCouponResult.success && cashCouponResult.mCashCouponList != null && cashCouponResult.mCashCouponList.size() > 0) {
                    refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    List<CashCouponItem> couponList = cashCouponResult.mCashCouponList;
                    if (couponList != null && !couponList.isEmpty()) {
                        // Sections are built only when the coupon type is -1, a value the model
                        // sends with no status parameter.
                        if (adapter.couponType == -1) {
                            // insert a section header before the first coupon of each higher status
                            int size = couponList.size();
                            // lastStatus starts at 0 for every response, so each page gets its own
                            // headers. For statuses [1,1,2], a type-1 header goes in at index 0,
                            // giving [h1,1,1,2], with i moved to 1 and size to 4. At i=3 status 2
                            // exceeds 1, so a type-2 header goes in, giving [h1,1,1,h2,2].
                            int lastStatus = 0;
                            for (int i = 0; i < size; i++) {
                                if (couponList.get(i).mStatus > lastStatus) {
                                    lastStatus = couponList.get(i).mStatus;
                                    if (couponList.get(i).mStatus == 1) {
                                        CashCouponItem header = new CashCouponItem();
                                        header.mLocalViewType = 1;
                                        couponList.add(i, header);
                                    } else if (couponList.get(i).mStatus == 2) {
                                        CashCouponItem header = new CashCouponItem();
                                        header.mLocalViewType = 2;
                                        couponList.add(i, header);
                                    }
                                    // Steps past the inserted header onto the coupon it precedes
                                    // and grows size to match the longer list. The loop's own
                                    // increment then moves on to the next coupon.
                                    i++;
                                    size++;
                                }
                            }
                        }
                        // The headers were inserted into the response's own list, which is
                        // appended as a whole in this order.
                        adapter.mData.addAll(couponList);
                    }
                    adapter.notifyDataSetChanged();
                    // For example, a response for page 2 sets page to 3, which the next onLoadMore
                    // requests.
                    page = cashCouponResult.page + 1;
                    hasMore = cashCouponResult.hasMore;
                    adapter.onLoadFinished();
                } else {
                    // Reached when the response failed or carried no coupons. Pull-to-refresh is
                    // turned off and a no_data status item is shown, using texts and a link target
                    // taken from the response.
                    refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                    //show empty item
                    adapter.emptyTitle = cashCouponResult.mEmptyPageDesc;
                    adapter.emptyDesc = cashCouponResult.mEmptyPageBtnText;
                    adapter.target = cashCouponResult.mEmptyPageBtnUrl;
                    adapter.addStatusItem("no_data");
                }
            }

            //request done complete
            @Override
            public void onComplete() {
                // Runs after either outcome to stop the refresh indicator.
                refreshLayout.onRefreshComplete();
            }

            //request error
            @Override
            public void onError(Exception e) {
                // On the first page, the activity reports the exception and the list is replaced
                // by an error item. On later pages only the adapter's load-more failure handling
                // runs and the loaded items stay.
                if (page == 1) {
                    ((BaseActivity) CashCouponPresenter.this.host.getActivity2()).handleException(e);
                    adapter.clear();
                    adapter.addStatusItem("error");
                } else {
                    adapter.onLoadFailed2();
                }
            }
        };

        //初始化适配器
        adapter = new CashAndCouponAdapter(host.getActivity2(), new ArrayList<>());
        adapter.couponType = host.getCouponType();

        //初始化列表控件
        refreshLayout = host.getRecyclerView();
        // A pull from the top always restarts at page 1.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadFirstPage();
            }
        });
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(host.getActivity2(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.dialog = this;

        // Load-more requests the current page value, which couponCallback advanced after the
        // previous success, and stops once hasMore is false.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                //Load more data...
                CashCouponPresenter.this.dataSource.loadCouponList(couponCallback, CashCouponPresenter.this.host.getCouponType(), page);
            }
        });
        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {

            // The footer is offered only after a response reported no further pages.
            @Override
            public boolean isAvailable() {
                // 不需要展示的时候返回 false
                return !hasMore;
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.member_coupon_foot_view_layout, parent, false);
            }
        });
        recyclerView.setAdapter(adapter);

        //initialize dialog
        activateDialog = new Dialog(host.getActivity2(), R.style.dialog_dim);
        // The dialog is built once and reused; both buttons route to onClick below.
        activateDialog.setContentView(R.layout.member_dialog_actived_cash);
        cancelButton = (Button) activateDialog.findViewById(R.id.btn_cancel);
        okButton = (Button) activateDialog.findViewById(R.id.btn_ok);
        codeInput = (EditText) activateDialog.findViewById(R.id.et_dialog_cash_coupon);
        errorTip = (TextView) activateDialog.findViewById(R.id.tv_dialog_actived_error_tip);
        codeInput.addTextChangedListener(textWatcher);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // On success the list is reloaded from page 1, the input is cleared and the dialog closes.
        // When the check reports failure, the server message is shown under an error-styled input
        // and the dialog stays open. onComplete closes the loading dialog that onClick opened.
        obtainCallback = new RequestListener<CommonData>() {
            //request done succeeded
            @Override
            public void onSuccess(CommonData commonData) {
                if (commonData.success) {
                    loadFirstPage();
                    ToastUtils.showShortToast("激活成功");
                    codeInput.setText("");
                    activateDialog.dismiss();
                } else {
                    codeInput.setBackgroundResource(R.drawable.member_dialog_coupon_error);
                    errorTip.setText(commonData.message);
                    errorTip.setVisibility(View.VISIBLE);
                }
            }

            //request done complete
            @Override
            public void onComplete() {
                ((BaseActivity) CashCouponPresenter.this.host.getActivity2()).dismissLoadingDialog();
            }

            //request error
            @Override
            public void onError(Exception e) {
                ((BaseActivity) CashCouponPresenter.this.host.getActivity2()).handleException(e);
            }
        };
    }

    /**
     * 数据请求
     */
    public final void loadFirstPage() {
        // Resetting page makes couponCallback clear the adapter when this response arrives.
        page = 1;
        dataSource.loadCouponList(couponCallback, host.getCouponType(), page);
    }

    @Override
    public final void reload() {
        loadFirstPage();
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Cancel restores the input's default look, hides the error and empties the text, so the
        // next opening starts clean.
        if (id == R.id.btn_cancel) {
            if (activateDialog.isShowing()) {
                codeInput.setBackgroundResource(R.drawable.member_dialog_cash_coupon_activate_edit);
                errorTip.setVisibility(View.GONE);
                codeInput.setText("");
                activateDialog.dismiss();
            }
        } else if (id == R.id.btn_ok) {
            // An empty code is rejected locally with a hint, and no request or loading dialog
            // follows.
            if (TextUtils.isEmpty(codeInput.getText().toString())) {
                errorTip.setText("请输入现金券券号");
                errorTip.setVisibility(View.VISIBLE);
                return;
            }
            ((BaseActivity) host.getActivity2()).showLoadingDialog();
            // The loading dialog shown just before is dismissed in obtainCallback's onComplete.
            dataSource.requestCommonData(obtainCallback, codeInput.getText().toString());
        }
    }
}
