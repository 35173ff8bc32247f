/*
 * Holds one full-width image banner row. create inflates the layout without attaching it. The
 * constructor binds mIvHead through ButterKnife and records the screen width and context for the
 * code that binds the row, and for MsImageBannerFullHolder$1, which reads context when clicked.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.utils.AppUtils3;

public class MsImageBannerFullHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_ads_img)
    public ImageView mIvHead;

    /**
     * Screen width in pixels, read once at construction.
     */
    public int width;
    public Context context;

    public static MsImageBannerFullHolder create(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.ms_home_item_img_banner_full, viewGroup, false);
        return new MsImageBannerFullHolder(view, context);
    }

    private MsImageBannerFullHolder(View itemView, Context context) {
        super(itemView);
        // ButterKnife.bind finds MsImageBannerFullHolder_ViewBinding by name and fills mIvHead
        // before the fields below are set.
        ButterKnife.bind(this, itemView);
        this.width = AppUtils3.getScreenWidth(context);
        this.context = context;
    }
}
