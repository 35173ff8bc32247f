/*
 * Bottom bar of the cart that shows a select-all checkbox, two total lines, a favorite text and
 * one main action button, all driven by a CartFooterCell assigned from outside. Callers set
 * cartFooterCell and the edit mode, then call refresh, which copies the cell's flags, texts and
 * button style into the views. In NORMAL mode the bar shows totals and a pay action; in EDIT_ALL
 * it hides totals and shows favorite plus delete actions. Clicks parse the matching ClickableText
 * action and dispatch it through EventCenter, except the discount line, which reports to the
 * OnFooterClickListener.
 */
package com.valsaro.minebex.cart.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.cart.hotplugui.cell.CartFooterCell;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.EditModeCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TextViewHelper;

import java.util.Map;

public class CartFooterBarView extends RelativeLayout implements View.OnClickListener, EditModeCell {

    private LinearLayout selectAllLayout;
    private CheckBox selectAllCheckBox;
    private TextView addCollectView;
    private TextView totalMoneyView;
    private TextView totalOffView;
    private Button exchangeButton;

    /**
     * Public so the owner can swap in a new cell; refresh and onClick both read it at call time,
     * and a null cell makes refresh a no-op.
     */
    public CartFooterCell cartFooterCell;

    /**
     * Starts in NORMAL; it decides both what refresh draws and what the main button dispatches.
     */
    private EditMode editMode = EditMode.NORMAL;

    /**
     * Only the discount line uses this listener; the other views dispatch through EventCenter.
     */
    private OnFooterClickListener clickListener;

    public CartFooterBarView(Context context) {
        this(context, null);
    }

    public CartFooterBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartFooterBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this view attaches the layout's children here, so it must run before the
        // findViewById lookups below.
        inflate(getContext(), R.layout.cart_ui_footer_bar, this);

        this.selectAllLayout = (LinearLayout) findViewById(R.id.cart_footer_ll_select_all);
        this.selectAllCheckBox = (CheckBox) findViewById(R.id.cart_footer_cb_select_all);
        this.addCollectView = (TextView) findViewById(R.id.cart_footer_tv_add_collect);
        this.totalMoneyView = (TextView) findViewById(R.id.cart_footer_tv_total_money);
        this.totalOffView = (TextView) findViewById(R.id.cart_footer_tv_total_off);
        this.exchangeButton = (Button) findViewById(R.id.cart_footer_btn_goto_exchange);
        // The click is taken on the layout around the checkbox; the checkbox's checked state comes
        // from the cell in refresh, not from this click.
        this.selectAllLayout.setOnClickListener(this);
        this.addCollectView.setOnClickListener(this);
        this.exchangeButton.setOnClickListener(this);
    }

    @Override
    public EditMode getEditMode() {
        return editMode;
    }

    @Override
    public void setEditMode(EditMode mode) {
        // Only stores the mode; the views keep their old content until refresh runs, while onClick
        // uses the new mode at once.
        this.editMode = mode;
    }

    @Override
    public void onClick(View v) {
        // The select-all and favorite branches read their ClickableText without a null check. Those
        // cell fields must be filled whenever the views can be clicked.
        if (v == this.selectAllLayout) {
            ClickableText ctrlData = this.cartFooterCell.mCheckboxCtrlData;
            EventCenter.dispatch(getContext(), ClickEventParser.parse(ctrlData.action));
        } else if (v == this.exchangeButton) {
            // The same button pays in NORMAL and deletes in EDIT_ALL; any other mode dispatches
            // nothing. The V1 data wins over V2 when both are set, the same order refresh uses, so
            // the dispatched action matches the label shown.
            if (editMode == EditMode.NORMAL) {
                if (this.cartFooterCell.mPayCtrlData != null) {
                    ClickableText ctrlData = this.cartFooterCell.mPayCtrlData;
                    EventCenter.dispatch(getContext(), ClickEventParser.parse(ctrlData.action));
                } else if (this.cartFooterCell.mPayCtrlDataV2 != null) {
                    ClickableText ctrlData = this.cartFooterCell.mPayCtrlDataV2;
                    EventCenter.dispatch(getContext(), ClickEventParser.parse(ctrlData.action));
                }
            } else if (editMode == EditMode.EDIT_ALL) {
                if (this.cartFooterCell.mDeleteCtrlData != null) {
                    ClickableText ctrlData = this.cartFooterCell.mDeleteCtrlData;
                    EventCenter.dispatch(getContext(), ClickEventParser.parse(ctrlData.action));
                } else if (this.cartFooterCell.mDeleteCtrlDataV2 != null) {
                    ClickableText ctrlData = this.cartFooterCell.mDeleteCtrlDataV2;
                    EventCenter.dispatch(getContext(), ClickEventParser.parse(ctrlData.action));
                }
            }
        } else if (v == this.addCollectView) {
            ClickableText ctrlData = this.cartFooterCell.mFavoriteCtrlData;
            EventCenter.dispatch(getContext(), ClickEventParser.parse(ctrlData.action));
        }
    }

    /**
     * Returns early without a cell, so the views keep whatever an earlier refresh put in them.
     */
    public final void refresh() {
        final CartFooterCell footerCell = this.cartFooterCell;
        if (footerCell == null)
            return;

        this.selectAllCheckBox.setChecked(footerCell.mChecked);

        // One enabled flag drives the main button and the favorite text, which also switches
        // between two fixed colors.
        this.exchangeButton.setEnabled(footerCell.mEnabled);
        this.addCollectView.setTextColor(
                footerCell.mEnabled ? 0xFFFF4956 : 0xFFCECECE);
        this.addCollectView.setEnabled(footerCell.mEnabled);
        // LayoutParams resolves to RelativeLayout.LayoutParams through inheritance;
        // setButtonMargins changes this object and reapplies it.
        LayoutParams params = (LayoutParams) this.exchangeButton.getLayoutParams();

        if (editMode == EditMode.NORMAL) {
            TextViewHelper.setTextOrHide(this.totalMoneyView, footerCell.mTitle);
            TextViewHelper.setTextOrHide(this.totalOffView, footerCell.mSubTitle);
            // Rebound on every NORMAL refresh so a cell without popup data clears the icon and
            // click handler left by an earlier cell.
            bindTotalOffDetail();
            this.addCollectView.setVisibility(GONE);

            ClickableText payCtrlData = footerCell.mPayCtrlData;
            ClickableText payCtrlDataV2 = footerCell.mPayCtrlDataV2;
            // If neither pay entry is set, the button keeps the text, background and margins from
            // the previous refresh.
            if (payCtrlData != null) {
                this.exchangeButton.setText(payCtrlData.text);
                this.exchangeButton.setBackgroundResource(R.drawable.cart_exchange_btn_bg);
                setButtonMargins(params, false);
            } else if (payCtrlDataV2 != null) {
                this.exchangeButton.setText(payCtrlDataV2.text);
                this.exchangeButton.setBackgroundResource(R.drawable.cart_exchange_btn_round_corner_bg);
                setButtonMargins(params, true);
            }
        } else if (editMode == EditMode.EDIT_ALL) {
            this.totalMoneyView.setVisibility(GONE);
            this.totalOffView.setVisibility(GONE);

            ClickableText favoriteCtrlData = footerCell.mFavoriteCtrlData;
            // When the cell has no favorite data, the favorite text stays as it was, for example
            // GONE if the last refresh ran in NORMAL.
            if (favoriteCtrlData != null) {
                TextViewHelper.setTextOrHide(addCollectView, favoriteCtrlData.text);
            }
            ClickableText deleteCtrlData = footerCell.mDeleteCtrlData;
            ClickableText deleteCtrlDataV2 = footerCell.mDeleteCtrlDataV2;
            // Delete mirrors the pay branch: V1 gives the square background, V2 the round-corner
            // one.
            if (deleteCtrlData != null) {
                this.exchangeButton.setText(deleteCtrlData.text);
                this.exchangeButton.setBackgroundResource(R.drawable.cart_exchange_btn_bg);
                setButtonMargins(params, false);
            } else if (deleteCtrlDataV2 != null) {
                this.exchangeButton.setText(deleteCtrlDataV2.text);
                this.exchangeButton.setBackgroundResource(R.drawable.cart_exchange_btn_round_corner_bg);
                setButtonMargins(params, true);
            }
        }
    }

    /**
     * 设置按钮的边距
     *
     * @param hasRoundCorner 是否有圆角（圆角按钮四周有margin）
     */
    private void setButtonMargins(LayoutParams params, boolean hasRoundCorner) {
        // Round-corner buttons get 12dp left and right and 5dp top and bottom; square buttons get
        // 12dp on the left only and sit flush on the other three sides.
        if (hasRoundCorner) { //圆角按钮
            params.leftMargin = AppUtils3.dpToPx(12.0F);
            params.rightMargin = AppUtils3.dpToPx(12.0F);
            params.topMargin = AppUtils3.dpToPx(5.0F);
            params.bottomMargin = AppUtils3.dpToPx(5.0F);
        } else {              //非圆角按钮
            params.leftMargin = AppUtils3.dpToPx(12.0F);
            params.rightMargin = AppUtils3.dpToPx(0.0F);
            params.topMargin = AppUtils3.dpToPx(0.0F);
            params.bottomMargin = AppUtils3.dpToPx(0.0F);
        }
        // Reapplying the params is what makes the new margins take effect in layout.
        this.exchangeButton.setLayoutParams(params);
    }

    /**
     * 绑定优惠点击详情事件
     */
    private void bindTotalOffDetail() {
        // Without popup data the discount line loses its info icon and stops reacting to taps.
        if (cartFooterCell.footerDetailActionPopUpBean == null) {
            totalOffView.setCompoundDrawables(null, null, null, null);
            totalOffView.setOnClickListener(null);
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.trade_cart_information_ic);
        if (drawable != null) {
            // setCompoundDrawables draws a drawable with its current bounds, so bounds are set to
            // its minimum size first or it would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            totalOffView.setCompoundDrawables(null, null, drawable, null);
        }
        totalOffView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking sits inside the listener check: with no listener set, a tap neither
                // notifies nor records a click.
                if (clickListener != null) {
                    clickListener.onViewClick(v);

                    // The popup bean is read from the current cell when the tap happens, not when
                    // the handler was bound, so replacing cartFooterCell changes what gets
                    // tracked.
                    JsonObject eventClick = cartFooterCell.footerDetailActionPopUpBean.eventClick;
                    if (eventClick != null) {
                        // The JSON payload becomes the click parameter map; the first two tracking
                        // arguments are passed as null.
                        Map<String, Object> clickMap = HotPlugMapper.toMap(eventClick);
                        EventTracker.getInstance().trackClick(null, null, clickMap);
                    }
                }
            }
        });
    }

    public void setClickListener(OnFooterClickListener l) {
        this.clickListener = l;
    }

    /**
     * Receives the tapped discount view, so the owner decides what detail to show.
     */
    public interface OnFooterClickListener {

        void onViewClick(View v);

    }

}
