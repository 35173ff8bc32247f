/*
 * Shows the user recommendation block on the product page: a title, a count, a row of overlapping
 * avatars and the comments themselves. After createView, accept decides visibility and inflates a
 * ViewStub into the oversea or regular layout exactly once. It then renders comments in a
 * collapsed mode that fits about three lines. Tapping the expand button switches showComments to
 * listing every comment, and addCommentView builds each comment line.
 */
package com.valsaro.minebex.pdtdetail.panel;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.bizview.factory.ViewBindUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.UserRecommendModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.views.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class UserCommentPanel implements Consumer<ItemDetail> {

    PdtDetailActivity activity;
    View rootView;

    /**
     * Set at the start of every accept, and read by addCommentView to pick the nick color, so it
     * must be set before any comment view is built.
     */
    private boolean oversea = false;

    private ViewStub commentStub;
    /**
     * Both are assigned only after the stub is inflated. showComments and addCommentView use them
     * without a null check, so those methods work only after accept has inflated the block.
     */
    private LinearLayout contentContainer;
    ImageView expandButton;

    public UserCommentPanel(PdtDetailActivity activity) {
        this.activity = activity;
    }

    public View createView(ViewGroup root) {
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_buywhat, root, false);
            commentStub = rootView.findViewById(R.id.pdt_vb_user_comment);
        }
        return rootView;
    }

    @Override
    public void accept(ItemDetail itemDetail) throws Exception {
        oversea = itemDetail.isOversea();

        if (itemDetail.mUserRecommend == null ||
                itemDetail.mUserRecommend.recommends == null ||
                itemDetail.mUserRecommend.recommends.isEmpty()) {
            // 没有数据隐藏入口
            rootView.setVisibility(View.GONE);

        } else {
            rootView.setVisibility(View.VISIBLE);

            // A ViewStub loses its parent once inflated, so later calls keep the panel visible but
            // return here. The content is bound from the first non-empty ItemDetail only.
            if (commentStub == null || commentStub.getParent() == null) {
                return;
            }

            if (itemDetail.isOversea()) {
                commentStub.setLayoutResource(R.layout.pdt_user_comment_oversea);

            } else {
                commentStub.setLayoutResource(R.layout.pdt_user_comment);
            }

            View inflate = commentStub.inflate();

            //put data inti inflated view
            UserRecommendModel userRecommend = itemDetail.mUserRecommend;

            TextView tvTitle = inflate.findViewById(R.id.pdt_user_comment_tv_title);
            TextView tvCommentNum = inflate.findViewById(R.id.pdt_user_comment_tv_comment_num);
            LinearLayout llAvatarsContainer = inflate.findViewById(R.id.pdt_user_comment_avatars_container);
            contentContainer = inflate.findViewById(R.id.pdt_user_comment_content_container);
            expandButton = inflate.findViewById(R.id.pdt_user_comment_iv_expend);

            ViewBindUtils.setTextOrHide(tvTitle, userRecommend.topTitle);
            ViewBindUtils.setTextOrHide(tvCommentNum, userRecommend.topRightText);

            // Avatars are 18dp squares, and every avatar after the first has a -6dp left margin so
            // it overlaps its neighbour. Three avatars take 18 + 12 + 12 = 42dp.
            int imgSize = AppUtils3.dpToPx(18f);
            List<String> topAvatars = userRecommend.topAvatars;
            for (int i = 0; i < topAvatars.size(); i++) {
                LinearLayout.LayoutParams rankAvatarParams = new LinearLayout.LayoutParams(imgSize, imgSize);
                if (i == 0) {
                    rankAvatarParams.setMargins(0, 0, 0, 0);
                } else {
                    rankAvatarParams.setMargins(-AppUtils3.dpToPx(6f), 0, 0, 0);
                }

                CircleImageView avatarImgView = new CircleImageView(inflate.getContext());
                avatarImgView.setBorderWidth(2);
                avatarImgView.setBorderColor(Color.parseColor("#FFFFFF"));
                ImageRequest request = ImageLoader.with(inflate.getContext());
                request.displayMode = 0;
                request.placeholderRes = DefaultImageRes.loadingAvatarRes;
                request.load(topAvatars.get(i)).into(avatarImgView);

                llAvatarsContainer.addView(avatarImgView, rankAvatarParams);
            }

            // The expand button is still visible from the inflated layout at this point, so this
            // first call renders the collapsed preview.
            showComments(inflate.getContext(), userRecommend.recommends);

            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button must be hidden before showComments runs, because that visibility
                    // is what switches showComments to its full-list branch.
                    expandButton.setVisibility(View.GONE);
                    activity.trackEvent("商品详情页_用户推荐");
                    showComments(inflate.getContext(), userRecommend.recommends);
                }
            });
        }
    }

    /**
     * Clears the container and rebuilds it each call, so calling it again replaces the comments
     * rather than duplicating them. An empty list leaves existing views untouched.
     */
    final void showComments(Context context, List<UserRecommendModel.CommentInfo> commentInfos) {
        if (commentInfos.isEmpty()){
            return;
        }

        contentContainer.removeAllViews();

        if (expandButton.getVisibility() == View.VISIBLE) {
            // In collapsed mode, the first comment gets up to 3 lines, and the second comment
            // fills whatever of that 3-line budget remains once the first one has been laid out.
            final TextView firstView = addCommentView(context, commentInfos.get(0), 3);

            firstView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // If the first comment takes 1 line, the second gets 2; if it takes 2, the
                    // second gets 1; at 3 lines no second comment is added. The listener stays
                    // attached, so a later layout change of the first view runs this check again.
                    int lineCount = firstView.getLineCount();
                    if (commentInfos.size() >= 2) {
                        if (lineCount == 1) {
                            addCommentView(context, commentInfos.get(1), 2);

                        } else if (lineCount == 2) {
                            addCommentView(context, commentInfos.get(1), 1);
                        }
                    }
                }
            });

        } else {
            // Expanded mode lists every comment, each capped at 20 lines.
            for (int i = 0; i < commentInfos.size(); i++){
                addCommentView(context, commentInfos.get(i), 20);
            }
        }
    }

    /**
     * Draws the nick in the accent color and the comment in dark gray as one string. For a nick
     * "Amy:" the accent covers characters 0 to 4 and gray covers the rest. Text ending past
     * maxLine lines is cut with an ellipsis. The view is returned so showComments can read its
     * line count.
     */
    final TextView addCommentView(Context context, UserRecommendModel.CommentInfo commentInfo, int maxLine) {
        String content = commentInfo.nick + commentInfo.comment;
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.parseColor("#3D3D3D"));
        ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor(oversea ? "#6633DD" : "#FF4965"));
        builder.setSpan(redColorSpan, 0, commentInfo.nick.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(grayColorSpan, commentInfo.nick.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        TextView textView = new TextView(context);
        textView.setText(builder);
        textView.setTextSize(13);
        textView.setLineSpacing(0f, 1.3f);
        textView.setMaxLines(maxLine);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, AppUtils3.dpToPx(12f));

        contentContainer.addView(textView, params);

        return textView;
    }
}
