/*
 * Backs an editor list of product SKUs: one row per CtcSKU in the adapter's list, plus a trailing
 * add row. Rows use a single-SKU layout while the list holds one entry, and a multi-SKU layout
 * with name and delete once it holds more. Text watchers on each row write price (in cents), stock
 * and property name straight back into the CtcSKU at the holder's adapter position, so the list is
 * the live model. A view tag on each EditText remembers its current watcher, so rebinding swaps
 * watchers rather than stacking them. When editable is true, add, delete and the locked fields
 * show a notice dialog instead of changing data.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.AlertDialog;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.model.CtcSKU;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class SkuPropertyAdapter extends BaseHeaderFooterAdapter<CtcSKU> {

    /**
     * Used at click time to look up a row's current layout position for deletion.
     */
    private RecyclerView recyclerView;
    /**
     * When true, edits are blocked: the add and delete buttons and the fields passed to
     * setupEditText show the notice dialog instead.
     */
    private boolean editable = false;

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Guarantees at least one SKU by adding an empty CtcSKU to an empty list, so the single-SKU
     * row always has data to bind.
     */
    public SkuPropertyAdapter(Context context, List data, RecyclerView recyclerView) {
        super(context, data);
        if (this.data.size() == 0)
            this.data.add(new CtcSKU());
        this.recyclerView = recyclerView;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View types come from getDataItemViewType: 1 is the single-SKU row, 2 a multi-SKU row and
        // 3 the add row; any other type leaves the holder null.
        switch (viewType) {
            case 1: {
                View v = LayoutInflater.from(parent.getContext()).inflate(
                        C2CResources.C2CLayouts.c2c_sku_property_item_single, parent, false);
                viewHolder = new SinglePropertyViewHolder(v);
            }
            break;
            case 2: {
                View v = LayoutInflater.from(parent.getContext()).inflate(
                        C2CResources.C2CLayouts.c2c_sku_property_item_multi, parent, false);
                viewHolder = new PropertyViewHolder(v);
            }
            break;
            case 3: {
                View v = LayoutInflater.from(parent.getContext()).inflate(
                        C2CResources.C2CLayouts.c2c_sku_property_item_add, parent, false);
                viewHolder = new AddPropertyViewHolder(v);
            }
            break;
        }
        return viewHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CtcSKU data = null;
        // Types 1 and 2 are only given to positions below data.size(), so data is non-null in
        // those branches; only the add row, at position size, has no item.
        if (position < this.data.size())
            data = this.data.get(position);
        switch (holder.getItemViewType()) {
            case 1: {
                SinglePropertyViewHolder sHolder = (SinglePropertyViewHolder) holder;
                // A zero price or stock is shown as an empty field instead of "0.00" or "0".
                if (data.mPrice != 0)
                    sHolder.priceEdit.setText(formatPrice(data.mPrice));
                else
                    sHolder.priceEdit.setText(null);
                if (data.mStock != 0)
                    sHolder.countEdit.setText(formatCount(data.mStock));
                else
                    sHolder.countEdit.setText(null);
                // Only the price field is passed to setupEditText, so the stock field keeps its
                // input even when editable is true.
                replaceTextWatcher(sHolder.priceEdit, new PriceWatcher(sHolder));
                replaceTextWatcher(sHolder.countEdit, new StockWatcher(sHolder));
                setupEditText(sHolder.priceEdit);
            }
            break;
            case 2: {
                final PropertyViewHolder pHolder = (PropertyViewHolder) holder;
                // Watchers are detached before setText so that filling the fields from data does
                // not run them and write the formatted values back into the model.
                removeTextWatcher(pHolder.sizeEdit);
                removeTextWatcher(pHolder.priceEdit);
                removeTextWatcher(pHolder.countEdit);
                pHolder.sizeEdit.setText(data.mProps);
                if (data.mPrice != 0)
                    pHolder.priceEdit.setText(formatPrice(data.mPrice));
                else
                    pHolder.priceEdit.setText(null);
                if (data.mStock != 0)
                    pHolder.countEdit.setText(formatCount(data.mStock));
                else
                    pHolder.countEdit.setText(null);
                // A new listener is set on each bind; it captures the holder, not the position,
                // because positions shift after deletions.
                pHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    {
                        Class<Hack> hackClass = Hack.class;
                    }

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (editable) {
                            showLockedDialog();
                        } else {
                            // The watchers write by adapter position, so they are detached before
                            // the row is removed; the position itself is read from the
                            // RecyclerView at click time.
                            removeTextWatcher(pHolder.sizeEdit);
                            removeTextWatcher(pHolder.priceEdit);
                            removeTextWatcher(pHolder.countEdit);
                            removeAt(recyclerView.getChildLayoutPosition(pHolder.itemView));
                        }
                    }
                });
                // Size and price go through setupEditText; the stock field stays editable in both
                // states.
                replaceTextWatcher(pHolder.priceEdit, new PriceWatcher(pHolder));
                replaceTextWatcher(pHolder.countEdit, new StockWatcher(pHolder));
                replaceTextWatcher(pHolder.sizeEdit, new PropertyNameWatcher(pHolder));
                setupEditText(pHolder.sizeEdit);
                setupEditText(pHolder.priceEdit);
            }
            break;
            case 3: {
                AddPropertyViewHolder aHolder = (AddPropertyViewHolder) holder;
                aHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    {
                        Class<Hack> hackClass = Hack.class;
                    }

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (editable) {
                            showLockedDialog();
                        } else {
                            // A full notifyDataSetChanged is needed, not just an insert, because
                            // going from one SKU to two changes row 0 from the single layout (type
                            // 1) to the multi layout (type 2).
                            SkuPropertyAdapter.this.data.add(new CtcSKU());
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            break;
        }
    }

    /**
     * The EditText's tag holds the last watcher attached here, so a recycled field carries one
     * watcher per bind instead of accumulating them; the tag must not be used for anything else on
     * these fields.
     */
    private void replaceTextWatcher(EditText e, TextWatcher w) {
        if (e.getTag() != null)
            e.removeTextChangedListener((TextWatcher) e.getTag());
        e.addTextChangedListener(w);
        e.setTag(w);
    }

    /**
     * Detaches the tagged watcher but leaves the tag set; a later replaceTextWatcher removes it
     * again, which TextView ignores once the watcher is no longer attached.
     */
    private void removeTextWatcher(EditText e) {
        if (e.getTag() != null)
            e.removeTextChangedListener((TextWatcher) e.getTag());
    }

    @Override
    public int getDataItemViewType(int position) {
        // Example: two SKUs give positions 0 and 1 type 2 and position 2 type 3; one SKU gives
        // position 0 type 1 and position 1 type 3.
        if (position == data.size())
            return 3;
        else if (data.size() > 1)
            return 2;
        else
            return 1;
    }

    @Override
    public int getDataCount() {
        // One extra position for the add row.
        return data.size() + 1;
    }

    private void setupEditText(EditText e) {
        // Unlocked: clears the lock listeners and uses the text_main_66 color.
        if (!editable) {
            e.setOnClickListener(null);
            e.setOnFocusChangeListener(null);
            e.setTextColor(context.getResources().getColor(C2CResources.C2CColors.text_main_66));
        } else {
            e.setTextColor(context.getResources().getColor(C2CResources.C2CColors.text_main_99));
            // Removing the key listener stops typing; a click, or gaining focus, shows the notice
            // dialog instead.
            e.setKeyListener(null);
            e.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    showLockedDialog();
                }
            });
            e.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        showLockedDialog();
                }
            });
        }
    }

    /**
     * Shows a fixed notice with a single button that only dismisses it.
     */
    private void showLockedDialog() {
        new AlertDialog.Builder(context)
                .setMessage("此商品正在折扣排期期间,暂不支持修改规格和价格.")
                .setNegativeButton("确认", null)
                .show();
    }

    class SinglePropertyViewHolder extends RecyclerView.ViewHolder {
        EditText priceEdit;
        EditText countEdit;

        public SinglePropertyViewHolder(View view) {
            super(view);
            priceEdit = (EditText) view.findViewById(C2CResources.C2CIds.default_et_product_price);
            countEdit = (EditText) view.findViewById(C2CResources.C2CIds.default_et_product_count);
            Class<Hack> hackClass = Hack.class;
        }
    }

    class PropertyViewHolder extends RecyclerView.ViewHolder {
        EditText sizeEdit;
        EditText priceEdit;
        EditText countEdit;
        ImageView deleteButton;

        public PropertyViewHolder(View view) {
            super(view);
            deleteButton = (ImageView) view.findViewById(C2CResources.C2CIds.img_del);
            sizeEdit = (EditText) view.findViewById(C2CResources.C2CIds.et_product_size);
            priceEdit = (EditText) view.findViewById(C2CResources.C2CIds.et_product_price);
            countEdit = (EditText) view.findViewById(C2CResources.C2CIds.et_product_count);
            Class<Hack> hackClass = Hack.class;
        }
    }

    class AddPropertyViewHolder extends RecyclerView.ViewHolder {
        ImageButton addButton;

        public AddPropertyViewHolder(View view) {
            super(view);
            addButton = (ImageButton) view.findViewById(C2CResources.C2CIds.btn_product_add_property);
            Class<Hack> hackClass = Hack.class;
        }
    }

    /**
     * Normalises typed price text in place and stores it as cents in the bound CtcSKU.
     */
    public class PriceWatcher implements TextWatcher {

        private RecyclerView.ViewHolder holder;

        public PriceWatcher(RecyclerView.ViewHolder holder) {
            this.holder = holder;
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // index is taken once from the text at entry; each edit made to s below re-enters
            // afterTextChanged, so each pass applies one correction and the nested pass sees the
            // updated text.
            String txt = s.toString();
            int index = txt.indexOf(".");

            // 首位为.,自动增加0
            if (index == 0) {
                // Example: typing ".5" becomes "0.5"; txt is patched too so that its length
                // matches s.
                txt = "0" + txt;
                s.insert(0, "0");
            }

            // Corrections apply when a point follows digits or the parsed value reaches 999900,
            // the bound the comments below call 9999.00. Example: "1.234" has three digits after
            // the point at index 1, so index 4 is deleted, giving "1.23". At or above the bound,
            // the character at index 4 is deleted, so typing "9999." leaves "9999".
            if (index > 0 || C2cUtils.parsePriceCents(s) >= 999900) {
                // check number of digits
                if (txt.length() - index - 1 > 2 && C2cUtils.parsePriceCents(s) < 999900)
                    s.delete(index + 3, index + 4);
                // check if greater or equal to 9999.00
                if (C2cUtils.parsePriceCents(s) >= 999900) {
                    // if equal, remove the decimal point
                    if (C2cUtils.parsePriceCents(s) == 999900) {
                        // At exactly the bound, only text containing a point loses index 4; plain
                        // "9999" is left as is.
                        if (txt.contains("."))
                            s.delete(4, 5);
                    } else
                        s.delete(4, 5); // only delete the first character exceeded the limit
                }
            }

            // Runs on every pass, including the nested ones, so the model ends with the cents of
            // the final text.
            data.get(holder.getAdapterPosition()).mPrice = C2cUtils.parsePriceCents(s);
        }
    }

    /**
     * Stores the field's text, parsed with DisplayUtils.parseInt, as the stock of the SKU at the
     * holder's adapter position.
     */
    public class StockWatcher implements TextWatcher {

        private RecyclerView.ViewHolder holder;

        public StockWatcher(RecyclerView.ViewHolder holder) {
            this.holder = holder;
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            data.get(holder.getAdapterPosition()).mStock = DisplayUtils.parseInt(s.toString());
        }
    }

    /**
     * Stores the raw text as the property name of the SKU at the holder's adapter position.
     */
    public class PropertyNameWatcher implements TextWatcher {

        private RecyclerView.ViewHolder holder;

        public PropertyNameWatcher(RecyclerView.ViewHolder holder) {
            this.holder = holder;
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            data.get(holder.getAdapterPosition()).mProps = s.toString();
        }
    }

    private String formatPrice(int price) {
        // Turns cents into a two-decimal string; for example, 1250 becomes "12.50".
        return String.format("%.2f", price / 100.0);
    }

    private String formatCount(int count) {
        return String.format("%d", count);
    }
}
