/*
 * Shares to Weibo and logs in through its SSO flow, keeping the API object and SsoHandler in
 * static fields. share first checks the stored access token; when it is not valid, the content is
 * parked in pendingParams and login starts authorization. The success callback saves the new token
 * and replays the parked share. With a valid token, share sends one message made of text, image
 * and link, and its callbacks report 0, 1 or 2 through postShareResult.
 */
package com.minebex.common.share.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.model.AuthEvent;
import com.minebex.common.share.util.ShareConfig;
import com.minebex.common.share.util.ShareUtils;
import com.minebex.common.share.util.TokenStore;

import de.greenrobot.event.EventBus;

class WeiboShareHandler extends ShareHandler {

	/**
	 * Created once from the application context, so it does not hold an Activity.
	 */
	protected static IWeiboShareAPI weiboApi;
	/**
	 * Built on the first authorize call and kept afterwards, holding the Activity passed that
	 * first time.
	 */
	protected static SsoHandler ssoHandler;

	/**
	 * Per instance, unlike the static fields, so a parked share is replayed only by the handler
	 * object whose authorize callback fires.
	 */
	private ShareContent pendingParams;

	protected void initWeiboApi(Context context){
		if (weiboApi == null) {
			weiboApi = WeiboShareSDK.createWeiboAPI(context.getApplicationContext(), ShareConfig.getInstance().getWeiboAppKey());
			weiboApi.registerApp();
		}
	}

	@Override
	public void share(final Context context, final ShareContent content) throws IllegalArgumentException {
		Oauth2AccessToken token = TokenStore.readAccessToken(context.getApplicationContext());
		// The stored token has just failed this check, so login goes on to authorize, and the
		// share resumes from its success callback.
		if(!token.isSessionValid()){
			pendingParams = content;
			login(context);
			return;
		}

		initWeiboApi(context);

		//1.创建WeiboMultiMessage对象
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		//2.初始化消息对象
		// 2.1初始化文本对象
		TextObject textObject = new TextObject();
		textObject.text = content.summary;
		// 2.2初始化图片对象
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(content.bitmap);
		// 2.3初始化多媒体对象
		WebpageObject mediaObject = new WebpageObject();
		// Each link gets a fresh GUID. Its title is a fixed label, while both the description and
		// the action URL are the target link.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "分享链接";
		mediaObject.description = content.targetUrl;
		// 设置缩略图
		mediaObject.setThumbImage(Bitmap.createScaledBitmap(content.bitmap, 100,100, false));
		mediaObject.actionUrl = content.targetUrl;

		// 3. 初始化从第三方到微博的消息请求
		weiboMessage.textObject = textObject;
		weiboMessage.imageObject = imageObject;
		weiboMessage.mediaObject = mediaObject;
		// 初始化 SendMultiMessageToWeiboRequest
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		//4.发送请求消息到微博，唤起微博分享界面
		AuthInfo mAuthInfo = new AuthInfo(context, ShareConfig.getInstance().getWeiboAppKey(),
				ShareConfig.getInstance().getDefaultUrl(), "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// The context must be an Activity because of this cast. The listener maps an exception to
		// result 2, cancel to 1, and completion to 0 after saving the returned token.
		weiboApi.sendRequest((Activity) context, request,mAuthInfo , token.getToken(),new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {
				ShareUtils.postShareResult(2, content, "Sina");
			}

			@Override
			public void onComplete(Bundle bundle) {
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				TokenStore.writeAccessToken(context, newToken);
				ShareUtils.postShareResult(0, content, "Sina");
			}

			@Override
			public void onCancel() {
				ShareUtils.postShareResult(1, content, "Sina");
			}
		});
	}

	protected void authorize(final Context context){
		if (ssoHandler == null){
			ssoHandler = new SsoHandler((Activity) context, new AuthInfo(context, ShareConfig.getInstance().getWeiboAppKey(),
					ShareConfig.getInstance().getDefaultUrl(), "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
		}
		ssoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onCancel() {
				ShareUtils.showToast(context, "取消微博登录授权");
			}

			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				// The token is saved before the replay so the replayed share passes its token
				// check. pendingParams is cleared only after share returns, and the AuthEvent uses
				// code 0 with uid and token.
				if (token != null && token.isSessionValid()) {
					TokenStore.writeAccessToken(context, token);
					if (pendingParams != null){
						share(context, pendingParams);
						pendingParams = null;
					}
					EventBus.getDefault().post(new AuthEvent(0, token.getUid(), token.getToken()));
				} else {
					ShareUtils.showToast(context, "微博登录失败");
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				// An exception with an empty or null message shows nothing, since showToast
				// ignores empty text.
				ShareUtils.showToast(context, e.getMessage());
			}
		});
	}

	@Override
	public void login(Context context) {
		Oauth2AccessToken token = TokenStore.readAccessToken(context.getApplicationContext());
		// A valid stored token skips authorization and posts the AuthEvent straight away.
		if (token != null && token.isSessionValid()) {
			EventBus.getDefault().post(new AuthEvent(0,token.getUid(), token.getToken()));
		}else{
			authorize(context);
		}
	}

	@Override
	protected void validateParams(ShareContent params) throws IllegalArgumentException {
		super.validateParams(params);
		if(params.bitmap == null){
			throw new IllegalArgumentException();
		}
	}
}
