/*
 * Bottom-anchored dialog where the user picks one value per SKU kind; it keeps each value button's
 * activated state in line with stock and reports the stock that was chosen. The caller sets sku,
 * inStock and listener, then calls refresh, which either shows an empty view or builds one panel
 * per kind. A value click toggles that group's selectedValue and calls updateStates. updateStates
 * recomputes the selected values, greys out values whose combination has no stock, resolves
 * selectedStock once every kind has a value, and swaps the confirm and sell-out buttons. Confirm
 * passes the stock id and the comma-joined value names to the listener.
 */
package com.valsaro.minebex.aftersale.sku;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.view.SKUBtnsLayoutV2;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AdvancedTextView;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public final class SkuDialog extends Dialog {

    public boolean inStock;
    public SKU sku;
    /**
     * Non-null only when every kind has a selected value; updateStates sets it and the confirm
     * button reads it.
     */
    private SKU.Stock selectedStock; // 当前选择的sku的库存
    private ScrollView scrollView;
    private EmptyView emptyView;
    private LinearLayout mainLayout;
    private ImageView closeButton;
    private LinearLayout skuContainer;
    /**
     * One list of value buttons per kind, in the same index order as groups; each inner list is
     * the same object held by that SkuGroup.
     */
    private List<ArrayList<View>> groupViews = new ArrayList<>(3);
    private AdvancedTextView confirmButton;
    private AdvancedTextView sellOutButton;
    List<SkuGroup> groups = new ArrayList<>();
    private List<SKU.Value> selectedValues = new ArrayList<>(3);
    /**
     * Written by updateStates and reset for each group, so after that loop it describes only the
     * last group.
     */
    private boolean unavailable = false;
    public OnSkuSelectedListener listener;

    public interface OnSkuSelectedListener {

        /**
         * valueIds holds the selected value names joined with commas in kind order, e.g. "Red,L".
         */
        void onSkuChosen(int sizeStockId, String valueIds);
    }


    /**
     * Inflates the layout and wires the close and confirm buttons; no SKU panels exist until
     * refresh is called.
     */
    public SkuDialog(Context context) {
        super(context, R.style.dialog_dim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.trade_sku_dialog_layout, null);
        mainLayout = (LinearLayout) contentView.findViewById(R.id.main_layout);
        closeButton = (ImageView) contentView.findViewById(R.id.sku_dialog_close);
        scrollView = (ScrollView) contentView.findViewById(R.id.sku_sv);
        skuContainer = (LinearLayout) contentView.findViewById(R.id.sku_container);
        confirmButton = (AdvancedTextView) contentView.findViewById(R.id.confirm);
        sellOutButton = (AdvancedTextView) contentView.findViewById(R.id.sell_out);
        emptyView = (EmptyView) contentView.findViewById(R.id.empty_view);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inStock) {
                    dismiss();
                    return;
                }

                // selectedStock is set only when every kind has a value, so a partial selection
                // falls through to the toast.
                if (selectedStock != null) {
                    if (listener != null && selectedStock != null && selectedValues != null && !selectedValues.isEmpty()) {
                        StringBuilder valueIdsBuilder = new StringBuilder();
                        for (SKU.Value value : selectedValues) {
                            valueIdsBuilder.append(value.mValueName);
                            valueIdsBuilder.append(",");
                        }
                        // Each name is followed by a comma, so the last character is cut: "Red,"
                        // plus "L," gives "Red,L,", which becomes "Red,L". With no listener the
                        // callback is skipped, but the dialog still closes.
                        listener.onSkuChosen(selectedStock.mId, valueIdsBuilder.toString().substring(0, valueIdsBuilder.length() - 1));
                    }
                    dismiss();
                } else {
                    ToastUtils.showShortToast("请选择商品款式");
                }
            }
        });

        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.white)));
            window.setWindowAnimations(R.style.WindowDialogAnimation);
            window.setGravity(Gravity.BOTTOM);
            if (inStock) {
                window.setLayout(AppUtils3.getScreenWidth(getContext()), AppUtils3.dpToPx(455.0F));
            } else {
                window.setLayout(AppUtils3.getScreenWidth(getContext()), AppUtils3.dpToPx(350.0F));
            }
        }
    }

    /**
     * When inStock is true, sku must already be set; the panels are rebuilt from scratch on each
     * call, so refresh can be called again after sku changes.
     */
    public final void refresh() {
        if (inStock) {
            mainLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            scrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            buildSkuPanels();
        } else {
            scrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.reset(R.drawable.trade_sku_undercarriage, "", "这个商品已经下架了哦～", "", null);
        }
    }

    /**
     * 打开后激活首个有库存的sku属性
     */
    private void buildSkuPanels() {

        Context context = getContext();
        // Clearing all three first keeps groups, groupViews and the container's children aligned
        // by index when refresh runs more than once.
        groupViews.clear();
        groups.clear();
        skuContainer.removeAllViews();
        final List<SKU.Kind> sizeKinds = sku.getKinds();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int index = 0, size = sizeKinds.size(); index < size; index++) {
            SKU.Kind kind = sizeKinds.get(index);
            View panelView = inflater.inflate(R.layout.trade_sku_panel_item, skuContainer, false);
            // Only the first panel's divider gets a 12dp top margin.
            if (index == 0) {
                ViewGroup dividerLayout = (ViewGroup) AppUtils3.findView(panelView, R.id.layout_divider);
                ViewGroup.MarginLayoutParams dividerLParams = (ViewGroup.MarginLayoutParams) dividerLayout.getLayoutParams();
                dividerLParams.setMargins(0, AppUtils3.dpToPx(context, 12.0F), 0, 0);
            }
            panelView.findViewById(R.id.tv_sku_size);
            TextView tips = (TextView) panelView.findViewById(R.id.sku_property_tips);
            SKUBtnsLayoutV2 skuItemsLayout = (SKUBtnsLayoutV2) AppUtils3.findView(panelView, R.id.sku_btns_layoutv2);
            tips.setText(kind.mKindName);
            skuItemsLayout.setItems(kind.getValues());
            ArrayList<View> valueViews = skuItemsLayout.createSkuButtons();
            for (int valueIndex = 0; valueIndex < valueViews.size(); valueIndex++) {
                View valueView = valueViews.get(valueIndex);
                // All value buttons share one listener, which finds the owning group by searching
                // each group's list.
                valueView.setOnClickListener(valueClickListener);
            }
            groupViews.add(valueViews);
            skuContainer.addView(panelView);
            SkuGroup skuGroup = new SkuGroup(kind.mKindName, panelView, valueViews);
            groups.add(skuGroup);
        }
        // Scans kinds in order and stops at the first value that has stock on its own; e.g. with
        // sizes S (0) and M (5), M triggers activation and its updateStates call then sets the
        // state of every button. No value is selected by this step.
        for (List<View> views : groupViews) {
            for (View view : views) {
                boolean success = activateIfInStock(view);
                if (success) {
                    return;
                }
            }
        }
    }

    private View.OnClickListener valueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // After the toast, which names the value's kind, a greyed value is still toggled
            // below, so an out-of-stock combination can be selected; updateStates then shows the
            // sell-out button for it.
            if (!view.isActivated()) {
                // 提示库存不足
                ToastUtils.showShortToast(getContext().getString(R.string.tip_empty_stock, ((SKU.Value) view.getTag()).mKind.mKindName));
            }
            SkuGroup group = null;
            for (SkuGroup skuGroup : groups) {
                if (skuGroup.valueViews.contains(view)) {
                    group = skuGroup;
                    break;
                }
            }
            if (group != null) {
                for (View itemView : group.valueViews) {
                    boolean isSelect = false;
                    // Only the clicked button can become selected and every other button in the
                    // group is cleared, so a group has at most one selected value; clicking the
                    // selected one again clears it and sets selectedValue to null.
                    if (view == itemView) {
                        // 如果原来为选中状态，则反选
                        if (itemView.isSelected()) {
                            group.selectedValue = null;
                        } else {
                            group.selectedValue = (SKU.Value) view.getTag();
                        }
                        // Reads the old selected state before setSelected below changes it.
                        isSelect = !itemView.isSelected() ? true : false; // 反选
                    }

                    itemView.setSelected(isSelect);
                }
                updateStates();
            }
        }
    };

    /**
     * @return 如果有库存，则设置按钮处于可点击状态
     */
    private boolean activateIfInStock(View view) {
        // Checks stock for this value alone, ignoring the other kinds.
        List<SKU.Value> selection = new ArrayList<>();
        SKU.Value current = (SKU.Value) view.getTag();
        selection.add(current);
        int stock = sku.getStock(selection);
        if (stock > 0) {
            view.setActivated(true);
            updateStates();
            return true;
        }
        return false;
    }

    final void updateStates() {
        // Rebuilt from groups in group order, which fixes the order of the names that confirm
        // sends.
        selectedValues.clear();
        for (SkuGroup group : groups) {
            if (group.selectedValue != null) {
                selectedValues.add(group.selectedValue);
            }
        }

        for (List<View> views : groupViews) {
            // selection except views in this group
            List<SKU.Value> selection = new ArrayList<>(selectedValues);
            // Drops this group's own selected value, if any; one break is enough because a group
            // holds at most one. E.g. with Red and L chosen, each colour is tested against [L]
            // plus that colour.
            for (View view : views) {
                if (selection.contains(view.getTag())) {
                    selection.remove(view.getTag());
                    break;
                }
            }
            unavailable = true;
            for (View view : views) {
                List<SKU.Value> candidate = new ArrayList<>(selection);
                candidate.add((SKU.Value) view.getTag());
                int stock = sku.getStock(candidate);
                // Only an exact zero greys a button; any other count keeps it activated or turns
                // it on.
                if (stock == 0) {
                    view.setActivated(false);
                } else {
                    unavailable = false;
                    if (!view.isActivated()) {
                        view.setActivated(true);
                    }
                }
            }
        }

        // 已选择的库存
        if (selectedValues.size() == groupViews.size()) {
            // With two kinds, two selected values resolve to a single stock entry; fewer leave
            // selectedStock null, which makes confirm show the toast.
            selectedStock = sku.getSingleStock(selectedValues);
        } else {
            selectedStock = null;
        }

        // Sell-out is shown when the last group had no value with stock, or when the resolved
        // stock count is zero or below; otherwise confirm is shown.
        if (unavailable || (selectedStock != null && selectedStock.mStock <= 0)) {
            sellOutButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        } else {
            sellOutButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * State for one kind: its value buttons and the value chosen there, or null when nothing is
     * chosen.
     */
    static final class SkuGroup {
        private String kindName;
        private View panelView;
        List<View> valueViews;
        SKU.Value selectedValue = null;

        public SkuGroup(String kindName, View panelView, List<View> valueViews) {
            this.kindName = kindName;
            this.panelView = panelView;
            this.valueViews = valueViews;
        }
    }

}
