/*
 * The implementer receives the CertificateInfo of the row whose delete icon was tapped.
 */
package com.valsaro.minebex.adapter;

import com.valsaro.minebex.model.CertificateInfo;

/**
 * 身份证列表在编辑状态下点击删除图标的回调，见 CertificateAdapter.setDeleteListener。
 */
public interface CertificateDeleteListener {
    void onDelete(CertificateInfo certificate);
}
