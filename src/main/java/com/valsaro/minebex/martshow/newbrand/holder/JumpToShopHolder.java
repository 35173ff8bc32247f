/*
 * Holds the entry button layout and its label for the jump-to-shop row. It sets no text or
 * listeners; callers use these public fields.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class JumpToShopHolder extends RecyclerView.ViewHolder {

    public RelativeLayout entryLayout;//入口按钮布局
    public TextView jumpText;//跳转文本

    public JumpToShopHolder(View itemView) {
        super(itemView);
        entryLayout = (RelativeLayout) itemView.findViewById(R.id.brand_jumptoshop_entry);
        jumpText = (TextView) itemView.findViewById(R.id.tv_jumpshop);
    }

}
