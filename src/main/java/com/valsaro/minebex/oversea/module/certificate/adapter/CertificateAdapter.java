/*
 * Turns a list of CertificateInfo records into list rows that show a name and a number, and the
 * rows act differently when an edit-mode flag is set. getView reuses rows through a ViewHolder
 * kept as the view tag, and bindView sets the icon and click listeners again on every bind. Every
 * tap first checks the network connection and shows a toast if there is none. Otherwise it hands
 * off to the owning IdInfoListFragment, which either opens its commit page with the record in a
 * Bundle or deletes the record after a confirmation dialog.
 */
package com.valsaro.minebex.oversea.module.certificate.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.oversea.module.certificate.fragment.IdInfoListFragment;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

public class CertificateAdapter extends BaseDataAdapter<CertificateInfo> {

    /**
     * Starts false, so rows begin in view mode until setEditMode(true) is called.
     */
    private boolean editMode;
    /**
     * The owning fragment, which receives every delete and open-page call made from a row.
     */
    private IdInfoListFragment fragment;

    public CertificateAdapter(Activity activity, List<CertificateInfo> datas, IdInfoListFragment fragment) {
        super(activity, datas);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final CertificateInfo info = mData.get(position);
        // Inflates a new row only when no recycled view is offered; the root is cast to
        // LinearLayout, so the item layout's root must be a LinearLayout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_item_certificate, null);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) convertView;
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_custom_username);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_custom_cardnum);
            holder.actionIcon = (CustomImageView) convertView.findViewById(R.id.img_item_removce_card);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(info, holder);
        return convertView;
    }

    /**
     * Runs on every bind, including recycled rows, so it must overwrite the image and both
     * listeners in each mode to avoid leaving stale handlers behind.
     */
    private void bindView(final CertificateInfo info, final ViewHolder holder) {
        holder.nameView.setText(info.mName);
        holder.numberView.setText(info.getNumber());
        // A new Bundle is made on each bind, holding the record under "certificateInfo"; the row
        // click listener below captures it.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("certificateInfo",info);
        if (editMode) {
            holder.actionIcon.setImageResource(R.drawable.ic_card_delete);
            holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkConnected(mActivity)){
                        ToastUtils.showToast("无网络");
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle("提示")
                                .setMessage("确定要删除这条身份证信息吗?")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The fragment's selectedCertificate is set to this record
                                        // before deleteCertificate is called with only the
                                        // record's cid.
                                        fragment.selectedCertificate = info;
                                        fragment.deleteCertificate(info.mCid);
                                    }
                                })
                                .setNegativeButton("取消", null);
                        builder.show();
                    }
                }
            });
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkConnected(mActivity)){
                        ToastUtils.showToast("无网络");
                    }else{
                        // In edit mode a row tap opens the commit page with code 10011, while view
                        // mode uses 10010.
                        fragment.openCommitPage(10011, bundle);
                    }
                }
            });
        } else {
            holder.actionIcon.setImageResource(R.drawable.ic_arrow_mid);
            // Clears the delete listener so that a row recycled from edit mode cannot still
            // trigger a delete.
            holder.actionIcon.setOnClickListener(null);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkConnected(mActivity)){
                        ToastUtils.showToast("无网络");
                    }else{
                        fragment.openCommitPage(10010, bundle);
                    }
                }
            });
        }
    }

    public void setEditMode(boolean editMode) {
        // Skips notifyDataSetChanged when the mode is unchanged, so repeated calls do not rebind
        // the whole list.
        if (editMode != this.editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }
    }


    /**
     * Holds the views found in a row so that recycled rows skip repeated findViewById lookups.
     */
    private class ViewHolder {
        public LinearLayout itemLayout;
        public TextView nameView;
        public TextView numberView;
        public CustomImageView actionIcon;
    }

}
