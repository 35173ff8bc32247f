/*
 * Shows the Beidai installment options for an amount. On creation it reads amount and term_num
 * from the route extras, shows a toast and closes if amount is 0, and otherwise loads the loan
 * fees. On success it fills the header texts, replaces the adapter's rows with the repay terms,
 * and preselects the row matching term_num with its commission shown. Tapping a row moves the
 * selection and commission. Confirm posts TermSelectedEvent and, if the registered pay page is
 * still alive, sets its term and starts payment before closing. Load failures show a retry in the
 * empty view.
 */
package com.valsaro.minebex.trade.term;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

@Router(bundleName = "Core", value = {"bb/beidai/installment"}, login = true)
@PageTag("贝贷分期")
public class TermSelectDetailActivity extends BaseActivity implements OnClickListener {

    private RecyclerView recyclerView;

    private TermAdapter adapter;

    private TextView moneyText;
    private TextView descText;
    private TextView commissionText;

    private EmptyView emptyView;

    // An amount of 0 means the extra is missing or invalid and ends the page. termNum only chooses
    // the initial row.
    private int amount;
    private int termNum;

    /** The pay page that opened this one; it pays with the confirmed term. */
    private static WeakReference<PayNewActivity> tradeResultCallback;

    // Stored statically, so the most recent registration wins across instances. The weak reference
    // keeps the pay page collectable, so get() may later return null.
    public static void setOnTradeResultCallback(PayNewActivity payActivity) {
        tradeResultCallback = new WeakReference<>(payActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beidai_activity_term_select_detail);
        initViews();
        // HBRouter.getInt falls back to 0 when the extra is absent, which the check below turns
        // into the error toast.
        amount = HBRouter.getInt(getIntent().getExtras(), "amount", 0);
        termNum = HBRouter.getInt(getIntent().getExtras(), "term_num", 0);
        if (amount == 0) {
            ToastUtils.showToast("参数错误");
            finish();
            // Returning here keeps loadInstallment from running on a page that is already
            // finishing.
            return;
        }
        loadInstallment();
    }

    private void initViews() {
        descText = (TextView) findViewById(R.id.tv_fenqi_des);
        moneyText = (TextView) findViewById(R.id.tv_fenqi_money);
        commissionText = (TextView) findViewById(R.id.tv_fenqi_commission);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TermItemDecoration spaceItem = new TermItemDecoration(this, Color.parseColor("#1A000000"), 1);
        spaceItem.setHorizontalMargin(DisplayUtils.dip2px(12f));  //左右边距
        recyclerView.addItemDecoration(spaceItem);

        // The adapter starts with no data. Rows arrive only in onSuccess.
        adapter = new TermAdapter(this, null);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                analyse("分期详情页_选择分期");
                // Selection and commission text are updated together, so the footer always
                // describes the highlighted row.
                adapter.setSelectedPosition(pos);
                showCommission(pos);
            }
        });
        recyclerView.setAdapter(adapter);

        emptyView = (EmptyView) findViewById(R.id.empty_view);

        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    private void showCommission(int pos) {
        TermItem item = adapter.getItem(pos);
        commissionText.setText(item.commission);
    }

    @Override
    public void onClick(View v) {
        Logger.log("View onClick eventinject:" + v);
        if (v.getId() == R.id.tv_sure) {
            analyse("分期详情页_确定按钮_点击");
            TermItem item = adapter.getItem(adapter.getSelectedPosition());
            // The event is posted whether or not a pay page is registered, and before that page
            // starts paying.
            EventBus.getDefault().post(new TermSelectedEvent(item.term));
            // The reference is null when no pay page registered, or when the registered one has
            // since been collected.
            PayNewActivity payActivity = tradeResultCallback == null ? null : tradeResultCallback.get();
            if (payActivity != null) {
                // The chosen term is written into the trade info before pay, so the payment uses
                // it.
                payActivity.tradeController.tradeInfo.termNum = item.term;
                payActivity.tradeController.pay(payActivity);
            }
            finish();
        }

    }

    public void loadInstallment() {
        // Resets the empty view to its loading state. The retry path calls this again and goes
        // through the same reset.
        emptyView.resetAsFetching();
        LoanfeesGetRequest request = new LoanfeesGetRequest(amount,
                getIntent().getStringExtra("cart_ids"));
        request.setRequestListener(new ApiRequestListener<TermResult>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(TermResult result) {
                emptyView.setVisibility(View.GONE);
                moneyText.setText(result.total_amount_text);
                // Shows loan_amount as the currently available quota and loan_available as the
                // total quota, on two lines.
                descText.setText("当前可用分期额度￥" + result.loan_amount + "\n分期总额度" + result.loan_available);
                // The list is cleared before adding, so a reload replaces rows instead of
                // appending them.
                adapter.clear();
                adapter.addAll(result.repays);

                // The row matching the requested term becomes the selection, and its commission
                // fills the footer.
                int pos = adapter.getPositionByTerm(termNum);
                adapter.setSelectedPosition(pos);
                showCommission(pos);

            }

            @Override
            public void onError(Exception e) {
                // The retry click reloads from scratch through loadInstallment.
                emptyView.resetAsFailed(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Logger.log("View onClick eventinject:" + view);
                        loadInstallment();
                    }
                });
            }
        });
        addRequestToQueue(request);
    }

}
