/*
 * Binds a two-product row like CaptainDoubleItemHolder, but reads recommendItemDoubleCaptainV2. It
 * shows the price from priceInt through a PriceTextView and an optional product tag image. A list
 * of promotion tags replaces the sale count when present. The share click logs the item id, the
 * row position and the link before dispatching through the shared CaptainShareHandler. Tracking
 * tags tie each half to the row's item view and bind the item itself as data. Empty texts are
 * hidden with INVISIBLE, while the tag image, the tag list and the sale count use GONE.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.InviteDoubleItems;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdvancedTextView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请专区 item holder
 */

public class CaptainDoubleItemHolderV2 extends BaseBizHolder {

    private View mItemView;
    private ViewGroup mLeftItem;
    private ViewGroup mRightItem;
    private Context mContext;
    private CaptainShareHandler mShareTracker;

    public CaptainDoubleItemHolderV2(Context context, View itemView, CaptainShareHandler shareTracker) {
        super(itemView);
        mContext = context;
        this.mShareTracker = shareTracker;
        mItemView = itemView;
        mLeftItem = (ViewGroup) itemView.findViewById(R.id.left_item);
        mRightItem = (ViewGroup) itemView.findViewById(R.id.right_item);

    }

    @Override
    public final void onBindData(BizModel2 data, final int index) {
        if (!(data instanceof InviteDoubleItems.InviteItemsBean)) {
            return;
        }
        InviteDoubleItems.InviteItemsBean bean = (InviteDoubleItems.InviteItemsBean) data;
        if (bean.recommendItemDoubleCaptainV2 == null) {
            return;
        }
        // Only a list of exactly two items is bound. Otherwise the views keep their previous
        // content.
        if (isInvalidPair(bean.recommendItemDoubleCaptainV2.items)) {
            return;
        }
        final List<InviteDoubleItems.InviteItemsBean.CaptainItemsBean> captainItemsBeans = bean.recommendItemDoubleCaptainV2.items;
        final InviteDoubleItems.InviteItemsBean.CaptainItemsBean item1 = captainItemsBeans.get(0);
        final InviteDoubleItems.InviteItemsBean.CaptainItemsBean item2 = captainItemsBeans.get(1);
        bindItem(mLeftItem, item1, index);
        bindItem(mRightItem, item2, index);
    }

    private void bindItem(ViewGroup itemView, final InviteDoubleItems.InviteItemsBean.CaptainItemsBean item, final int index) {
        ImageView productIv = (ImageView) itemView.findViewById(R.id.product_img);
        TextView productTitle = (TextView) itemView.findViewById(R.id.product_title);
        PriceTextView price = (PriceTextView) itemView.findViewById(R.id.product_price);
        TextView cmsPrefix = (TextView) itemView.findViewById(R.id.captain_cms_prefix);
        TextView cmsDesc = (TextView) itemView.findViewById(R.id.captain_cms_desc);
        ImageView productTag = (ImageView) itemView.findViewById(R.id.product_tag);
        TextView invite = (TextView) itemView.findViewById(R.id.invite);
        LinearLayout promotionTag = (LinearLayout) itemView.findViewById(R.id.promotion_tag);
        TextView saleNum = (TextView) itemView.findViewById(R.id.sale_num);

        ImageLoader.with(mContext).load(item.img).into(productIv);
        setTextOrHide(productTitle, item.title);
        // setPrice takes priceInt directly, with no emptiness check, unlike the text fields.
        price.setPrice(item.priceInt);
        setTextOrHide(cmsPrefix, item.captainCmsPrefix);
        setTextOrHide(cmsDesc, item.captainCmsDesc);
        setTextOrHide(invite, item.inviteBtnText);
        // A non-empty productTag URL shows and loads the tag image. Otherwise the view is removed
        // from layout with GONE.
        if (!TextUtils.isEmpty(item.productTag)) {
            productTag.setVisibility(View.VISIBLE);
            ImageRequest request = com.valsaro.minebex.imageloader.ImageLoader.with(mContext).load(item.productTag);
            request.placeholderRes = Integer.MIN_VALUE;
            request.into(productTag);
        } else {
            productTag.setVisibility(View.GONE);
        }

        // Listeners are reset on every bind and capture this item and index, so recycled views act
        // on current data.
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> params = new HashMap<>();
                params.put("e_name", "团长TAB页_卖货必推_一行二商品分享_点击");
                params.put("item_id", item.iid);
                // position is the row's adapter index and is the same for both halves. For
                // example, row 3 logs "3" from either the left or the right button.
                params.put("position", String.valueOf(index));
                params.put("link", item.target);
                mShareTracker.trackEvent(params);
                mShareTracker.dispatch(item.adsButtonType, item.iid, item.shareType);
            }
        });
        ViewBindHelper.setViewTagWithData(invite, "卖货必推_一行二商品_分享赚钱", item.getNeZha());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ad = new Ads();
                ad.target = item.target;
                AdRouter.openAd(ad, mContext);
            }
        });

        // Tags the half using the row's item view as its container, then binds the item object as
        // tracking data.
        ViewBindHelper.setViewTag(mItemView, itemView, "卖货必推_一行二商品");
        ViewBindHelper.manualBindNezhaData(itemView, item);

        // Promotion tags take precedence over the sale count. With tags ["a","b"], saleNum is
        // hidden and two tag views are inflated. With a null or empty list, the tag area is hidden
        // and the sale count is passed to the helper instead.
        List<String> tags = item.promotionTag;
        if (tags != null && !tags.isEmpty()) {
            saleNum.setVisibility(View.GONE);
            promotionTag.setVisibility(View.VISIBLE);
            // Clears tags from an earlier bind so a recycled row does not pile them up.
            promotionTag.removeAllViews();
            for (String s : tags) {
                // Inflates with promotionTag as the parent so layout params resolve, but does not
                // attach, because the view is added on the next lines.
                AdvancedTextView tagView = (AdvancedTextView) LayoutInflater.from(mContext).inflate(R.layout.captain_home_cell_activity_item, promotionTag, false);
                tagView.setText(s);
                promotionTag.addView(tagView);
            }
        } else {
            promotionTag.setVisibility(View.GONE);
            ViewUtils.setTextOrHideWithVisibility(saleNum, item.saleNum, View.GONE);
        }
    }

    /**
     * Same rule as in CaptainDoubleItemHolder: INVISIBLE keeps the space of empty fields.
     */
    private static void setTextOrHide(TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null list is checked first, and any size but two is rejected.
     */
    private static boolean isInvalidPair(List<InviteDoubleItems.InviteItemsBean.CaptainItemsBean> items) {
        return items == null || items.isEmpty() || items.size() != 2;
    }
}
