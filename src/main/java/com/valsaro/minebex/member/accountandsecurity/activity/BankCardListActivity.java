/*
 * Lists the user's bank cards in a recycler view that reloads on every resume, and runs a two-step
 * unbind flow. Tapping a card's unbind link stores the card's last four digits, its id and its
 * adapter position, then opens an identity check with request code 12345. A successful check
 * stores the returned token and shows a confirmation dialog, whose confirm button sends an unbind
 * request through the presenter. The presenter reports back through the UnbindView callbacks, and
 * navigateToUnbind opens the unbind screen with request code 12346; a need_close result from that
 * screen finishes this one. Loaded cards also go to an exposure tracker that may not exist yet, so
 * that report waits in pendingTask until getPageListener runs.
 */
package com.valsaro.minebex.member.accountandsecurity.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTag;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.dialog.CommonAlertDialog;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.model.BankCardItem;
import com.valsaro.minebex.member.accountandsecurity.model.BankCardResult;
import com.valsaro.minebex.member.accountandsecurity.model.UnbindModel;
import com.valsaro.minebex.member.accountandsecurity.presenter.UnbindRequestListener;
import com.valsaro.minebex.member.accountandsecurity.presenter.UnbindRequests;
import com.valsaro.minebex.member.accountandsecurity.request.BankCardListRequest;
import com.valsaro.minebex.member.accountandsecurity.request.UnbindBankCardRequest;
import com.valsaro.minebex.member.accountandsecurity.view.UnbindView;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTag(value = "银行卡列表")
@Router(bundleName = "Member", value = {"bb/user/member_bank_card_list"})
public class BankCardListActivity extends BaseSwipeBackActivity implements UnbindView {

    // Pull modes are disabled in onCreate, so this acts only as the list's container and as the
    // view the exposure tracker watches.
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;

    // The adapter holds this same list, and loadBankCards changes it in place, so the adapter sees
    // each reload without being rebuilt.
    List<BankCardItem> bankCards;
    BankCardAdapter adapter;

    private TextView addButton;
    private ImageView backArrow;

    // The list request currently held; loadBankCards finishes any earlier one before issuing a new
    // one, so at most one is kept.
    private BankCardListRequest request;

    EmptyView emptyView;
    // Exposure report queued until the tracker is created in getPageListener()
    Runnable pendingTask;
    RecyclerViewExposureTracker pageTracker;

    private UnbindRequests presenter;

    // Adapter position of the card whose unbind link was tapped last; every trackEvent payload
    // reports it, and onDestroy resets it to 0.
    private int position;

    // Binds each card's bank name and number and wires its unbind link, reading rows from the list
    // the activity fills.
    final class BankCardAdapter extends PageRecyclerViewAdapter<BankCardItem> {
        private Context context;
        private List<BankCardItem> items;

        public BankCardAdapter(Context context, List<BankCardItem> items) {
            super(context, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
            return new BankCardViewHolder(LayoutInflater.from(this.context).inflate(R.layout.member_activity_item_bank_card_list, viewGroup, false));
        }

        @Override
        public final void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            if (viewHolder instanceof BankCardViewHolder) {
                final BankCardViewHolder viewHolder2 = (BankCardViewHolder) viewHolder;
                final BankCardItem item = this.items.get(i);
                viewHolder2.bankNameView.setText(item.bankDeposite);
                viewHolder2.bankNumberView.setText(item.bankCard);
                viewHolder2.untieView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Keeps the last four characters of the card number for the confirmation
                        // message; a number ending in 6789 gives 6789. The id and position are
                        // stored now so the later request and tracking use the card that was
                        // tapped.
                        BankCardListActivity.this.cardTail = item.bankCard.substring(item.bankCard.length() - 4);
                        BankCardListActivity.this.cardId = item.bankId;
                        // Reads the holder's current position rather than the bind-time index i,
                        // which can be stale after the list changes.
                        BankCardListActivity.this.position = viewHolder2.getAdapterPosition();
                        Bundle bundle = new Bundle();
                        // Request code 12345 opens the check for a result, and onActivityResult
                        // uses that code to show the confirmation dialog.
                        bundle.putInt("hbrouter_activity_request_code", 12345);
                        HBRouter.open(BankCardListActivity.this, "minebex://bb/trade/authentication?goBack=1", bundle);
                        BankCardListActivity.this.trackEvent("event_click", "银行卡管理_银行卡列表_解绑_点击");
                    }
                });
                // The divider is hidden under the last row only (8 is View.GONE, 0 is
                // View.VISIBLE). Both branches are needed because recycled holders keep their
                // previous visibility.
                if (i == this.items.size() - 1) {
                    viewHolder2.line.setVisibility(8);
                } else {
                    viewHolder2.line.setVisibility(0);
                }
                // Tags the unbind link and the row, and attaches the item's tracking data to the
                // row for view-based analytics.
                ViewBindHelper.setViewTag(viewHolder2.untieView, "解绑");
                ViewBindHelper.setViewTag(viewHolder2.itemView, "银行卡列表");
                ViewBindHelper.manualBindNezhaData(viewHolder2.itemView, item.getNeZha());
            }
        }
    }

    // Looks up the row's child views once, when the holder is created, so binding only sets text
    // and listeners.
    final class BankCardViewHolder extends RecyclerView.ViewHolder {
        private BankCardListActivity activity;
        TextView bankNameView;
        TextView bankNumberView;
        TextView untieView;
        View line;

        public BankCardViewHolder(View view) {
            super(view);
            this.activity = BankCardListActivity.this;
            this.bankNameView = (TextView) view.findViewById(R.id.tv_bank_name);
            this.bankNumberView = (TextView) view.findViewById(R.id.tv_bank_number);
            this.untieView = (TextView) view.findViewById(R.id.tv_untied);
            this.line = view.findViewById(R.id.line);
        }
    }

    // Unbind context: the tail and id are set when a card is tapped, the token when verification
    // returns. All are empty until then, and onDestroy clears them.
    private String cardTail = "";
    private String cardId = "";
    private String token = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        useToolBarHelper(false);
        setContentView(R.layout.member_activity_bank_card_list);
        this.refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.rv_bank_card);
        // Pull-to-refresh is off; reloads come from onResume and from the retry actions of the
        // empty view.
        this.refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        this.recyclerView = this.refreshLayout.getRefreshableView();
        this.addButton = (TextView) findViewById(R.id.add);
        this.backArrow = (ImageView) findViewById(R.id.back_arrow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 1 is LinearLayoutManager.VERTICAL.
        linearLayoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.bankCards = new ArrayList();
        this.adapter = new BankCardAdapter(this, this.bankCards);
        // Maps an item to the exposure type the tracker assigns, or an empty string while the
        // tracker has not been created yet.
        this.adapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public final Object transform(Object obj) {
                return BankCardListActivity.this.pageTracker != null ? BankCardListActivity.this.pageTracker.getExposedType(obj) : "";
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        this.emptyView = (EmptyView) findViewById(R.id.empty_view);
        // The fetching state stays shown until the first response replaces it.
        this.emptyView.resetAsFetching();
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Map hashMap = new HashMap();
                // Adds the current page's router to the click event only when a current page is
                // known.
                PageInfo pageInfo = PageInfoManager.getInstance().currentPage;
                if (pageInfo != null) {
                    hashMap.put("router", pageInfo.router);
                }
                EventTracker.getInstance().logClick(null, "账户与安全_银行卡_新增_点击", hashMap);
                HBRouter.open(BankCardListActivity.this, "https://m.shop.example?beibeiapp_info={\"target\":\"bb/base/weex\",\"url\":\"https://m.shop.example/weex/withdraw/bind_card.js\",\"fallback_url\":\"http://m.shop.example\",\"ver\":\"5.9.03\",\"hide_nav_bar\":0}");
            }
        });
        this.backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BankCardListActivity.this.finish();
            }
        });
        // The presenter keeps this activity as its view and calls back into showLoading,
        // addRequest, navigateToUnbind and the error methods.
        this.presenter = new UnbindRequests(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume also refreshes the list after returning from the add-card or
        // unbind screens.
        loadBankCards();
    }

    @Override
    public final void showLoading() {
        showLoadingDialog();
    }

    @Override
    public final void hideLoading() {
        dismissLoadingDialog();
    }

    // Called by the presenter. Passes its model along with the card id and token stored earlier,
    // using request code 12346 so onActivityResult can close this screen when asked.
    @Override
    public final void navigateToUnbind(UnbindModel unbindModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("model_data", unbindModel);
        bundle.putString("scenes", "scenes_bank");
        bundle.putString("card_id", this.cardId);
        bundle.putString("token", this.token);
        bundle.putInt("hbrouter_activity_request_code", 12346);
        HBRouter.open(this, "minebex://bb/user/unbind", bundle);
    }

    final void loadBankCards() {
        BankCardListRequest bankCardListRequest = this.request;
        if (bankCardListRequest != null) {
            bankCardListRequest.finish();
            this.request = null;
        }
        this.request = new BankCardListRequest();
        this.request.setRequestListener(new RequestListener() {
            @Override
            public final void onSuccess(Object obj) {
                final BankCardResult bankCardResult2 = (BankCardResult) obj;
                // A null result, or one whose success flag is false, falls through to the failed
                // state below, with a long toast of the server message when there is one.
                if (bankCardResult2 != null && bankCardResult2.success) {
                    BankCardListActivity.this.emptyView.setVisibility(8);
                    // Clears the list first so a reload replaces the cards instead of appending to
                    // them.
                    BankCardListActivity.this.bankCards.clear();
                    if (bankCardResult2.bankCardList != null) {
                        BankCardListActivity.this.bankCards.addAll(bankCardResult2.bankCardList);
                        BankCardListActivity.this.adapter.notifyDataSetChanged();
                    }
                    // Covers both a missing list and an empty one; this retry reloads without
                    // switching back to the fetching state.
                    if (BankCardListActivity.this.bankCards.isEmpty()) {
                        BankCardListActivity.this.emptyView.resetAsEmpty("暂无数据", -1, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                BankCardListActivity.this.loadBankCards();
                            }
                        });
                    }
                    // The first response can arrive before getPageListener has created the
                    // tracker. In that case the report is stored in pendingTask and run there, and
                    // a later response overwrites any task still waiting.
                    if (bankCardResult2.bankCardList != null) {
                        if (BankCardListActivity.this.pageTracker != null) {
                            BankCardListActivity.this.pageTracker.addIds(true, "", bankCardResult2.bankCardList);
                            return;
                        }
                        BankCardListActivity.this.pendingTask = new Runnable() {
                            @Override
                            public final void run() {
                                BankCardListActivity.this.pageTracker.addIds(true, "", bankCardResult2.bankCardList);
                            }
                        };
                        return;
                    }
                    return;
                }
                BankCardListActivity.this.emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        BankCardListActivity.this.emptyView.resetAsFetching();
                        BankCardListActivity.this.loadBankCards();
                    }
                });
                if (bankCardResult2 != null && !TextUtils.isEmpty(bankCardResult2.message)) {
                    // 1 is Toast.LENGTH_LONG.
                    Toast.makeText(BankCardListActivity.this, bankCardResult2.message, 1).show();
                }
            }

            @Override
            public final void onError(Exception exc) {
                BankCardListActivity.this.handleException(exc);
                BankCardListActivity.this.emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        BankCardListActivity.this.emptyView.resetAsFetching();
                        BankCardListActivity.this.loadBankCards();
                    }
                });
            }

            @Override
            public final void onComplete() {
            }
        });
        addRequestToQueue(this.request);
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> arrayList = new ArrayList<>();
        this.pageTracker = new RecyclerViewExposureTracker(this.refreshLayout);
        arrayList.add(this.pageTracker);
        HashMap hashMap = new HashMap();
        hashMap.put("e_name", "银行卡管理_银行卡列表_曝光");
        hashMap.put("router", "bb/user/member_bank_card_list");
        hashMap.put("tab", "银行卡管理");
        this.pageTracker.setExtraParams(hashMap);
        Runnable runnable = this.pendingTask;
        if (runnable != null) {
            runnable.run();
            this.pendingTask = null;
        }
        return arrayList;
    }

    @Override
    public final void onRequestFailed() {
        ToastUtils.showShortToast("请求失败，请稍候重试");
    }

    @Override
    public final void handleError(Exception exc) {
        handleException(exc);
    }

    @Override
    public final void addRequest(BaseApiRequest baseApiRequest) {
        addRequestToQueue(baseApiRequest);
    }

    // Only RESULT_OK (-1) is handled. For 12345 the token is stored even when verification failed,
    // but the dialog appears only if verify_success is true. For 12346 the screen finishes when
    // need_close is set.
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == -1) {
            if (i == 12345 && intent.getExtras() != null) {
                boolean z = intent.getExtras().getBoolean("verify_success");
                this.token = intent.getExtras().getString("token", "");
                if (z) {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                    builder.title = "银行卡解绑确认";
                    CommonAlertDialog.Builder dialogBuilder = builder.setMessage("解绑后将无法为您提供银行服务，确认解绑该卡（尾号" + this.cardTail + "）吗？");
                    dialogBuilder.leftText = "确定解绑";
                    dialogBuilder.leftTextColorRes = R.color.main_color;
                    dialogBuilder.leftBackgroundRes = R.drawable.member_button_stroke_red_bg;
                    dialogBuilder.leftListener = new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public final void onClick(Dialog dialog, int i3) {
                            // Card id and token are read when the button is clicked. Any
                            // unfinished unbind request on the presenter is finished before a new
                            // one is built, so only one is active, and UnbindRequestListener
                            // receives its response.
                            UnbindRequests unbindPresenter = BankCardListActivity.this.presenter;
                            String unbindCardId = BankCardListActivity.this.cardId;
                            String unbindToken = BankCardListActivity.this.token;
                            // The presenter's view is this activity, so this shows the activity's
                            // loading dialog.
                            unbindPresenter.view.showLoading();
                            if (unbindPresenter.bankCardRequest != null && !unbindPresenter.bankCardRequest.isFinish()) {
                                unbindPresenter.bankCardRequest.finish();
                            }
                            unbindPresenter.bankCardRequest = new UnbindBankCardRequest();
                            unbindPresenter.bankCardRequest.setRequestListener(new UnbindRequestListener(unbindPresenter));
                            unbindPresenter.bankCardRequest.setCardId(unbindCardId);
                            unbindPresenter.bankCardRequest.setToken(unbindToken);
                            // Goes back through addRequest to this activity's request queue.
                            unbindPresenter.view.addRequest(unbindPresenter.bankCardRequest);
                            BankCardListActivity.this.trackEvent("event_click", "银行卡管理_银行卡解绑确认弹窗_确认解绑_点击");
                        }
                    };
                    dialogBuilder.rightText = "暂不解绑";
                    dialogBuilder.rightBackgroundRes = R.drawable.member_button_fill_red_bg;
                    dialogBuilder.closeVisible = false;
                    dialogBuilder.create().show();
                    // The dialog exposure is logged only after the dialog has been shown.
                    trackEvent("float_start", "银行卡管理_银行卡解绑确认弹窗_曝光");
                    return;
                }
                return;
            }
            if (i == 12346 && intent.getExtras() != null && intent.getExtras().getBoolean("need_close")) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the stored unbind context and position.
        super.onDestroy();
        this.cardTail = "";
        this.cardId = "";
        this.token = "";
        this.position = 0;
    }

    // Logs an event of the given type under the given name, tagged with this page's tab and router
    // and the last tapped position.
    private void trackEvent(String str, String str2) {
        HashMap hashMap = new HashMap();
        hashMap.put("e_name", str2);
        hashMap.put("tab", "银行卡管理");
        hashMap.put("router", "bb/user/member_bank_card_list");
        hashMap.put("position", Integer.valueOf(this.position));
        EventTracker.getInstance().logEvent(str, hashMap);
    }
}
