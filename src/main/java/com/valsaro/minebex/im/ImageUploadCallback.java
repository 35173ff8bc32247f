/*
 * Finishes sending an image chat message once its upload ends. On success the message takes the
 * returned URL, its stored body is rewritten and it is sent through the SmackImpl. On failure a
 * toast is shown and the stored status becomes UPLOADINGFAIL. SmackImpl.sendIMImage creates one of
 * these for each upload, after the message has already been stored.
 */
package com.valsaro.minebex.im;

import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.im.xmppsdk.bean.ChatMessage;

final class ImageUploadCallback implements ImageUploader.ResultCallback {

   private SmackImpl smackImpl;
   private ChatMessage message;

    ImageUploadCallback(SmackImpl smackImpl, ChatMessage chatMessage) {
        this.smackImpl = smackImpl;
        this.message = chatMessage;
    }

    @Override
    public void onSuccess(String fileName, String urlStr) {
        Logger.debug("IM Upload", fileName);
        Logger.debug("IM Upload", "图片上传成功： " + urlStr);
        // Keeps the remark, which sendIMImage passed to uploadIm as the file to upload.
        this.message.updateImageUrl(urlStr, this.message.getRemark());
        // The stored row gets the URL before sending, so it matches what goes out.
        smackImpl.messageDao.updateMessageBody(message);
        smackImpl.sendMessage(this.message);
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showShortToast(msg);
        Logger.error("IM Upload", "图片上传失败： " + msg);
        smackImpl.messageDao.updateMessageStatus(this.message.getmUniqueId(),
                ChatMessage.Status.UPLOADINGFAIL);
    }
}
