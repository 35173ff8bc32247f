/*
 * Loads a picture into the bound view for ToutiaoModel data. resolveImageUrl picks a URL from the
 * model by the view id this binder is attached to. The request is then adjusted in a fixed order:
 * size, suffix, placeholder. into() starts the load only after those steps. A null URL or a view
 * that is not an ImageView skips loading. The read-indicator view is handled inside
 * resolveImageUrl, which also sets its visibility and a fallback drawable.
 */
package com.valsaro.minebex.toutiao.binder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;

/**
 * 图片绑定
 */
public class ImageBinder extends ViewBinder {
    @Override
    public void onBind(Object data) {
        if (!(data instanceof ToutiaoModel)) {
            return;
        }

        ToutiaoModel model = (ToutiaoModel) data;
        String url = resolveImageUrl(getViewId(), model);
        if (url == null || !(getView() instanceof ImageView)) {
            return;
        }

        ImageRequest request = ImageLoader.with(getView().getContext())
                .load(url);
        request = applyImageSize(request, getViewId());
        request = appendSuffix(request, getViewId(), model);
        request = applyPlaceholder(request, getViewId());
        request.into((ImageView) getView());
    }

    /**
     * 设置占位图
     */
    private ImageRequest applyPlaceholder(ImageRequest request, int viewId) {
        // Integer.MIN_VALUE marks "no placeholder"; only the two avatar ids get default_base,
        // every other id calls noplaceholder.
        int resId = Integer.MIN_VALUE;
        if (viewId == R.id.iv_item_avatar || viewId == R.id.iv_subscribe_avatar) {
            resId = R.drawable.default_base;
        }

        return resId == Integer.MIN_VALUE ? request.noplaceholder() : request.placeholder(resId);
    }

    /**
     * 订阅号图片追加尺寸后缀
     */
    private ImageRequest appendSuffix(ImageRequest request, int viewId, ToutiaoModel model) {
        String suffix = null;
        // The single subscribe picture gets "!230x180.jpg" only with the ARTICLE_NORMAL template;
        // the three subscribe images always get it; all other views get no suffix.
        if (viewId == R.id.iv_subscribe_item_pic&&model.template == ToutiaoModel.Template.ARTICLE_NORMAL) {
            suffix = "!230x180.jpg";
        }
        if (viewId == R.id.iv_subscribe_item_pic_left||viewId == R.id.iv_subscribe_item_pic_mid
        ||viewId == R.id.iv_subscribe_item_pic_right) {
            suffix = "!230x180.jpg";
        }
        return suffix == null ? request : request.suffix(suffix);
    }

    /**
     * 头像使用小图
     */
    private ImageRequest applyImageSize(ImageRequest request, int viewId) {
        // Only the two avatar views request the small size.
        if (viewId == R.id.iv_item_avatar || viewId == R.id.iv_subscribe_avatar) {
            return request.small();
        }
        return request;
    }

    /**
     *
     * @param viewId ViewBinder 对应的 viewId
     * @param model ToutiaoModel
     * @return 正确的图片地址
     */
    private String resolveImageUrl(int viewId, ToutiaoModel model) {
        String url = null;
        if (viewId == R.id.iv_event_item_pic || viewId == R.id.iv_subscribe_item_pic
            || viewId == R.id.iv_video_item_pic || viewId == R.id.iv_atlas_image) {
            url = model.article.getImg();
        } else if (viewId == R.id.iv_subscribe_item_pic_left) {
            // With the ARTICLE_THREE_IMAGE template the URL comes from the blocks, otherwise from
            // the imgs list, at index 0, 1 or 2 for left, mid and right.
            url = model.template == ToutiaoModel.Template.ARTICLE_THREE_IMAGE ?
                model.article.mBlocks.get(0).img : model.article.imgs.get(0);
        } else if (viewId == R.id.iv_subscribe_item_pic_mid) {
            url = model.template == ToutiaoModel.Template.ARTICLE_THREE_IMAGE ?
                    model.article.mBlocks.get(1).img : model.article.imgs.get(1);
        } else if (viewId == R.id.iv_subscribe_item_pic_right) {
            url = model.template == ToutiaoModel.Template.ARTICLE_THREE_IMAGE ?
                    model.article.mBlocks.get(2).img : model.article.imgs.get(2);
        }else if (viewId == R.id.iv_item_avatar) {
            url = model.avatar;
        } else if (viewId == R.id.iv_subscribe_avatar) {
            url = model.author.mAvatar;
        } else if (viewId == R.id.iv_subscribe_item_read_img) {
            // Hidden in the "订阅" tab, shown in any other tab.
            if (TextUtils.equals(getViewHolder().data.arguments.getString("tab"), "订阅")) {
                getView().setVisibility(View.GONE);
            } else {
                getView().setVisibility(View.VISIBLE);
            }
            ImageView iconItem = (ImageView) getView();
            // Cleared first so a recycled view does not keep an earlier row's icon.
            iconItem.setImageDrawable(null);

            // A non-empty hotImg is loaded normally; otherwise the fixed ico_list_read drawable is
            // shown and null is returned, so onBind skips the load.
            if (!TextUtils.isEmpty(model.article.hotImg)) {
                url = model.article.hotImg;
            } else {
                url = null;
                iconItem.setImageDrawable(getView().getResources().getDrawable(R.drawable.ico_list_read));
            }
        }

        return url;
    }
}
