/*
 * View holder for the promotion-info block. create inflates the layout and ButterKnife binds the
 * coupon label and promotion container in the constructor. The context and click listener fields
 * are package-visible so that the click handler class in this package can open targets and forward
 * clicks.
 */
package com.valsaro.minebex.martshow.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.R2;
import com.valsaro.minebex.utils.TextFormatUtils;

public class PromotionHolder extends RecyclerView.ViewHolder {

    Context context;
    /**
     * This listener is optional, and the click handler checks it for null before calling it.
     */
    View.OnClickListener clickListener;

    @BindView(R2.id.coupon_label)
    TextView mCouponLabel;
    @BindView(R2.id.promotion_container)
    LinearLayout mPromotionContainer;

    private PromotionHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public static PromotionHolder create(Context context, ViewGroup parents){
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.martshow_promotion_info, parents, false);
        return new PromotionHolder(view, context);
    }

    /**
     * 根据字符串是否为null，显示或者隐藏TextView
     * @param text
     * @param textView
     */
    static void setTextOrHide(String text, TextView textView) {
        // A null view is ignored. An empty but non-null string still makes the view visible, with
        // empty text.
        if (textView == null) {
            return;
        }
        if (text == null) {  // 为空隐藏该TextView
            textView.setVisibility(View.GONE);
        } else {  // 不为空显示TextView
            textView.setVisibility(View.VISIBLE);
            textView.setText(TextFormatUtils.format(text, 0, null, null));
        }
    }
}
