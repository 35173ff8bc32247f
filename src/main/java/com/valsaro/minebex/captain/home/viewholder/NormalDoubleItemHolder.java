/*
 * Binds a two-product row of the invite section. bind accepts an InviteItemsBean whose
 * recommendItemDoubleNormal holds exactly two NormalItemsBean entries, then fills left_item with
 * the first and right_item with the second. Both halves use the same child ids, so bindItem looks
 * its views up inside the half it is given. Tapping a half opens its target through AdRouter. Its
 * action button records a click event and passes the item's button type, iid and share type to the
 * CaptainShareHandler given to the constructor.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalDoubleItemHolder extends BaseBizHolder {

    public View rootView;
    private RelativeLayout leftItem;
    private RelativeLayout rightItem;
    private Context context;
    private CaptainShareHandler shareHelper;

    public NormalDoubleItemHolder(Context context, View itemView, CaptainShareHandler helper) {
        super(itemView);
        this.context = context;
        shareHelper = helper;
        rootView = itemView;
        leftItem = rootView.findViewById(R.id.left_item);
        rightItem = rootView.findViewById(R.id.right_item);
    }

    @Override
    public final void bind(BizModel2 model, int index) {
        if (!(model instanceof InviteDoubleItems.InviteItemsBean)) {
            return;
        }

        InviteDoubleItems.InviteItemsBean inviteItem = (InviteDoubleItems.InviteItemsBean) model;
        // Anything other than exactly two items skips binding: a list of three, like a null or
        // empty one, leaves both halves as they were.
        if (inviteItem.recommendItemDoubleNormal == null || isInvalidPair(inviteItem.recommendItemDoubleNormal.items)) {
            return;
        }

        List<InviteDoubleItems.InviteItemsBean.NormalItemsBean> pair = inviteItem.recommendItemDoubleNormal.items;
        InviteDoubleItems.InviteItemsBean.NormalItemsBean vLeftItem = pair.get(0);
        InviteDoubleItems.InviteItemsBean.NormalItemsBean vRightItem = pair.get(1);

        bindItem(leftItem, vLeftItem);
        bindItem(rightItem, vRightItem);
    }

    private void bindItem(RelativeLayout rootView, final InviteDoubleItems.InviteItemsBean.NormalItemsBean itemsBean) {
        ImageView image = rootView.findViewById(R.id.product_img);
        TextView title = rootView.findViewById(R.id.product_title);
        TextView priceDesc = rootView.findViewById(R.id.product_price_desc);
        TextView price = rootView.findViewById(R.id.product_price);
        TextView actionButton = rootView.findViewById(R.id.invite);

        // Every text view goes through setTextOrHide, so a missing field leaves its slot blank but
        // still laid out.
        ImageLoader.with(context).load(itemsBean.img).into(image);
        setTextOrHide(title, itemsBean.title);
        setTextOrHide(priceDesc, itemsBean.priceDesc);
        setTextOrHide(price, itemsBean.price);
        setTextOrHide(actionButton, itemsBean.inviteBtnText);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new map per tap carries only the event name, and it is tracked before dispatch
                // is called.
                Map<String, Object> data = new HashMap<>();
                data.put("e_name", "团长模式_团长tab_邀新专区商品_分享_点击");
                shareHelper.trackEvent(data);

                shareHelper.dispatch(itemsBean.adsButtonType, itemsBean.iid, itemsBean.shareType);
            }
        });

        ViewBindHelper.setViewTagWithData(actionButton, "邀粉专区商品按钮非团长", itemsBean.getNeZha());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Ads object carrying only the item's target is built on each tap and handed
                // to AdRouter.openAd.
                Ads ads = new Ads();
                ads.target = itemsBean.target;
                AdRouter.openAd(ads, context);
            }
        });
        ViewBindHelper.setViewTagWithData(rootView, "邀粉专区商品非团长", itemsBean.getNeZha());
    }

    /**
     * INVISIBLE instead of GONE keeps the view's space, so the other views in the half do not move
     * when a field is empty.
     */
    private static void setTextOrHide(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private static boolean isInvalidPair(List<InviteDoubleItems.InviteItemsBean.NormalItemsBean> pair) {
        // Order matters here: null is tested before the list's size is read, and any size other
        // than 2 counts as invalid.
        return (pair == null) || pair.isEmpty() || pair.size() != 2;
    }
}
