/*
 * Builds the reviews panel of the item detail page. The request callback receives a RatingList,
 * copies its count into the shared detail model, then wraps the list with RatingListEmitter and
 * subscribes this section, so accept runs right away on the same thread. accept shows the panel
 * only when the combined review count is positive. It fills the favourable-comment line, the title
 * with the count and one review card with up to four thumbnails, and makes the whole panel open
 * the comments tab. getView must have run first, since accept and the card builder use the views
 * it creates.
 */
package com.valsaro.minebex.pdtdetail.panel;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.RatingInfo;
import com.valsaro.minebex.pdtdetail.model.RatingList;
import com.valsaro.minebex.pdtdetail.views.CustomerRatingLabelLayout;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ErrorHandler;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class RatingSection implements Consumer<RatingList> {

    /**
     * Read by the click listeners in this package to start pages and track clicks.
     */
    PdtDetailActivity activity;
    PdtDetailModel dataModel;
    private LinearLayout ratingContainer;
    private View rootView;
    private TextView titleView;
    private CustomerRatingLabelLayout tagLayout;
    private TextView contentView;
    private TextView rateView;
    private TextView jumpAllView;

    @Override
    public void accept(RatingList ratingList) throws Exception {
        if (ratingList == null) {
            return;
        }

        List<RatingInfo> mItems = ratingList.mItems;
        // The shown count adds default praise to real reviews, e.g. mCount 40 and
        // mDefaultPraiseCount 60 give 100.
        int count = ratingList.mCount + ratingList.mDefaultPraiseCount;

        // With no reviews the panel is hidden before any other view is touched, so earlier card
        // content stays in place but unseen.
        if (count <= 0) {
            rootView.setVisibility(View.GONE);
            return;
        }

        rootView.setVisibility(View.VISIBLE);

        // When favourableComment is null, the text and rate views keep whatever they last showed.
        if (Conditions.isNotNull(ratingList.favourableComment)) {
            contentView.setText(ratingList.favourableComment.text);
            rateView.setText(ratingList.favourableComment.rate);
        }
        tagLayout.setVisibility(View.GONE);
        // Cleared on every call, so a repeated result replaces the card rather than stacking
        // another one.
        ratingContainer.removeAllViews();

        // A non-null but empty list still makes the container visible, with no card added.
        if (null != mItems) {
            addCommentItemView(mItems, ratingContainer);
            ratingContainer.setVisibility(View.VISIBLE);
        } else {
            ratingContainer.setVisibility(View.GONE);
        }

        // Always true here, because non-positive counts returned above. From 10000 up the count is
        // shown in units of ten thousand with one decimal, e.g. 12345 becomes "(1.2万)"; below that
        // the exact number is shown, e.g. 9999 becomes "(9999)".
        if (count > 0) {
            String rateCount;
            if (count >= 10000) {
                rateCount = "评价" + String.format("(%.1f万)", count / 10000f);
            } else {
                rateCount = "评价" + String.format("(%d)", count);
            }

            titleView.setText(rateCount);
        }

        // Also always visible here, for the same reason.
        jumpAllView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // A fresh listener replaces the previous one on each call.
        rootView.setOnClickListener(new OpenCommentsListener(this));

        ViewBindHelper.setViewTag(rootView,"查看买家评价");
    }

    /**
     * Result handler for the rating request; unlike accept, it leaves mDefaultPraiseCount out when
     * updating the model.
     */
    public RequestListener<RatingList> callback = new RequestListener<RatingList>() {
        @Override
        @SuppressLint("CheckResult")
        public void onSuccess(RatingList ratingList) {
            if (ratingList == null) {
                return;
            }

            // Needs dataModel.itemDetail.value to be set before the rating result arrives; only
            // real reviews go into mRateCount.
            dataModel.itemDetail.value.mRateCount = ratingList.mCount;
            // With no scheduler the Single emits during subscribe, so accept runs before onSuccess
            // returns; the returned Disposable is dropped, which is why CheckResult is suppressed.
            Single.create(new RatingListEmitter(RatingSection.this, ratingList)).subscribe(RatingSection.this);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            // Errors are only passed on; the panel keeps its current state, hidden if nothing has
            // been shown yet.
            ErrorHandler.handleException(e);
        }
    };

    public RatingSection(PdtDetailActivity activity, PdtDetailModel dataModel) {
        this.activity = activity;
        this.dataModel = dataModel;
    }

    public View getView(ViewGroup parent) {
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_comment_layout, parent, false);
            // Stays hidden until accept sees a positive count.
            rootView.setVisibility(View.GONE);
            titleView = rootView.findViewById(R.id.rating_title);
            tagLayout = rootView.findViewById(R.id.custom_tags_layout);
            // Tag rows are limited to two lines, though accept hides this layout on every call.
            tagLayout.setMaxLine(2);
            ratingContainer = (LinearLayout) rootView.findViewById(R.id.rating_container);
            contentView = rootView.findViewById(R.id.tv_comment_text);
            rateView = rootView.findViewById(R.id.tv_commment_rate);
            jumpAllView = rootView.findViewById(R.id.rating_jump_all);
        }

        return rootView;
    }

    private void addCommentItemView(List<RatingInfo> mItems, ViewGroup parentView) {
        // Builds at most one card, from the first review; a null or empty list adds nothing.
        if (mItems != null && !mItems.isEmpty()) {

            View commentView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.
                    pdtdetail_comment_item, parentView, false);
            RatingInfo ratingInfo = mItems.get(0);
            TextView tvDesc = commentView.findViewById(R.id.desc);
            TextView tvDisplayName = commentView.findViewById(R.id.display_name);
            ImageView ivAvatar = commentView.findViewById(R.id.avatar);

            ImageView ivVipTag = commentView.findViewById(R.id.rate_vip_tag);
            LinearLayout llImageContainer = commentView.findViewById(R.id.ll_image_container);
            // The VIP badge and its tap handler appear only when the review has a badge image URL.
            if (TextUtils.isEmpty(ratingInfo.mVipTagImg)) {
                ivVipTag.setVisibility(View.GONE);
            } else {
                ivVipTag.setVisibility(View.VISIBLE);
                ImageRequest vipTagRequest = ImageLoader.with(activity).load(ratingInfo.mVipTagImg);
                vipTagRequest.placeholderRes = Integer.MIN_VALUE;
                vipTagRequest.into(ivVipTag);
                ivVipTag.setOnClickListener(new VipTagClickListener(this, ratingInfo));
            }

            ImageRequest avatarRequest = ImageLoader.with(activity).load(ratingInfo.mAvatar);
            avatarRequest.displayMode = 2;
            avatarRequest.placeholderRes = R.drawable.avatar_default_boy;
            avatarRequest.into(ivAvatar);
            // Reviews of data type "xinde" show mDesc; every other type, including an empty one,
            // shows mComment.
            if (!TextUtils.isEmpty(ratingInfo.mDataType) && ratingInfo.mDataType.equals("xinde")) {
                tvDesc.setText(ratingInfo.mDesc);
            } else {
                tvDesc.setText(ratingInfo.mComment);
            }
            tvDisplayName.setText(ratingInfo.mDisplayName);
            ArrayList<String> imgList = ratingInfo.mImages;
            if (null != imgList && !imgList.isEmpty()) {
                ArrayList<String> subImgList = new ArrayList<>();
                // At most the first four images are kept, copied into a new list so the click
                // listeners hold exactly the shown URLs.
                if (imgList.size() <= 4) {
                    subImgList.addAll(imgList);
                } else {
                    subImgList.addAll(imgList.subList(0, 4));
                }
                llImageContainer.setVisibility(View.VISIBLE);


                llImageContainer.removeAllViews();
                // Four thumbnails share the row width left after margins, padding and three gaps
                int width = (int) ((AppUtils3.getScreenWidth(activity) - 2 * activity.getResources()
                        .getDimensionPixelSize(R.dimen.pdt_margin) - llImageContainer.getPaddingLeft
                        () - llImageContainer.getPaddingRight() - activity.getResources()
                        .getDimensionPixelSize(R.dimen.pdt_rate_image_decoration) * 3) / 4);

                // Worked width: a 1080 px screen, pdt_margin 30, zero padding and decoration 10
                // give (1080 - 60 - 0 - 30) / 4 = 247, since the int cast drops the .5.
                for (int i = 0; i < subImgList.size(); i++) {
                    ImageView imgView = new ImageView(activity);
                    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);

                    // Every thumbnail except the last gets a right gap equal to the decoration.
                    // With fewer than four images, each thumbnail keeps the four-image width and
                    // the row ends short.
                    if (i != subImgList.size() - 1) {
                        layoutParams.setMargins(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.pdt_rate_image_decoration), 0);
                    } else {
                        layoutParams.setMargins(0, 0, 0, 0);
                    }
                    imgView.setLayoutParams(layoutParams);
                    ImageRequest imageRequest = ImageLoader.with(activity).load(subImgList.get(i));
                    imageRequest.displayMode = 2;
                    imageRequest.into(imgView);
                    // Each listener gets the trimmed list and its own index, so the viewer opens
                    // on the tapped thumbnail.
                    imgView.setOnClickListener(new ImageClickListener(this, subImgList, i));

                    llImageContainer.addView(imgView);
                }
            } else {
                llImageContainer.setVisibility(View.GONE);
            }

            parentView.addView(commentView);
        }
    }
}
