/*
 * Vertical container in the cart that lists member-card rows and tip rows built by their holders,
 * with a "more" row that expands or collapses the tips. updateTips rebuilds every child row from
 * the given lists and keeps the lists; toggleExpanded flips the expanded flag, writes it into each
 * CartTipCell after index 0, and calls updateTips again so the holders redraw with the new flag.
 * The more row is shown only when over one CartTipCell is present, and tapping it toggles and then
 * notifies OnCollapseListener.
 */
package com.valsaro.minebex.cart.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.valsaro.minebex.cart.hotplugui.holder.CartTipHolder;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.pay.hotplugui.viewholder.MemberCardHolder;
import com.valsaro.minebex.pay.hotplugui.cell.TradeMemberCardCell;

import java.util.List;

public class CartTipsView extends LinearLayout {

    private LinearLayout tipsLayout;
    private RelativeLayout moreLayout;
    private ImageView arrowView;
    private Context context;
    /**
     * Starts expanded; a reset in updateTips puts it back to true with the arrow at 0 degrees.
     */
    private boolean expanded = true;
    /**
     * Both lists are kept by reference so toggleExpanded can rebuild from them; it changes flags
     * on the cells inside.
     */
    private List<ItemCell> tipCells;
    private List<ItemCell> memberCards;

    private OnCollapseListener collapseListener;

    public CartTipsView(Context context) {
        super(context);
        init(context);
    }

    public CartTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartTipsView(Context context, @Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CartTipsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        setOrientation(VERTICAL);
        inflate(context, R.layout.cart_ui_tip_container, this);
        tipsLayout = (LinearLayout) findViewById(R.id.ll_tips);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);

        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded();
                // The listener fires after the rows have already been rebuilt with the new state.
                if (null != collapseListener) {
                    collapseListener.onCollapse();
                }
            }
        });
    }

    /**
     * reset restores the expanded state; toggleExpanded passes false so its new state survives the
     * rebuild.
     */
    public final void updateTips(List<ItemCell> memberCards, List<ItemCell> tipCells, boolean reset){
        if (reset){
            expanded = true;
            arrowView.animate().rotation(0).setDuration(100).start();
        }
        // Every call removes all rows and builds fresh holders, so no row view is reused between
        // calls.
        tipsLayout.removeAllViews();
        // A null list skips its section but leaves the field holding the earlier list, which a
        // later toggle will rebuild from.
        if (memberCards != null) {
            this.memberCards = memberCards;
            int size = memberCards.size();
            for (int i = 0; i < size; i++) {
                // Items that are not member-card cells are skipped without a row.
                if (memberCards.get(i) instanceof TradeMemberCardCell) {
                    TradeMemberCardCell cell = (TradeMemberCardCell) memberCards.get(i);
                    MemberCardHolder holder = new MemberCardHolder(context);
                    View view = holder.createView(tipsLayout);
                    holder.accepts(cell);
                    tipsLayout.addView(view);
                }
            }
        }
        if (null != tipCells) {
            this.tipCells = tipCells;
            int size = tipCells.size();
            int tipsCount = 0; //可见的信息提示数
            for (int i = 0; i < size; i++) {
                if (tipCells.get(i) instanceof CartTipCell) {
                    CartTipCell cell = (CartTipCell) tipCells.get(i);
                    CartTipHolder holder = new CartTipHolder(context);
                    View view = holder.createView(tipsLayout);
                    holder.accepts(cell);
                    tipsLayout.addView(view);
                    tipsCount++;
                }
            }
            // With three CartTipCells the more row shows; with one it hides. Member cards are not
            // counted, and when tipCells is null the row keeps its old visibility.
            if (tipsCount > 1){ //提示大于一条才显示箭头
                moreLayout.setVisibility(VISIBLE);
            } else {
                moreLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 切换展开折叠状态
     */
    public final void toggleExpanded() {
        // The arrow sits at 0 degrees when expanded and 180 when collapsed, turning over 100 ms.
        expanded = !expanded;
        if (expanded){
            arrowView.animate().rotation(0).setDuration(100).start();
        } else {
            arrowView.animate().rotation(180).setDuration(100).start();
        }
        if (tipCells != null) {
            int size = tipCells.size();
            // The loop starts at index 1, so the first tip never receives the flag; with three
            // tips only indices 1 and 2 do.
            for (int i = 1; i < size; i++) {
                if (tipCells.get(i) instanceof CartTipCell) {
                    ((CartTipCell) tipCells.get(i)).mIsCollapsed = expanded;
                }
            }
            updateTips(memberCards, tipCells, false);
        }
    }

    public void setCollapseListener(OnCollapseListener l) {
        this.collapseListener = l;
    }

    public interface OnCollapseListener {

        void onCollapse();

    }
}
