/*
 * Binds each CertificateInfo to a row that shows the name and number, and sends row taps back to
 * the owning IdInfoListFragment. One editMode flag, changed by the fragment through setEditMode,
 * decides how each row behaves. In edit mode the trailing icon deletes the item after a confirm
 * dialog and the row opens the edit page. Otherwise the icon is a plain arrow and the row opens
 * the select page. Each tap first checks the network and shows a toast instead when offline.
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
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.module.certificate.fragment.IdInfoListFragment;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

public final class CertificateListAdapter extends BaseDataAdapter<CertificateInfo>{

    /**
     * Owning fragment: rows call back into it to open the commit page or to delete, and they write
     * its selectedCertificate.
     */
    IdInfoListFragment fragment;
    /**
     * Starts false; only setEditMode changes it, and getView reads it on every bind.
     */
    private boolean editMode;

    public CertificateListAdapter(Activity context, List<CertificateInfo> data, IdInfoListFragment f) {
        super(context, data);
        fragment = f;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final CertificateInfo info = mData.get(position);
        ViewHolder holder = null;
        // The child views are looked up once per row view; recycled views reuse the holder stored
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_item_certificate, null);
            holder = new ViewHolder();

            holder.layout = (LinearLayout) convertView;
            holder.usernameView = (TextView) convertView.findViewById(R.id.tv_custom_username);
            holder.cardNumberView = (TextView) convertView.findViewById(R.id.tv_custom_cardnum);
            holder.deleteButton = (CustomImageView) convertView.findViewById(R.id.img_item_removce_card);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.usernameView.setText(info.mName);
        holder.cardNumberView.setText(info.getNumber());
        // A new bundle on each bind carries this row's item under the key certificateInfo to the
        // commit page.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("certificateInfo", info);
        if (editMode) { // 删除模式
            holder.deleteButton.setImageResource(R.drawable.ic_card_delete);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkTypeUtil.isNetworkConnected(mActivity)) {
                        ToastUtils.showShortToast("无网络");
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("提示").setMessage("确定要删除这条身份证信息吗?").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The fragment's delete listener removes selectedCertificate from the
                            // list on success, so it must be set before the request is sent.
                            fragment.selectedCertificate = info;
                            fragment.deleteCertificate(info.mCid);
                        }
                    }).setNegativeButton("取消", null);
                    builder.show();
                }
            });

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkTypeUtil.isNetworkConnected(mActivity)) {
                        ToastUtils.showShortToast("无网络");
                        return;
                    }
                    fragment.openCommitPage(IdInfoListFragment.REQUEST_CODE_CARD_EDIT, bundle);
                }
            });

        } else {
            holder.deleteButton.setImageResource(R.drawable.ic_arrow_mid);
            // A recycled row may still hold the delete listener from edit mode, so it is cleared
            // here.
            holder.deleteButton.setOnClickListener(null);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkTypeUtil.isNetworkConnected(mActivity)) {
                        ToastUtils.showShortToast("无网络");
                        return;
                    }
                    fragment.openCommitPage(IdInfoListFragment.REQUEST_CODE_CARD_SELECT, bundle);
                }
            });
        }
        return convertView;
    }

    final class ViewHolder {
        public LinearLayout layout;
        public TextView usernameView;
        public TextView cardNumberView;
        public CustomImageView deleteButton;
    }

    /**
     * Skips the refresh when the mode is unchanged; otherwise notifyDataSetChanged rebinds the
     * visible rows so their icons and listeners switch.
     */
    public final void setEditMode(boolean mode) {
        if (mode != editMode) {
            editMode = mode;
            this.notifyDataSetChanged();
        }
    }
}
