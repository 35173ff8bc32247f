/*
 * Holds one header image banner row. create inflates the layout without attaching it. The
 * constructor binds mIvHead through ButterKnife, then stores the screen width and context for
 * binding code and for MsImageBannerHolder$1's click.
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

public class MsImageBannerHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_header_img)
    public ImageView mIvHead;

    /**
     * Screen width in pixels, read once at construction.
     */
    public int width;
    public Context context;

    public static MsImageBannerHolder create(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.ms_home_item_img_banner, viewGroup, false);
        return new MsImageBannerHolder(view, context);
    }

    private MsImageBannerHolder(View itemView, Context context) {
        super(itemView);
        // ButterKnife.bind locates MsImageBannerHolder_ViewBinding by name, which fills mIvHead.
        ButterKnife.bind(this, itemView);
        this.width = AppUtils3.getScreenWidth(context);
        this.context = context;
    }
}
