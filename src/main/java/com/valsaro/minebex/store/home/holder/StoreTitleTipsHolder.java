/*
 * Holds the single title text of a tips row in the store home list, built through create. It also
 * offers a dp-to-pixel helper.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.store.R;
import com.valsaro.minebex.utils.AppUtils3;

public class StoreTitleTipsHolder extends RecyclerView.ViewHolder {

    private StoreTitleTipsHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_title);
    }

    public TextView titleText;

    public static StoreTitleTipsHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_home_title_tips_holder_view, parent, false);
        StoreTitleTipsHolder holder = new StoreTitleTipsHolder(view);
        return holder;
    }

    /**
     * Only positive values go through AppUtils3.dpToPx. Zero and negative input return 0 without
     * calling it, so toPixel(-4) is 0.
     */
    public static int toPixel(int dp) {
        int pixel = 0;
        if (dp > 0) {
            pixel = AppUtils3.dpToPx(dp);
        }
        return pixel;
    }

}
