/*
 * Edits a product's variants as rows of price, stock and property text, with one extra row at the
 * end for adding a variant. The list always holds at least one SKU. One SKU shows a single row
 * with price and stock. Two or more show multi rows that also have a property field and a delete
 * button. Text watchers write each edit straight back into the SKU at the holder's current layout
 * position. Each watcher is kept in its EditText's tag so a recycled view never runs a stale
 * watcher. When `locked` is true, the add button, delete button and edit fields show a dialog
 * instead of changing data.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.model.CtcSKU;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class MomentPropertyAdapter extends BaseRecyclerViewAdapter<CtcSKU> {

    /**
     * Used at delete time to find the row's current position from its item view.
     */
    private RecyclerView recyclerView;

    /**
     * Read when a row is bound and when a button is clicked, so change it before rows are bound,
     * or rebind them, for the edit fields to follow.
     */
    public boolean locked = false;

    public MomentPropertyAdapter(Context context, List datas, RecyclerView recyclerView) {
        super(context, datas);
        // An empty list gets one blank SKU, so the first row is an editable single row and never
        // only the add row.
        if (mData.size() == 0) {
            mData.add(new CtcSKU());
        }
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // These numbers must match the values getViewType returns. Any other type gets no holder.
        switch (viewType) {
            case 1:
                return new SingleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_sku_property_item_single, parent, false));
            case 2:
                return new MultiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_sku_property_item_multi, parent, false));
            case 3:
                return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_sku_property_item_add, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        // Stays null only for the add row, where position equals mData.size(). Types 1 and 2 are
        // only returned for positions inside the list.
        CtcSKU sku = null;
        if (position < mData.size()) {
            sku = mData.get(position);
        }
        switch (holder.getItemViewType()) {
            case 1:
                SingleViewHolder singleViewHolder = (SingleViewHolder) holder;
                // A price of zero shows as an empty field rather than 0.00. Stock below does the
                // same.
                if (sku.mPrice != 0) {
                    singleViewHolder.priceInput.setText(formatPrice(sku.mPrice));
                } else {
                    singleViewHolder.priceInput.setText(null);
                }
                if (sku.mStock != 0) {
                    singleViewHolder.countInput.setText(formatStock(sku.mStock));
                } else {
                    singleViewHolder.countInput.setText(null);
                }

                //价格的信息改变
                bindWatcher(singleViewHolder.priceInput, new PriceTextWatcher(singleViewHolder));
                // 库存的信息改变
                bindWatcher(singleViewHolder.countInput, new StockTextWatcher(singleViewHolder));

                applyEditState(singleViewHolder.priceInput);
                break;
            case 2:
                final MultiViewHolder multiViewHolder = (MultiViewHolder) holder;
                // Old watchers are removed before setText, so filling the fields from the model
                // does not fire a watcher left on this recycled view.
                unbindWatcher(multiViewHolder.sizeInput);
                unbindWatcher(multiViewHolder.priceInput);
                unbindWatcher(multiViewHolder.countInput);

                multiViewHolder.sizeInput.setText(sku.mProps);
                if (sku.mPrice != 0) {
                    multiViewHolder.priceInput.setText(formatPrice(sku.mPrice));
                } else {
                    multiViewHolder.priceInput.setText(null);
                }
                if (sku.mStock != 0) {
                    multiViewHolder.countInput.setText(formatStock(sku.mStock));
                } else {
                    multiViewHolder.countInput.setText(null);
                }
                multiViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (locked) {
                            new AlertDialog.Builder(mContext)
                                    .setMessage("此商品正在折扣排期期间,暂不支持修改规格和价格.")
                                    .setNegativeButton("确认", null)
                                    .show();
                        } else {
                            // 删除的时候应该将viewHolder的监听绑定取消掉
                            unbindWatcher(multiViewHolder.sizeInput);
                            unbindWatcher(multiViewHolder.priceInput);
                            unbindWatcher(multiViewHolder.countInput);
                            // The position is looked up at click time, not captured at bind time,
                            // because earlier removals shift the rows.
                            remove(recyclerView.getChildLayoutPosition(multiViewHolder.itemView));
                        }
                    }
                });

                //价格的信息改变
                bindWatcher(multiViewHolder.priceInput, new PriceTextWatcher(multiViewHolder));
                // 库存的信息改变
                bindWatcher(multiViewHolder.countInput, new StockTextWatcher(multiViewHolder));
                // 某尺码的信息改变
                bindWatcher(multiViewHolder.sizeInput, new PropertyTextWatcher(multiViewHolder));

                applyEditState(multiViewHolder.sizeInput);
                applyEditState(multiViewHolder.priceInput);
                break;
            case 3:
                final AddViewHolder addViewHolder = (AddViewHolder) holder;
                addViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (locked) {
                            new AlertDialog.Builder(mContext)
                                    .setMessage("此商品正在折扣排期期间,暂不支持修改规格和价格.")
                                    .setNegativeButton("确认", null)
                                    .show();
                        } else {
                            // A full refresh is needed because the view type of every row depends
                            // on the list size. Going from one SKU to two turns row 0 from type 1
                            // into type 2.
                            mData.add(new CtcSKU());
                            notifyDataSetChanged();
                        }
                    }
                });
        }
    }

    /**
     * The tag holds this EditText's current watcher. It is removed before the new one is added, so
     * a recycled field carries at most one watcher from this adapter, and the tag always points at
     * the active one.
     */
    private static void bindWatcher(EditText editText, TextWatcher watcher) {
        if (editText.getTag() != null) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);
    }

    /**
     * The tag is left in place. The next bindWatcher removes that watcher again before swapping in
     * a new one.
     */
    private static void unbindWatcher(EditText editText) {
        //移除掉当前绑定的信息改变的监听
        if (editText.getTag() != null) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
    }

    /**
     * With one SKU, position 0 is type 1 and position 1 is the add row (3). With three SKUs,
     * positions 0 to 2 are type 2 and position 3 is type 3.
     */
    @Override
    public int getViewType(int position) {
        if (position == mData.size()) {
            return 3;
        } else if (mData.size() > 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getDataCount() {
        // The extra row is the add row after the last SKU.
        return mData.size() + 1;
    }

    /**
     * Used only when the list holds exactly one SKU, so it has no property field and no delete
     * button.
     */
    final class SingleViewHolder extends RecyclerView.ViewHolder {
        EditText priceInput;
        EditText countInput;

        public SingleViewHolder(View itemView) {
            super(itemView);
            priceInput = (EditText) itemView.findViewById(R.id.default_et_product_price);
            countInput = (EditText) itemView.findViewById(R.id.default_et_product_count);
        }
    }

    /**
     * Used when the list holds two or more SKUs.
     */
    final class MultiViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        EditText sizeInput;
        EditText priceInput;
        EditText countInput;

        public MultiViewHolder(View itemView) {
            super(itemView);

            deleteButton = (ImageView) itemView.findViewById(R.id.img_del);
            sizeInput = (EditText) itemView.findViewById(R.id.et_product_size);
            priceInput = (EditText) itemView.findViewById(R.id.et_product_price);
            countInput = (EditText) itemView.findViewById(R.id.et_product_count);
        }
    }

    final class AddViewHolder extends RecyclerView.ViewHolder {
        ImageButton addButton;

        public AddViewHolder(View itemView) {
            super(itemView);

            addButton = (ImageButton) itemView.findViewById(R.id.btn_product_add_property);
        }
    }

    /**
     * Stores the field's full text as the SKU's mProps.
     */
    public final class PropertyTextWatcher implements TextWatcher {
        private RecyclerView.ViewHolder holder;

        public PropertyTextWatcher(RecyclerView.ViewHolder viewHolder) {
            this.holder = viewHolder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The position is read on every change rather than stored, so edits land on the SKU
            // the holder shows now.
            mData.get(holder.getLayoutPosition()).mProps = s.toString();
        }
    }

    public final class StockTextWatcher implements TextWatcher {
        private RecyclerView.ViewHolder holder;

        public StockTextWatcher(RecyclerView.ViewHolder viewHolder) {
            this.holder = viewHolder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stock is parsed from the whole text on each change.
            mData.get(holder.getLayoutPosition()).mStock = DisplayUtils.parseInt(s.toString());
        }
    }

    /**
     * Keeps the price text in a usable shape as the user types, then stores the value from
     * C2cUtils.parsePriceCents in mPrice. Since formatPrice divides by 100, the limit of 999900 is
     * the value shown as 9999.00.
     */
    public final class PriceTextWatcher implements TextWatcher {
        private RecyclerView.ViewHolder holder;

        public PriceTextWatcher(RecyclerView.ViewHolder viewHolder) {
            this.holder = viewHolder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // 输入后刷新，显示出来为元，转换为分保存。
        @Override
        public void afterTextChanged(Editable s) {
            // 如果第一个位置是.，确保第一个是0.5
            String valueString = s.toString();
            // Changing the Editable inside afterTextChanged calls this method again with the new
            // text. Each pass fixes one thing, and the nested pass handles the result.
            int index = valueString.indexOf(".");
            // A leading dot gets a 0 in front, so ".5" becomes "0.5". Both the Editable and the
            // local copy are updated. Index stays 0, so this pass takes the branch below.
            if (index == 0) {
                s.insert(0, "0");
                valueString = "0" + valueString;
            }

            // No dot (index -1) or a dot just fixed at the start (index 0). If the value is under
            // the limit, it is stored with no trimming.
            if (index <= 0 && C2cUtils.parsePriceCents(s) < 999900) {
                mData.get(holder.getLayoutPosition()).mPrice = C2cUtils.parsePriceCents(s);
                return;
            } else if (valueString.length() - index - 1 > 2 && C2cUtils.parsePriceCents(s) < 999900) {
                s.delete(index + 3, index + 4);
            }

            // At or above the limit, the fifth character is removed, as deleting offset 4 turns
            // 12345 into 1234. At exactly the limit, this happens only if the text has a dot.
            if (C2cUtils.parsePriceCents(s) >= 999900) {
                if (C2cUtils.parsePriceCents(s) == 999900) {
                    if (valueString.contains(".")) {
                        s.delete(4, 5);
                    }
                } else {
                    s.delete(4, 5);
                }
            }
            // The value is stored from the text after any trimming above.
            mData.get(holder.getLayoutPosition()).mPrice = C2cUtils.parsePriceCents(s);
        }
    }

    /**
     * Unlocked fields lose the dialog listeners and get the normal colour. Locked fields turn
     * grey, lose keyboard input through a null key listener, and show the dialog on click or when
     * they gain focus.
     */
    private void applyEditState(final EditText editText) {
        if (!locked) {
            editText.setOnClickListener(null);
            editText.setOnFocusChangeListener(null);
            editText.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
        } else {
            editText.setTextColor(mContext.getResources().getColor(R.color.text_main_99));
            editText.setKeyListener(null);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("此商品正在折扣排期期间,暂不支持修改规格和价格.")
                            .setNegativeButton("确认", null)
                            .show();
                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        new AlertDialog.Builder(mContext)
                                .setMessage("此商品正在折扣排期期间,暂不支持修改规格和价格.")
                                .setNegativeButton("确认", null)
                                .show();
                    }
                }
            });
        }
    }

    /**
     * Converts the stored integer to two decimals, so 1250 becomes "12.50".
     */
    private static String formatPrice(int price) {
        // 保留两位小数
        return String.format("%.2f", price / 100.0);
    }

    private static String formatStock(int stock) {
        return String.format("%d", stock);
    }
}
