/*
 * load copies the template data once per link, adds that link's QR image path, and renders and
 * captures each copy at screen width into bitmaps. getBitmap reads those bitmaps back by index.
 * addImage and generate form a separate path: addImage renders once into shareView, and generate
 * captures it, optionally at a fixed height. commonParams is static, so all instances share it,
 * and it is read under its own lock each time a QR code is encoded.
 */
package com.minebex.android.hbautumn.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.loader.ImageLoadCallback;
import com.minebex.android.hbautumn.util.GsonHelper;
import com.minebex.android.hbautumn.viewholder.ViewHolderFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用Autumn模板在屏幕外渲染分享图片。每个链接先生成一张二维码图片，以"qrcode_image"绑定到模板数据，
 * 每个链接渲染出一张bitmap，顺序与链接一致。
 */
public class QrCodeHelper {

	/**
	 * 追加到二维码链接上的公共参数
	 */
	private static final Map<String, String> commonParams = new HashMap<>();

	public Context context;

	public ImageLoadCallback imageLoadCallback;

	public RenderListener listener;

	/**
	 * load stores the caller's list object itself, not a copy.
	 */
	public List<String> imagePaths;

	public int qrSize;

	private final ViewHolderFactory viewFactory;

	/**
	 * Holds one entry per render of the last load, null where a render failed, so indexes keep
	 * matching the links.
	 */
	private final List<Bitmap> bitmaps = new ArrayList<>();

	/**
	 * addImage渲染出的view，generate从它截图
	 */
	private View shareView;

	public QrCodeHelper(Context context, AutumnManager engine) {
		this.context = context;
		ViewHolderFactory.Builder builder = new ViewHolderFactory.Builder(context);
		builder.engine = engine;
		// The view factory is built once with the given engine and reused for every render.
		viewFactory = builder.build();
	}

	public static void setCommonParams(Map<String, String> params) {
		// Clear and copy happen under the lock appendCommonParams uses, so an encode never sees a
		// half-replaced map; null just empties it.
		synchronized (commonParams) {
			commonParams.clear();
			if (params != null) {
				commonParams.putAll(params);
			}
		}
	}

	/**
	 * 按链接渲染模板，结果通过imageLoadCallback回调。没有链接时只渲染一张不带二维码的图。
	 */
	public void load(String templateName, JsonObject data, List<String> links, int qrSize) {
		this.imagePaths = links;
		this.qrSize = qrSize;
		bitmaps.clear();
		// Each link gets its own shallow copy of base, so one link's qrcode_image never reaches
		// the next render.
		Map<String, Object> base = GsonHelper.toMap(data);
		boolean success = true;
		if (links == null || links.isEmpty()) {
			Bitmap bitmap = capture(render(templateName, base), 0);
			success = bitmap != null;
			// A failed render still adds null, so getBitmap(0) returns null rather than a bitmap
			// from an earlier load.
			bitmaps.add(bitmap);
		} else {
			for (String link : links) {
				Map<String, Object> map = new HashMap<>(base);
				String qrPath = createQrCodeImage(context, link, qrSize, context.getPackageName());
				// When the QR file could not be written, the template is still rendered, just
				// without qrcode_image.
				if (!TextUtils.isEmpty(qrPath)) {
					map.put("qrcode_image", qrPath);
				}
				Bitmap bitmap = capture(render(templateName, map), 0);
				if (bitmap == null) {
					// One failed link makes the whole load report failure, while the other bitmaps
					// are kept.
					success = false;
				}
				bitmaps.add(bitmap);
			}
		}
		if (imageLoadCallback != null) {
			if (success) {
				imageLoadCallback.notifySuccess();
			} else {
				imageLoadCallback.notifyFailure();
			}
		}
	}

	/**
	 * 渲染模板作为分享海报，之后用generate取图
	 */
	public void addImage(String templateKey, Map<String, Object> data) {
		// shareView is replaced even on failure, so a later generate returns null.
		shareView = render(templateKey, data);
		if (listener != null) {
			if (shareView != null) {
				listener.onRenderSuccess();
			} else {
				listener.onRenderFailure();
			}
		}
	}

	public Bitmap generate() {
		return capture(shareView, 0);
	}

	public Bitmap generate(int height) {
		return capture(shareView, height);
	}

	public Bitmap getBitmap() {
		return getBitmap(0);
	}

	public Bitmap getBitmap(int index) {
		// An out-of-range index, including any index before a load, returns null instead of
		// throwing.
		if (index < 0 || index >= bitmaps.size()) {
			return null;
		}
		return bitmaps.get(index);
	}

	/**
	 * 把内容编码为二维码并存成png，返回文件路径，失败返回空串
	 *
	 * @param content 二维码内容，链接会追加公共参数
	 * @param size    二维码边长
	 * @param name    文件名前缀
	 */
	public static String createQrCodeImage(Context context, String content, int size, String name) {
		if (context == null || TextUtils.isEmpty(content)) {
			return "";
		}
		String text = appendCommonParams(content);
		try {
			Map<EncodeHintType, Object> hints = new HashMap<>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, 0);
			// Width and height are read back from the matrix rather than assumed to equal size.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Pixels are row-major: for example, x=3, y=2 in a 100-wide matrix lands at
					// index 203.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
			// The name includes the hex hash of the final text, so encoding the same text again
			// overwrites the same file.
			File file = new File(context.getCacheDir(), name + "_qr_" + Integer.toHexString(text.hashCode()) + ".png");
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String appendCommonParams(String content) {
		synchronized (commonParams) {
			// Content without "://" is returned unchanged, and so is any content when no common
			// params are set.
			if (commonParams.isEmpty() || !content.contains("://")) {
				return content;
			}
			Uri uri = Uri.parse(content);
			Uri.Builder builder = uri.buildUpon();
			for (Map.Entry<String, String> entry : commonParams.entrySet()) {
				// A parameter already in the link's query keeps its value: with common params a
				// and b, a link already carrying a=9 gets only b appended.
				if (uri.getQueryParameter(entry.getKey()) == null) {
					builder.appendQueryParameter(entry.getKey(), entry.getValue());
				}
			}
			return builder.build().toString();
		}
	}

	private View render(String templateName, Map<String, Object> data) {
		if (TextUtils.isEmpty(templateName) || data == null) {
			return null;
		}
		try {
			FrameLayout container = new FrameLayout(context);
			// The container, not the inflate result, is returned and later captured.
			return viewFactory.inflate(container, true, data, templateName) == null ? null : container;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按屏幕宽度排版并截图；height大于0时按该高度排版，否则取内容高度
	 */
	private Bitmap capture(View view, int height) {
		if (view == null) {
			return null;
		}
		int width = context.getResources().getDisplayMetrics().widthPixels;
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
						: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Measure and layout are run by hand because the view is never attached to a window.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// createBitmap rejects a zero width or height, so an empty render returns null instead.
		if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
