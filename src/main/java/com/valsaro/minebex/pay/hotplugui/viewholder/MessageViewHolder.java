/*
 * Shows a product message cell in an editable remark field and keeps that cell in the current
 * PayNewFragment's cells list. onCreateView must run before bind, because bind writes to the
 * EditText that onCreateView finds. Binding puts the cell in the list, replacing an earlier cell
 * with the same item tag and carrying its message over. It then shows the cell's hint and message
 * and attaches a MessageTextWatcher that writes edits back into the cell. MessageFactory creates a
 * holder with its view and keeps the holder in the view's tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.PayNewFragment;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMessageCell;

public final class MessageViewHolder extends CellViewHolder {

    /**
     * Package-private so MessageTextWatcher can write edits into the cell bound last.
     */
    PayProductMessageCell messageCell;
    EditText remarkInput;


    public MessageViewHolder(Context context) {
        super(context);
    }

    @Override
    public boolean bind(Object data) {
        ItemCell cell = (ItemCell)data;

        if (cell instanceof PayProductMessageCell) {
            messageCell = (PayProductMessageCell) cell;

            // The cast requires the holder to be created with a PayNewActivity context; any other
            // context throws ClassCastException here.
            PayNewActivity activity = (PayNewActivity) context;
            if (activity != null) {
                Fragment fragment = activity.fragmentHelper.findFragment(activity.fragmentHelper.currentTag);
                if (fragment instanceof PayNewFragment){
                    PayNewFragment payFragment = (PayNewFragment) fragment;
                    // A cell already in the list (by equals) is left where it is, so rebinding the
                    // same cell does not add it twice.
                    if (!payFragment.cells.contains(messageCell)) {
                        // 已有相同标签的留言单元时，沿用其留言并替换为当前单元
                        PayProductMessageCell old = null;
                        if (payFragment.cells != null && !payFragment.cells.isEmpty()) {
                            for (ItemCell tmp : payFragment.cells) {
                                if (tmp instanceof PayProductMessageCell) {
                                    PayProductMessageCell other = (PayProductMessageCell) tmp;
                                    // TextUtils.equals also treats two null item tags as equal.
                                    if (TextUtils.equals(other.getItemTag(), messageCell.getItemTag())) {
                                        old = other;
                                        break;
                                    }
                                }
                            }
                        }


                        if (old == null) {
                            payFragment.cells.add(messageCell);
                        } else {
                            // Example: the old cell holds "leave at door" and the new one is
                            // empty, so the new cell takes that text. An empty old message keeps
                            // the new cell's own. The old cell is removed and the new one goes to
                            // the end of the list.
                            PayProductMessageCell newCell = messageCell;
                            String message = old.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                newCell.setMessage(message);
                            }

                            payFragment.cells.remove(old);
                            payFragment.cells.add(newCell);
                        }
                    }
                }
            }

            // An empty hint keeps whatever hint the field already shows.
            if (!TextUtils.isEmpty(messageCell.getHint())) {
                remarkInput.setHint(messageCell.getHint());
            }
            String message = messageCell.getMessage();
            if (!TextUtils.isEmpty(message)) {
                remarkInput.setText(message);
            } else {
                remarkInput.setText(null);
            }
            // The tag is set only once, so a reused field keeps the item tag of the first cell
            // bound to it.
            Object tag = remarkInput.getTag();
            if (tag == null) {
                remarkInput.setTag(messageCell.getItemTag());
            }

            // A new watcher is added on every bind. Each one writes to holder.messageCell, so
            // edits reach the cell bound last.
            remarkInput.addTextChangedListener(new MessageTextWatcher(this));
        }

        return false;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Inflated unattached so the parent only supplies layout params; the caller adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_message_cell, parent, false);
        remarkInput = (EditText) view.findViewById(R.id.et_remark);

        return view;
    }

    public final static class MessageFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // The holder is stored in the view's tag so it can later be read back from the view.
            MessageViewHolder holder = new MessageViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
