/*
 * Shows a seller the detail of one C2C refund or return and lets them act on it. onCreate reads
 * the order ids from the intent and builds a list whose header holds the order, product, contact
 * and logistics views, then calls loadDetail. detailListener fills the consult list, step bar,
 * product and shipment views, and picks the footer buttons from refundStatus and refundType.
 * Footer taps open a reject/problem dialog with five image slots, an approve dialog, or
 * AddressActivity. The chosen address is kept in the consignee fields and, through pendingAction,
 * reopens the matching dialog. Each submit method keeps at most one request of its kind in flight,
 * and each action listener reloads the detail when its response arrives.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.AddressActivity;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.ImageCheckActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Shipment;
import com.valsaro.minebex.model.ShipmentMember;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.adapter.C2CRefundDetailAdapter;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.module.c2c.bean.C2CRefundDetail;
import com.valsaro.minebex.module.c2c.bean.RefundStep;
import com.valsaro.minebex.module.c2c.bean.Refundconsult;
import com.valsaro.minebex.module.c2c.request.C2CProductHasProblemRequest;
import com.valsaro.minebex.module.c2c.request.C2CRefundApproveRequest;
import com.valsaro.minebex.module.c2c.request.C2CRefundReceiveRequest;
import com.valsaro.minebex.module.c2c.request.C2CRejectRefundRequest;
import com.valsaro.minebex.module.c2c.request.C2CSellerRefundDetailRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.UploadImageManager;
import com.valsaro.minebex.views.UploadImageView;
import com.valsaro.minebex.views.UploadImageView.State;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * 卖家退款详情页面
 */
public class C2CSellerRefundDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Emptied and refilled by showSteps on every detail response that carries a non-empty step
     * list.
     */
    private LinearLayout stepContainer;//步骤栏容器
    private RelativeLayout buttonBar;
    /**
     * Visibility is set by handleDetail from refundStatus: hidden for status 0 and shown for every
     * other status.
     */
    LinearLayout footContainer;//底部按钮容器
    private LayoutInflater inflater;//布局加载器
    /**
     * Built in onCreate over the consults list, so the list and the adapter must stay paired for
     * the header list to show consult entries.
     */
    C2CRefundDetailAdapter adapter;
    /**
     * Starts as the "refund_id" extra and is overwritten by mRefundId on each detail response. The
     * reject, problem, approve and receive requests all send it.
     */
    String refundId;
    /**
     * Read from the "oid" extra. It is sent with every detail request and passed on when the order
     * number is tapped.
     */
    String orderId;//订单ID
    private String orderItemId;//订单详情ID
    /**
     * Copied from each detail response. The approve branch in onClick and both dialogs test it
     * against 1, the value the code labels as a return.
     */
    int refundType;//退款类型
    /**
     * Copied from each detail response. Status 0 hides the footer, 1 shows reject and approve, and
     * any other value shows problem feedback and confirm receipt. Status 2 also routes the dialog
     * submit to the problem request.
     */
    int refundStatus;//退款状态
    /**
     * Same list instance that is handed to the adapter. It is cleared at the start of each detail
     * response.
     */
    List<Refundconsult> consults;
    /**
     * Set from the dialog text only when submit is tapped, then read by submitReject or
     * submitProblem right after.
     */
    String reason;// 拒绝退款原因

    /**--------------Views-----------------**/
    ImageView productImage;//商品图片

    /**
     * Its click listener is replaced on every detail response, so it always uses the member of the
     * latest detail.
     */
    TextView businessContact;//商家联系
    /*快递信息*/
    private LinearLayout shipmentMemberLayout;
    /*联系人得地址信息*/
    private RelativeLayout addressContainer;
    private TextView customName; //买家姓名
    private TextView customPhone; //客户联系电话
    private TextView customAddress;//客户联系地址
    /**
     * Shows the order id from the intent. Its click listener is set per detail response and opens
     * the order detail screen.
     */
    TextView orderIdView; //订单编号
    /*物流信息*/
    private LinearLayout shipmentsContainer;
    /**
     * This and the next four fields start on the header views but are re-pointed by bindMember to
     * views inside a freshly inflated shipment item.
     */
    private RelativeLayout logisticsLayout;
    private TextView currentPosition; //当前位置
    private TextView currentTime;   //当前时间
    private TextView logisticsTitle;// 物流信息标题
    private CustomImageView arrowIcon;// 箭头
    //设置退货地址等信息
    private String consigneeName;//地址联系人
    private String consigneeAddress;//地址联系地址
    private String consigneePhone;// 联系电话
    /**
     * The four views below belong to the reject dialog and stay null until showRejectDialog builds
     * it the first time.
     */
    private RelativeLayout addAddressLayout;
    private RelativeLayout addressInfoLayout;//地址信息
    private TextView refundLabel;
    private TextView rejectAlertLabel;
    /**--------------Requests-----------------**/
    private C2CRejectRefundRequest rejectRequest;
    private C2CRefundApproveRequest approveRequest;
    private C2CRefundReceiveRequest receiveRequest;
    private C2CProductHasProblemRequest problemRequest;
    private C2CSellerRefundDetailRequest detailRequest;
    //弹框提示
    Dialog rejectDialog;
    /**
     * Unlike rejectDialog, a new instance is created on every showApproveDialog call.
     */
    Dialog approveDialog;
    /**================================================**/
    protected AutoLoadMoreListView loadMoreListView;
    /**
     * Inner list of the pull-to-refresh wrapper. The header view and the adapter are attached to
     * this list, not to the wrapper.
     */
    protected com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView refreshableView;
    protected EmptyView emptyView;
    /**
     * Created together with the reject dialog, so it is null until that dialog is first opened.
     * State saving, restoring and release all skip it while null.
     */
    private UploadImageManager imageManager;
    private TextView refundStatusView;
    private TextView refundTipView;
    private TextView productTitleView;
    private TextView skuView;
    private TextView productCountView;
    private TextView priceView;
    TextView rejectButton;//拒绝和反馈
    TextView approveButton;//同意
    TextView sureButton;//确认收货
    /**------------------------------------**/
    //上传图片
    private String[] pictureUrls = new String[5];
    /**
     * Read after an address comes back from AddressActivity: 0 opens the approve dialog and any
     * other value reopens the reject dialog with the address section. onClick sets it before the
     * reject dialog or the picker is opened.
     */
    private int pendingAction = 0;//有些操作需选择地址,选好地址后进行下一步操作

    /**================================================**/
    //拒绝请求回调接口
    private ApiRequestListener<CommonData> rejectListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            handleResult(data);
        }

        @Override
        public void onComplete() {
        }

        public void handleResult(CommonData data) {
            // Only a successful result closes the dialog, so on failure the typed reason and
            // images stay in place for another try.
            if (data.success) {
                rejectDialog.dismiss();
            }
            // Reloading refreshes the status, the step bar and the footer buttons to match the
            // server's new state.
            loadDetail();
            ToastUtils.showToast(data.message);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

    };
    //同意退款/退货接口
    private ApiRequestListener<CommonData> approveListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {

            handleResult(data);
        }

        @Override
        public void onComplete() {
        }

        // No dialog to close here because the approve dialog's confirm button has already
        // dismissed itself.
        public void handleResult(CommonData data) {
            loadDetail();
            ToastUtils.showToast(data.message);

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

    };
    //同意收货接口
    private ApiRequestListener<CommonData> receiveListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            handleResult(data);
        }

        @Override
        public void onComplete() {
        }

        // Reload first, so the footer switches away from the confirm button once the server has
        // moved the refund on.
        public void handleResult(CommonData data) {
            loadDetail();
            ToastUtils.showToast(data.message);

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

    };

    //商品质量问题接口
    private ApiRequestListener<CommonData> problemListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            handleResult(data);
        }

        @Override
        public void onComplete() {
        }

        // Problem feedback reuses rejectDialog, so a success closes that same dialog, matching the
        // reject callback.
        public void handleResult(CommonData data) {
            if (data.success) {
                rejectDialog.dismiss();
            }
            loadDetail();
            ToastUtils.showToast(data.message);

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

    };
    /**
     * Detail callback that drives nearly the whole screen. Each response rebuilds the list data,
     * the buttons, the step bar and the shipment block.
     */
    private ApiRequestListener<C2CRefundDetail> detailListener = new ApiRequestListener<C2CRefundDetail>() {
        @Override
        public void onSuccess(C2CRefundDetail refundDetail) {
            handleDetail(refundDetail);
        }

        @Override
        public void onComplete() {
            // Ends the refresh spinner after every detail request, whether it came from onCreate,
            // a pull or a retry.
            loadMoreListView.onRefreshComplete();
        }

        public void handleDetail(final C2CRefundDetail detail) {
            // Clearing the list the adapter was built on keeps repeated loads from stacking the
            // old consult entries under the new ones.
            consults.clear();
            // Hides the fetching or failed placeholder as soon as any data arrives.
            emptyView.setVisibility(View.GONE);
            if (detail.mRefunds != null) {
                adapter.addData(detail.mRefunds);
            }
            adapter.notifyDataSetChanged();

            // The server's refund id replaces the intent value, so the action requests use the id
            // of the refund actually loaded.
            refundId = detail.mRefundId;
            bindDetail(detail);
            refundType = detail.mRefundType;
            refundStatus = detail.mStatus;
            // Example: status 1 with type 1 shows reject and approve with the return labels;
            // status 2 shows the reject button relabelled as problem feedback next to the
            // confirm-receipt button.
            if (refundStatus == 0) {
                footContainer.setVisibility(View.GONE);
            } else if (refundStatus == 1) {
                footContainer.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);
                approveButton.setVisibility(View.VISIBLE);
                sureButton.setVisibility(View.GONE);
                if (mActionBar != null) {
                    mActionBar.setTitle(getString(R.string.return_detail));
                }
                // Type 1 uses the return wording; every other type uses the refund wording.
                if (refundType == 1) {//退货
                    rejectButton.setText(getString(R.string.reject_return));//拒绝退货
                    approveButton.setText(getString(R.string.approve_return));//同意退货
                } else {
                    rejectButton.setText(getString(R.string.reject_refund));//拒绝退款
                    approveButton.setText(getString(R.string.approve_refund));//同意退款
                }
            } else {
                // Reached for any status other than 0 and 1. The reject button then opens problem
                // feedback and the approve button is swapped for the confirm button.
                footContainer.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);
                approveButton.setVisibility(View.GONE);
                sureButton.setVisibility(View.VISIBLE);
                rejectButton.setText(getString(R.string.product_has_problem));//问题反馈按钮

                if (mActionBar != null) {
                    mActionBar.setTitle(getString(R.string.refund_detail));
                }
            }
            // Runs after the branch above, so this title, chosen only from mRefundType, is the one
            // left on screen.
            if (detail.mRefundType == 1) {
                mActionBar.setTitle("退货详情");
            } else {
                mActionBar.setTitle("退款详情");
            }
            if (detail.mProduct != null) {
                // The image is only loaded when the response has a product; otherwise the previous
                // image stays.
                ImageLoader.with(C2CSellerRefundDetailActivity.this).load(detail.mProduct.mImg).into(productImage);
            }

            // The listener is rebuilt each time so the anonymous class captures the current
            // detail. A tap does nothing when that detail has no member.
            businessContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detail.mMember != null) {//用于聊天的参数
                        C2CIMParams imParams = new C2CIMParams();
                        // The member uid is turned into a string by concatenating it with an empty
                        // string.
                        imParams.setmUid(detail.mMember.mUId + "");
                        imParams.setmAvater(detail.mMember.mAvatar);
                        imParams.setmNick(detail.mMember.mNick);
                        IntentHelper.jumpToIM(C2CSellerRefundDetailActivity.this, imParams);
                    }
                }
            });

            // Opens the order detail screen with the intent's order id and the buyer's uid, avatar
            // and nick under the keys that screen reads.
            orderIdView.setOnClickListener(new View.OnClickListener() {//查看更多订单信息
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(C2CSellerRefundDetailActivity.this, C2COrderDetailActivity.class);
                    intent.putExtra("oid", orderId);
                    intent.putExtra("to_uid", detail.mMember.mUId + "");
                    intent.putExtra("avatar", detail.mMember.mAvatar);
                    intent.putExtra("nick", detail.mMember.mNick);
                    IntentUtils.startActivity(C2CSellerRefundDetailActivity.this, intent);
                }
            });
            // The step bar is only rebuilt when the list has entries, so a response without steps
            // leaves the previous bar as it was.
            if (detail.mSteps != null && detail.mSteps.size() > 0) {
                showSteps(detail.mSteps);
            }

            // Contact and logistics block. A null member leaves those views untouched.
            bindMember(detail.mShipmentMember);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // On failure the empty view shows a retry action. Tapping it starts a new load and
            // puts the view back into its fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDetail();
                    emptyView.resetAsFetching();
                }
            });
        }

    };
    //添加退款步骤条
    private void showSteps(List<RefundStep> steps) {
        // Cleared first because this runs on every detail response and would otherwise add a
        // second row of steps.
        stepContainer.removeAllViews();
        // Screen width minus 18dp on each side, split evenly. Example: 1080 px wide at density 3
        // gives 1080 - 54 * 2 = 972, and 972 / 3 steps = 324 px each; integer division drops any
        // remainder.
        int itemWidth = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 18) * 2) / steps.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Marks whether an unfinished step was already drawn. Only the first unfinished step gets
        // a red left line joining it to the finished steps; later ones get gray.
        boolean unFinish = false;//未完成
        for (int i = 0; i < steps.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            View view = inflater.inflate(R.layout.c2c_item_refund_step, null);
            view.setLayoutParams(params);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);//小标题
            TextView tvContent = (TextView) view.findViewById(R.id.tv_step);//步骤数
            View lineLeft = view.findViewById(R.id.line_left);//线
            View lineRight = view.findViewById(R.id.line_right);
            RefundStep refundStep = steps.get(i);
            tvTitle.setText(refundStep.mTitle);
            tvContent.setText((i + 1) + "");
            // Example with step statuses 1, 1, 0, 0: steps 1 and 2 are fully red, step 3 has a red
            // left line and a gray right line, and step 4 is gray on both sides.
            if (refundStep.mStatus == 1) {//已完成
                lineLeft.setBackgroundResource(R.color.favor_red);
                lineRight.setBackgroundResource(R.color.favor_red);
                tvTitle.setTextColor(getResources().getColor(R.color.favor_red));
                tvContent.setTextColor(getResources().getColor(R.color.white));
                tvContent.setBackgroundResource(R.drawable.oval_red_20_20);
            } else {
                if (!unFinish) {
                    lineLeft.setBackgroundResource(R.color.favor_red);
                } else {
                    lineLeft.setBackgroundResource(R.color.gray_E5E5E5);
                }
                lineRight.setBackgroundResource(R.color.gray_E5E5E5);
                tvTitle.setTextColor(getResources().getColor(R.color.text_888888));
                tvContent.setTextColor(getResources().getColor(R.color.text_888888));
                tvContent.setBackgroundResource(R.drawable.oval_gray_20_20);
                unFinish = true;
            }
            // These edge checks run after the color choice so they always win; a single step gets
            // both lines white.
            if (i == 0) {//第一步去掉左边线
                lineLeft.setBackgroundResource(R.color.white);
            }
            if (i + 1 == steps.size()) {//最后一步去掉右边线
                lineRight.setBackgroundResource(R.color.white);
            }
            stepContainer.addView(view);
        }
    }

    //展示退款状态和商品信息
    private void bindDetail(C2CRefundDetail detail) {
        // Status text and tooltip are always set; product fields only change when the response
        // includes a product.
        refundStatusView.setText(detail.mRefundStatusDesc);
        refundTipView.setText(detail.mToolTip);
        if (detail.mProduct != null) {
            productTitleView.setText(detail.mProduct.mTitle);
            productCountView.setText("X" + detail.mProduct.mNum);
            skuView.setText(detail.mProduct.mSkuProperties);
            priceView.setText(detail.mProduct.getShowPrice());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found and the list and adapter are wired up before the intent extras are read.
        // loadDetail is called last, once every view the callback touches exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_refund_detail);
        if (mActionBar != null) {
            // The title stays blank until the first detail response sets it.
            mActionBar.setTitle("");
        }
        // The three buttons are looked up here for their starting visibility and again below,
        // where their click listeners are attached.
        rejectButton = (TextView) findViewById(R.id.tv_reject);
        rejectButton.setVisibility(View.VISIBLE);

        approveButton = (TextView) findViewById(R.id.tv_approve);
        approveButton.setVisibility(View.VISIBLE);

        sureButton = (TextView) findViewById(R.id.tv_sure);
        sureButton.setVisibility(View.GONE);
        buttonBar = (RelativeLayout) findViewById(R.id.ll_btn);
        footContainer = (LinearLayout) findViewById(R.id.ll_foot_container);
        inflater = LayoutInflater.from(this);
        // Order, contact, logistics and product views live in this header, which scrolls together
        // with the consult list.
        View headerView = inflater.inflate(R.layout.c2c_header_refund_detail, null);
        orderIdView = (TextView) headerView.findViewById(R.id.tv_c2c_order_id); //订单ID
        /*买家联系人信息*/
        shipmentMemberLayout = (LinearLayout) headerView.findViewById(R.id.shipment_member); //联系人信息
        customName = (TextView) headerView.findViewById(R.id.tv_custom_name); //买家姓名
        customPhone = (TextView) headerView.findViewById(R.id.tv_custom_phone); //客户联系电话
        customAddress = (TextView) headerView.findViewById(R.id.tv_custom_address);//客户联系地址
        addressContainer = (RelativeLayout) headerView.findViewById(R.id.rl_address_container);
        /*物流信息*/
        logisticsLayout = (RelativeLayout) headerView.findViewById(R.id.rl_order_detail_logistics);//物流信息
        currentPosition = (TextView) headerView.findViewById(R.id.tv_current_position); //当前位置
        currentTime = (TextView) headerView.findViewById(R.id.tv_current_time);   //当前时间
        shipmentsContainer = (LinearLayout) headerView.findViewById(R.id.ll_shipments_container);


        businessContact = (TextView) headerView.findViewById(R.id.business_contact);//卖家信息
        productImage = (ImageView) headerView.findViewById(R.id.iv_product);//商品图片

        loadMoreListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        refreshableView = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) loadMoreListView.getRefreshableView();

        // The header is added before setAdapter, the order older ListView versions require.
        refreshableView.addHeaderView(headerView);
        consults = new ArrayList<>();
        adapter = new C2CRefundDetailAdapter(this, consults);
        refreshableView.setAdapter(adapter);
        //刷新事件监听
        loadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDetail();
            }
        });

        refundStatusView = (TextView) findViewById(R.id.tv_refund_status);//状态
        refundTipView = (TextView) findViewById(R.id.tv_refund_tip);
        productTitleView = (TextView) findViewById(R.id.tv_product_desc);
        skuView = (TextView) findViewById(R.id.tv_sku);

        productCountView = (TextView) findViewById(R.id.tv_product_count);
        priceView = (TextView) findViewById(R.id.tv_product_price);
        stepContainer = (LinearLayout) findViewById(R.id.ll_step_container);
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        // The empty view stays in its fetching state until the first response hides it or a
        // failure turns it into a retry prompt.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetAsFetching();
        sureButton = (TextView) findViewById(R.id.tv_sure); //确认收货
        sureButton.setOnClickListener(this);
        rejectButton = (TextView) findViewById(R.id.tv_reject); //拒绝退款/退货或问题反馈
        rejectButton.setOnClickListener(this);
        approveButton = (TextView) findViewById(R.id.tv_approve); //同意退款/退货
        approveButton.setOnClickListener(this);
        /*获取数据*/
        refundId = getIntent().getStringExtra("refund_id"); //退款ID
        orderId = getIntent().getStringExtra("oid");   // 订单ID
        orderItemId = getIntent().getStringExtra("oiid"); // 订单列表中某一项
        orderIdView.setText(getString(R.string.order_id) + orderId);

        loadDetail();
    }

    @Override
    public void onClick(View v) {
        // Decisions here rely on refundType and refundStatus from the latest detail response.
        switch (v.getId()) {
            case R.id.tv_sure://确认收货
                submitReceive();
                break;
            case R.id.tv_approve://同意退货/退款按钮
                // Approving a return goes through the address picker first. pendingAction 0 makes
                // the returned address open the approve dialog; every other type opens that dialog
                // at once.
                if (refundType == 1) {//退货
                    pendingAction = 0;//同意退货
                    Intent intent = new Intent(this, AddressActivity.class);//跳转到选择收货地址,填写收货人信息
                    intent.putExtra("address_type", 0);
                    // Request code 10001 is the one onActivityResult treats as an address result.
                    IntentUtils.startActivityForResult(this, intent, 10001);
                } else {
                    showApproveDialog();
                }
                break;
            case R.id.tv_reject://拒绝退货/退款/问题件按钮
                // Status 2 opens the shared dialog for problem feedback without an address. A type
                // 1 rejection shows the address section and sets pendingAction to 1, and any other
                // rejection shows a plain dialog.
                if (refundStatus == 2) {//商品问题件
                    showRejectDialog(false);
                } else if (refundType == 1) {
                    pendingAction = 1;//拒绝
                    showRejectDialog(true);
                } else {
                    showRejectDialog(false);
                }
                break;
        }
    }

    //=====拒绝退货的时候(问题件)
    private void showRejectDialog(boolean showAddress) {
        // Reuse path: only the address section is refreshed, so earlier text and images remain.
        if (rejectDialog != null) {
            updateRejectView(showAddress);
            rejectDialog.show();
        } else {
            // Full-width dialog with 12dp of padding on each side and a height that wraps its
            // content.
            rejectDialog = new Dialog(this, R.style.dialog_dim);
            Window window = rejectDialog.getWindow();
            int margin = DisplayUtils.dip2px(this, 12);
            window.getDecorView().setPadding(margin, 0, margin, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View view = LayoutInflater.from(this).inflate(R.layout.c2c_reject_dialog, null);
            //上传图片
            imageManager = new UploadImageManager();
            imageManager.addImageView((UploadImageView) view.findViewById(R.id.uiv_image_0));
            imageManager.addImageView((UploadImageView) view.findViewById(R.id.uiv_image_1));
            imageManager.addImageView((UploadImageView) view.findViewById(R.id.uiv_image_2));
            imageManager.addImageView((UploadImageView) view.findViewById(R.id.uiv_image_3));
            imageManager.addImageView((UploadImageView) view.findViewById(R.id.uiv_image_4));
            imageManager.setStartIndex(0);
            imageManager.getImageView(0).setState(State.Ready);

            rejectDialog.setContentView(view);
            rejectDialog.setCanceledOnTouchOutside(false);
            final EditText etReason = (EditText) view.findViewById(R.id.et_reason);//拒绝理由

            addAddressLayout = (RelativeLayout) view.findViewById(R.id.rl_c2c_add_address);//添加地址视图
            addressInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_c2c_address_information);//地址信息
            refundLabel = (TextView) view.findViewById(R.id.tv_c2c_refund_label);
            rejectAlertLabel = (TextView) view.findViewById(R.id.tv_reject_alert_labe);

            // Every address part starts hidden, and updateRejectView then shows the parts that
            // showAddress calls for.
            addAddressLayout.setVisibility(View.GONE);
            refundLabel.setVisibility(View.GONE);
            rejectAlertLabel.setVisibility(View.GONE);
            addressInfoLayout.setVisibility(View.GONE);

            updateRejectView(showAddress);

            // Both address views open the same picker. Its result reopens this dialog only when
            // pendingAction is 1.
            addAddressLayout.setOnClickListener(new View.OnClickListener() {//添加地址信息
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(C2CSellerRefundDetailActivity.this, AddressActivity.class);
                    intent.putExtra("address_type", 0);
                    IntentUtils.startActivityForResult(C2CSellerRefundDetailActivity.this, intent, 10001);
                }
            });
            addressInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(C2CSellerRefundDetailActivity.this, AddressActivity.class);
                    intent.putExtra("address_type", 0);
                    IntentUtils.startActivityForResult(C2CSellerRefundDetailActivity.this, intent, 10001);
                }
            });

            view.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() { //提交按钮
                @Override
                public void onClick(View v) {
                    // An empty reason shows a toast and sends nothing. Status 2 sends problem
                    // feedback, any other status sends a rejection, and the dialog closes in the
                    // listener only on success.
                    reason = etReason.getText().toString();
                    if (TextUtils.isEmpty(reason)) {
                        ToastUtils.showToast("请输入留言凭证！");
                    } else if (refundStatus == 2) {
                        submitProblem();
                    } else {
                        submitReject();
                    }

                }
            });
            view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() { //取消按钮
                @Override
                public void onClick(View v) {
                    rejectDialog.dismiss();
                }
            });
            rejectDialog.show();
        }
    }

    //同意收货提示按钮,如同意退货/退款
    private void showApproveDialog() {
        // A fresh dialog is built on each call, so the consignee text always reflects the latest
        // address result.
        approveDialog = new Dialog(this, R.style.dialog_dim);
        View view = LayoutInflater.from(this).inflate(R.layout.c2c_dialog_refund, null);
        approveDialog.setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContact = (TextView) view.findViewById(R.id.tv_contact);//收货人
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);//联系电话
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);//联系地址

        // For type 1 each consignee line is hidden when its field is empty. Other types show only
        // the title.
        if (refundType == 1) {
            tvTitle.setText("请确认是否退货！");
            if (TextUtils.isEmpty(consigneeName)) {
                tvContact.setVisibility(View.GONE);
            } else {
                tvContact.setVisibility(View.VISIBLE);
                tvContact.setText("收货人：" + consigneeName);
            }
            if (TextUtils.isEmpty(consigneePhone)) {
                tvNum.setVisibility(View.GONE);
            } else {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText("联系电话：" + consigneePhone);
            }
            if (TextUtils.isEmpty(consigneeAddress)) {
                tvAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(consigneeAddress);
            }
        } else {
            tvTitle.setText("请确认是否同意退款！");
            tvContact.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
        }
        view.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 sends the approval and status 2 confirms receipt. Any other status
                // sends nothing, yet the dialog still closes.
                if (refundStatus == 1) {
                    submitApprove();
                } else if (refundStatus == 2) {
                    submitReceive();
                }
                approveDialog.dismiss();
            }
        });
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approveDialog.dismiss();
            }
        });
        approveDialog.show();
    }
    //发起拒绝请求
    final void submitReject() {

        // Skipped while an earlier rejection is still pending.
        if (rejectRequest == null || rejectRequest.isFinished) {
            rejectRequest = new C2CRejectRefundRequest(); //拒绝请求
            rejectRequest.setRequestListener(rejectListener);

            //上传的图片地址
            if (imageManager != null) {
                ArrayList<String> urlList = imageManager.getImageUrls();
                Gson gson = new GsonBuilder().
                        serializeNulls().
                        disableHtmlEscaping().
                        excludeFieldsWithoutExposeAnnotation().create();
                rejectRequest.setImgs(gson.toJson(urlList));
            }

            // The consignee fields are null here unless an address was picked earlier in this
            // activity.
            rejectRequest.setReason(reason).setRefundId(refundId);
            rejectRequest.setReturnAddress(consigneeAddress).setContacts(consigneeName).setTel(consigneePhone);
            addRequestToQueue(rejectRequest);
        }
    }
    //发起问题件请求
    final void submitProblem() {
        // Same request shape as submitReject, but sent through the problem feedback request and
        // its listener.
        if (problemRequest == null || problemRequest.isFinished) {
            problemRequest = new C2CProductHasProblemRequest();
            problemRequest.setRequestListener(problemListener);
            //上传的图片地址
            if (imageManager != null) {
                ArrayList<String> urlList = imageManager.getImageUrls();
                Gson gson = new GsonBuilder().
                        serializeNulls().
                        disableHtmlEscaping().
                        excludeFieldsWithoutExposeAnnotation().create();
                problemRequest.setImgs(gson.toJson(urlList));
            }
            problemRequest.setReason(reason).setRefundId(refundId);
            problemRequest.setReturnAddress(consigneeAddress).setContacts(consigneeName).setTel(consigneePhone);
            addRequestToQueue(problemRequest);
        }
    }
    //同意退货/退款请求
    final void submitApprove() {
        // The refund id is passed through setOrid, together with the picked address.
        if (approveRequest == null || approveRequest.isFinished) {
            approveRequest = new C2CRefundApproveRequest();
            approveRequest.setRequestListener(approveListener);
            approveRequest.setOrid(refundId);
            approveRequest.setReturnAddress(consigneeAddress).setContacts(consigneeName).setTel(consigneePhone);
            addRequestToQueue(approveRequest);
        }
    }
    //同意收货请求
    final void submitReceive() {
        // Confirming receipt sends only the refund id.
        if (receiveRequest == null || receiveRequest.isFinished) {
            receiveRequest = new C2CRefundReceiveRequest();
            receiveRequest.setRequestListener(receiveListener);
            receiveRequest.setRefundId(refundId);
            addRequestToQueue(receiveRequest);
        }
    }

    //--------------------添加物流信息模块-------begin------------//

    //物流信息展示
    private void bindMember(ShipmentMember shipmentMember) {

        // The contact rows are filled first and then hidden again when there is no recent
        // shipment.
        if (shipmentMember != null) {

            addressContainer.setVisibility(View.VISIBLE);
            customName.setText(shipmentMember.mConteacts);
            customPhone.setText(shipmentMember.mTel);
            customAddress.setText(shipmentMember.mReturnAddress);
            if (shipmentMember.mRecentShipments == null) {
                addressContainer.setVisibility(View.GONE);//没有发货信息
                shipmentMemberLayout.setVisibility(View.GONE);

            } else {

                addressContainer.setVisibility(View.VISIBLE);
                shipmentMemberLayout.setVisibility(View.VISIBLE);
                Shipment shipment = shipmentMember.mRecentShipments;
                // Cleared and given one newly inflated item, so each response shows only the most
                // recent shipment.
                shipmentsContainer.removeAllViews();
                View shipmentView = LayoutInflater.from(this).inflate(R.layout.shipment_item, shipmentsContainer, false);

                logisticsLayout = (RelativeLayout) shipmentView.findViewById(R.id.rl_order_detail_logistics);
                currentPosition = (TextView) shipmentView.findViewById(R.id.tv_current_position);
                currentTime = (TextView) shipmentView.findViewById(R.id.tv_current_time);
                logisticsTitle = (TextView) shipmentView.findViewById(R.id.tv_bag);
                arrowIcon = (CustomImageView) shipmentView.findViewById(R.id.ic_arrow);
                /*更改控件*/

                arrowIcon.setVisibility(View.GONE);
                logisticsLayout.setBackgroundColor(getResources().getColor(R.color.white));
                logisticsTitle.setText(R.string.title_logistics_info);

                // Without a tracking entry the line shows the carrier and waybill number, plus the
                // creation time when one is present.
                if (shipment.mLastDetail == null) {
                    //显示 快递公司: 快递公司单号
                    currentPosition.setText(shipment.mCompany + "：" + shipment.mOutSid);
                    if (!TextUtils.isEmpty(shipment.mCreateTime)) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                        try {
                            // mCreateTime is read as seconds and multiplied by 1000 to get the
                            // milliseconds SimpleDateFormat expects; for example "1500000000"
                            // becomes 1500000000000. Text that is not a number hides the time
                            // instead of throwing.
                            currentTime.setText(format.format(Long.valueOf(Long.parseLong(shipment.mCreateTime) * 1000)));
                        } catch (NumberFormatException e) {
                            currentTime.setVisibility(View.GONE);
                        }
                    } else {
                        currentTime.setVisibility(View.GONE);
                    }
                } else {
                    // With a tracking entry, its description and display time replace the carrier
                    // line.
                    ShipmentState lastState = shipment.mLastDetail;
                    currentPosition.setText(lastState.mDesc);
                    currentTime.setText(lastState.getDisplayTime());
                }

                if (shipmentsContainer.getChildCount() > 0) {// 添加多条物流信息
                    View divider = new View(this);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 1)));
                    divider.setBackgroundColor(getResources().getColor(R.color.bg_divider));
                    shipmentsContainer.addView(divider);
                }
                shipmentsContainer.addView(shipmentView);
            }
        }
    }
    //--------------------添加物流信息模块-------end------------//
    //请求数据
    final void loadDetail() {
        // Only the order id and item id are sent; refundId comes back in the response. A call made
        // while a load is pending does nothing.
        if (detailRequest == null || detailRequest.isFinished) {
            detailRequest = new C2CSellerRefundDetailRequest();
            detailRequest.setOid(orderId).setOiid(orderItemId);
            detailRequest.setRequestListener(detailListener);
            addRequestToQueue(detailRequest);
        }
    }
    //添加退货信息的Dialog
    private void updateRejectView(boolean showAddress) {
        // Does nothing when showAddress is false. Otherwise it shows either the add-address prompt
        // or the filled address, plus the two hint labels.
        if (showAddress) {//显示退货信息的Dialog
            // Both null and empty mean no address has been picked yet, so the add prompt is shown
            // instead of the address.
            if (consigneeAddress == null || TextUtils.isEmpty(consigneeAddress)) {//填写退货信息
                addressInfoLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.VISIBLE);
            } else {//显示退货信息
                addressInfoLayout.setVisibility(View.VISIBLE);
                addAddressLayout.setVisibility(View.GONE);
                if (addressInfoLayout == null) {
                    return;
                }
                // The name, phone and address views are looked up inside the address layout
                // because the dialog reuses the same ids as the header.
                TextView tvCustomName = (TextView) addressInfoLayout.findViewById(R.id.tv_custom_name);
                tvCustomName.setText(consigneeName);
                TextView tvCustomPhone = (TextView) addressInfoLayout.findViewById(R.id.tv_custom_phone);
                tvCustomPhone.setText(consigneePhone);
                TextView tvCustomAddress = (TextView) addressInfoLayout.findViewById(R.id.tv_custom_address);
                tvCustomAddress.setText(consigneeAddress);
            }

            refundLabel.setVisibility(View.VISIBLE);//退货地址提示按钮
            rejectAlertLabel.setVisibility(View.VISIBLE);//退货信息提示按钮
        }

    }
    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are ignored entirely, so backing out of the picker keeps the previous
        // address.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {//地址信息的回调
                // The address arrives as a Parcelable under "address". Its parts are joined with
                // no separator, for example province, city, area and detail in one string.
                Address address = data.getParcelableExtra("address");
                consigneeName = address.mName;
                consigneePhone = address.mPhone;
                consigneeAddress = address.mProvince + address.mCity + address.mArea + address.mDetail;
                // Shows the dialog that launched the picker. The reject dialog is reused and its
                // address section refreshed.
                if (pendingAction == 0) {//同意退货/退款
                    showApproveDialog();
                } else {//拒绝
                    showRejectDialog(true);
                }
            } else {
                // Any other request code is split by UploadImageManager into group, action and
                // index. Action 2 forwards the picked image to ImageCheckActivity under a code
                // rebuilt with the same group and index and action 3.
                if (UploadImageManager.getAction(requestCode) == 2) {
                    Intent picCheckIntent = new Intent(C2CSellerRefundDetailActivity.this, ImageCheckActivity.class);
                    picCheckIntent.setData(Uri.parse(data.getDataString())); // 传图片
                    IntentUtils.startActivityForResult(C2CSellerRefundDetailActivity.this, picCheckIntent,
                            UploadImageManager.buildRequestCode(UploadImageManager.getGroup(requestCode), 3, UploadImageManager.getIndex(requestCode)));
                } else if (imageManager.getImageView(UploadImageManager.getIndex(requestCode)) == null) {//判断照片是否存在
                    if (Logger.enabled) {
                        throw new RuntimeException("invalid request code");
                    }
                } else {
                    imageManager.handleActivityResult(requestCode, data);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Image slot state is saved under "image" only when the reject dialog has been built.
        super.onSaveInstanceState(outState);
        if (imageManager != null) {
            outState.putParcelableArrayList("image", imageManager.saveState());
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored only if imageManager exists at this point, and it is only created when the
        // reject dialog is built.
        if (imageManager != null) {
            imageManager.restoreState(savedInstanceState.getParcelableArrayList("image"));
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the image manager's resources when the reject dialog was ever opened.
        super.onDestroy();
        if (imageManager != null) {
            imageManager.release();
        }
    }

}
