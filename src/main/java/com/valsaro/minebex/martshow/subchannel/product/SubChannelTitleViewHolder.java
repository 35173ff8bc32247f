/*
 * Cell view holder for a sub-channel section title. onCreateView inflates the title layout and
 * keeps its single TextView. bind casts the data to TitleItem and hands its title to
 * ViewTextUtils.setTextOrHide.
 */
package com.valsaro.minebex.martshow.subchannel.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.ViewTextUtils;
import com.valsaro.minebex.martshow.subchannel.model.TitleItem;

public final class SubChannelTitleViewHolder extends CellViewHolder {

    private TextView titleView;

    public SubChannelTitleViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.martshow_sub_channel_title, parent, false);
        titleView = itemView.findViewById(R.id.sub_channel_title);
        return itemView;
    }

    @Override
    public final boolean bind(Object data) {
        TitleItem item = (TitleItem) data;
        // A null item returns false and leaves the previous text in place. A non-TitleItem object
        // has already thrown ClassCastException at the cast above.
        if (null == item) {
            return false;
        }

        ViewTextUtils.setTextOrHide(titleView, item.title);

        return true;
    }

}
