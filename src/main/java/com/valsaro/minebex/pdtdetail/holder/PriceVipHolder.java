/*
 * Shows the VIP price area of a product detail page. The area holds the sale price, the original
 * price, a VIP price with an optional remote icon, a buyers or followers line, and a tappable icon
 * that opens a popup of VIP offers. The constructor inflates the layout into the given container
 * and binds the views, and the owner then drives the holder through onStateChanged and bindPrice.
 * bindPrice picks the colour and count text from the item's begin time, sizes and loads the VIP
 * icon, and stamps the item id into the popup data. It then sets the prices from the showing SKU
 * stock when there is one. The popup dialog is built on the first tap and reused afterwards, and
 * bindData refills it before each show.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailPriceArea;
import com.valsaro.minebex.pdtdetail.model.PriceVipIcon;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.Map;

public class PriceVipHolder extends PriceHolder{
    @BindView(R.id.price_layout_vip)
    View mRoot;
    @BindView(R.id.price)
    PriceTextView mPrice;
    @BindView(R.id.origin_price)
    PriceTextView mOriginPrice;
    @BindView(R.id.buying_info)
    TextView mBuyingInfo;
    @BindView(R.id.vip_icon)
    ImageView mVipIcon;
    @BindView(R.id.vip_price)
    PriceTextView mVipPrice;
    @BindView(R.id.pop_icon)
    ImageView mPopIcon;
    /**
     * Stays null until the pop icon is first tapped, and after that one instance is reused for
     * every tap.
     */
    private PopupDialog popupDialog;

    public PriceVipHolder(Context context, LinearLayout holderContainer) {
        super(context);
        // The layout is inflated with attachToRoot false and then added by hand, so it is added to
        // the container exactly once.
        View root = LayoutInflater.from(context).
                inflate(R.layout.pdtdetail_price_vip_933, holderContainer, false);
        holderContainer.addView(root);
        // Binding must run after inflation because it looks up every annotated view under root,
        // and it throws if one is missing.
        ButterKnife.bind(this, root);
    }

    @Override
    public final void onStateChanged(int state) {
        // The state is passed straight to setVisibility, so callers must pass View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        mRoot.setVisibility(state);
    }

    @Override
    public final void bindPrice(ItemDetail item, PdtDetailPriceArea priceArea, int buyers, int followers, PriceVipIcon vipIcon, PdtDetailPriceArea.NormalV933Item normalV933Item) {
        // A positive value takes the first branch, which uses price colour 2 and a buyers line.
        // Zero or a negative value takes the second branch, which uses the preview colour and a
        // followers line.
        long start = TimeUtils.elapsedSince(item.mBeginTime);
        if (start > 0) {
            mVipPrice.setTextColor(ContextCompat.getColor(context, R.color.pdt_price_area_price_color_2));
            if (buyers <= 0) {
                setBuyingInfo("");
            } else {
                // Either affix is skipped when normalV933Item is null or the affix is empty. For
                // example, prefix "Sold ", 25 buyers and postfix " pcs" give "Sold 25 pcs".
                StringBuilder buyingInfoBuilder = new StringBuilder();
                if (normalV933Item != null && !TextUtils.isEmpty(normalV933Item.soldNumPrefix)) {
                    buyingInfoBuilder.append(normalV933Item.soldNumPrefix);
                }
                buyingInfoBuilder.append(buyers);
                if (normalV933Item != null && !TextUtils.isEmpty(normalV933Item.soldNumPostfix)) {
                    buyingInfoBuilder.append(normalV933Item.soldNumPostfix);
                }

                setBuyingInfo(buyingInfoBuilder.toString());
            }
        } else {
            mVipPrice.setTextColor(ContextCompat.getColor(context, R.color.pdt_price_area_preview_price_color));
            if (followers <= 0) {
                setBuyingInfo("");
            } else {
                // priceArea must be non-null on this path. For example, 40 followers with the
                // postfix " followed" give "40 followed".
                setBuyingInfo(followers + priceArea.followedNumPostfix);
            }
        }
        //vipicon
        if (vipIcon!=null && !TextUtils.isEmpty(vipIcon.img)) {
            mVipIcon.setVisibility(View.VISIBLE);
            // The height is fixed at 14dp and the width is scaled to the icon's aspect ratio,
            // multiplying before dividing so that integer division loses less. At density 3, 14dp
            // is 42px, and a 60x20 icon gives 42*60/20 = 126px.
            ViewGroup.LayoutParams layoutParams = mVipIcon.getLayoutParams();
            layoutParams.height = AppUtils3.dpToPx(context, 14);
            layoutParams.width = layoutParams.height * vipIcon.width / vipIcon.height;
            // Setting the params back is what makes the view lay out again with the new size.
            mVipIcon.setLayoutParams(layoutParams);
            ImageRequest vipIconRequest = ImageLoader.with(context).load(vipIcon.img);
            vipIconRequest.placeholder = Integer.MIN_VALUE;
            vipIconRequest.into(mVipIcon);
        } else {
            mVipIcon.setVisibility(View.GONE);
        }
        //弹窗icon
        if(normalV933Item != null){
            if(normalV933Item.vipPopInfo != null){
                // The item id is written into the popup data object itself, so the exposure event
                // sent from the icon's click listener can report it.
                normalV933Item.vipPopInfo._iid = item.mId;
            }
            bindPopIcon(normalV933Item.vipPopInfoIcon, normalV933Item.vipPopInfo);
        } else {
            // With no V933 data, the empty URL and null info make bindPopIcon hide the icon.
            bindPopIcon("", null);
        }
        // When a SKU stock is chosen for display, all three prices come from it. Otherwise the
        // price and original price come from the item.
        SKU.SKUStock sku = item.getShowingPriceSkuStock();
        if (null == sku) {
            // On this path the VIP price view is not set, so it keeps whatever it showed before.
            mPrice.setPrice(item.mPrice);
            mOriginPrice.setOrigiPrice(item.mPriceOrig);
        } else {
            // Group-buy items show the SKU's pintuan price here, and all other items show the
            // SKU's regular price.
            mPrice.setPrice(item.mIsPintuan ? sku.pintuanPrice : sku.price);
            mOriginPrice.setOrigiPrice(sku.originPrice);
            if (item.isPinTuan()) {
                mVipPrice.setPrice(sku.vipPintuanPrice);
            } else {
                mVipPrice.setPrice(sku.vipPrice);
            }
        }
    }

    /**
     * Null or empty text hides the line instead of leaving a blank row, and the earlier text stays
     * in the view while it is hidden.
     */
    private void setBuyingInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            mBuyingInfo.setVisibility(View.VISIBLE);
            mBuyingInfo.setText(text);
        } else {
            mBuyingInfo.setVisibility(View.GONE);
        }
    }

    private void bindPopIcon(String iconUrl, PdtDetailPriceArea.NormalV933Item.VipPopInfo popInfo){
        // Both an icon URL and popup data are needed. If either is missing, the icon is hidden and
        // nothing is loaded.
        if(TextUtils.isEmpty(iconUrl) || popInfo == null){
            mPopIcon.setVisibility(View.GONE);
            return;
        }
        mPopIcon.setVisibility(View.VISIBLE);
        ViewBindHelper.setViewTag(mPopIcon, "优惠提示");
        ImageRequest popIconRequest = ImageLoader.with(context).load(iconUrl);
        popIconRequest.placeholder = Integer.MIN_VALUE;
        popIconRequest.into(mPopIcon);
        // Each bind replaces the previous listener, so a tap always uses the popInfo from the
        // latest bindPrice call.
        mPopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupDialog == null){
                    popupDialog = new PopupDialog(context);
                }
                if(popInfo != null){
                    // bindData runs before every show, so the reused dialog always reflects the
                    // popInfo of the current bind.
                    popupDialog.bindData(popInfo);
                    // show can throw when the window behind the context is no longer valid. The
                    // exposure event is tracked only if show returns normally.
                    try {
                        popupDialog.show();
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("e_name", "示例商详页_VIP优惠弹窗_曝光");
                        eventMap.put("iid", popInfo._iid);
                        EventTracker.getInstance().track("float_start", eventMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Dialog with a close control, a title, a list of offer rows, a button and tips. The
     * constructor builds it once and bindData fills it.
     */
    static class PopupDialog extends Dialog {
        @BindView(R.id.close)
        View mClose;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.info_container)
        LinearLayout mInfoContainer;
        @BindView(R.id.more_btn)
        TextView mMoreBtn;
        @BindView(R.id.tips)
        TextView mTips;
        /**
         * Kept for inflating offer rows and for opening the button's target.
         */
        Context context;
        private View contentView;
        public PopupDialog(@NonNull Context context) {
            super(context, R.style.dialog_dim);
            this.context = context;
            // Inflated with no parent because setContentView below makes the dialog window the
            // parent.
            contentView = LayoutInflater.from(context).inflate(R.layout.pdtdetail_price_vip_popup, null);
            ButterKnife.bind(this, contentView);
            PopupDialog dialog = this;
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss is wrapped so that a failure while closing the window does not
                    // propagate out of the click.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            setContentView(contentView);
            Window window = getWindow();
            if (window != null) {
                // The width is 300dp, capped at 80% of the screen. On a 1080px screen at density
                // 3, 300dp is 900px and 80% is 864px, so the width is 864.
                int winWidth = AppUtils3.dpToPx(this.context, 300);
                winWidth = Math.min(winWidth, (int) (AppUtils3.getScreenWidth(this.context) * 0.8));
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // The current window attributes are copied first, so only the width changes and
                // the dim style's other settings stay.
                params.copyFrom(window.getAttributes());
                params.width = winWidth;
                window.setAttributes(params);
            }
        }

        /**
         * A null vipPopInfo leaves the dialog exactly as the previous bind left it.
         */
        void bindData(PdtDetailPriceArea.NormalV933Item.VipPopInfo vipPopInfo){
            if (vipPopInfo != null) {
                ViewUtils.setTextOrHideWithVisibility(mTitle, vipPopInfo.title, View.GONE);
                ViewUtils.setTextOrHideWithVisibility(mTips, vipPopInfo.tips, View.GONE);
                // When button is null, the button keeps the text, visibility and listener from any
                // earlier bind.
                if(vipPopInfo.button != null){
                    ViewBindHelper.setViewTag(mMoreBtn, "VIP优惠弹窗_了解更多会员权益");
                    ViewUtils.setTextOrHideWithVisibility(mMoreBtn, vipPopInfo.button.text, View.GONE);
                    mMoreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Ads ad = new Ads();
                            // The target is read from the captured vipPopInfo at tap time, not at
                            // bind time.
                            ad.target = vipPopInfo.button.target;
                            AdRouter.openAd(ad, context);
                        }
                    });
                }
                if(vipPopInfo.infos != null){
                    // Clearing first keeps rows from piling up when the same dialog is bound
                    // again.
                    mInfoContainer.removeAllViews();
                    for (int i = 0; i < vipPopInfo.infos.size(); i++) {
                        PdtDetailPriceArea.NormalV933Item.VipPopInfo.VipPopInfoItem item = vipPopInfo.infos.get(i);
                        // Null entries produce no row, so the list [a, null, b] gives two rows.
                        if(item == null){
                            continue;
                        }
                        // The row is inflated against the container without attaching, so it gets
                        // the container's layout params and is added once below.
                        View view = LayoutInflater.from(context).inflate(R.layout.pdtdetail_price_vip_popup_item, mInfoContainer, false);
                        TextView title = view.findViewById(R.id.title);
                        TextView subTitle = view.findViewById(R.id.sub_title);
                        PriceTextView price = view.findViewById(R.id.price);
                        ViewUtils.setTextOrHideWithVisibility(title, item.title,View.GONE);
                        ViewUtils.setTextOrHideWithVisibility(subTitle, item.subTitle,View.GONE);
                        price.setPrice(item.price);
                        mInfoContainer.addView(view);
                    }
                }else {
                    // With no infos, the rows from an earlier bind are removed so that the list is
                    // empty.
                    mInfoContainer.removeAllViews();
                }
            }
        }
    }
}
