/*
 * Binds a row of exactly two invite-zone products, left and right, from an InviteItemsBean whose
 * recommendItemDoubleCaptain list holds two entries. onBindData checks the model type and the
 * pair, then bindItem fills each half's image and texts. Empty texts are hidden with INVISIBLE so
 * the layout keeps its space. The share button logs an event and dispatches a share through the
 * shared CaptainShareHandler. Tapping anywhere else on a half opens the item's target as an ad.
 * Each half and its button also get a view tag that carries the item's tracking data.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.InviteDoubleItems;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdvancedTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请专区 item holder
 */

public class CaptainDoubleItemHolder extends BaseBizHolder {

    public View mItemView;
    private RelativeLayout mLeftItem;
    private RelativeLayout mRightItem;
    private Context mContext;
    /**
     * Shared with the caller, and used for both click tracking and dispatching the share.
     */
    private CaptainShareHandler mShareTracker;

    public CaptainDoubleItemHolder(Context context, View itemView, CaptainShareHandler shareTracker) {
        super(itemView);
        mContext = context;
        this.mShareTracker = shareTracker;
        mItemView = itemView;
        mLeftItem = (RelativeLayout) itemView.findViewById(R.id.left_item);
        mRightItem = (RelativeLayout) itemView.findViewById(R.id.right_item);

    }

    @Override
    public final void onBindData(BizModel2 data, int index) {
        // Returning early leaves the views untouched, so a recycled holder keeps whatever it
        // showed before.
        if (!(data instanceof InviteDoubleItems.InviteItemsBean)) {
            return;
        }
        InviteDoubleItems.InviteItemsBean bean = (InviteDoubleItems.InviteItemsBean) data;
        if (bean.recommendItemDoubleCaptain == null) {
            return;
        }
        // Any size other than two is rejected. For example, three items bind nothing rather than
        // the first two.
        if (isInvalidPair(bean.recommendItemDoubleCaptain.items)) {
            return;
        }
        final List<InviteDoubleItems.InviteItemsBean.CaptainItemsBean> captainItemsBeans = bean.recommendItemDoubleCaptain.items;
        final InviteDoubleItems.InviteItemsBean.CaptainItemsBean item1 = captainItemsBeans.get(0);
        final InviteDoubleItems.InviteItemsBean.CaptainItemsBean item2 = captainItemsBeans.get(1);
        bindItem(mLeftItem, item1);
        bindItem(mRightItem, item2);
    }

    private void bindItem(RelativeLayout itemView, final InviteDoubleItems.InviteItemsBean.CaptainItemsBean item) {
        // Looks up the views inside the given half, so both halves must contain the same ids.
        ImageView productIv = (ImageView) itemView.findViewById(R.id.product_img);
        TextView productTitle = (TextView) itemView.findViewById(R.id.product_title);
        AdvancedTextView priceDesc = (AdvancedTextView) itemView.findViewById(R.id.product_price_desc);
        AdvancedTextView price = (AdvancedTextView) itemView.findViewById(R.id.product_price);
        TextView cmsPrefix = (TextView) itemView.findViewById(R.id.captain_cms_prefix);
        TextView cmsDesc = (TextView) itemView.findViewById(R.id.captain_cms_desc);
        TextView invite = (TextView) itemView.findViewById(R.id.invite);

        // The image is loaded even when img is empty. Only the text fields go through
        // setTextOrHide.
        ImageLoader.with(mContext).load(item.img).into(productIv);
        setTextOrHide(productTitle, item.title);
        setTextOrHide(priceDesc, item.priceDesc);
        setTextOrHide(price, item.price);
        setTextOrHide(cmsPrefix, item.captainCmsPrefix);
        setTextOrHide(cmsDesc, item.captainCmsDesc);
        setTextOrHide(invite, item.inviteBtnText);

        // The listeners are set again on every bind and capture the current item, so a recycled
        // view acts on its new data.
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> params = new HashMap<>();
                params.put("e_name","团长模式_团长tab_邀新专区商品_分享_点击");
                mShareTracker.trackEvent(params);
                // Passes the button type, item id and share type of this half's item to the
                // handler.
                mShareTracker.dispatch(item.adsButtonType, item.iid,item.shareType);
            }
        });
        ViewBindHelper.setViewTagWithData(invite, "卖货必推_一行二商品_分享赚钱", item.getNeZha());

        // A tap on the half outside the invite button opens the item's target through a freshly
        // built Ads object.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ad = new Ads();
                ad.target = item.target;
                AdRouter.openAd(ad, mContext);
            }
        });

        ViewBindHelper.setViewTagWithData(itemView, "邀粉专区商品团长", item.getNeZha());
    }

    private static void setTextOrHide(TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's space, so a missing field does not shift the views around
            // it.
            tv.setVisibility(View.INVISIBLE);
        }
    }

    private static boolean isInvalidPair(List<InviteDoubleItems.InviteItemsBean.CaptainItemsBean> items) {
        // The isEmpty test is already covered by size != 2. Checking null first avoids a
        // NullPointerException.
        return items == null || items.isEmpty() || items.size() != 2;
    }
}
