/*
 * Submits a user's identity details. The JSON content is parsed into a CertificateInfo and turned
 * into a VerifyCardNumberRequest carrying the name, the encoded card number and an optional image
 * pair, which is then sent through RequestSender. Completion and success are passed back to the
 * action callback, with the success result serialized as JSON.
 */
package com.valsaro.minebex.oversea.api;

import android.text.TextUtils;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.oversea.api.model.ContentModel;
import com.valsaro.minebex.oversea.module.certificate.request.VerifyCardNumberRequest;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 提交用户身份证号码等信息
 */
public class CommitIdInfoAction extends AbstractAction<ContentModel> {
    @Override
    public void action(ContentModel contentModel, final ActionCallback callback) {
        commmitIdinfo(contentModel, callback);
    }

    /**
     * 提交用户身份证
     *
     */
    public void commmitIdinfo(ContentModel contentModel, final ActionCallback callback) {
        CertificateInfo certificateInfo = GsonUtils.fromJsonSafely(contentModel.content, CertificateInfo.class);
        VerifyCardNumberRequest request = new VerifyCardNumberRequest();
        request.mEntityParams.put("name", certificateInfo.mName);
        // The card number is passed through SecurityUtils.desEncrypt before it goes into the
        // request parameters, while the name is sent as given.
        String enc = SecurityUtils.desEncrypt(certificateInfo.mNumber);
        request.mEntityParams.put("number", enc);
        // Images are sent only when both front and back are non-empty, joined as front;back; for
        // example, a.jpg and b.jpg give a.jpg;b.jpg. If either is empty, the imgs parameter is
        // left out.
        if (!TextUtils.isEmpty(certificateInfo.mFrontImg) && !TextUtils.isEmpty(certificateInfo.mBackImg)) {
            String imgs = certificateInfo.mFrontImg + ";" + certificateInfo.mBackImg;
            request.mEntityParams.put("imgs", imgs);
        }

        request.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onComplete() {
					callback.onComplete();
            }

            @Override
            public void onError(Exception e) {
                // Errors are handed to ErrorHandler here rather than to the action callback.
                ErrorHandler.handleException(e);
            }

            @Override
            public void onSuccess(CommonData result) {
                callback.onSuccess(GsonUtils.toJson3(result));
            }
        });
        RequestSender.send(request);
    }

}
