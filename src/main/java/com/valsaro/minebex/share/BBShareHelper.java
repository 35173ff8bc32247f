/*
 * Runs a share from an activity in a fixed chain. share stores the model and shows a loading
 * dialog, then renders the mini-program image. Whether that succeeds or fails, it renders one
 * image per image channel, then copies text, saves images and dispatches. A single channel is
 * shared at once by mapping its name to an integer passed to onShareDialogClick. Several channels,
 * or alwaysPresent, open a ShareDialog that calls back into that same method. The engine, both
 * loaders and the dialog sit in fields and are reused, and the loader callbacks read the
 * shareModel field, so each call sees the current model.
 */
package com.valsaro.minebex.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.loader.ImageLoadCallback;
import com.minebex.android.hbautumn.image.QrCodeHelper;
import com.minebex.android.hbautumn.viewholder.ViewHolderFactory;
import com.minebex.common.share.util.ShareUtil;
import com.minebex.common.share.util.ShareUtils;
import com.minebex.common.share.view.ShareDialog;
import com.minebex.common.share.view.listener.ShareDialogListener;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装分享功能和分享弹窗
 * 
 */
public class BBShareHelper implements ShareDialogListener {

	/**
	 * 分享用到的Model
	 */
	protected BBShareModel shareModel;

	/**
	 * Each dialog click merges the model's kvs into this map and passes it to ShareUtil, so
	 * entries pile up across shares until the map is cleared or replaced.
	 */
	protected Map<String, Object> shareParams = new HashMap();

	/**
	 * 加载小程序图片的loader
	 */
	private QrCodeHelper screenshotLoader;

	/**
	 * Renders one bitmap per link given to load; bitmap index i belongs to imageChannels entry i.
	 */
	protected QrCodeHelper multiImageLoader;

	/**
	 * 多图渲染对应的渠道，顺序和渲染出的图片一致
	 */
	List<String> imageChannels;

	/**
	 * 底部分享渠道的弹窗
	 */
	private ShareDialog shareDialog;

	/**
	 * Built on the first header that has a template, then reused for later headers.
	 */
	private ViewHolderFactory headHolder;

	/**
	 * 模板引擎
	 */
	protected AutumnManager shareEngine;

	/**
	 * 从Context转来的Activity
	 */
	public BaseActivity activity;

	/**
	 * Passes a null engine so the other constructor builds a default one.
	 */
	public BBShareHelper(Context context) {
		this(context, null);
	}

	/**
	 * Any context that is not a BaseActivity throws before a field is set, because the loading
	 * dialogs and the handler come from BaseActivity.
	 */
	public BBShareHelper(Context context, AutumnManager shareEngine) {
		if (context instanceof BaseActivity) {
			activity = (BaseActivity) context;
			this.shareEngine = shareEngine;
			if (this.shareEngine == null) {
				this.shareEngine = new AutumnManager.Builder().build(context);
			}
		} else {
			throw new ClassCastException("Context must be BaseActivity");
		}
	}

	/**
	 * 准备分享用到的模板引擎：没有时新建，已有时沿用
	 */
	public final void prepare() {
		if (shareEngine == null && activity != null) {
			shareEngine = new AutumnManager.Builder().build(activity);
		}
	}

	/**
	 * 关闭分享用到的模板引擎
	 */
	public final void cancelShare() {
		shareEngine.close();
	}

	/**
	 * 分享，先加载小程序图和分享图，再分发到渠道
	 * 
	 * @param model 需要分享的模型
	 */
	public void share(BBShareModel model) {
		setShareModel(model);

		// Closed later in saveImagesAndDispatch or showShareDialog, once all images are handled.
		showLoading(activity.getString(R.string.loading_message));

		// 小程序图加载完成后再加载多图
		ImageLoadCallback miniprogramProcessCb = new ImageLoadCallback(activity.getHandler()) {

			@Override
			public void onLoadFailure() {
				// The "no_template" marker means no mini-program image was wanted, so that failure
				// stays silent; either outcome goes on to loadShareImages.
				if (!"no_template".equals(shareModel.mMiniProgramTemplateName)) {
					ToastUtils.showShortToast("小程序图片加载失败");
				}
				loadShareImages();
			}

			@Override
			public void onLoadSuccess() {
				loadShareImages();
			}};
		if (shareModel == null) {
			miniprogramProcessCb.onLoadFailure();
			return;
		}
		// 先加载小程序图
		if (TextUtils.isEmpty(shareModel.mMiniProgramTemplateName)) {
			// An empty name becomes the marker, so the loader is still called and its callback
			// keeps the chain going.
			shareModel.mMiniProgramTemplateName = "no_template";
		}

		// The loader is created once and keeps the callback from this first call; that callback
		// reads the shareModel field, so later calls still use the new model.
		if (screenshotLoader == null&&activity!=null&&shareEngine!=null) {
			screenshotLoader = new QrCodeHelper(activity, shareEngine);
			screenshotLoader.imageLoadCallback = miniprogramProcessCb;
		}
		if (screenshotLoader != null) {
			// Template data that is not a JSON object is replaced by an empty object; no links are
			// needed for this single image.
			screenshotLoader.load(shareModel.mMiniProgramTemplateName,
					(shareModel.mMiniProgramTemplateData != null && shareModel.mMiniProgramTemplateData.isJsonObject()) ? shareModel.mMiniProgramTemplateData.getAsJsonObject() : new JsonObject(), new ArrayList<String>(), 120);
		}
	}

	/**
	 * 按渠道加载多图，完成后保存图片并分发渠道
	 */
	private void loadShareImages() {
		ImageLoadCallback loadCallback=new ImageLoadCallback(activity.getHandler()){

			@Override
			public void onLoadFailure(){
				if(!"no_template".equals(shareModel.mTemplateName)){
					ToastUtils.showShortToast("图片加载失败");
				}
				// Skips saving and dispatch when the activity is gone or finishing, so nothing is
				// shown on a dead window.
				if(activity!=null&&!activity.isFinishing()){
					saveImagesAndDispatch();
				}
			}

			@Override
			public void onLoadSuccess() {
				if(activity!=null&&!activity.isFinishing()){
					saveImagesAndDispatch();
				}
			}};
		if (shareModel == null) {
			loadCallback.onLoadFailure();
			return;
		}
		if (TextUtils.isEmpty(shareModel.mTemplateName)) {
			shareModel.mTemplateName = "no_template";
		}
		// links and imageChannels grow in step, always in the order timeline, saveimage, openwx.
		// Example: mChannel "openwx_timeline" gives imageChannels ["timeline","openwx"], so
		// getChannelBitmap("openwx") reads bitmap 1.
		List<String> links = new ArrayList<>();
		if (imageChannels == null) {
			imageChannels = new ArrayList<>();
		} else {
			imageChannels.clear();
		}
		// contains is a substring test on the whole underscore-joined string, not a match on whole
		// channel names.
		if (shareModel.mChannel.contains("timeline")) {
			links.add(shareModel.getOverrideLink("timeline"));
			imageChannels.add("timeline");
		}
		if (shareModel.mChannel.contains("saveimage")) {
			links.add(shareModel.getOverrideLink("saveimage"));
			imageChannels.add("saveimage");
		}
		if (shareModel.mChannel.contains("openwx")) {
			links.add(shareModel.getOverrideLink("openwx"));
			imageChannels.add("openwx");
		}
		if (multiImageLoader == null&&activity!=null&&shareEngine!=null) {
			multiImageLoader = new QrCodeHelper(activity, shareEngine);
			multiImageLoader.imageLoadCallback = loadCallback;
		}
		if (multiImageLoader != null) {
			multiImageLoader.load(shareModel.mTemplateName,
					(shareModel.mTemplateData != null && shareModel.mTemplateData.isJsonObject()) ? shareModel.mTemplateData.getAsJsonObject() : new JsonObject(), links, 120);
		}
	}

	/**
	 * 复制文案、保存图片，然后分发渠道
	 */
	private void saveImagesAndDispatch() {
		// Text is copied before any image work, so it reaches the clipboard even if saving fails.
		if(!TextUtils.isEmpty(shareModel.needCopyText)){
			AppUtils3.copyToClipboard(activity, shareModel.needCopyText,"");
		}
		// Success and failure both end the loading dialog and dispatch; failure only adds a toast.
		ImageShareUtils.ShareCallback cb=new ImageShareUtils.ShareCallback() {
			@Override
			public void onSuccess(){
				dismissLoading();
				dispatchChannel();
			}
			@Override
			public void onFailure(){
				ToastUtils.showShortToast("图片下载失败");
				dismissLoading();
				dispatchChannel();
			}
		};
		if(shareModel.imgs!=null){
			// Saves the openwx image, which is null if openwx was not rendered, together with the
			// model's image URLs.
			Bitmap needSaveBitmap=getChannelBitmap("openwx");
			ImageShareUtils.saveBitmapAndUrls(activity, needSaveBitmap, shareModel.imgs, cb);
		}else{
			dismissLoading();
			dispatchChannel();
		}
	}

	protected final void setShareModel(BBShareModel shareModel) {
		// Runs before the field is set, so every later step sees a filled mChannel.
		fillChannel(shareModel);
		this.shareModel = shareModel;
	}

	private static void fillChannel(BBShareModel model) {
		// An existing channel string wins; mPlatform is copied in only when mChannel is empty.
		if (!TextUtils.isEmpty(model.mChannel)) {
			return;
		}
		String channel = model.mPlatform;
		model.mChannel = channel;
	}

	protected void dispatchChannel() {
		// "weixin" splits to one entry and shares directly; "weixin_qq" splits to two and opens
		// the dialog. An empty string splits to one empty entry, which maps to -1 and does
		// nothing.
		String[] channels = shareModel.mChannel.split("_");
		if (channels.length == 1) {
			// 单个渠道直接分享，除非要求总是弹窗
			if (shareModel.alwaysPresent) {
				showShareDialog();
			} else {
				// These codes are the same positions the dialog reports, so a single channel takes
				// the same path as a click in the dialog; unknown names are ignored.
				int channelType;
				String channel = channels[0];
				if (TextUtils.equals(channel, "timeline")) {
					channelType = 3;
				} else if (TextUtils.equals(channel, "weixin")) {
					channelType = 2;
				} else if (TextUtils.equals(channel, "qzone")) {
					channelType = 1;
				} else if (TextUtils.equals(channel, "qq")) {
					channelType = 5;
				} else if (TextUtils.equals(channel, "weibo")) {
					channelType = 4;
				} else if (TextUtils.equals(channel, "copy")) {
					channelType = 6;
				} else if (TextUtils.equals(channel, "home")) {
					channelType = 7;
				} else if (TextUtils.equals(channel, "sms")) {
					channelType = 8;
				} else if (TextUtils.equals(channel, "erweima")) {
					channelType = 13;
				} else if (TextUtils.equals(channel, "saveimage")) {
					channelType = 11;
				} else if (TextUtils.equals(channel, "miniprogram")) {
					channelType = 12;
				} else if (TextUtils.equals(channel, "openwx")) {
					channelType = 15;
				} else {
					channelType = -1;
				}
				if (channelType != -1) {
					onShareDialogClick(channelType);
				}
			}
		} else if (channels.length > 1) {
			showShareDialog();
		}
	}

	private void showShareDialog() {
		// The dialog can be reached straight from dispatchChannel, so the loading dialog is closed
		// here too.
		dismissLoading();
		if(shareModel==null){
			return;
		}
		// The dialog object is reused, but a fresh header view is built for each show.
		if (shareDialog == null) {
			shareDialog = new ShareDialog();
		}

		View view = createHeaderView();
		shareDialog.setHeaderView(view);
		shareDialog.lineNum = shareModel.mLineNum;
		// Passes this class as the listener, so a pick comes back through onShareDialogClick.
		shareDialog.show(activity, shareModel.mChannel, this);
	}

	/**
	 * 创建分享弹窗顶部的view，有模板时渲染模板，有特殊需求可以重写
	 * 
	 * @return 分享弹窗顶部的view
	 */
	protected View createHeaderView() {
		View headerView;
		// A header template name makes the header rendered into a full-size, horizontally centred
		// container; otherwise the default layout is inflated with no parent.
		if ( shareModel != null && !TextUtils.isEmpty( shareModel.mHeadTemplateName ) ) {
			if ( headHolder == null ) {
				ViewHolderFactory.Builder builder = new ViewHolderFactory.Builder( activity );
				builder.engine = shareEngine;
				headHolder = builder.build();
			}
			// 创建一个外层容器
			RelativeLayout layout = new RelativeLayout( activity );
			headerView = layout;
			layout.setLayoutParams( new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT ) );
			layout.setGravity( Gravity.CENTER_HORIZONTAL );

			headHolder.render( layout, shareModel.mHeadTemplateData, shareModel.mHeadTemplateName );
		} else {
			headerView = LayoutInflater.from( activity ).inflate(R.layout.header_default_share, null);
		}
		return headerView;
	}

	/**
	 * 获取对应渠道的图片
	 * 
	 * @param channel
	 *            分享渠道
	 * @return 图
	 */
	protected final Bitmap getChannelBitmap(String channel) {
		// Returns null when the channel was not rendered; indexOf takes the first match, which is
		// the only one, since each channel is added at most once.
		if (multiImageLoader != null && imageChannels != null && !imageChannels.isEmpty() && imageChannels.contains(channel)) {
			int index = imageChannels.indexOf(channel);
			return multiImageLoader.getBitmap(index);
		}
		return null;
	}
	
	@Override
	public void onShareDialogDismiss() {
	}

	@Override
	public void onShareDialogClick(int position) {
		if (activity == null|| shareModel==null) {
			return;
		}

		// The channel name from the position picks the link and title overrides and the rendered
		// bitmap.
		String channelStr = ShareUtils.getChannelName(position);
		String channelBitmapPath = "";

		String miniprogramId;
		String miniprogramPath;
		// Positions 2 and 12, which dispatchChannel maps from weixin and miniprogram, carry
		// mini-program id and path; only 2 carries the type, and other positions send empty
		// strings and 0.
		if (position == 2 || position == 12) {
			miniprogramId = shareModel.mMiniprogramId;
			miniprogramPath = shareModel.mMiniprogramPath;
		} else {
			// 非微信渠道，不传递这个参数
			miniprogramId = "";
			miniprogramPath = "";
		}
		int miniProgramType = 0;
		if (position == 2) {
			miniProgramType = shareModel.mMiniprogramType;
		}
		if (screenshotLoader != null) {
			Bitmap tempBitmap = screenshotLoader.getBitmap();
			if (tempBitmap != null) {
				// The image is drawn onto a white canvas before the JPEG save, because JPEG has no
				// alpha and see-through pixels would otherwise not come out white.
				Bitmap newBmp = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), tempBitmap.getConfig());
				Canvas canvas = new Canvas(newBmp);
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(tempBitmap, 0, 0, null);
				// The file is named by the current time in milliseconds inside the temp image
				// directory.
				String path = String.valueOf(System.currentTimeMillis());
				path = Consts.TEMP_IMAGE_DIR + path;

				if (saveBitmap(newBmp, new File(path))) {
					channelBitmapPath = path;
				}
			}
		}
		boolean hasKeyPointTemplate = false;
		// The saved image replaces the model icon only when a real template was rendered and the
		// save worked.
		if (!"no_template".equals(shareModel.mMiniProgramTemplateName) && !TextUtils.isEmpty(channelBitmapPath)) {
			hasKeyPointTemplate = true;
		}
		// A null shareParams, set through setShareParams, skips this merge.
		if (shareParams != null && shareModel.kvs != null) {
			shareParams.putAll(shareModel.kvs);
		}
		ShareUtil.Builder builder = new ShareUtil.Builder();
		builder.description = shareModel.mDesc;
		builder.webPageUrl = shareModel.getOverrideLink(channelStr);
		builder.imageUrl = hasKeyPointTemplate ? channelBitmapPath : shareModel.mIcon;
		builder.title = shareModel.getOverrideTitle(channelStr);
		builder.bitmap = getChannelBitmap(channelStr);
		builder.bitmapUrlsList = null;
		builder.weixinMinProgramId = miniprogramId;
		builder.weixinMinProgramPath = miniprogramPath;
		builder.weixinMinProgramType = miniProgramType;
		builder.imageOnly = shareModel.mUseImgShare;
		builder.saveImageChannel = shareModel.mSaveimageChannels;
		builder.build().share(activity, position, 0, shareParams);
	}

	/**
	 * Replaces the map reference itself; later merges write into the caller's map.
	 */
	public final void setShareParams(Map param) {
		shareParams = param;
	}

	/**
	 * 清除shareParams的全部参数
	 */
	public final void clearShareParams() {
		if (shareParams != null) {
			shareParams.clear();
		}
	}

	/**
	 * 重置shareParams 具体来说是先调用 {@link #clearShareParams()} 再 {@link #setShareParams(Map)}
	 *
	 * @param param map
	 */
	public final void resetShareParams(Map param) {
		// Clearing first empties the old map object, which a caller may still hold, before the new
		// one takes its place.
		clearShareParams();
		setShareParams(param);
	}

	protected void showLoading(String msg) {
		if (activity == null) {
			return;
		}
		activity.showLoadingDialog(msg);
	}

	public void dismissLoading() {
		if (activity == null) {
			return;
		}
		activity.dismissLoadingDialog();
	}

	/**
	 * 保存bitmap
	 * 
	 * @param bmp 需要保存的bitmap
	 * @param f 文件
	 */
	private static boolean saveBitmap(Bitmap bmp, File f) {
		// Existing files are deleted and missing parent folders made before writing; any exception
		// returns false, so the caller keeps an empty path and falls back to the icon.
		if (f.exists()) {
			f.delete();
		}
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.JPEG, 98, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The same parameters go to both the share utility and the image helper.
	 */
	public static void setCommonParams(Map<String, String> params) {
		ShareUtils.setCommonParams(params);
		QrCodeHelper.setCommonParams(params);
	}
}
