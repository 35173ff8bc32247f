/*
 * Fills a list of certificate rows, each showing a name and number, and reuses row views through a
 * holder stored in the view tag. setEditMode switches the trailing icon on every row. In edit mode
 * it shows a delete icon whose click hands that row's CertificateInfo to the delete listener;
 * otherwise it shows an arrow with no click handler. The list then redraws.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

/**
 * 身份证信息列表：每行显示姓名和证件号。编辑状态下行尾为删除图标，点击交给删除监听；
 * 否则显示箭头。
 */
public class CertificateAdapter extends BaseDataAdapter<CertificateInfo> {

    /**
     * Read on every bind in getView; only setEditMode changes it.
     */
    private boolean editMode;
    /**
     * May stay null, and delete clicks are then ignored; it is read when the click fires.
     */
    private CertificateDeleteListener deleteListener;

    public CertificateAdapter(Activity activity, List<CertificateInfo> certificates) {
        super(activity, certificates);
    }

    public void setDeleteListener(CertificateDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds visible rows so their icons and click handlers match the new mode.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_item_certificate, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_custom_username);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_custom_cardnum);
            holder.actionIcon = (CustomImageView) convertView.findViewById(R.id.img_item_removce_card);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the listener can capture it; each bind installs a fresh listener, so a recycled
        // row never deletes its old item.
        final CertificateInfo info = mData.get(position);
        holder.nameView.setText(info.mName);
        holder.numberView.setText(info.getNumber());
        if (editMode) {
            holder.actionIcon.setImageResource(R.drawable.ic_card_delete);
            holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(info);
                    }
                }
            });
        } else {
            holder.actionIcon.setImageResource(R.drawable.ic_arrow_mid);
            // Needed because a recycled row may still carry the delete handler from edit mode.
            holder.actionIcon.setOnClickListener(null);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView numberView;
        CustomImageView actionIcon;
    }
}
