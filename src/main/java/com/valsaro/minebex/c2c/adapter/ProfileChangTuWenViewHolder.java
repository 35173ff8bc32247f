/*
 * Shows one timeline entry on a profile page as a card. The title, subtitle and body text are
 * hidden when blank, up to three images are shown, and the like icon and like and comment counts
 * are filled in. A date header appears only when the entry starts a new time group compared with
 * the item before it. Otherwise an empty placeholder takes its place. Tapping the card opens the
 * entry's target through AdRouter and logs a click event. Instances come only from create, and
 * bind is called for each item.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.TimeLineNew;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.List;

public class ProfileChangTuWenViewHolder extends RecyclerView.ViewHolder {

    private TextView title;
    private TextView subtitle;
    private TextView content;
    private View rootView;
    /**
     * Exactly three image slots. bind shows at most this many images.
     */
    private ImageView[] imageViews = new ImageView[3];
    private LinearLayout imageContainer;
    private Context context;
    private ImageView likeImage;
    private TextView likeCount;
    private TextView commentCount;

    private RelativeLayout textContainer;
    private RelativeLayout emptyContainer;
    private TextView todayDesc;
    private TextView bigTimeDesc;
    private TextView smallTimeDesc;

    /**
     * Private, so holders are built through create with the given context and layout.
     */
    private ProfileChangTuWenViewHolder(Context context, View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.context = context;

        title = (TextView) itemView.findViewById(R.id.c2c_changtuwen_title);
        subtitle = (TextView) itemView.findViewById(R.id.c2c_changtuwen_subtitle);
        content = (TextView) itemView.findViewById(R.id.c2c_changtuwen_content);
        imageContainer = (LinearLayout) itemView.findViewById(R.id.c2c_changtuwen_image_container);

        imageViews[0] = (ImageView) itemView.findViewById(R.id.c2c_changtuwen_image_1);
        imageViews[1] = (ImageView) itemView.findViewById(R.id.c2c_changtuwen_image_2);
        imageViews[2] = (ImageView) itemView.findViewById(R.id.c2c_changtuwen_image_3);

        likeImage = (ImageView) itemView.findViewById(R.id.c2c_changtuwen_like_img);
        likeCount = (TextView) itemView.findViewById(R.id.c2c_changtuwen_like);
        commentCount = (TextView) itemView.findViewById(R.id.c2c_changtuwen_assess);

        textContainer = itemView.findViewById(R.id.rl_time_line_text_container);
        emptyContainer = itemView.findViewById(R.id.rl_time_line_empty_container);
        todayDesc = itemView.findViewById(R.id.tv_today_desc);
        bigTimeDesc = itemView.findViewById(R.id.tv_big_time_desc);
        smallTimeDesc = itemView.findViewById(R.id.tv_small_time_desc);
    }

    public static ProfileChangTuWenViewHolder create(final Context context, ViewGroup parent) {
        final ProfileChangTuWenViewHolder holder = new ProfileChangTuWenViewHolder(context, LayoutInflater.from(context)
                .inflate(R.layout.c2c_profile_item_changtuwen_layout, parent, false));
        return holder;
    }

    /**
     * preData is the item before this one in the list, or null. It decides whether the date header
     * is shown.
     */
    public void bind( final TimeLineNew preData,final TimeLineNew data, final int position) {
        // The listener captures this bind's data and position, so it is set again on every bind.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转指定页
                Ads ad = new Ads();
                // Only the target is set on the Ads object before it is handed to AdRouter.
                ad.target = data.mTargetUrl;
                AdRouter.openAd(ad, context);
                HashMap<String, Object> eventMap = new HashMap<String, Object>();
                // The event map holds the list position, the item type and the article id.
                eventMap.put("position",position);
                eventMap.put("type",data.mType);
                eventMap.put("id", data.mArticleId);
                EventTracker.getInstance().trackEvent(null, "个人主页_内容点击", eventMap);
            }
        });

        boolean showTime = false;
        // The header is shown for the first row, when there is no previous item, or when the
        // previous item's mTime differs. Two items in a row with the same mTime show the header
        // only on the first.
        if (position == 0 || preData == null) {
            showTime = true;
        } else {
            if (data != null && preData.mTime != data.mTime) {
                showTime = true;
            }
        }

        if (showTime) {
            textContainer.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // Fills the three date text views from this item's mTime.
            C2cUtil.showDateViews(todayDesc, bigTimeDesc, smallTimeDesc, data.mTime);

        } else {
            textContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        }

        setTextOrHide(title,data.mTitle);
        setTextOrHide(subtitle, data.mSubTitle);
        setTextOrHide(content, data.mContent);

        List<String> imgs = data.mImgs;
        // A null or empty list hides the whole image area.
        if (imgs != null && imgs.size()>0) {
            imageContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                // With two images, slots 0 and 1 load and slot 2 is INVISIBLE, so it keeps its
                // space. Images past the third are ignored.
                if (i < imgs.size()) {
                    imageViews[i].setVisibility(View.VISIBLE);
                    ImageRequest request = ImageLoader.with(context).applyOptions();
                    request.loadMode = 3;
                    request.load(imgs.get(i)).into(imageViews[i]);
                } else {
                    imageViews[i].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            imageContainer.setVisibility(View.GONE);
        }
        boolean isLike = data.mIsLike;
        int likeCountNum = data.mLikeCount;
        int commentCountNum = data.mCommentCnt;
        Drawable drawable;
        // The filled or outline like icon follows mIsLike. The counts are shown as plain numbers.
        if (isLike) {
            drawable = ContextCompat.getDrawable(context, R.drawable.c2c_ic_buy_like);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.c2c_ic_buy_like_normal);
        }
        likeImage.setImageDrawable(drawable);
        likeCount.setText(String.valueOf(likeCountNum));
        commentCount.setText(String.valueOf(commentCountNum));

    }

    /**
     * Null, empty or whitespace-only text hides the view and clears it, so a recycled holder shows
     * no old text.
     */
    private static void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text) || text.trim().length() == 0) {
            textView.setVisibility(View.GONE);
            textView.setText("");
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}
