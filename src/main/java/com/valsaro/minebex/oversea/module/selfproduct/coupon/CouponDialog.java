/*
 * Shows a full-screen, non-cancelable coupon popup built from a coupon list model that travels as
 * JSON in the fragment arguments and in saved state. At first the popup shows a background image.
 * Tapping that image sends a take-coupon request through the fields of a TakeCouponPresent, which
 * calls back into this dialog as its TakeCouponListener for loading, success and error. On success
 * the image is hidden and the first one or two coupon groups are bound into two item views, with
 * the spacing changed when there is only one. Showing the dialog stores the time and tracks an
 * event, and the close and take buttons track an event and dismiss.
 */
package com.valsaro.minebex.oversea.module.selfproduct.coupon;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.R2;
import com.valsaro.minebex.oversea.utils.PageInfoHelper;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.loading.LoadingView;

import java.util.HashMap;

public class CouponDialog extends BaseDialogFragment implements View.OnClickListener, TakeCouponPresent.TakeCouponListener {

    /**
     * Bundle key shared by newInstance, onCreate and onSaveInstanceState for the model's JSON.
     */
    private static String couponListKey = "coupon_list";

    @BindView(R2.id.oversea_milk_coupon_iv_chai)
    ImageView mIvChai;
    @BindView(R2.id.oversea_milk_coupon_loadingview)
    LoadingView mLoadingView;
    @BindView(R2.id.oversea_milk_ll_coupon_list_container)
    LinearLayout mLlContainer;
    @BindView(R2.id.oversea_milk_coupon_item1)
    View mCouponItem1;
    @BindView(R2.id.oversea_milk_coupon_item2)
    View mCouponItem2;
    @BindView(R2.id.oversea_milk_coupon_tv_remind_text)
    TextView mTvRemindText;
    @BindView(R2.id.oversea_milk_coupon_tv_take)
    TextView mTvTake;
    @BindView(R2.id.oversea_milk_coupon_iv_finish)
    ImageView mIvFinish;

    private GetCouponPresent.GetCouponListRequest.CouponListModel couponModel;
    private TakeCouponPresent takeCouponPresent;

    /**
     * Serializes the model into the arguments and onCreate parses it back, so the model must
     * round-trip through toJsonString and Gson.
     */
    public static CouponDialog newInstance(GetCouponPresent.GetCouponListRequest.CouponListModel couponListModel) {
        CouponDialog dialog = new CouponDialog();
        Bundle bundle = new Bundle();
        bundle.putString(couponListKey, couponListModel.toJsonString());
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setCancelable(false);
        // After a restore the saved copy is used instead of the arguments, and both are read under
        // the same key.
        String json = savedInstance == null ? getArguments().getString(couponListKey) : savedInstance.getString(couponListKey);
        couponModel = GsonUtils.fromJsonSafely(json, GetCouponPresent.GetCouponListRequest.CouponListModel.class);
        // The presenter receives the comma-joined activity ids of at most the first two groups,
        // for example "11,22", with this dialog as its listener.
        takeCouponPresent = new TakeCouponPresent(couponModel.getActIds(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oversea_dialog_milk_diaper_coupon, container, false);
        ButterKnife.bind(this, view);
        // The popup's main background image goes into the tap target that starts the take request.
        ImageLoader.with(getContext()).load(couponModel.mBackgroundImg).into(mIvChai);
        mIvChai.setOnClickListener(this);
        mTvTake.setOnClickListener(this);
        mIvFinish.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, once the dialog's window exists: a transparent
        // background, a centered full-screen size and the dialog animation style.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        attributes.gravity = Gravity.CENTER;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.WindowDialogAnimation);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing or tracking is printed and swallowed, and the show time is
        // stored only when super.show returns normally.
        try {
            super.show(manager, tag);
            // Stored in whole seconds, so for example 5,999 ms becomes 5.
            PreferenceUtils.putLong(AppGlobals.getApplication(), "overser_milk_coupon_show_time", System.currentTimeMillis() / 1000);
            HashMap<String, Object> map = new HashMap<>();
            PageInfoHelper.appendPageInfo(map);
            map.put("e_name", "");
            AnalyseManager.getInstance().trackEventWithLocation("float_start", map, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindCouponItem(final View root, GetCouponPresent.GetCouponListRequest.CouponListModel.CouponGroup couponGroup) {
        final CouponDialog fragment = this;
        // The coupon background is loaded as a bitmap and set on the item view itself
        ImageRequest request = ImageLoader.with(getContext()).load(couponGroup.platform.backgroundImg);
        request.loadListener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String imageUri, String failReason) {

            }

            @Override
            public void onLoadSuccessed(View view, String imageUri, Object bitmapDrawable) {
                // Only a Bitmap result is used. Any other result type leaves the item's current
                // background in place, and so does a failed load.
                if (!(bitmapDrawable instanceof Bitmap)) return;
                Bitmap bitmap = (Bitmap) bitmapDrawable;
                BitmapDrawable drawable = new BitmapDrawable(fragment.getResources(), bitmap);
                root.setBackground(drawable);
            }
        };
        request.fetch();
        // The text views are filled right away, without waiting for the background image.
        PriceTextView tvPrice = (PriceTextView) root.findViewById(R.id.oversea_milk_tv_price);
        TextView tvMJ = (TextView) root.findViewById(R.id.oversea_milk_tv_mj);
        TextView tvDesc = (TextView) root.findViewById(R.id.oversea_milk_tv_desc);
        TextView tvDate = (TextView) root.findViewById(R.id.oversea_milk_tv_date);
        tvPrice.setPrice(couponGroup.platform.denominations);
        tvMJ.setText(couponGroup.platform.condition);
        tvDesc.setText(couponGroup.platform.tip);
        tvDate.setText(couponGroup.platform.dateDesc);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current model under the same key that onCreate reads when it is restored.
        outState.putString(couponListKey, couponModel.toJsonString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the listener turns a late take response into a no-op, because every
        // TakeCouponCallback method checks the listener for null before calling it.
        takeCouponPresent.listener = null;
    }

    @Override
    public final void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onTakeError() {
        // Any take failure, including a response without success, shows the same short toast.
        ToastUtils.showShortToast("啊哦~服务器不乖了，请稍后再试");
    }

    @Override
    public void onClick(View v) {
        if (v == mIvFinish) {
            // Both branches track an event, chosen by whether the coupon list is showing, before
            // the dialog closes.
            if (mLlContainer.getVisibility() != View.VISIBLE) {
                CouponTracker.trackEvent("");
            } else {
                CouponTracker.trackEvent("");
            }
            dismiss();
        } else if (v == mTvTake) {
            CouponTracker.trackEvent("");
            dismiss();
        } else if (v == mIvChai) {
            CouponTracker.trackEvent("");
            TakeCouponPresent present = this.takeCouponPresent;
            // Only send a new take request when none is still running
            if (present.request == null || present.request.isFinish()) {
                // The request carries the joined activity ids under activity_id and reports back
                // through a TakeCouponCallback bound to this presenter.
                TakeCouponPresent.TakeCouponRequest request = new TakeCouponPresent.TakeCouponRequest();
                request.mEntityParams.put("activity_id", present.activityId);
                present.request = request;
                present.request.setRequestListener(present.new TakeCouponCallback());
                RequestSender.send(present.request);
                // The loading view is shown only after the request is sent, and only while the
                // listener is still attached.
                if (present.listener != null) {
                    present.listener.showLoading();
                }
            }
        }
    }

    @Override
    public final void onTakeSuccess() {
        mIvChai.setVisibility(View.INVISIBLE);
        mLlContainer.setVisibility(View.VISIBLE);
        String eventClickCouponId = couponModel.getCouponsEventClickCouponId();
        HashMap<String, Object> map = new HashMap<>();
        PageInfoHelper.appendPageInfo(map);
        map.put("e_name", "");
        map.put("coupon_id", eventClickCouponId);
        AnalyseManager.getInstance().trackEventWithLocation("float_start", map, null);
        // Assumes at least one group, as isValidity requires; groups past the second are never
        // shown.
        bindCouponItem(mCouponItem1, couponModel.mCouponGroups.get(0));
        // With a single group the second item is hidden, and the first item, the remind text and
        // the take button get new top spacing in dp.
        if (couponModel.mCouponGroups.size() == 1) {
            mCouponItem2.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(0, AppUtils3.dpToPx(61.0F), 0, 0);
            mCouponItem1.setLayoutParams(layoutParams1);
            mTvRemindText.setPadding(0, AppUtils3.dpToPx(22.0F), 0, 0);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils3.dpToPx(44.0F));
            layoutParams2.setMargins(AppUtils3.dpToPx(7.0F), AppUtils3.dpToPx(40.0F), AppUtils3.dpToPx(7.0F), 0);
            mTvTake.setLayoutParams(layoutParams2);
        } else {
            bindCouponItem(mCouponItem2, couponModel.mCouponGroups.get(1));
        }
        mTvRemindText.setText(couponModel.mRemindText);
    }
}
