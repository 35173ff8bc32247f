/*
 * Feeds a product's rating list into a list adapter that draws three row kinds: ordinary ratings,
 * "xinde" entries, and a single placeholder row. getItemViewType picks the kind from the showEmpty
 * flag and each item's mDataType. getView then inflates or reuses the matching layout, keeping a
 * holder in the view tag. RatingViewHolder looks up its views once and binds again through
 * bindRunnable each time the adapter assigns ratingInfo and ratings; XindeViewHolder binds through
 * bindData. Agree taps go through request state kept on the owning RatingFragment, and the static
 * tagId is passed to each ordinary row's main image layout.
 */
package com.valsaro.minebex.pdtdetail.rating;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.RatingInfo;
import com.valsaro.minebex.pdtdetail.request.RateAgreeRequest;
import com.valsaro.minebex.pdtdetail.utils.PdtNavigator;
import com.valsaro.minebex.pdtdetail.views.RateImageLayout;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.List;

public final class RatingAdapter extends BaseDataAdapter<RatingInfo> {

    /**
     * Row kinds returned by getItemViewType. They must stay within 0..2, because getViewTypeCount
     * reports 3 and the list recycles views per type.
     */
    private final static int TYPE_EMPTY = 0;
    private final static int TYPE_RATING = 1;
    private final static int TYPE_XINDE = 2;

    /**
     * When true the adapter reports exactly one row, the fetching placeholder, whatever mData
     * holds.
     */
    private boolean showEmpty = false;
    /**
     * 商品 item id，传给评价图片布局
     */
    String iid = "";

    private RatingListener listener;

    /**
     * Static, so one value is shared by every adapter instance. Rows read it when bindRunnable
     * runs, not when the holder is built, so a setTagId call affects rows bound afterwards.
     */
    public static int tagId=-1;

    /**
     * Set on each row so that a tap on the row body is consumed and does nothing, while child
     * views keep their own handlers.
     */
    private View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private RatingFragment fragment;

    /**
     * The fragment is handed to every RatingViewHolder, which stores its in-flight agree request
     * on it.
     */
    public RatingAdapter(Activity activity, RatingFragment fragment, List<RatingInfo> ratings) {
        super(activity, ratings);
        this.fragment = fragment;
    }

    public static void setTagId(int tagId) {
        RatingAdapter.tagId = tagId;
    }


    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return: empty, rating and
        // xinde.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // In empty mode getCount is 1, so position is only 0 and mData is never read; a null or
        // empty list is fine here.
        if (showEmpty) {
            return TYPE_EMPTY;
        } else {
            // Only an exact, case-sensitive "xinde" value gives the xinde row. Null, empty or any
            // other value, such as "rate", falls through to the ordinary rating row.
            if (!TextUtils.isEmpty(((RatingInfo) getItem(position)).mDataType)&&((RatingInfo) getItem(position)).mDataType.equals("xinde")){
                return TYPE_XINDE;
            }else {
                return TYPE_RATING;
            }

        }
    }

    public void setShowEmpty(boolean showEmpty) {
        // Skips notifyDataSetChanged when the flag is unchanged. A real change switches getCount
        // between 1 and the list size.
        if (this.showEmpty != showEmpty) {
            this.showEmpty = showEmpty;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Null data counts as zero rows. For example, with 5 ratings this returns 5 when showEmpty
        // is false and 1 when it is true.
        final int count = mData == null ? 0 : mData.size();
        return showEmpty ? 1 : count;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list only passes a convertView of the same view type, so each getTag cast below
        // matches the holder class made for that type.
        View view = convertView;
        switch (getItemViewType(position)) {
            case TYPE_XINDE:
                final XindeViewHolder xindeViewHolder;
                if (view == null) {
                    view = LayoutInflater.from(mActivity).inflate(R.layout.pdt_assess_xinde_item, parent, false);
                    xindeViewHolder = new XindeViewHolder(mActivity, view);
                    view.setTag(xindeViewHolder);
                } else {
                    xindeViewHolder = (XindeViewHolder) view.getTag();
                }
                view.setOnClickListener(noOpClickListener);
                RatingInfo xindeInfo = mData.get(position);
                xindeViewHolder.bindData(xindeInfo, mData);
                break;
            case TYPE_RATING:
                final RatingViewHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(mActivity).inflate(R.layout.pdt_assess_item, parent, false);
                    holder = new RatingViewHolder(mActivity, fragment, view, iid);
                    view.setTag(holder);
                } else {
                    holder = (RatingViewHolder) view.getTag();
                }
                view.setOnClickListener(noOpClickListener);
                RatingInfo info = mData.get(position);
                // These holder fields must be set before bindRunnable.run(), because the runnable
                // reads them when it runs. The holder is reused across positions, so they are
                // overwritten on every bind.
                holder.expandable = false;
                holder.ratingInfo = info;
                holder.ratings = mData;
                holder.bindRunnable.run();
                if (listener != null) {
                    view.setOnClickListener(noOpClickListener);
                }
                break;
            case TYPE_EMPTY:
                // The placeholder is set up only when first inflated. A recycled empty row is
                // returned as it is, still in its fetching state.
                if (view == null) {
                    view = LayoutInflater.from(mActivity).inflate(R.layout.layout_item_empty, parent, false);
                    view.findViewById(R.id.ll_empty).setBackgroundColor(0xFFFFFFFF);
                    ((EmptyView) view.findViewById(R.id.empty_view)).setBackgroundColor(0xFFFFFFFF);
                    ((EmptyView) view.findViewById(R.id.empty_view)).resetAsFetching();
                }
                break;
            default:
                // Not reached while getItemViewType returns only the three constants.
                throw new IllegalArgumentException();
        }
        return view;
    }


    /**
     * Holds view lookups made once per inflated row. The adapter updates ratingInfo and ratings,
     * then runs bindRunnable, which closes over the final view locals from the constructor.
     */
    public final static class RatingViewHolder {

        Runnable bindRunnable;

        boolean expandable;

        RatingInfo ratingInfo;
        List<RatingInfo> ratings;
        RatingFragment fragment;


        /**
         * iid is captured once per holder and passed to the main image layout on every bind.
         */
        public RatingViewHolder(final Activity activity, RatingFragment fragment, View v, final String iid) {
            this.fragment = fragment;
            // init view references
            final TextView descView = (TextView) v.findViewById(R.id.tv_desc);
            final TextView descMoreView = (TextView) v.findViewById(R.id.tv_desc_more);
            final TextView seeMoreView = (TextView) v.findViewById(R.id.tv_see_more);
            v.findViewById(R.id.fl_desc_container);

            final TextView rateDescView = (TextView) v.findViewById(R.id.rate_desc);

            final TextView displayNameView = (TextView) v.findViewById(R.id.display_name);
            final ImageView vipTagView = (ImageView) v.findViewById(R.id.rate_vip_tag);
            final ImageView avatarView = (ImageView) v.findViewById(R.id.avatar);

            final RateImageLayout imageLayout = (RateImageLayout) v.findViewById(R.id.ll_image_container);

            final TextView sellerReplyView = (TextView) v.findViewById(R.id.tv_seller_reply);
            final TextView sellerReplyAppendView = (TextView) v.findViewById(R.id.tv_seller_reply_append);
            final View sellerReplyContainer = v.findViewById(R.id.ll_seller_reply_container);
            final View sellerReplyAppendContainer = v.findViewById(R.id.ll_seller_reply_append_container);

            final TextView appendTimeView = (TextView) v.findViewById(R.id.tv_comment_time_append);
            final TextView appendCommentView = (TextView) v.findViewById(R.id.tv_comment_text_append);
            final LinearLayout agreeContainer = (LinearLayout) v.findViewById(R.id.fl_comment_agree_container);
            final ImageView agreeIconView = (ImageView) v.findViewById(R.id.iv_comment_agree);
            final TextView agreeCountView = (TextView) v.findViewById(R.id.tv_comment_agree);
            final LinearLayout appendRatingContainer = (LinearLayout) v.findViewById(R.id.ll_rating_append_container);
            final RateImageLayout appendImageLayout = (RateImageLayout) v.findViewById(R.id.ll_image_container_append);


            // Reads ratingInfo again each time it runs, so the same runnable serves every position
            // the recycled row shows.
            bindRunnable = new Runnable() {
                @Override
                public void run() {
                    // 显示头像
                    ImageRequest avatarRequest = ImageLoader.with(activity).load(ratingInfo.mAvatar);
                    avatarRequest.displayType = 2;
                    avatarRequest.placeholderResId = R.drawable.ic_c2c_avatar_default;
                    avatarRequest.into(avatarView);

                    // Both text views get the same comment: descView is the collapsed form and
                    // descMoreView the expandable one. Which one shows is settled after layout in
                    // the posted runnable below.
                    descView.setText(ratingInfo.mComment);
                    descMoreView.setText(ratingInfo.mComment);
                    descView.setVisibility(View.VISIBLE);
                    descMoreView.setVisibility(View.VISIBLE);

                    // Posted so it runs after layout, because getLineCount only reflects wrapped
                    // lines once the text has been measured against the row width.
                    descMoreView.post(new Runnable() {
                        @Override
                        public void run() {
                            // More than six measured lines shows the toggle with the expand label.
                            // For example, a 7-line comment gets it and a 6-line one does not.
                            if (descMoreView.getLineCount() > 6) {
                                seeMoreView.setVisibility(View.VISIBLE);
                                setTextViewButtn(false, seeMoreView, activity);
                            } else {
                                seeMoreView.setVisibility(View.GONE);
                            }
                            // The per-item isExpand flag decides the mode, not the recycled view's
                            // state, so a rating scrolled back into view returns to the mode the
                            // user last chose for it.
                            if (!ratingInfo.isExpand) {//收起阅读
                                // Collapsed mode caps descMoreView at 50dp and shows descView
                                // instead.
                                descMoreView.getLayoutParams().height = AppUtils3.dpToPx(50.0F);
                                descView.setVisibility(View.VISIBLE);
                                descMoreView.setVisibility(View.GONE);
                                setTextViewButtn(false, seeMoreView, activity);
                            } else {//张开
                                descMoreView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                descView.setVisibility(View.GONE);
                                descMoreView.setVisibility(View.VISIBLE);
                                setTextViewButtn(true, seeMoreView, activity);
                            }
                        }
                    });


                    seeMoreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the current mode from descMoreView's visibility, which the
                            // posted block and this handler keep in step with ratingInfo.isExpand.
                            boolean isExpand = descMoreView.getVisibility() == View.VISIBLE;
                            if (!isExpand) {//张开
                                descMoreView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                descMoreView.setVisibility(View.VISIBLE);
                                descView.setVisibility(View.GONE);
                                setTextViewButtn(true, seeMoreView, activity);
                                // Stored on the item so that the next bind of this rating reopens
                                // it expanded.
                                ratingInfo.isExpand = true;
                            } else {//收起阅读
                                descMoreView.getLayoutParams().height = AppUtils3.dpToPx(50.0F);
                                descMoreView.setVisibility(View.GONE);
                                descView.setVisibility(View.VISIBLE);
                                setTextViewButtn(false, seeMoreView, activity);
                                ratingInfo.isExpand = false;
                            }
                        }
                    });


                    rateDescView.setText(ratingInfo.mRateDesc);
                    displayNameView.setText(ratingInfo.mDisplayName);
                    // The VIP tag and its click handler are set only when an image URL exists. A
                    // tap records an event and opens mVipJumpLink in a web view if that link is
                    // non-empty.
                    if (TextUtils.isEmpty(ratingInfo.mVipTagImg)) {
                        vipTagView.setVisibility(View.GONE);
                    } else {
                        vipTagView.setVisibility(View.VISIBLE);
                        ImageRequest vipTagRequest = ImageLoader.with(activity).load(ratingInfo.mVipTagImg);
                        vipTagRequest.placeholderResId = Integer.MIN_VALUE;
                        vipTagRequest.into(vipTagView);
                        vipTagView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().trackEvent(activity, "商祥页_贝妈口碑_VIP点击", null);
                                if (!TextUtils.isEmpty(ratingInfo.mVipJumpLink)) {
                                    PdtNavigator.openWebview(activity, ratingInfo.mVipJumpLink);
                                }
                            }
                        });
                    }

                    // The full list, the item id and the shared tagId are set on the layout before
                    // showImages runs for this rating.
                    imageLayout.setRatingInfos(ratings);
                    imageLayout.setIID(iid);
                    imageLayout.setTagId(tagId);
                    imageLayout.showImages(ratingInfo, activity, 1);

                    RatingInfo.SellerReply mSellerReply = ratingInfo.mSellerReply;
                    RatingInfo.SellerReply mSellerReplyAppend = ratingInfo.mSellerReplyAppend;
                    RatingInfo.UserAppend mUserAppend = ratingInfo.mUserAppend;

                    // A null reply hides only the text view. An empty comment hides the whole
                    // container, and a non-empty one shows the container and sets the text.
                    if (mSellerReply == null) {
                        sellerReplyView.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.isEmpty(mSellerReply.mComment)) {
                            sellerReplyContainer.setVisibility(View.GONE);
                        } else {
                            sellerReplyContainer.setVisibility(View.VISIBLE);
                            sellerReplyView.setText(mSellerReply.mComment);
                        }
                    }

                    if (mSellerReplyAppend == null) {
                        sellerReplyAppendView.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.isEmpty(mSellerReplyAppend.mComment)) {
                            sellerReplyAppendContainer.setVisibility(View.GONE);
                        } else {
                            sellerReplyAppendContainer.setVisibility(View.VISIBLE);
                            sellerReplyAppendView.setText(mSellerReplyAppend.mComment);
                        }
                    }
                    // The appended block shows only when mUserAppend is non-null and its isEmpty
                    // returns false. Inside it, setText hides the time or the comment view on its
                    // own when that string is empty.
                    if (mUserAppend == null || mUserAppend.isEmpty()) {
                        appendRatingContainer.setVisibility(View.GONE);
                    } else {
                        appendRatingContainer.setVisibility(View.VISIBLE);
                        setText(mUserAppend.mCreateTimeDesc, appendTimeView);
                        setText(mUserAppend.mComment, appendCommentView);
                        appendImageLayout.showImages(ratingInfo, activity, 2);
                    }

                    RatingInfo.Agree mAgree = ratingInfo.mAgree;
                    // A missing Agree or a count of 0 shows the label text instead of "0". For
                    // example, 12 agrees shows "12".
                    if (mAgree == null || mAgree.mAgreeNum == 0) {
                        agreeCountView.setText("有用");
                    } else {
                        agreeCountView.setText(String.valueOf(mAgree.mAgreeNum));
                    }

                    // Agreed ratings get the clicked background, icon and main color. Otherwise
                    // the normal style is set, so a recycled row never keeps the previous item's
                    // agreed look.
                    if (mAgree == null || !mAgree.mAgreed) {
                        agreeContainer.setBackgroundResource(R.drawable.pdtdetail_rating_button_bg_normal);
                        agreeIconView.setImageResource(R.drawable.pdtdetail_ic_zan_normal);
                        agreeCountView.setTextColor(ContextCompat.getColor(activity, R.color.text_main_33));
                    } else {
                        agreeContainer.setBackgroundResource(R.drawable.pdtdetail_rating_button_bg_click);
                        agreeIconView.setImageResource(R.drawable.pdtdetail_ic_zan_click);
                        agreeCountView.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                    }

                    agreeContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An already-agreed rating only shows a toast and sends no request, so
                            // an agree cannot be undone from here.
                            if (ratingInfo.mAgree != null && ratingInfo.mAgree.mAgreed) {
                                ToastUtils.showShortToast("您已经鼓励过啦~");
                                return;
                            }
                            // Without a session the tap opens the login route instead of sending
                            // anything.
                            if (UserSessionManager.hasSession()) {
                                RatingFragment ratingFragment = RatingViewHolder.this.fragment;
                                // 结束未完成的点赞请求，再发起新的请求
                                if (ratingFragment.agreeRequest != null && !ratingFragment.agreeRequest.isFinish()) {
                                    ratingFragment.agreeRequest.finish();
                                }
                                // Always true at this point, since the agreed case returned above.
                                boolean agree = ratingInfo.mAgree == null || !ratingInfo.mAgree.mAgreed;
                                ratingFragment.agreeRequest = new RateAgreeRequest(agree, ratingInfo.mId);
                                ratingFragment.agreeRequest.showDebugLog();
                                // The listener is given the fragment and this rating, and the
                                // request is then queued through the fragment.
                                ratingFragment.agreeRequest.setRequestListener(new RatingFragment$3(ratingFragment, ratingInfo));
                                ratingFragment.addRequestToQueue(ratingFragment.agreeRequest);
                            } else {
                                HBRouter.open(activity, "minebex://bb/user/login");
                            }
                        }
                    });
                }
            };
        }

    }

    /**
     * Sets the toggle's label and a trailing arrow: down with the expand label when collapsed, up
     * with the collapse label when expanded. setBounds is needed because setCompoundDrawables
     * draws a drawable only within bounds already set on it.
     */
    private static void setTextViewButtn(boolean isExpand, TextView seeMoreView, Activity mActivity) {
        Drawable dra;
        if (!isExpand) {
            seeMoreView.setText("展开阅读");
            dra = mActivity.getResources().getDrawable(R.drawable.pdt_rate_ic_arrow_down);
        } else {
            seeMoreView.setText("收起阅读");
            dra = mActivity.getResources().getDrawable(R.drawable.pdt_rate_ic_arrow_up);
        }
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        seeMoreView.setCompoundDrawables(null, null, dra, null);
    }

    /*
    心得Viewhold
     */
    public final class XindeViewHolder {
        RatingInfo ratingInfo;
        List<RatingInfo> ratings;
        private RatingAdapter adapter = RatingAdapter.this;

        ImageView avatar;
        TextView displayName;
        TextView introduce;
        TextView title;
        TextView desc;
        TextView seeMore;
        RateImageLayout imageContainer;
        TextView likeAndComment;
        ImageView xindeIcon;

        Activity activity;

        /**
         * Finds each child view once; bindData reuses these references on every bind.
         */
        public XindeViewHolder(Activity activity, View v) {
            this.activity = activity;
            avatar = v.findViewById(R.id.avatar);
            displayName = v.findViewById(R.id.tv_display_name);
            introduce = v.findViewById(R.id.tv_introduce);
            title = v.findViewById(R.id.tv_title);
            desc = v.findViewById(R.id.tv_desc);
            seeMore = v.findViewById(R.id.tv_see_more);
            imageContainer = v.findViewById(R.id.ll_image_container);
            likeAndComment = v.findViewById(R.id.tv_like_and_comment);
            xindeIcon = v.findViewById(R.id.iv_xinde_icon);
        }

        /**
         * Rebinds every field on each call, since the holder is reused. Optional views are set
         * both visible and gone, depending on the data.
         */
        void bindData(final RatingInfo ratingInfo, List<RatingInfo> ratings) {
            this.ratingInfo = ratingInfo;
            this.ratings = ratings;
            // 显示头像
            ImageRequest avatarRequest = ImageLoader.with(activity).load(ratingInfo.mAvatar);
            avatarRequest.displayType = 2;
            avatarRequest.placeholderResId = R.drawable.ic_c2c_avatar_default;
            avatarRequest.into(avatar);
            if (!TextUtils.isEmpty(ratingInfo.mXindeIcon)){
                xindeIcon.setVisibility(View.VISIBLE);
                ImageRequest xindeIconRequest = ImageLoader.with(activity).load(ratingInfo.mXindeIcon);
                xindeIconRequest.displayType = 2;
                xindeIconRequest.placeholderResId = Integer.MIN_VALUE;
                xindeIconRequest.into(xindeIcon);
            }else {
                xindeIcon.setVisibility(View.GONE);
            }
            // An empty value clears the text so that a recycled row does not show the previous
            // item's text.
            if (TextUtils.isEmpty(ratingInfo.mLikeAndComment)){
                likeAndComment.setText("");
            }else {
                likeAndComment.setText(ratingInfo.mLikeAndComment);
            }
            displayName.setText(ratingInfo.mDisplayName);
            introduce.setText(ratingInfo.mIntroduce);
            TextPaint tp = title.getPaint();
            // The paint belongs to this TextView, so the bold flag stays set across binds.
            tp.setFakeBoldText(true);//设置字体加粗
            title.setText(ratingInfo.mTitle);
            desc.setText(ratingInfo.mDesc);

            // The "see more" link shows only when a target exists.
            if (!TextUtils.isEmpty(ratingInfo.mTarget)){
                seeMore.setVisibility(View.VISIBLE);
            }else {
                seeMore.setVisibility(View.GONE);
            }
            // A new listener is set on every bind and captures this bind's ratingInfo, so a
            // recycled row opens the current item's target.
            seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(ratingInfo.mTarget)){
                        return;
                    }
                    // Wraps the target in an Ads object so that AdRouter resolves it, then records
                    // a click event with an empty parameter map.
                    Ads ads = new Ads();
                    ads.target = ratingInfo.mTarget;
                    AdRouter.openAd(ads, activity);
                    HashMap<String, String> HashMap = new HashMap<String, String>();
                    EventTracker.getInstance().trackEvent(null, "单品商品详情页_评论页面_心得点击", HashMap);
                }
            });

            imageContainer.showImages(ratingInfo,activity,3);
        }
    }

    public interface RatingListener {
    }

    /**
     * Hides the view for null or empty text; otherwise shows it and sets the text. Used for the
     * appended time and comment.
     */
    private static void setText(String text, TextView textView) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

}
