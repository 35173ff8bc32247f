/*
 * Shows the borrower's usable coupons in a bottom sheet and reports the chosen coupon, or the
 * choice of no coupon, to the rest of the app. newInstance packs the coupon list and the currently
 * selected id into the arguments. onCreateView reads them back, gives them to CouponApplyAdapter
 * with a header row for "no coupon", and wires the clicks. Each accepted choice is sent twice, as
 * a CouponSelectedEvent on the default EventBus and as a local broadcast carrying coupon_id, and
 * then the sheet closes.
 */
package com.calnerex.beidai.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerex.beidai.coupon.a.CouponSelectedEvent;
import com.calnerex.beidai.coupon.adapter.CouponApplyAdapter;
import com.calnerex.beidai.coupon.model.Coupon;
import com.calnerex.beidai.megvii.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用优惠券列表
 */

public class CouponApplyDialogFragment extends BaseDialogFragment {

    /**
     * The list is cast to ArrayList so it fits the bundle, so callers must pass an ArrayList of
     * coupons or the cast throws. A selected id of 0 means no coupon, which is how onCreateView
     * decides whether to tick the header checkbox.
     */
    public static CouponApplyDialogFragment newInstance(List<Coupon> coupons, long selectedCouponId) {
        CouponApplyDialogFragment couponApplyDialogFragment = new CouponApplyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("select_coupon_id", selectedCouponId);
        bundle.putParcelableArrayList("coupons", (ArrayList<? extends Parcelable>) coupons);
        couponApplyDialogFragment.setArguments(bundle);
        return couponApplyDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.beidai_dialog_coupon_apply, container, false);
        final long selectedCouponId = getArguments().getLong("select_coupon_id");
        RecyclerView recyclerView = root.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The coupon list is read from the arguments rather than from a field, so a fragment
        // rebuilt from its arguments still shows the same coupons.
        final CouponApplyAdapter adapter = new CouponApplyAdapter(this, getArguments().getParcelableArrayList("coupons"));
        // The adapter compares each coupon's id with this value to tick the checkbox of the
        // matching row.
        adapter.selectedCouponId = selectedCouponId;
        final View header = LayoutInflater.from(getActivity()).inflate(R.layout.beidai_dialog_coupon_apply_header, recyclerView, false);
        adapter.setHeaderView(header);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 13 dp gap below every child the RecyclerView lays out.
                outRect.set(0, 0, 0, AppUtils3.dpToPx(13f));
            }
        });

        // Fixes the sheet height at three fifths of the screen, multiplying before the integer
        // division. For example, a 2000 px screen gives 2000*3/5 = 1200 px.
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppUtils3.getScreenHeight(getActivity()) * 3 / 5));

        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // The close tap is tracked before dismiss is called.
                EventTracker.getInstance().trackClick(getActivity(), "一键借钱_优惠券底部浮层关闭按钮", null);
                dismiss();
            }
        });
        CheckBox checkBox = header.findViewById(R.id.coupon_checkbox);
        // The header checkbox starts ticked only when the passed-in selected id is 0.
        checkBox.setChecked(selectedCouponId == 0L);
        // Choosing "no coupon" posts an event with a null coupon and broadcasts -1 as the id. The
        // header click below does exactly the same, so tapping either the checkbox or the row
        // works.
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventTracker.getInstance().trackClick(getActivity(), "borrow_nocoupons", null);
                EventBus.getDefault().post(new CouponSelectedEvent(null));
                Intent sendIntent = new Intent("com.calnerex.beidai.coupon_select");
                sendIntent.putExtra("coupon_id", -1L);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(sendIntent);
                dismiss();
            }
        });

        header.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventTracker.getInstance().trackClick(getActivity(), "borrow_nocoupons", null);
                EventBus.getDefault().post(new CouponSelectedEvent(null));
                Intent sendIntent = new Intent("com.calnerex.beidai.coupon_select");
                sendIntent.putExtra("coupon_id", -1L);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(sendIntent);
                dismiss();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            public void onItemClick(View v, int position) {
                // The click is tracked before any checks, so taps on coupons that can't be used
                // are counted too.
                EventTracker.getInstance().trackClick(getActivity(), "borrow_usecoupons", null);
                Coupon coupon = adapter.getItem(position);
                // A coupon is reported, and the sheet dismissed, only when its status is 1 and
                // couponValid is true. Any other combination leaves the sheet open with nothing
                // sent.
                if (coupon.couponStatus !=1) return;
                if (coupon.couponValid) {
                    EventBus.getDefault().post(new CouponSelectedEvent(coupon));
                    Intent sendIntent = new Intent("com.calnerex.beidai.coupon_select");
                    sendIntent.putExtra("coupon_id", coupon == null ? -1L : coupon.couponId);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(sendIntent);
                    dismiss();
                }
            }
        });
        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Replaces the default dialog with a material BottomSheetDialog that uses the fragment's
        // theme, so the content is shown as a bottom sheet.
        return new BottomSheetDialog(getContext(), getTheme());
    }
}
