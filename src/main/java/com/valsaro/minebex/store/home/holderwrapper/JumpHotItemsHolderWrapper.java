/*
 * Shows a row with the header's title. Tapping it opens the header's target through HBRouter and
 * then sends an "event_click" record with the seller uid through AnalyseSender. createViewHolder
 * inflates the row, and bindViewHolder sets the text and the tap listener.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseSender;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.store.home.model.HotItemsHeader;

import java.util.HashMap;

public class JumpHotItemsHolderWrapper {

    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_home_jump_to_hot_items, parent, false));
    }

    public static void bindViewHolder(ViewHolder holder, final HotItemsHeader header, final Activity activity, final String sellerUid) {
        // A null header leaves the holder untouched, including any listener from an earlier bind.
        if(header != null) {
            holder.mTvDesc.setText(header.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // With an empty target the tap does nothing, and no click is tracked.
                    if (!TextUtils.isEmpty(header.target)) {
                        HBRouter.open(activity, header.target);
                        trackClick(sellerUid);
                    }
                }
            });
        }
    }

    /**
     * Builds the click record from a fixed event name, a fixed router path and the given seller
     * uid.
     */
    private static void trackClick(String sellerUid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", "今日必抢_全部按钮");
        map.put("router", "bb/store/home");
        map.put("seller_uid", sellerUid);
        AnalyseSender.getInstance().send("event_click", map);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
