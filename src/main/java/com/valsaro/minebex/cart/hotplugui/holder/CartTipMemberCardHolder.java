/*
 * Binds a CartTipMemberCardCell into one inflated layout that holds two alternative tip designs,
 * an old one and a new one. On each bind the holder shows one design and hides the other,
 * depending on CartConfig.isVipUiNewDisabled(). It then fills that design's tag badge, left and
 * right HTML texts and row click handler. bind uses views found in onCreateView, so the view must
 * be created first. The nested creator does this through createView and attaches the holder to the
 * view as its tag.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartTipMemberCardCell;
import com.valsaro.minebex.cart.model.ActivityIconData;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CartConfig;
import com.valsaro.minebex.utils.TextViewHelper;

@Deprecated
public final class CartTipMemberCardHolder extends CellBackgroundHolder {

    /**
     * cell数据模型
     */
    CartTipMemberCardCell cell;
    //老的vip ui 容器
    private View rootView;
    private View tipsContainer;
    private ImageView tipsIcon;
    private TextView tipsText;
    private TextView leftText;
    private TextView rightText;
    private ImageView rightIcon;
    //新的vip ui 容器
    private View newTipsContainer;
    private ImageView newTipsIcon;
    private TextView newTipsText;
    private TextView newLeftText;
    private TextView newRightText;

    /**
     * Both design containers exist in the layout at the same time; after a matching bind exactly
     * one of them is visible.
     */
    private View newVipLayout;
    private View oldVipLayout;

    public CartTipMemberCardHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.cart_ui_tip_member_card, parent, false);
        tipsContainer = rootView.findViewById(R.id.cart_ui_tip_card_ll_tips_container);
        tipsIcon = (ImageView) rootView.findViewById(R.id.cart_ui_tip_card_iv_tips_icon);
        tipsText = (TextView) rootView.findViewById(R.id.cart_ui_tip_card_tv_tips_icon);
        leftText = (TextView) rootView.findViewById(R.id.cart_ui_tip_card_tv_left);
        rightText = (TextView) rootView.findViewById(R.id.cart_ui_tip_card_tv_right);
        rightIcon = (ImageView) rootView.findViewById(R.id.cart_ui_tip_card_iv_right);


        //新的vip ui 容器
        newTipsContainer = rootView.findViewById(R.id.new_cart_ui_tip_card_ll_tips_container);
        newTipsIcon = (ImageView) rootView.findViewById(R.id.new_cart_ui_tip_card_iv_tips_icon);
        newTipsText = (TextView) rootView.findViewById(R.id.new_cart_ui_tip_card_tv_tips_icon);
        newLeftText = (TextView) rootView.findViewById(R.id.new_cart_ui_tip_card_tv_left);
        newRightText = (TextView) rootView.findViewById(R.id.new_cart_ui_tip_card_tv_right);

        newVipLayout = rootView.findViewById(R.id.new_vip_ui_layout);
        oldVipLayout = rootView.findViewById(R.id.old_vip_ui_layout);

        return rootView;
    }

    @Override
    public boolean bind(ItemCell viewCell) {
        // If the cell is not a CartTipMemberCardCell, nothing is changed and the views keep
        // whatever an earlier bind put there.
        ItemCell itemCell = (ItemCell) viewCell;
        if (itemCell instanceof CartTipMemberCardCell) {
            cell = (CartTipMemberCardCell) itemCell;

            // When the flag is true the old design is filled; otherwise the new one is. The two
            // branches repeat the same steps on different views.
            if (CartConfig.isVipUiNewDisabled()) {
                rootView.setVisibility(View.VISIBLE);
                newVipLayout.setVisibility(View.GONE);
                oldVipLayout.setVisibility(View.VISIBLE);

                //cell中的icon信息
                ActivityIconData tipCellIconData = cell.mTitleTagData;
                // With no tag data the whole badge container is hidden, and neither the icon nor
                // the text badge is touched.
                if (tipCellIconData == null) {
                    tipsContainer.setVisibility(View.GONE);
                } else {
                    tipsContainer.setVisibility(View.VISIBLE);
                    // Only the exact value "image" shows the icon. Any other show type falls
                    // through to the coloured text badge.
                    if (tipCellIconData.mShowType.equals("image")) {
                        tipsIcon.setVisibility(View.VISIBLE);
                        tipsText.setVisibility(View.GONE);
                        String tipsIconUrl = tipCellIconData.mIcon;
                        // The size is overridden only when both dimensions are non-zero, and each
                        // is halved before the dp conversion. For example width 40 and height 24
                        // give 20dp by 12dp, with a 6dp right margin. If either is 0, whatever
                        // params the view already has, possibly from an earlier bind, stay in
                        // place.
                        if (tipCellIconData.mIconHeight != 0 && tipCellIconData.mIconWidth != 0) {
                            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(AppUtils3.dpToPx(context, tipCellIconData.mIconWidth / 2f), AppUtils3.dpToPx(context, tipCellIconData.mIconHeight / 2f));
                            iconLayoutParams.setMargins(0, 0, AppUtils3.dpToPx(context, 6f), 0);
                            tipsIcon.setLayoutParams(iconLayoutParams);
                        }
                        ImageLoader.with(context).load(tipsIconUrl).into(tipsIcon);
                    } else {
                        tipsIcon.setVisibility(View.GONE);
                        tipsText.setVisibility(View.VISIBLE);
                        String tipsContent = tipCellIconData.mText;
                        TextViewHelper.setTextOrHide(tipsText, tipsContent);
                        String fontColor = tipCellIconData.mFontColor;
                        String backgroundColor = tipCellIconData.mBackgroundColor;
                        // A leading '#' is added when missing so Color.parseColor can read bare
                        // hex. For example "ff2200" becomes "#ff2200".
                        if (!tipCellIconData.mFontColor.startsWith("#")) {
                            fontColor = '#' + tipCellIconData.mFontColor;
                        }
                        if (!tipCellIconData.mBackgroundColor.startsWith("#")) {
                            backgroundColor = '#' + tipCellIconData.mBackgroundColor;
                        }

                        // If either colour fails to parse, both are reset to white text on a fixed
                        // red background. So a valid font colour is also overwritten when only the
                        // background is bad.
                        try {
                            tipsText.setTextColor(Color.parseColor(fontColor));
                            tipsText.setBackgroundColor(Color.parseColor(backgroundColor));
                        } catch (IllegalArgumentException e) {
                            tipsText.setTextColor(Color.parseColor("#ffffff"));
                            tipsText.setBackgroundColor(Color.parseColor("#f2174c"));
                        }
                    }
                }
                // Both texts are shown as HTML through TextViewHelper.
                TextViewHelper.setHtmlTextOrHide(leftText, cell.mTitle);
                TextViewHelper.setHtmlTextOrHide(rightText, cell.mRightTitle);

                //设置右侧的text的字体大小
                rightText.setTextSize(cell.mRightTitleSize);
                // Only the old design has a right arrow image; the new branch has no matching
                // view.
                TextViewHelper.loadImageOrHide(rightIcon, cell.mRightArrow, context);

                // A new listener is set on each bind and replaces the previous one on the same
                // root.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventCenter.dispatch(context,cell.getClickEvent());
                    }
                });
            }else {
                // Mirrors the old branch on the new_ views: same badge, colour fallback and icon
                // sizing rules, but no right arrow image.
                rootView.setVisibility(View.VISIBLE);
                newVipLayout.setVisibility(View.VISIBLE);
                oldVipLayout.setVisibility(View.GONE);

                //cell中的icon信息
                ActivityIconData tipCellIconData = cell.mTitleTagData;
                if (tipCellIconData == null) {
                    newTipsContainer.setVisibility(View.GONE);
                } else {
                    newTipsContainer.setVisibility(View.VISIBLE);
                    if (tipCellIconData.mShowType.equals("image")) {
                        newTipsIcon.setVisibility(View.VISIBLE);
                        newTipsText.setVisibility(View.GONE);
                        String tipsIconUrl = tipCellIconData.mIcon;
                        if (tipCellIconData.mIconHeight != 0 && tipCellIconData.mIconWidth != 0) {
                            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(AppUtils3.dpToPx(context, tipCellIconData.mIconWidth / 2f), AppUtils3.dpToPx(context, tipCellIconData.mIconHeight / 2f));
                            iconLayoutParams.setMargins(0, 0, AppUtils3.dpToPx(context, 6f), 0);
                            newTipsIcon.setLayoutParams(iconLayoutParams);
                        }
                        ImageLoader.with(context).load(tipsIconUrl).into(newTipsIcon);
                    } else {
                        newTipsIcon.setVisibility(View.GONE);
                        newTipsText.setVisibility(View.VISIBLE);
                        String tipsContent = tipCellIconData.mText;
                        TextViewHelper.setTextOrHide(newTipsText, tipsContent);
                        String fontColor = tipCellIconData.mFontColor;
                        String backgroundColor = tipCellIconData.mBackgroundColor;
                        if (!tipCellIconData.mFontColor.startsWith("#")) {
                            fontColor = '#' + tipCellIconData.mFontColor;
                        }
                        if (!tipCellIconData.mBackgroundColor.startsWith("#")) {
                            backgroundColor = '#' + tipCellIconData.mBackgroundColor;
                        }

                        try {
                            newTipsText.setTextColor(Color.parseColor(fontColor));
                            newTipsText.setBackgroundColor(Color.parseColor(backgroundColor));
                        } catch (IllegalArgumentException e) {
                            newTipsText.setTextColor(Color.parseColor("#ffffff"));
                            newTipsText.setBackgroundColor(Color.parseColor("#f2174c"));
                        }
                    }
                }
                TextViewHelper.setHtmlTextOrHide(newLeftText, cell.mTitle);
                TextViewHelper.setHtmlTextOrHide(newRightText, cell.mRightTitle);

                //设置右侧的text的字体大小
                newRightText.setTextSize(cell.mRightTitleSize);

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventCenter.dispatch(context,cell.getClickEvent());
                    }
                });
            }
        }

        // Returns true on every path, even when the cell type did not match and nothing was bound.
        return true;
    }

    /**
     * Makes one holder per created view. The view comes from createView, which is inherited from
     * CellBackgroundHolder, and the holder is stored as that view's tag.
     */
    public static final class CartTipMemberCardCreator implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CartTipMemberCardHolder cartTipMemberCardHolder = new CartTipMemberCardHolder(context);

            View view = cartTipMemberCardHolder.createView(parent);
            view.setTag(cartTipMemberCardHolder);
            return view;
        }
    }
}
