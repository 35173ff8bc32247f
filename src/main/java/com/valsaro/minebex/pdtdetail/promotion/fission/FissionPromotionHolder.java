/*
 * Builds and refreshes the expanding coupon block on the product detail page. createView inflates
 * the layout, keeps the child views, hides the root and registers the holder as an observer of the
 * model's promotion tip. That order is needed because update writes to those views. Each update
 * picks the status object named by statusName. It then sets the visible parts for that stage
 * (fetch, ongoing or success) and the click action, and draws the member avatars. The fields stay
 * package-visible because both click listeners read the activity, controller, model and share
 * helper from here.
 */
package com.valsaro.minebex.pdtdetail.promotion.fission;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.helper.ShareCallback;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.promotion.PromotionListController;
import com.valsaro.minebex.pdtdetail.promotion.data.FissionCouponModel;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionTipModel;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class FissionPromotionHolder implements Observer {

    PdtDetailModel fissionModel;
    BaseActivity activity;
    PromotionListController callback;
    ShareCallback shareHelper;

    public FissionPromotionHolder(PdtDetailModel model, BaseActivity context, PromotionListController callback, ShareCallback shareHelper) {
        this.fissionModel = model;
        activity = context;
        this.callback = callback;
        this.shareHelper = shareHelper;
    }

    private View rootView;
    private TextView priceView;
    private TextView priceDescView;
    private TextView fissionDescView;
    private TextView progressDescView;
    private ViewGroup memberContainer;
    private TextView actionView;
    private View arrowView;
    private View markView;

    /**
     * Must run before any update, because update uses rootView and the child views set here.
     */
    public final View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_fission_promotion, parent, false);

        priceView = rootView.findViewById(R.id.price);
        priceDescView = rootView.findViewById(R.id.price_desc);
        fissionDescView = rootView.findViewById(R.id.fission_desc);
        progressDescView = rootView.findViewById(R.id.fission_progress_desc);
        memberContainer = rootView.findViewById(R.id.member_container);
        actionView = rootView.findViewById(R.id.action);
        arrowView = rootView.findViewById(R.id.arrow);
        markView = rootView.findViewById(R.id.mark);

        // Starts hidden; only update can show it, once a known status is present.
        rootView.setVisibility(View.GONE);

        fissionModel.addObserver(fissionModel.promotionTip, this);
        return rootView;
    }

    /**
     * Draws exactly require_num member slots and fills them from the avatar list in order. Extra
     * avatars are ignored. Slots without an avatar keep the layout's default image; with
     * require_num 3 and two avatars, the third slot stays unfilled.
     */
    private void renderMembers(FissionCouponModel.StatusModel group) {

        // Clearing first keeps repeated updates from stacking the slots of earlier renders.
        memberContainer.removeAllViews();

        if (group.require_num <= 0){
            return;
        }

        // A copy, so a null avatar list still leaves an empty list to index against.
        final List<String> avatars = new ArrayList<>(group.require_num);

        if (Conditions.isListValid(group.avatars)) {
            avatars.addAll(0, group.avatars);
        }

        final LayoutInflater inflater = LayoutInflater.from(activity);
        // avatars overlap each other slightly
        final int margin = AppUtils3.dpToPx(-5.0F);
        for (int i = 0; i < group.require_num; i++) {
            View itemView = inflater.inflate(R.layout.pdtdetail_fission_promotion_member, memberContainer, false );
            // The first slot keeps its layout margins; only the later ones get the negative left
            // margin.
            if (i != 0) {
                final ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(itemView.getLayoutParams());
                lp.setMargins(margin, 0, 0, 0);
                itemView.setLayoutParams(lp);
            }
            memberContainer.addView(itemView);

            // Indexes past the end of the avatar list give an empty string, which skips the image
            // load.
            final String head = i < avatars.size() ? avatars.get(i) : "";
            if (!TextUtils.isEmpty(head)) {
                final ImageView imageView = itemView.findViewById(R.id.head);
                ImageRequest request = ImageLoader.with(activity);
                request.placeholderRes = -0x80000000;
                request.load(head)
                        .into(imageView);
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        final PromotionTipModel promotionTip = fissionModel.promotionTip.value;
        if (promotionTip == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        // This local shadows the holder's fissionModel field, which is the product detail model;
        // below, the name means the coupon block.
        FissionCouponModel fissionModel = promotionTip.mFissionCouponModel;
        if (fissionModel == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(fissionModel.statusName)) {
            rootView.setVisibility(View.GONE);
            return;
        }

        // Closes the dialog shown by CouponFetchClickListener once the reloaded tip arrives with a
        // status.
        activity.dismissLoadingDialog();

        FissionCouponModel.StatusModel selected = null;
        // Cleared on every pass, so the success state, which sets no listener, is not clickable
        // with a handler left from an earlier state.
        rootView.setOnClickListener(null);
        if (FissionCouponModel.STATUS_FETCH_COUPON.equals(fissionModel.statusName)) {
            selected = fissionModel.fetchCouponStatus;
            fissionDescView.setText(selected.title);
            fissionDescView.setVisibility(View.VISIBLE);
            progressDescView.setVisibility(View.GONE);
            memberContainer.setVisibility(View.GONE);
            actionView.setText("领取");
            actionView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            markView.setVisibility(View.GONE);

            rootView.setOnClickListener(new CouponFetchClickListener(this));
            ViewBindHelper.setViewTag(rootView, "膨胀券领取");
        } else if (FissionCouponModel.STATUS_ON_GOING.equals(fissionModel.statusName)) {
            selected = fissionModel.onGoingStatus;
            fissionDescView.setVisibility(View.GONE);
            progressDescView.setText(selected.title);
            progressDescView.setVisibility(View.VISIBLE);
            memberContainer.setVisibility(View.VISIBLE);
            actionView.setText("分享");
            actionView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            markView.setVisibility(View.GONE);

            renderMembers(selected);

            rootView.setOnClickListener(new ShareClickListener(this, selected.shareInfo));

            ViewBindHelper.setViewTag(rootView, "膨胀券分享");
        } else if (FissionCouponModel.STATUS_SUCCESS.equals(fissionModel.statusName)) {
            selected = fissionModel.successStatus;
            fissionDescView.setVisibility(View.GONE);
            progressDescView.setText(selected.title);
            progressDescView.setVisibility(View.VISIBLE);
            memberContainer.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            markView.setVisibility(View.VISIBLE);

            renderMembers(selected);

            ViewBindHelper.setViewTag(rootView, "膨胀成功");
        }

        // Stays null when statusName matches none of the three constants, so an unknown status
        // hides the view.
        if (selected == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        // The price row is shared by all three states and comes from the selected status object.
        priceView.setText(selected.coupon_prefix);
        priceDescView.setText(selected.coupon_postfix);
    }
}
