/*
 * Binds the my-fans section of the captain home page. It has a header with a bold title, the fan
 * count and an optional avatar strip, followed by at most two image cards. initViews looks up the
 * views once and makes the header open the bound bean's target. bindData fills the views from the
 * MyFansBean on every call and rebuilds the card row from scratch. Each card image is fetched
 * asynchronously and resized on arrival to a fixed share of the screen width, keeping its own
 * aspect ratio. Locked cards show a lock overlay that opens a pop-up view through HBRouter, while
 * unlocked cards open their target through AdsJumper.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.view.HorizontalAvatarsView;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.CaptainShareAware;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.MyFansBean;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.List;

public class CaptainMyFansCell extends BaseCell implements CaptainShareAware {

    private RelativeLayout fansContainer;
    private TextView titleView;
    private TextView countView;
    private HorizontalAvatarsView avatarsView;
    private ImageView arrowView;
    private ViewGroup itemsContainer;
    private CaptainShareHandler shareCallback;

    @Keep
    public CaptainMyFansCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected Object extractBean(Object o) {
        CaptainHomeBean homeBean = (CaptainHomeBean) o;
        return homeBean != null ? homeBean.myFans : null;
    }

    @Override
    public void bindShareInfo(CaptainShareHandler capshCallback) {
        shareCallback = capshCallback;
    }

    @Override
    protected void initViews(Context context) {
        fansContainer = (RelativeLayout) findView(R.id.rl_my_fans);
        fansContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read when the tap happens, not when the listener is set, so the
                // header follows whatever bean was bound last.
                AdsJumper.open(CaptainMyFansCell.this.context, ((MyFansBean) bean).target);
            }
        });
        titleView = (TextView) findView(R.id.tv_my_fans);
        titleView.getPaint().setFakeBoldText(true);
        countView = (TextView) findView(R.id.tv_fans_count);
        avatarsView = (HorizontalAvatarsView) findView(R.id.hav_fens_avatars);
        arrowView = (ImageView) findView(R.id.iv_arrow);
        itemsContainer = (ViewGroup) findView(R.id.item_container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_captain_myfans;
    }

    @Override
    protected void bindData() {
        // The inherited bean is cast to MyFansBean, the type that extractBean takes out of the
        // home bean, on every access.
        titleView.setText(((MyFansBean) bean).title);
        if (!TextUtils.isEmpty(((MyFansBean) bean).title)) {
            ViewBindHelper.setViewTag(fansContainer, ((MyFansBean) bean).title);
        }
        countView.setText(String.valueOf(((MyFansBean) bean).fansCount));
        arrowView.setVisibility(View.VISIBLE);
        List<String> urlArrays = ((MyFansBean) bean).fansIcons;
        // Avatars are set and shown only for a non-empty URL list. Otherwise the strip is removed
        // from layout with GONE.
        if (urlArrays != null && !urlArrays.isEmpty()) {
            avatarsView.setCircleImg(urlArrays);
            avatarsView.setVisibility(View.VISIBLE);
        } else {
            avatarsView.setVisibility(View.GONE);
        }

        // Clearing first stops repeated binds from stacking the new cards onto those of the
        // previous bean.
        itemsContainer.removeAllViews();
        if (((MyFansBean) bean).mItems == null || ((MyFansBean) bean).mItems.isEmpty()) {
            itemsContainer.setVisibility(View.GONE);
        } else {
            itemsContainer.setVisibility(View.VISIBLE);
            // at most two items are shown
            int showCount = ((MyFansBean) bean).mItems.size() <= 2 ? ((MyFansBean) bean).mItems.size() : 2;
            for (int i = 0; i < showCount; i++) {
                final MyFansBean.FansItemBean item = ((MyFansBean) bean).mItems.get(i);
                final View view = LayoutInflater.from(context).inflate(R.layout.captain_home_fans_item, itemsContainer, false);
                final ImageView imageView = view.findViewById(R.id.item_img);
                final View lockView = view.findViewById(R.id.item_lock);
                // This gap is used twice: as the first card's right margin, and as the space
                // subtracted when each image's width is computed. Together, the two cards and the
                // gap fill the row.
                final int marginInsert = context.getResources().getDimensionPixelSize(R.dimen.captain_margin_8);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Only the first card gets the margin, which leaves one gap between two
                // side-by-side cards. The second card's right margin is 0.
                if (i == 0) {
                    layoutParams.rightMargin = marginInsert;
                } else {
                    layoutParams.rightMargin = 0;
                }
                view.setLayoutParams(layoutParams);

                ImageRequest imageRequest = ImageLoader.with(context).load(item.bgImg);
                imageRequest.loadListener = new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object resource) {
                        Bitmap bmp = (Bitmap) resource;
                        // Skips resizing for a null bitmap or zero dimensions. This also keeps the
                        // aspect-ratio division below from dividing by zero.
                        if (bmp != null && bmp.getHeight() > 0 && bmp.getWidth() > 0) {
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            // The width is the screen minus two 8-unit margins, two 12-unit
                            // margins and the gap, halved. For example, a 1080 px screen with
                            // margins of 24 and 36 px and a 24 px gap gives (1080 - 48 - 72 - 24)
                            // / 2 = 468. A 600 x 300 bitmap then gets a height of 468 * 300 / 600
                            // = 234.
                            int imageWidth = (DisplayUtils.getScreenWidth(context) - (context.getResources().getDimensionPixelSize(R.dimen.captain_margin_8) << 1)
                                    - (context.getResources().getDimensionPixelSize(R.dimen.captain_margin_12) << 1) - marginInsert) / 2;
                            layoutParams.width = imageWidth;
                            layoutParams.height = imageWidth * bmp.getHeight() / bmp.getWidth();
                            imageView.setLayoutParams(layoutParams);
                            imageView.setImageBitmap(bmp);
                        }
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String message) {
                    }
                };
                imageRequest.fetch();

                // A locked card shows the lock overlay and only the overlay reacts to taps. An
                // unlocked card hides the overlay and makes the image itself clickable.
                if (item.locked) {
                    lockView.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(null);
                    lockView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pop-up receives the template name, the lock tip serialized to
                            // JSON by GsonUtils, a "pop" animation value and 0 for
                            // dismiss_when_back_clicked, all as Bundle extras.
                            Bundle bundle = new Bundle();
                            bundle.putString("animate", "pop");
                            bundle.putString("template_name", item.lockAutumnName);
                            bundle.putString("data", GsonUtils.toJson(item.lockTip));
                            bundle.putInt("dismiss_when_back_clicked", 0);
                            HBRouter.open(context, HBRouter.URL_SCHEME + "://bb/autumn/popview", bundle);
                        }
                    });
                } else {
                    lockView.setVisibility(View.GONE);
                    lockView.setOnClickListener(null);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdsJumper.open(context, item.target);
                        }
                    });
                    // Unlocked images are tagged with a fixed string rather than the item's own
                    // title.
                    ViewBindHelper.setViewTag(imageView, "邀好友下单");
                }
                // Cards are added in list order, so the first item of mItems takes the slot that
                // carries the right margin.
                itemsContainer.addView(view);
            }
        }
    }
}
