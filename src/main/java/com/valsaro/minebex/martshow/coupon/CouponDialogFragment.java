/*
 * Shows a dialog that loads the promotions and coupons for one seller, brand and item set, and
 * lets the user take a coupon from the list. newInstance packs the request parameters into the
 * arguments. onCreate reads them back from saved state or the arguments, and builds the
 * CouponListLoader, the task list and the adapter. onCreateView sizes the list and shows the
 * fetching state, and onActivityCreated starts the load. The loader's callback then fills the
 * adapter or switches the empty view to an empty or failed state, each with a retry. Each coupon
 * click starts a TakeCouponTask that is kept in takeTasks, and onDestroyView detaches every
 * callback and cancels the pending requests.
 */
package com.valsaro.minebex.martshow.coupon;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.marshowlibs.dialog.CouponDialogContract;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.api.CouponGetAction;
import com.valsaro.minebex.martshow.coupon.adapter.CouponAdapter;
import com.valsaro.minebex.martshow.coupon.model.BasePromotionModel;
import com.valsaro.minebex.martshow.coupon.model.CouponItemList;
import com.valsaro.minebex.martshow.coupon.model.CouponTitleModel;
import com.valsaro.minebex.martshow.coupon.model.PlatformModel;
import com.valsaro.minebex.martshow.coupon.model.StoreModel;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDialogFragment extends BaseDialogFragment implements CouponDialogContract {

    //view
    @BindView(R.id.ll_root)
    LinearLayout mllRoot;
    @BindView(R.id.rv_coupon_list)
    RecyclerView mRecyclerView;     //优惠券列表
    @BindView(R.id.rl_list_container)
    RelativeLayout mRlListContainer;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;    //空view
    @BindView(R.id.btn_finish)
    Button mBtnFinish;


    //data
    String sellerUid;
    private String router;
    String brandId;
    String iids;
    String pids;

    CouponAdapter adapter;
    CouponListLoader presenter;     //数据请求工具
    /**
     * Every task started by a coupon click stays here until the view is destroyed, so
     * onDestroyView can detach its callback and cancel its request; finished tasks are not
     * removed.
     */
    ArrayList<TakeCouponTask> takeTasks;    //领取优惠券任务

    /**
     * Called from onDismiss after the dialog closes; when it is null, no one is told.
     */
    private CouponDialogContract.Listener dismissListener;

    @Override
    public void setDismissListener(CouponDialogContract.Listener listener) {
        dismissListener = listener;
    }

    /**
     * The loader calls one of these per response. After onDestroyView sets presenter.callback to
     * null, a late response returns early in the loader and none of these run.
     */
    private CouponListLoader.LoadCallback callback = new CouponListLoader.LoadCallback() {

        @Override
        public void onLoaded(List<BasePromotionModel> list) {
            mEmptyView.setVisibility(View.GONE);
            // The whole list is replaced rather than appended, so a retry after an earlier load
            // does not duplicate rows.
            adapter.items.clear();
            adapter.items.addAll(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEmpty() {
            mEmptyView.setVisibility(View.VISIBLE);
            // Tapping the empty view sends the same request again and shows the fetching state
            // until the next callback.
            mEmptyView.resetAsEmpty("", -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scene is read from the arguments on each retry; it is not held in a
                    // field.
                    presenter.loadCoupons(sellerUid, brandId, iids, pids, getArguments().getString("coupon_scene"));
                    mEmptyView.resetAsFetching();
                }
            });
            // Rows from an earlier load are cleared so none remain under the empty view.
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError4() {
            mEmptyView.setVisibility(View.VISIBLE);
            // Unlike onEmpty, this keeps the adapter's current rows; only the failed state with a
            // retry is shown.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadCoupons(sellerUid, brandId, iids, pids, getArguments().getString("coupon_scene"));
                    mEmptyView.resetAsFetching();
                }
            });
        }
    };

    /**
     * 关闭
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAllowingStateLoss();
        }
    };

    /**
     * 领券
     */
    private CouponAdapter.OnCouponClickListener takeCouponListener = new CouponAdapter.OnCouponClickListener() {
        @Override
        public void onCouponClick(String activityId, int couponType) {
            // A new task is made for each click and earlier tasks are not stopped, so several take
            // requests can run at once.
            TakeCouponTask task = new TakeCouponTask(new TakeCouponTask.TakeCouponCallback() {
                @Override
                public void onTakeSuccess() {
                    JsonObject eventClick = null;
                    // mark the matching coupon as applied and take its click event
                    for (int i = 0; i < adapter.items.size(); i++) {
                        BasePromotionModel model = adapter.items.get(i);
                        if (!(model instanceof CouponItemList.CouponItem)) {
                            continue;
                        }
                        CouponItemList.CouponItem item = (CouponItemList.CouponItem) model;
                        // getItem() decides which field holds the data: mPlatformCoupon for
                        // PlatformModel, mStoreCoupon for StoreModel.
                        if (item.getItem() instanceof CouponTitleModel) {
                            continue;
                        }
                        if (item.getItem() instanceof PlatformModel) {
                            PlatformModel platformCoupon = item.mPlatformCoupon;
                            if (!TextUtils.isEmpty(platformCoupon.mActivityId) && platformCoupon.mActivityId.equals(activityId)) {
                                platformCoupon.setApplied();
                                // Only the changed row is redrawn, not the whole list.
                                adapter.notifyItemChanged(i);
                                eventClick = platformCoupon.eventClick;
                                break;
                            }
                        } else if (item.getItem() instanceof StoreModel) {
                            StoreModel storeCoupon = item.mStoreCoupon;
                            if (!TextUtils.isEmpty(storeCoupon.mActivityId) && storeCoupon.mActivityId.equals(activityId)) {
                                storeCoupon.setApplied();
                                adapter.notifyItemChanged(i);
                                eventClick = storeCoupon.eventClick;
                                break;
                            }
                        }
                    }
                    ToastUtils.showShortToast("领取成功");
                    trackClickEvent(eventClick);
                }

                @Override
                public void onTakeMessage(String message) {
                    ToastUtils.showShortToast(message);
                }

                @Override
                public void onTakeFailure(String message) {
                    ToastUtils.showShortToast(message);
                }
            });
            // The task is stored before its request is sent, so onDestroyView can reach it even
            // while the request is in flight.
            takeTasks.add(task);
            task.takeCoupon(activityId, couponType);
        }
    };

    /**
     * Each Params field goes under a key that onCreate and onSaveInstanceState reuse; a renamed
     * key would lose that value after recreation.
     */
    public static CouponDialogFragment newInstance(CouponGetAction.Params params) {
        CouponDialogFragment couponDialogFragment = new CouponDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("seller_uid", params.seller_id);
        bundle.putString("router", params.router);
        bundle.putString("brand_id", params.brand_id);
        bundle.putString("iids", params.iids);
        bundle.putString("pids", params.pids);
        bundle.putString("coupon_scene", params.coupon_scene);
        couponDialogFragment.setArguments(bundle);
        return couponDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the values come from the state saved in onSaveInstanceState, not from
        // the arguments.
        if (savedInstanceState != null) {
            sellerUid = savedInstanceState.getString("seller_uid");
            router = savedInstanceState.getString("router");
            brandId = savedInstanceState.getString("brand_id");
            iids = savedInstanceState.getString("iids");
            pids = savedInstanceState.getString("pids");
        } else {
            sellerUid = getArguments().getString("seller_uid");
            router = getArguments().getString("router");
            brandId = getArguments().getString("brand_id");
            iids = getArguments().getString("iids");
            pids = getArguments().getString("pids");
        }
        // The loader, the task list and the adapter must exist before onCreateView attaches the
        // adapter and onActivityCreated starts the load.
        presenter = new CouponListLoader(callback);
        takeTasks = new ArrayList<>();

        adapter = new CouponAdapter(getContext(), takeCouponListener, closeClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The default dialog background is replaced with a transparent one, so only the inflated
        // layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A screen that is wider than it is tall is treated as landscape. For example, on a
        // 1920x1080 screen the dialog sits on the right and is 1080 wide. Otherwise it sits at the
        // bottom at full width.
        if (AppUtils3.getScreenHeight(getContext()) < AppUtils3.getScreenWidth(getContext())) {
            params.gravity = Gravity.RIGHT;
            params.width = AppUtils3.getScreenHeight(getContext());
            window.setAttributes(params);
            window.setWindowAnimations(R.style.WindowDialogAnimationLandScape);         //设置动画
        } else {

            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.WindowDialogAnimation);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called here, before the dialog receives its content, so the dialog has no title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.martshow_coupon_bottom_dialog, container, false);
        ButterKnife.bind(this, view);
        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Portrait height keeps a 692:750 ratio to the screen width; for example, 1080 wide gives
        // 1080*692/750 = 996 after integer division. Multiplying first keeps the integer result
        // precise.
        int couponListHeight = AppUtils3.getScreenWidth(getContext()) * 692 / 750;
        if (AppUtils3.getScreenHeight(getContext()) < AppUtils3.getScreenWidth(getContext())) {
            // In landscape the list fills the screen height less the status bar and 44dp.
            couponListHeight = AppUtils3.getScreenHeight(getContext()) - AppUtils3.getStatusBarHeight(getActivity()) - AppUtils3.dpToPx(44.0F);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, couponListHeight);
        mRlListContainer.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // The fetching state stays until the loader calls back with a list, an empty result or an
        // error.
        mEmptyView.resetAsFetching();//加载中
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load starts only here, after the view exists, because every callback touches
        // mEmptyView and the adapter.
        presenter.loadCoupons(sellerUid, brandId, iids, pids, getArguments().getString("coupon_scene"));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An exception from showing is printed and ignored, and the exposure event below is
        // tracked even if the dialog did not show.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> eventParamMap = new HashMap<>();
        PageInfo info = PageInfoManager.getInstance().currentPage;
        if (info != null) {
            eventParamMap.putAll(info.collectParams());
        }
        // e_name is put after the page params, so it overrides any page param with the same key.
        eventParamMap.put("e_name", "原生商详_优惠浮层_曝光");
        AnalyseManager.getAnalyser().trackEvent("float_start", eventParamMap);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The dismiss listener is still called if the parent's onDismiss throws.
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("seller_uid", sellerUid);
        outState.putString("router", router);
        outState.putString("brand_id", brandId);
        outState.putString("iids", iids);
        outState.putString("pids", pids);
        outState.putString("coupon_scene", getArguments().getString("coupon_scene"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback is cleared first so a response that arrives during teardown is dropped by
        // the loader.
        presenter.callback = null;
        if (presenter.request != null) {
            try {
                // Each cancel is wrapped on its own, so a failure here does not stop the take
                // tasks below from being cancelled.
                RequestSender.cancel(presenter.request.getTag());
                presenter.request.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < takeTasks.size(); ++i) {
            TakeCouponTask task = takeTasks.get(i);
            task.callback = null;
            if (task.request != null) {
                try {
                    RequestSender.cancel(task.request.getTag());
                    task.request.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        adapter = null;
    }

    /**
     * Does nothing for a null or empty event object. Otherwise the event's fields are turned into
     * a map and the current page params are added after them, so the page params win on any shared
     * key.
     */
    private static void trackClickEvent(JsonObject eventClick) {
        if (eventClick != null && eventClick.size() != 0) {
            Map<String, Object> trackParams = HotPlugMapper.toMap(eventClick);
            PageInfo info = PageInfoManager.getInstance().currentPage;
            if (info != null) {
                trackParams.putAll(info.collectParams());
            }
            AnalyseManager.getAnalyser().trackEvent("event_click", trackParams);
        }
    }
}
