/*
 * Sizes or scales an article's cover image view according to the model's template. Ad covers get a
 * height tied to the screen width, special covers are resized to the image's ratio, and atlas
 * covers are center-cropped to a set aspect. In CardBinders it is registered ahead of ImageBinder
 * on the same view id, so these layout changes run before that binder does.
 */
package com.valsaro.minebex.toutiao.binder;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import com.valsaro.minebex.toutiao.util.ImageSizeUtils;
import com.valsaro.minebex.toutiao.widget.DesiredAspectImageView;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 位于RecycleView中，去绑定Article中的IMG图片的绑定器
 */
public class ArticleCoverBinder extends ViewBinder {

    public ArticleCoverBinder() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBind(Object modelData) {
        if (modelData instanceof ToutiaoModel) {
            ToutiaoModel template = (ToutiaoModel) modelData;
            // template must be non-null, because a Java switch on a null enum throws. Templates
            // without a case, and models that are not a ToutiaoModel, leave the view as it is.
            switch (template.template) {
                case ARTICLE_AD:
                    //广告图片大小归一化
                    int height = CommonUtils.getScreenWidth(getView().getContext()) * 220 / 750;
                    getView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                    break;
                case ARTICLE_SPECIAL:
                    if (getView() instanceof ImageView) {
                        ImageSizeUtils.adjustHeightByRatio((ImageView) getView(), template.article.getImg(), getView().getContext());
                    }
                    break;
                case ARTICLE_ATLAS:
                    if(getView() instanceof DesiredAspectImageView){
                        ((DesiredAspectImageView)getView()).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ((DesiredAspectImageView)getView()).setDesiredAspect(0.37f);
                    }
                    break;
            }
        }
    }


}
