/*
 * Builds ScaledImageSpan objects for image labels. createSpan returns null when no BitmapProvider
 * was given; otherwise it resolves a bitmap through getBitmap and applies only the horizontal
 * margin and padding from LabelSize. getBitmap reads a url made of an optional minus sign and
 * digits as a drawable resource id and decodes it on every call. Any other non-empty url is
 * fetched through the provider, and the result is kept in a per-factory HashMap keyed by url.
 * Empty urls, failed decodes, null provider results and provider exceptions all fall back to the
 * default drawable.
 */
package com.valsaro.android.labels.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.android.labels.LabelsView;
import com.valsaro.android.labels.api.BitmapProvider;
import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.LabelSize;
import com.valsaro.android.labels.span.ScaledImageSpan;
import com.valsaro.minebex.beibeiapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 构建{@link ScaledImageSpan}的工厂类
 *
 */
class ScaledImageSpanFactory extends AbstractSpanFactory<ScaledImageSpan> {
    /** local image regex */
    private final static String REGEX_LOCAL="\\-{0,1}\\d+";

    /** Key 为图片的 url,Value 为对应的 bitmap */
    private final Map<String,Bitmap> mCache=new HashMap<String, Bitmap>();
    /** 获取Bitmap对象的 Api */
    private final BitmapProvider mBitmapProvider;

    /**
     * 构造方法,保存对象
     *
     * @param bitmapProvider 获取Bitmap对象的 Api
     */
    ScaledImageSpanFactory(BitmapProvider bitmapProvider){
        mBitmapProvider=bitmapProvider;
    }

    /**
     * 实现此方法,构建ImageSpan
     *
     * @param context 用于构建ImageSpan的上下文,需要根据需求自行取用
     * @param label 构建SpannableStringBuilder必须包含的参数的集合
     * @param labelSize Dimension
     * @return ImageSpan 构建好的ImageSpan,mBitmapProvider为null时返回null
     */
    @Override
    public ScaledImageSpan createSpan(final Context context,final Label label,final LabelSize labelSize){
        // LabelsView skips a label whose span is null, so without a provider the "img" placeholder
        // text is left unstyled.
        if(mBitmapProvider==null){
            return null;
        }

        final ScaledImageSpan.Builder builder=new ScaledImageSpan.Builder();
        final Bitmap bitmap=getBitmap(context,label);
        builder.setBitmap(bitmap);
        if(labelSize!=null){
            // only horizontal margin and padding are applied
            builder.setMargin(labelSize.getMarginLeft(),0,labelSize.getMarginRight(),0);
            builder.setPadding(labelSize.getPaddingLeft(),0,labelSize.getPaddingRight(),0);
        }
        return builder.build();
    }

    /**
     * 根据url获得Bitmap,失败时使用默认图片
     *
     * @param context 上下文
     * @param label 构建SpannableStringBuilder必须包含的参数的集合
     * @return Bitmap
     */
    private Bitmap getBitmap(final Context context,final Label label){
        String url=label.getUrl();
        // content url
        if(!TextUtils.isEmpty(url)){
            // get bitmap from cache
            Bitmap bitmap = mCache.get(url);
            // Only remote bitmaps are ever put into the cache, so a hit here always comes from an
            // earlier provider fetch.
            if(bitmap!=null){
                return bitmap;
            }else{
                // apply local image
                if(url.matches(REGEX_LOCAL)){
                    // For example, "-12" or "2130837504" is parsed as an int id. A digit string
                    // beyond int range makes parseInt throw, and nothing here catches it.
                    bitmap = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(url));
                    if(bitmap!=null){
                        return bitmap;
                    }
                }else{ // remote image
                    try{
                        // The label's width and height are passed on to the provider.
                        bitmap=mBitmapProvider.getBitmap(context,url, label.getWidth(), label.getHeight());
                        if(bitmap!=null){
                            // 将Bitmap放入缓存
                            mCache.put(url, bitmap);
                            return bitmap;
                        }
                    }catch (Throwable e){
                        Log.d(LabelsView.TAG,e.getMessage(),e);
                    }
                }
            }
        }

        // Reached for an empty url, a failed local decode, a null remote result or a caught
        // exception.
        return BitmapFactory.decodeResource(context.getResources(),R.drawable.default_80_80);
    }
}
