/*
 * ViewHolder for a row holding a PintuanAvatarView and a TextView with id shop. Both views are
 * found once in the constructor and exposed publicly for binding code. create inflates the layout
 * without attaching it, and the package-private context lets PintuanAvatarHolder$1 route clicks.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.view.PintuanAvatarView;
import com.valsaro.minebex.store.R;

public class PintuanAvatarHolder extends RecyclerView.ViewHolder {

    public PintuanAvatarView avatarView;
    public TextView shopName;
    Context context;

    private PintuanAvatarHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        avatarView = itemView.findViewById(R.id.iv_header_container);
        shopName = itemView.findViewById(R.id.shop);
    }

    public static PintuanAvatarHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_home_item_pintuan_avatar, parent, false);
        return new PintuanAvatarHolder(view, context);
    }
}
