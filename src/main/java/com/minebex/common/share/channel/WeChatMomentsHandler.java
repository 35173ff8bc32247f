/*
 * Shares content to the WeChat timeline by reusing the parent's scene-based send, but only when
 * the app is installed and reports a high enough API level; otherwise a toast explains it.
 */
package com.minebex.common.share.channel;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.util.ShareUtils;

/**
 * 朋友圈分享
 */
class WeChatMomentsHandler extends WeChatShareHandler {

	@Override
	public void share(Context context, ShareContent content) throws IllegalArgumentException {
		currentParams = content;

		initWxApi(context);
		if(wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 553779201){
			shareWithScene(content, SendMessageToWX.Req.WXSceneTimeline);
		}else{
			ShareUtils.showToast(context, "您的微信不支持分享到朋友圈");
		}
	}
}
