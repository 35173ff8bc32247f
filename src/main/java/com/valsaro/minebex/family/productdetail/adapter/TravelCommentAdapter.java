/*
 * Supplies comment rows to a ListView. Each row inflates the holder's layout and keeps a
 * CommentViewHolder in the view's tag, so a reused row rebinds without new view lookups. All
 * rendering lives in CommentViewHolder.bind. The list always calls it in full mode; the product
 * page can call it in summary mode. bind rewrites the name, stars, badge, spec, text and pictures
 * on every call. The avatar is only loaded when a URL is present. Pictures are rebuilt as new
 * ImageViews on every bind.
 */
package com.valsaro.minebex.family.productdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.productdetail.modle.TravelCommentResult;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.List;

/**
 * 亲子游商品评价列表。每条评价由 CommentViewHolder 显示，商品详情页的评价区也用它显示第一条评价（摘要）。
 */
public class TravelCommentAdapter extends BaseAdapter {

    private final Context context;
    private final List<TravelCommentResult.RatingInfo> data;
    /**
     * Image URL for the good-rating badge, shared by all rows; when it is empty, the badge stays
     * hidden.
     */
    private final String goodRateIcon;

    public TravelCommentAdapter(Context context, List<TravelCommentResult.RatingInfo> data, String goodRateIcon) {
        this.context = context;
        this.data = data;
        this.goodRateIcon = goodRateIcon;
    }

    public List<TravelCommentResult.RatingInfo> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list shows no rows; getItem, however, expects non-null data.
        return data == null ? 0 : data.size();
    }

    @Override
    public TravelCommentResult.RatingInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            // Inflated from the holder's own layout id, so the layout and the view lookups always
            // match.
            convertView = LayoutInflater.from(context).inflate(CommentViewHolder.layoutId, parent, false);
            holder = new CommentViewHolder(context, convertView, goodRateIcon);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // Always full mode here: the whole comment plus its pictures.
        holder.bind(getItem(position), false);
        return convertView;
    }

    /**
     * 一条评价：头像、昵称、星级、好评图标（好评时显示）、规格、评价内容和晒图。
     */
    public static class CommentViewHolder {

        /**
         * Public so other screens can inflate the same layout before building a holder.
         */
        public static final int layoutId = R.layout.family_item_travel_comment;

        private static final int SUMMARY_LINES = 3;

        private final Context context;
        private final String goodRateIcon;
        private final ImageView avatarView;
        private final TextView nameView;
        private final RatingBar starView;
        private final ImageView goodRateView;
        private final TextView skuView;
        private final TextView commentView;
        private final LinearLayout imagesLayout;

        public CommentViewHolder(Context context, View itemView, String goodRateIcon) {
            this.context = context;
            this.goodRateIcon = goodRateIcon;
            avatarView = (ImageView) itemView.findViewById(R.id.iv_comment_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_comment_name);
            starView = (RatingBar) itemView.findViewById(R.id.rb_comment_star);
            goodRateView = (ImageView) itemView.findViewById(R.id.iv_comment_good_rate);
            skuView = (TextView) itemView.findViewById(R.id.tv_comment_sku);
            commentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
            imagesLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_images);
        }

        /**
         * @param summary true shows the comment cut to a few lines and no pictures, as on the
         *                product page; false shows all of it.
         */
        public void bind(TravelCommentResult.RatingInfo info, boolean summary) {
            if (!TextUtils.isEmpty(info.mAvatar)) {
                ImageLoader.with(context).load(info.mAvatar).into(avatarView);
            }
            nameView.setText(info.mDisplayName);
            starView.setRating(info.mStar);
            // The badge shows only when mGoodRate is non-zero and an icon URL exists; otherwise it
            // is GONE and takes no space.
            if (info.mGoodRate != 0 && !TextUtils.isEmpty(goodRateIcon)) {
                goodRateView.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(goodRateIcon).into(goodRateView);
            } else {
                goodRateView.setVisibility(View.GONE);
            }
            skuView.setText(info.mSKUDes);
            // Hidden when empty, so no blank line takes up space.
            skuView.setVisibility(TextUtils.isEmpty(info.mSKUDes) ? View.GONE : View.VISIBLE);
            commentView.setText(info.mComment);
            // Integer.MAX_VALUE lifts the line cap left by an earlier summary bind on the same
            // view.
            commentView.setMaxLines(summary ? SUMMARY_LINES : Integer.MAX_VALUE);
            // A null ellipsize clears the ellipsis left by an earlier summary bind.
            commentView.setEllipsize(summary ? TextUtils.TruncateAt.END : null);

            // Cleared before the early return, so a reused row never keeps pictures from another
            // comment.
            imagesLayout.removeAllViews();
            if (summary || info.mImages == null || info.mImages.isEmpty()) {
                imagesLayout.setVisibility(View.GONE);
                return;
            }
            imagesLayout.setVisibility(View.VISIBLE);
            // Each picture is a 70dp square with a 5dp right margin; for example, 3 pictures take
            // 3 × 70 + 3 × 5 = 225dp of width.
            int size = FamilyViewUtils.dip2px(70);
            for (String url : info.mImages) {
                ImageView imageView = new ImageView(context);
                // CENTER_CROP fills the square without stretching and cuts off whatever overflows.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = FamilyViewUtils.dip2px(5);
                imagesLayout.addView(imageView, params);
                ImageLoader.with(context).load(url).into(imageView);
            }
        }
    }
}
