/*
 * Edits the SKU rows of a product, with an add row always last. Each row holds price and stock,
 * plus a property text when there are several rows. Typed values flow back into the CtcSKU items
 * through TextWatchers that find their item by the holder's current layout position. Each watcher
 * is kept in its EditText's tag, so attachWatcher and detachWatcher can swap it when a holder is
 * rebound. When the editable flag is set, the fields, delete icons and add button stop changing
 * data and show a dialog instead.
 */
package com.valsaro.minebex.c2c.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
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

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.model.CtcSKU;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class SkuAdapter extends HeaderFooterAdapter<CtcSKU> {
    private boolean editable = false;//为true时不可修改规格和价格
    /**
     * Used only to look up a row's current position when its delete icon is tapped.
     */
    private RecyclerView recyclerView;

    public SkuAdapter(Context context, List datas, RecyclerView recyclerView) {
        super(context, datas);
        // Guarantees at least one SKU, so the single-row layout always has an item to bind and the
        // add row is never the only row.
        if (mData.size() == 0) {
            mData.add(new CtcSKU());
        }
        this.recyclerView = recyclerView;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new SinglePropertyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_sku_property_item_single, parent, false));
            case 2:
                return new SkuPropertyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_sku_property_item_multi, parent, false));
            case 3:
                return new AddPropertyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_sku_property_item_add, parent, false));
        }
        return null;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        CtcSKU data = null;
        // A position equal to the data size is the add row, the only case where data stays null;
        // that row's type never reads it.
        if (position < mData.size()) {
            data = mData.get(position);
        }
        switch (viewHolder.getItemViewType()) {
            case 1: {
                final SinglePropertyHolder holder = (SinglePropertyHolder) viewHolder;
                // A zero price or stock is shown as an empty field rather than 0.00 or 0.
                if (data.mPrice != 0)
                    holder.priceEdit.setText(formatPrice(data.mPrice));
                else
                    holder.priceEdit.setText(null);
                if (data.mStock != 0)
                    holder.countEdit.setText(formatStock(data.mStock));
                else
                    holder.countEdit.setText(null);
                attachWatcher(holder.priceEdit, new PriceWatcher(holder));
                attachWatcher(holder.countEdit, new StockWatcher(holder));
                styleEditText(holder.priceEdit);
            }
            break;
            case 2: {
                final SkuPropertyHolder holder = (SkuPropertyHolder) viewHolder;

                //先解绑，再绑定，否则会有问题
                detachWatcher(holder.sizeEdit);
                detachWatcher(holder.priceEdit);
                detachWatcher(holder.countEdit);

                // Calling setText while a watcher is attached would run afterTextChanged, letting
                // PriceWatcher rewrite the text and storing it into whichever item the holder's
                // layout position points at. That is why the watchers are detached before the
                // values are set and reattached afterwards.
                holder.sizeEdit.setText(data.mProps);
                if (data.mPrice != 0)
                    holder.priceEdit.setText(formatPrice(data.mPrice));
                else
                    holder.priceEdit.setText(null);
                if (data.mStock != 0)
                    holder.countEdit.setText(formatStock(data.mStock));
                else
                    holder.countEdit.setText(null);

                holder.delImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editable) {
                            showLockedDialog();
                        } else {
                            detachWatcher(holder.sizeEdit);
                            detachWatcher(holder.priceEdit);
                            detachWatcher(holder.countEdit);
                            // The row's position is read from the RecyclerView at tap time instead
                            // of using the captured position, which may have shifted after earlier
                            // removals or additions.
                            remove(recyclerView.getChildLayoutPosition(holder.itemView));
                        }
                    }
                });
                attachWatcher(holder.priceEdit, new PriceWatcher(holder));
                attachWatcher(holder.countEdit, new StockWatcher(holder));
                attachWatcher(holder.sizeEdit, new PropsWatcher(holder));
                styleEditText(holder.sizeEdit);
                styleEditText(holder.priceEdit);
            }
            break;
            case 3: {
                AddPropertyHolder holder = (AddPropertyHolder) viewHolder;
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editable) {
                            showLockedDialog();
                        } else {
                            // Notifying the whole set matters because going from one item to two
                            // switches the first row from type 1 to type 2, so every row must be
                            // rebound with the other layout.
                            mData.add(new CtcSKU());
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            break;
        }
    }

    /**
     * The previous watcher, found in the tag, is removed before the new one is added, so a
     * recycled field never carries two watchers writing into different rows.
     */
    private void attachWatcher(EditText editText, TextWatcher watcher) {
        if (editText.getTag() != null)
            editText.removeTextChangedListener((TextWatcher) editText.getTag());

        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);
    }

    /**
     * Leaves the tag set, so a later attachWatcher still finds the same watcher; removing it a
     * second time has no effect.
     */
    private void detachWatcher(EditText editText) {
        if (editText.getTag() != null)
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
    }

    @Override
    public int getBasicItemType(int position) {
        // The last position is the add row (type 3). Other rows use the multi layout (type 2) when
        // more than one item exists and the single layout (type 1) otherwise, e.g. one item gives
        // types 1, 3 and three items give 2, 2, 2, 3.
        return position == mData.size() ? 3 : (mData.size() > 1 ? 2 : 1);
    }

    @Override
    public int getBasicItemCount() {
        return mData.size() + 1;
    }

    class SinglePropertyHolder extends RecyclerView.ViewHolder {
        EditText priceEdit;
        EditText countEdit;

        public SinglePropertyHolder(View view) {
            super(view);
            priceEdit = (EditText) view.findViewById(R.id.default_et_product_price);
            countEdit = (EditText) view.findViewById(R.id.default_et_product_count);
        }
    }

    class SkuPropertyHolder extends RecyclerView.ViewHolder {
        ImageView delImage;
        EditText sizeEdit;
        EditText priceEdit;
        EditText countEdit;

        public SkuPropertyHolder(View view) {
            super(view);
            delImage = (ImageView) view.findViewById(R.id.img_del);
            sizeEdit = (EditText) view.findViewById(R.id.et_product_size);
            priceEdit = (EditText) view.findViewById(R.id.et_product_price);
            countEdit = (EditText) view.findViewById(R.id.et_product_count);
        }
    }

    class AddPropertyHolder extends RecyclerView.ViewHolder {
        ImageButton addButton;

        public AddPropertyHolder(View view) {
            super(view);
            addButton = (ImageButton) view.findViewById(R.id.btn_product_add_property);
        }
    }

    /**
     * Normalises typed price text and stores parsePriceCents of the result in the row's mPrice;
     * the limit it enforces is 999900, the value formatPrice would show as 9999.00.
     */
    public class PriceWatcher implements TextWatcher {
        private RecyclerView.ViewHolder holder;

        public PriceWatcher(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String priceString = s.toString();
            // Inserting into s runs afterTextChanged again on the new text, e.g. '0.5'. This outer
            // call keeps pointIndex at 0 and takes the plain store in the else branch.
            int pointIndex = priceString.indexOf(".");
            if (pointIndex == 0) {
                priceString = "0" + priceString;
                s.insert(0, "0");
            }
            if (pointIndex > 0 || C2cUtils.parsePriceCents(s) >= 999900) {
                // More than two decimals drops the third one: '12.345' has 6 - 2 - 1 = 3 decimals,
                // so the character at index 5 goes and it becomes '12.34'.
                if (priceString.length() - pointIndex - 1 > 2 && C2cUtils.parsePriceCents(s) < 999900) {
                    s.delete(pointIndex + 3, pointIndex + 4);
                }
                // At or past the limit the character at index 4 is removed, except when the value
                // is exactly 999900 and the text has no point.
                if (C2cUtils.parsePriceCents(s) >= 999900) {
                    if (C2cUtils.parsePriceCents(s) == 999900) {
                        if (priceString.contains(".")) {
                            s.delete(4, 5);
                        }
                    } else {
                        s.delete(4, 5);
                    }
                }
                // getLayoutPosition, not the bound position, picks the item, so the value lands in
                // the row this holder shows now.
                mData.get(holder.getLayoutPosition()).mPrice = C2cUtils.parsePriceCents(s);
            } else {
                mData.get(holder.getLayoutPosition()).mPrice = C2cUtils.parsePriceCents(s);
            }
        }
    }

    public class StockWatcher implements TextWatcher {
        private RecyclerView.ViewHolder holder;

        public StockWatcher(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stock is stored as DisplayUtils.parseInt of the raw text, with none of the reshaping
            // applied to price.
            mData.get(holder.getLayoutPosition()).mStock = DisplayUtils.parseInt(s.toString());
        }
    }

    public class PropsWatcher implements TextWatcher {
        private RecyclerView.ViewHolder holder;

        public PropsWatcher(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mData.get(holder.getLayoutPosition()).mProps = s.toString();
        }
    }

    /**
     * Colours the field and, while editing is locked, drops its key listener and shows the locked
     * dialog on click or focus; unlocked fields have those listeners cleared.
     */
    private void styleEditText(EditText editText) {
        if (!editable) {
            editText.setOnClickListener(null);
            editText.setOnFocusChangeListener(null);
            editText.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
        } else {
            editText.setTextColor(mContext.getResources().getColor(R.color.text_main_99));
            editText.setKeyListener(null);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLockedDialog();
                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        showLockedDialog();
                    }
                }
            });
        }
    }

    private void showLockedDialog() {
        new AlertDialog.Builder(mContext).setMessage("此商品正在折扣排期期间,暂不支持修改规格和价格.")
                .setNegativeButton("确认", null)
                .show();
    }

    private String formatPrice(int price) {
        // mPrice holds hundredths of the shown amount: 1250 is formatted as 12.50.
        return String.format("%.2f", ((price) / 100d));
    }


    private String formatStock(int stock) {
        return String.format("%d", stock);
    }
}
