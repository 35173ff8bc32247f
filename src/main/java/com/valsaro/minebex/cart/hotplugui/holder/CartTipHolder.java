/*
 * Binds a cart tip row: an optional tag shown either as an image or as a coloured text badge, an
 * HTML title, a right-hand subtitle with an optional colour, and an arrow plus click handler when
 * the cell is clickable. bind hands off to bindCell. For a collapsed cell, bindCell hides the
 * whole row and returns false. Otherwise it sets the root visible again, so a view hidden by an
 * earlier bind reappears. Colour strings may lack a leading "#", which is added before parsing. If
 * parsing fails, the badge falls back to white text on a drawable background.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.cart.model.ActivityIconData;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ShapeBackground;
import com.valsaro.minebex.utils.TextViewHelper;

public final class CartTipHolder extends CellBackgroundHolder {
    private View tipRoot;
    private LinearLayout tipContainer;
    private ImageView tipIcon;
    private TextView tipIconText;
    private TextView rightText;
    private TextView tipContentText;
    private ImageView contentArrow;

    CartTipCell tipCell;
    /**
     * A single builder reused for every badge. Each bind overwrites solidColor, while the 2dp
     * corner radius set in the constructor carries over.
     */
    private ShapeBackground.Builder textStyle;

    @Override
    public final boolean bind(ItemCell obj) {
        return bindCell((ItemCell) obj);
    }

    public CartTipHolder(Context context) {
        super(context);
        textStyle = new ShapeBackground.Builder(tipIconText);
        textStyle.cornerRadius = AppUtils3.dpToPx(context, 2f);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        tipRoot = LayoutInflater.from(context).inflate(R.layout.cart_ui_tip, parent, false);
        tipContainer = (LinearLayout) tipRoot.findViewById(R.id.cart_ui_tip_ll_tips_container);
        tipIcon = (ImageView) tipRoot.findViewById(R.id.cart_ui_tip_iv_tips_icon);
        tipIconText = (TextView) tipRoot.findViewById(R.id.cart_ui_tip_tv_tips_icon);
        tipContentText = (TextView) tipRoot.findViewById(R.id.cart_ui_tip_tv_tip_content);
        rightText = (TextView) tipRoot.findViewById(R.id.tv_tip_right);
        contentArrow = (ImageView) tipRoot.findViewById(R.id.cart_ui_tip_content_arrow);
        return tipRoot;
    }

    private boolean bindCell(ItemCell obj) {
        if (obj instanceof CartTipCell) {
            tipCell = (CartTipCell) obj;

            // A collapsed tip hides the tag container, the content text and the root, then returns
            // false without touching the other views.
            if (tipCell.mIsCollapsed) {
                tipContainer.setVisibility(View.GONE);
                tipContentText.setVisibility(View.GONE);
                tipRoot.setVisibility(View.GONE);
                return false;
            }

            tipRoot.setVisibility(View.VISIBLE);

            final ActivityIconData mTitleTagData = tipCell.mTitleTagData;
            // With no tag data the whole tag container is hidden, covering both the icon and the
            // badge text.
            if (mTitleTagData == null) {
                tipContainer.setVisibility(View.GONE);
            } else {
                tipContainer.setVisibility(View.VISIBLE);
                // Only the exact show type "image" takes the image path. Any other value renders a
                // text badge.
                if (mTitleTagData.mShowType.equals("image")) {
                    tipIcon.setVisibility(View.VISIBLE);
                    tipIconText.setVisibility(View.GONE);
                    // The icon is sized to half the given width and height, converted from dp. For
                    // example, width 60 and height 32 give 30dp by 16dp with a 6dp right margin. A
                    // zero dimension keeps the view's previous layout params.
                    if (!(mTitleTagData.mIconHeight == 0 || mTitleTagData.mIconWidth == 0)) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils3.dpToPx(((float) mTitleTagData.mIconWidth) / 2.0f), AppUtils3.dpToPx(((float) mTitleTagData.mIconHeight) / 2.0f));
                        layoutParams.setMargins(0, 0, AppUtils3.dpToPx(6f), 0);
                        tipIcon.setLayoutParams(layoutParams);
                    }
                    ImageLoader.with(context).load(mTitleTagData.mIcon).into(tipIcon);
                } else {
                    tipIcon.setVisibility(View.GONE);
                    TextViewHelper.setTextOrHide(tipIconText, mTitleTagData.mText);
                    String fontColor = mTitleTagData.mFontColor;
                    String bgColor = mTitleTagData.mBackgroundColor;
                    // For example, "ff6600" becomes "#ff6600", while a value already starting with
                    // "#" passes through unchanged.
                    if(!mTitleTagData.mFontColor.startsWith("#")){
                        fontColor = "#" + mTitleTagData.mFontColor;
                    }
                    if(!mTitleTagData.mBackgroundColor.startsWith("#")){
                        bgColor = "#" + mTitleTagData.mBackgroundColor;
                    }
                    // Color.parseColor throws IllegalArgumentException for an unrecognised colour
                    // string. The catch then applies the default badge style to both text and
                    // background.
                    try{
                        tipIconText.setTextColor(Color.parseColor(fontColor));
                        // Sets the parsed background colour on the shared builder, then applies a
                        // new ShapeBackground to the badge text.
                        ShapeBackground.Builder builder = textStyle;
                        builder.solidColor = Color.parseColor(bgColor);
                        new ShapeBackground(tipIconText, builder).apply();
                    }catch (IllegalArgumentException e){
                        // Fall back to the default tag style when a color can't be parsed
                        tipIconText.setTextColor(Color.WHITE);
                        tipIconText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.business_cart_tip_textview_bg));
                    }
                }
            }

            // Title and subtitle are rendered as HTML and hidden when absent.
            TextViewHelper.setHtmlTextOrHide(tipContentText, tipCell.mTitle);
            TextViewHelper.setHtmlTextOrHide(rightText, tipCell.mSubTitle);
            // A malformed subtitle colour only prints a stack trace. An empty one leaves the
            // previous colour on the text.
            try {
                if (!TextUtils.isEmpty(tipCell.mSubTitleColor)) {
                    rightText.setTextColor(Color.parseColor(tipCell.mSubTitleColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A clickable tip shows the arrow and makes the whole root dispatch the cell's click
            // event through EventCenter. Otherwise both are cleared.
            if (tipCell.isClickable()) {
                contentArrow.setVisibility(View.VISIBLE);
                tipRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        EventCenter.dispatch(context, tipCell.getClickEvent());
                    }
                });
            } else {
                contentArrow.setVisibility(View.GONE);
                tipRoot.setOnClickListener(null);
            }
        }
        // Returns true for expanded tips and also for cells that are not CartTipCell, which are
        // left unbound.
        return true;
    }

    /**
     * Creates one holder per view and stores it as the view's tag.
     */
    public static final class Factory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            CartTipHolder holder = new CartTipHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
