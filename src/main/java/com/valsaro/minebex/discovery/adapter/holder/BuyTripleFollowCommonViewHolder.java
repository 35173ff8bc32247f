/*
 * Binds one post from the followed-users feed into a row. bind fills the author, text and like
 * views, wires three click targets to AdRouter and EventTracker, then builds a nested image grid.
 * toImgModels and configureImgLayout shape that grid. The like button sends its request through
 * the shared BuyMoreLikeHelper. On success, the callback changes the item itself and redraws
 * through updateLikeState, so the model and the view stay in step. tabType is a field, not a
 * captured local, so every listener reports the tab passed to the most recent bind.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryBuyTripleFollowItemImgAdapter;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleFollowCommonItem;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleFollowImgModel;
import com.valsaro.minebex.discovery.model.LikeModel;
import com.valsaro.minebex.discovery.util.BuyMoreLikeHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyTripleFollowCommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Passed in by the caller and reused for every like request from this row.
     */
    private BuyMoreLikeHelper likeHelper;
    private RecyclerView imgsRecycler;
    private RelativeLayout userInfoContainer;
    private CircleImageView avatar;
    private TextView nick;
    private TextView createTime;
    private TextView title;
    private TextView desc;
    private TextView linkProduct;
    private TextView commentCnt;
    private TextView likeCnt;
    private FrameLayout likeContainer;
    private FrameLayout commentContainer;
    /**
     * Replaced on every bind that has images and left unchanged when the item has none.
     */
    private DiscoveryBuyTripleFollowItemImgAdapter imgAdapter;
    private Context context;
    /**
     * Read by the click listeners when the click happens, so rebinding the holder also changes the
     * tab already-attached listeners report.
     */
    private String tabType;

    public BuyTripleFollowCommonViewHolder(Context context, View itemView, BuyMoreLikeHelper likeHelper) {
        super(itemView);
        this.context = context;
        this.likeHelper = likeHelper;
        imgsRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_imgs);
        userInfoContainer = (RelativeLayout) itemView.findViewById(R.id.rl_user_info_container);
        avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
        nick = (TextView) itemView.findViewById(R.id.tv_nick);
        createTime = (TextView) itemView.findViewById(R.id.tv_create_time);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        desc = (TextView) itemView.findViewById(R.id.tv_desc);
        linkProduct = (TextView) itemView.findViewById(R.id.tv_link_product);
        commentCnt = (TextView) itemView.findViewById(R.id.tv_comment_cnt);
        likeCnt = (TextView) itemView.findViewById(R.id.tv_like_cnt);
        likeContainer = (FrameLayout) itemView.findViewById(R.id.fl_like_container);
        commentContainer = (FrameLayout) itemView.findViewById(R.id.fl_comment_container);
    }

    /**
     * Listeners capture item and position as finals. A recycled holder therefore acts on whichever
     * item was bound last, because each bind replaces all three listeners.
     */
    public final void bind(final DiscoveryBuyTripleFollowCommonItem item, String tab, final int position) {
        tabType = tab;

        ImageRequest imgReq = ImageLoader.with(context).load(item.mAvatar);
        // imageType and defaultImageRes are set on the request before into() so the placeholder
        // avatar applies while loading or on failure.
        imgReq.imageType = 0;
        imgReq.defaultImageRes = R.drawable.avatar_default_boy;
        imgReq.into(avatar);
        nick.setText(item.mNick);

        createTime.setText(item.mCreateTime);
        if (TextUtils.isEmpty(item.mTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(item.mTitle);
        }

        // mDesc is parsed as HTML, while title and linkProduct are set as plain text.
        if (TextUtils.isEmpty(item.mDesc)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(Html.fromHtml(item.mDesc));
        }

        if (TextUtils.isEmpty(item.mLinkProduct)) {
            linkProduct.setVisibility(View.GONE);
        } else {
            linkProduct.setVisibility(View.VISIBLE);
            linkProduct.setText(item.mLinkProduct);
        }

        // mCommentCnt is passed straight to setText, so it is shown as stored with no formatting.
        commentCnt.setText(item.mCommentCnt);

        updateLikeState(item);

        userInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ads = new Ads();
                ads.target = item.mUserTarget;
                AdRouter.openAd(ads, context);

                HashMap<String, Object> params = new HashMap<>();
                params.put("tab", "关注");
                params.put("id", item.mBizId);
                params.put("type", tabType);
                params.put("position", position);
                EventTracker.getInstance().track(null, "关注tab_头像区域点击", params);
            }
        });

        likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested state is the opposite of the current isLike. The item is changed
                // only in onLiked and only when model.success is true, so a failed request leaves
                // count and icon as they were.
                likeHelper.requestLike(item.mBizId, !item.isLike, tabType, item.mLikeCnt, new BuyMoreLikeHelper.LikeCallback() {
                    @Override
                    public void onLiked(LikeModel model) {
                        if (model.success) {
                            item.isLike = !item.isLike;
                            item.mLikeCnt = model.mLikeCnt;
                            item.mLikeCntstr = model.mLikeCntStr;
                            updateLikeState(item);
                        }
                    }
                });

                HashMap<String, Object> params = new HashMap<>();
                params.put("tab", "关注");
                params.put("id", item.mBizId);
                params.put("type", tabType);
                // This is read right after requestLike is called. Until onLiked flips isLike, 1
                // means a like was requested and 0 an unlike.
                params.put("flag", !item.isLike ? 1 : 0);
                params.put("position", position);
                EventTracker.getInstance().track(null, "关注tab_【点赞】按钮点击", params);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ads = new Ads();
                ads.target = item.mTarget;
                AdRouter.openAd(ads, context);

                ///////////////数据埋点
                HashMap<String, Object> params = new HashMap<>();
                params.put("tab", "关注");
                params.put("id", item.mBizId);
                params.put("type", tabType);
                params.put("position", position);
                EventTracker.getInstance().track(null, "关注tab_内容区点击", params);
            }
        });
        // Returns early only after all listeners are set, so rows without images still respond to
        // clicks. The grid is hidden so a recycled holder does not show the previous item's
        // pictures.
        if (item.mImgs == null || item.mImgs.isEmpty()) {
            imgsRecycler.setVisibility(View.GONE);
            return;
        }
        imgAdapter = new DiscoveryBuyTripleFollowItemImgAdapter(context, toImgModels(item.mImgs, item.mHasMorePicDesc), item.mTarget, tabType, item.mBizId, position);
        imgsRecycler.setAdapter(imgAdapter);
        configureImgLayout(item, imgsRecycler);
        imgsRecycler.setVisibility(View.VISIBLE);
        // Freezing the nested grid stops it scrolling inside the row after its adapter and layout
        // manager are in place.
        imgsRecycler.setLayoutFrozen(true);
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * 该函数适用于 单行图片 或 最多行的图片 的情况
     */
    private void configureImgLayout(DiscoveryBuyTripleFollowCommonItem item, RecyclerView imgsRecycler) {
        // Example: if the 9 dp margin comes to 27 px on a 1080 px screen, recyclerW is 1026 and
        // imgW is 342. A multi-image grid is then 1026 px wide, and a single image uses one span
        // in a 684 px wide grid.
        int margin = DisplayUtils.dpToPx(context, 9.0f);
        int recyclerW = DisplayUtils.getScreenWidth(context) - (margin << 1);
        int imgW = recyclerW / 3;

        int spanCount = 3;
        int totalW = imgW * 3;
        // Only exactly one image switches to the single-column, two-cell-wide layout. Two or more
        // images keep three columns, so the grid wraps into rows of three.
        if (item.mImgs.size() == 1) {
            totalW = imgW << 1;
            spanCount = 1;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        // The width is written into the existing layout params rather than a new object, so this
        // relies on the recycler already having params from its layout.
        imgsRecycler.getLayoutParams().width = totalW;
        imgsRecycler.setLayoutManager(layoutManager);
    }

    /**
     * 最多显示6张,第6张显示有更多图片
     */
    private static List<DiscoveryBuyTripleFollowImgModel> toImgModels(List<String> origin, String morePicDesc) {
        // subList is a view of the item's list, so the item's own mImgs is not shortened. bind
        // only calls this with a non-empty list.
        if (origin != null && origin.size() > 6) {
            origin = origin.subList(0, 6);
        }
        List<DiscoveryBuyTripleFollowImgModel> list = new ArrayList<>();
        int needCount = 6;
        // The loop stops at the smaller of six and the list size. Example: 8 images give six
        // models with the desc on the sixth, and 4 images give four models with no desc.
        for (int i = 0; i < needCount; i++) {
            if (i < origin.size()) {
                DiscoveryBuyTripleFollowImgModel model = new DiscoveryBuyTripleFollowImgModel();
                model.mImg = origin.get(i);
                // Only index 5, the sixth cell, carries the "more pictures" text. Fewer than six
                // images means no cell shows it.
                if (i == 5 && !TextUtils.isEmpty(morePicDesc)) {
                    model.mHasMorePicDesc = morePicDesc;
                }
                list.add(model);
            } else {
                break;
            }
        }
        return list;
    }

    /**
     * 点赞状态更新
     */
    final void updateLikeState(DiscoveryBuyTripleFollowCommonItem item) {
        // Both branches set the same count text; only colour, border background and heart icon
        // differ.
        if (item.isLike) {
            likeCnt.setTextColor(context.getResources().getColor(R.color.color_main6));
            likeContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.discovery_buytriple_stroke_red_bg));
            Drawable drawable = context.getResources().getDrawable(R.drawable.discovery_ic_buy_like_red);
            // setCompoundDrawables draws with the drawable's current bounds, so bounds are set to
            // its minimum size first or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeCnt.setCompoundDrawables(drawable, null, null, null);
            likeCnt.setText(item.mLikeCntstr);

        } else {
            likeCnt.setTextColor(context.getResources().getColor(R.color.color_3d3d3d));
            likeContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.discovery_buytriple_stroke_gray_bg));
            Drawable drawable = context.getResources().getDrawable(R.drawable.discovery_ic_buy_like_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeCnt.setCompoundDrawables(drawable, null, null, null);
            likeCnt.setText(item.mLikeCntstr);
        }
    }
}
