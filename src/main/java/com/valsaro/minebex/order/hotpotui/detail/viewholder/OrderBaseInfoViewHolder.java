/*
 * Builds the order basic-info card as a list of rows inside one container, rebuilt from the
 * OrderBaseInfoCell on every bind. Each row can have a left label, a right text button and a right
 * image. A row with a target opens it when tapped. The right button either copies the order id
 * text or opens its own target. An exposure event is sent on each bind. The row at index 1 gets
 * automation tagging and is added only under extra conditions. The factory ties the holder to its
 * view through the view tag.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.AccessibilityDelegateManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBaseInfoCell;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

public final class OrderBaseInfoViewHolder extends CellViewHolder {
    /**
     * The copy listener reads this field at click time. It therefore uses whichever cell was bound
     * last, not necessarily the one current when the listener was attached.
     */
    OrderBaseInfoCell cell;
    /**
     * Set in onCreateView; bind assumes it is non-null.
     */
    private LinearLayout rowContainer;

    public OrderBaseInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public final boolean bind(Object item) {
        ItemCell itemCell = (ItemCell) item;
        // The exposure event is tracked on every bind, before the type check. A non-matching item
        // is therefore still counted.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("e_name", "订单详情_交易快照栏_曝光");
        EventTracker.getInstance().track("target_show", hashMap);
        if (itemCell instanceof OrderBaseInfoCell) {
            cell = (OrderBaseInfoCell) itemCell;
            final List<OrderBaseInfoCell.OrderBaseInfoRowItem> rowItemList = this.cell.getRowItemList();
            // Clearing first keeps rows from piling up when a recycled holder is bound again.
            rowContainer.removeAllViews();
            if (rowItemList != null) {
                for (int i = 0; i < rowItemList.size(); i++) {
                    final OrderBaseInfoCell.OrderBaseInfoRowItem rowItem = rowItemList.get(i);
                    // attachToRoot is false because the row is added to the container only at the
                    // end, once the visibility rules have been checked.
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_baseinfo_item_row_item, this.rowContainer, false);
                    view.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
                    TextView leftView = view.findViewById(R.id.tv_left);
                    TextView rightView = view.findViewById(R.id.tv_right);
                    ImageView rightImageView = view.findViewById(R.id.iv_right);
                    if (!TextUtils.isEmpty(rowItem.leftText)) {
                        leftView.setText(rowItem.leftText);
                        leftView.setVisibility(View.VISIBLE);
                    } else {
                        leftView.setVisibility(View.GONE);
                    }
                    // The button is hidden when rightBtn is null or its text is empty, and in that
                    // case no listener is set.
                    if (rowItem.rightBtn == null || TextUtils.isEmpty(rowItem.rightBtn.text)) {
                        rightView.setVisibility(View.GONE);
                    } else {
                        rightView.setVisibility(View.VISIBLE);
                        rightView.setText(rowItem.rightBtn.text);
                        rightView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // The action is chosen by the button label when clicked. The
                                // literal copy label copies the order id text to the clipboard and
                                // shows a toast. Any other label opens rightBtn.target instead.
                                if (!"复制".equals(rowItem.rightBtn.text)) {
                                    PrivacyPolicyUtils.openUrl(context, rowItem.rightBtn.target);
                                    return;
                                }
                                CommonUtils.copyToClipboard(context, cell.getOidText(), "订单编号");
                                ToastUtils.showShortToast("已复制");
                            }
                        });
                    }
                    // The image is shown only when rightImg exists and reports itself legal.
                    if (rowItem.rightImg == null || !rowItem.rightImg.isLegal()) {
                        rightImageView.setVisibility(View.GONE);
                    } else {
                        rightImageView.setVisibility(View.VISIBLE);
                        ImageLoader.with(context).load(rowItem.rightImg.img).into(rightImageView);
                    }
                    // A row with a target is clickable as a whole, separately from its right
                    // button.
                    if (!TextUtils.isEmpty(rowItem.target)) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                PrivacyPolicyUtils.openUrl(context, rowItem.target);
                            }
                        });
                        // Only index 1 receives the automation tag. It receives the oid extra only
                        // when the order id text is non-empty.
                        if (i == 1) {
                            ViewBindHelper.setViewTag(view, "交易快照栏_查看");
                            HashMap<String, Object> extraData = new HashMap<>();
                            if (this.cell != null) {
                                String oidText = this.cell.getOidText();
                                if (!TextUtils.isEmpty(oidText)) {
                                    extraData.put("oid", oidText);
                                }
                            }
                            ViewBindHelper.appendData(view, extraData);
                        }
                    }
                    // The second row is only shown when it has a target and the snapshot feature is enabled
                    if (rowItem.isLegal()) {
                        // Rows that fail the checks are still inflated and given listeners, but
                        // they are never added. A null ConfigManager counts as the feature being
                        // off. For example, three legal rows with the feature off give rows 0 and
                        // 2 only.
                        if (i != 1) {
                            this.rowContainer.addView(view);
                        } else if (!TextUtils.isEmpty(rowItem.target) && (ConfigManager.getInstance() != null ? ConfigManager.getInstance().isTransactionSnapshotEnable() : false)) {
                            this.rowContainer.addView(view);
                        }
                    }
                }
            }
        }
        // Always returns false, whatever the item.
        return false;
    }

    @Override
    public final View onCreateView(ViewGroup parentView) {
        // Only the row container is kept; bind inflates the rows themselves.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_order_detail_baseinfo_item, parentView, false);
        this.rowContainer = inflate.findViewById(R.id.ll_row_item_container);
        return inflate;
    }

    /**
     * Stores the holder as the root view's tag, the only link from the returned view back to the
     * holder.
     */
    public static final class OrderBaseInfoViewHolderFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderBaseInfoViewHolder orderBaseInfoViewHolder = new OrderBaseInfoViewHolder(context);
            View createView = orderBaseInfoViewHolder.createView(viewGroup);
            createView.setTag(orderBaseInfoViewHolder);
            return createView;
        }
    }
}
