/*
 * Shows the product title and subtitle. The constructor inflates and binds the layout without
 * attaching it, so the caller must place getView() into a parent. Each update re-reads the current
 * item from the shared detail holder and hides the block when there is none. When the item has a
 * usable title icon, the title gets an inline image. A loading drawable is set first, then
 * replaced by the fetched bitmap, or the title falls back to plain text if the fetch fails.
 */
package com.valsaro.minebex.martshow.productdetail.module.title;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.martshow.productdetail.ProductDetailSpans;
import com.valsaro.minebex.model.PdtTitleIcon;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.Observable;
import java.util.Observer;

public class TitleObserver implements Observer {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;

    private PdtDetailActivity.DetailLoader detailHolder;
    private View rootView;
    private PdtDetailActivity activity;

    public TitleObserver(ViewGroup parent, PdtDetailActivity.DetailLoader detailHolder, PdtDetailActivity activity) {
        this.detailHolder = detailHolder;
        this.activity = activity;
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_title, parent, false);
        ButterKnife.bind(this, rootView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public View getView(){
        return rootView;
    }

    @Override
    public void update(Observable o, Object arg) {
        ItemDetail itemDetail = detailHolder.itemDetail.getValue();
        if (itemDetail == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        bindTitle(itemDetail);
        bindSubTitle(itemDetail);
    }

    private void bindTitle(final ItemDetail itemDetail){
        final String title = itemDetail.mTitle;
        PdtTitleIcon titleIcon;
        // Before mBeginTime is reached the future-sale icon is chosen; after that, the regular one
        // is used.
        long now = TimeUtils.elapsedSince(0);
        if(itemDetail.mBeginTime > now){
            titleIcon = itemDetail.mPdtFutureTitleIcon;
        }else{
            titleIcon = itemDetail.mPdtTitleIcon;
        }
        // Without a usable icon the title is plain text, and no tuanDesc prefix is added, since
        // that prefix is only built below.
        if(titleIcon == null || TextUtils.isEmpty(titleIcon.icon)
                || titleIcon.width <= 0 || titleIcon.height <=0) {
            mTvTitle.setText(title);
            return;
        }

        String temp = "";
        if(itemDetail.mTuanSaleInfo != null && !TextUtils.isEmpty(itemDetail.mTuanSaleInfo.tuanDesc)){
            temp = itemDetail.mTuanSaleInfo.tuanDesc + " ";
        }
        final String prefixCopy = temp;
        mTvTitle.setText(prefixCopy + title);

        final int width = titleIcon.width;
        final int height = titleIcon.height;
        // Icon height is fixed at 13dp and the width keeps the icon's ratio. For example, a 60x20
        // icon with dp2px(13f) returning 39 gives a width of 60*39/20 = 117. Integer division
        // truncates, and the height is known to be positive from the check above.
        int height_dp = DisplayUtils.dp2px(13f);
        int width_dp = width * height_dp / height;
        // placeholder icon shown until the real title icon is loaded
        Drawable holderDrawable = ContextCompat.getDrawable(AppGlobals.getApplication().getApplicationContext(), R.drawable.img_loading);
        holderDrawable.setBounds(0, 0, width_dp ,height_dp);
        ProductDetailSpans.DrawableSpan span = new ProductDetailSpans.DrawableSpan(holderDrawable);
        SpannableString ss = new SpannableString("oval "+prefixCopy + title);
        // The span covers characters 0 to 4, the word "oval", so those letters are drawn as the
        // image and the following space separates the image from the title.
        ss.setSpan(span, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTitle.setText(ss);

        // The listener rebuilds the text from the final copies prefixCopy, title, width and height
        // captured here.
        ImageLoader.with(activity).load(titleIcon.icon).asBitmap().setListener(new ImageLoadListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String imageUri, String reason) {
                // On failure the loading drawable is dropped and the prefixed title shows as plain
                // text.
                mTvTitle.setText(prefixCopy + title);
            }

            @Override
            public void onLoadSuccessed(View view, String imageUri, Object result) {
                // On success the same spannable is rebuilt with the loaded bitmap, at the same
                // 13dp-based size as the loading drawable.
                Drawable drawable = new BitmapDrawable(null, (Bitmap) result);
                int heightPx = DisplayUtils.dp2px(13f);
                int widthPx = width * heightPx / height;
                drawable.setBounds(0, 0, widthPx, heightPx);
                ProductDetailSpans.DrawableSpan span = new ProductDetailSpans.DrawableSpan(drawable);
                SpannableString ss = new SpannableString("oval "+prefixCopy + title);
                ss.setSpan(span, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvTitle.setText(ss);
            }
        }).fetch();
    }

    private void bindSubTitle(ItemDetail itemDetail){
        // The subtitle is hidden when mDesc is null or empty.
        if(!TextUtils.isEmpty(itemDetail.mDesc)){
            mTvSubTitle.setText(itemDetail.mDesc);
            mTvSubTitle.setVisibility(View.VISIBLE);
        }else{
            mTvSubTitle.setVisibility(View.GONE);
        }
    }

}
