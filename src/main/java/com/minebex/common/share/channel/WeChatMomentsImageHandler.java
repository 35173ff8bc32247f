/*
 * Posts content.bitmap as a plain image to the WeChat timeline. The image message is built here
 * instead of through the parent's scene method, so the image path is taken whatever the
 * local-image flag says.
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.util.ShareUtils;

/**
 * 朋友圈分享 - 分享图片
 */
class WeChatMomentsImageHandler extends WeChatShareHandler {

	@Override
	public void share(Context context, ShareContent content) throws IllegalArgumentException {
		currentParams = content;
		
		initWxApi(context);
		if(wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 553779201){
			WXImageObject imageObject = new WXImageObject(ShareUtils.compressBitmap(content.bitmap, false));
			WXMediaMessage msg = new WXMediaMessage(imageObject);
			// Only the 100x100 scaled copy is recycled after encoding; the full-size bitmap above
			// is encoded with recycling off.
			msg.thumbData = ShareUtils.compressBitmap(Bitmap.createScaledBitmap(content.bitmap, 100, 100, true), true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		}else{
			ShareUtils.showToast(context, "您的微信不支持分享到朋友圈");
		}
	}
}
