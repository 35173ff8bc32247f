/*
 * Sends WeChat friend-chat shares and login requests through one lazily created IWXAPI in a static
 * field, which the timeline subclasses reuse. The app's reply arrives later through the static
 * handleResponse, so share first stores its content in a static field. handleResponse then reads
 * that field to post success, cancel or denial on the EventBus. Each share becomes an image
 * message or a webpage card, chosen by the content's local-image flag.
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.valsaro.minebex.beibeiapp.R;
import com.minebex.common.share.ShareContent;
import com.minebex.common.share.model.AuthEvent;
import com.minebex.common.share.util.ShareConfig;
import com.minebex.common.share.util.ShareUtils;

import de.greenrobot.event.EventBus;

public class WeChatShareHandler extends ShareHandler {

	/**
	 * Created once by initWxApi and never reset in this code, so the app id and context of the
	 * first call stay in use.
	 */
	protected static IWXAPI wxApi;
	/**
	 * Only the latest content is kept, so a reply is always reported against whatever was shared
	 * most recently.
	 */
	protected static ShareContent currentParams;

	/**
	 * Must run before any wxApi use; ShareConfig needs to be initialized first or getInstance
	 * throws.
	 */
	protected static void initWxApi(Context context){
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(context, ShareConfig.getInstance().getWechatAppId(), false);
			wxApi.registerApp(ShareConfig.getInstance().getWechatAppId());
		}
	}

	@Override
	public void share(Context context, ShareContent content) throws IllegalArgumentException {
		currentParams = content;

		initWxApi(context);
		if(wxApi.isWXAppInstalled()){
			shareWithScene(content, SendMessageToWX.Req.WXSceneSession);
		}else{
			ShareUtils.showToast(context, "您还没有安装微信");
		}
	}

	@Override
	public void login(Context context) {
		initWxApi(context);
		// send oauth request
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = String.valueOf(System.currentTimeMillis());
		wxApi.sendReq(req);
	}

	/**
	 * @param scene SendMessageToWX.Req.WXSceneSession/SendMessageToWX.Req.WXSceneTimeline
	 */
	protected void shareWithScene(ShareContent content, int scene) {
		// Local images go as raw image bytes with no title or link; otherwise a webpage card is
		// sent. Both branches scale content.bitmap for the thumbnail.
		if(content.isLocalImage){
			WXImageObject imageObject = new WXImageObject(ShareUtils.compressBitmap(content.bitmap, false));
			WXMediaMessage msg = new WXMediaMessage(imageObject);
			msg.thumbData = ShareUtils.compressBitmap(Bitmap.createScaledBitmap(content.bitmap, 100, 100, true), true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = msg;
			req.scene = scene;
			wxApi.sendReq(req);
		}else{
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = content.targetUrl;

			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = content.title;
			msg.description = content.summary;
			msg.thumbData = ShareUtils.compressBitmap(Bitmap.createScaledBitmap(content.bitmap, 100, 100, true), true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = scene;
			wxApi.sendReq(req);
		}

	}

	@Override
	public void validateParams(ShareContent params) throws IllegalArgumentException {
		super.validateParams(params);
		// A null bitmap fails here with a message-less IllegalArgumentException, since every share
		// path reads it.
		if(params.bitmap == null){
			throw new IllegalArgumentException();
		}
	}


	/**
	 * Login replies are posted as an AuthEvent with code 2 and the reply's bundle. Share replies
	 * map to result codes 0 for success, 1 for cancel and 2 for denial, while any other error code
	 * shows a toast and posts no result.
	 */
	public static void handleResponse(Context context, BaseResp resp) {
		if(resp instanceof SendAuth.Resp){

			Bundle b = new Bundle();
			resp.toBundle(b);
			EventBus.getDefault().post(new AuthEvent(2, b));
		}else{
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				int shareSuccessTipId = R.string.share_tip_success;
				ShareUtils.postShareResult(0, currentParams, "WeChat");
				if(currentParams.isVideo){
					ShareUtils.showToastResId(context, shareSuccessTipId);
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				int shareCancelTipId = R.string.share_tip_cancel;
				ShareUtils.postShareResult(1, currentParams, "WeChat");
				ShareUtils.showToastResId(context, shareCancelTipId);
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				int shareBackTipId = R.string.share_tip_back;
				ShareUtils.postShareResult(2, currentParams, "WeChat");
				ShareUtils.showToastResId(context, shareBackTipId);
				break;
			default:
				int shareDenyTipId = R.string.share_tip_deny;
				ShareUtils.showToastResId(context, shareDenyTipId);
				break;
			}
		}
	}
}
