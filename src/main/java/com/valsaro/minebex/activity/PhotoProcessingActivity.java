/*
 * Lets the user frame a photo inside a square window and saves that square as a small avatar JPEG.
 * onCreate decodes the source image, either from a gallery content uri or from the fixed camera
 * file, downsampled and straightened by EXIF. It shows the image in a ZoomImageView and overlays
 * four translucent masks whose geometry the accept handler repeats to know where to cut. The
 * rotate image and the rotate text both turn the current bitmap by 90 degrees. Accept crops the
 * window from the view's drawing cache, shrinks it, writes it over the camera file, and returns
 * its path and the source type with RESULT_OK.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ImageRotator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.ZoomImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@Router(bundleName = "Base", value = { "bb/user/photo_processing" }, login = true)
public class PhotoProcessingActivity extends Activity {

	private View topMask;
	private View leftMask;
	private View rightMask;
	private View bottomMask;
	private int statusBarHeight;
	int screenWidth;
	int contentHeight;
	
	private Bitmap bitmap;			//用于旋转的bitmap对象
	ZoomImageView zoomImageView;	//zoomImageView对象
	private Matrix rotateMatrix = new Matrix();		//旋转mMatrix
	private int rotateDegree = 0;
	private int noneValue = -1;
	private int invalidValue = -2;
	private final int firstValue = 1;
	private final int secondValue = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_processing);

		// Content height excludes the status bar height stored under status_height, so the window
		// is centred in the area below the status bar.
		statusBarHeight = PreferenceUtils.getInt2(this, "status_height");
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		contentHeight = getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
		topMask = new View(this);
		topMask.setBackgroundColor(Color.parseColor("#70444444"));
		// Ids 1 and 2 let later masks refer to these views: both side masks sit below the top
		// mask, and the bottom mask sits below the left one.
		topMask.setId(1);
		// The window's side is screenWidth minus 80dp, and the top mask fills the space above a
		// vertically centred square. Example at 1080 px wide, 3x density and 1840 px of content:
		// side is 1080 - 240 = 840, so the top mask is 920 - 420 = 500 px high.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, contentHeight / 2 - (screenWidth - AppUtils3.dpToPx(this, 80.0F)) / 2);
		// -1 is the value of RelativeLayout.TRUE for this rule.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		topMask.setLayoutParams(params);
		layout.addView(topMask);

		leftMask = new View(this);
		leftMask.setBackgroundColor(Color.parseColor("#70444444"));
		leftMask.setId(2);
		// Side masks are 40dp wide and exactly one window side tall, so together with the top and
		// bottom masks they outline the square.
		RelativeLayout.LayoutParams params_left = new RelativeLayout.LayoutParams(AppUtils3.dpToPx(this, 40.0F), screenWidth - AppUtils3.dpToPx(this, 80.0F));
		params_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		params_left.addRule(RelativeLayout.BELOW, 1);
		leftMask.setLayoutParams(params_left);
		layout.addView(leftMask);

		rightMask = new View(this);
		rightMask.setBackgroundColor(Color.parseColor("#70444444"));
		RelativeLayout.LayoutParams params_right = new RelativeLayout.LayoutParams(AppUtils3.dpToPx(this, 40.0F), screenWidth - AppUtils3.dpToPx(this, 80.0F));
		params_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		params_right.addRule(RelativeLayout.BELOW, 1);
		rightMask.setLayoutParams(params_right);
		layout.addView(rightMask);

		bottomMask = new View(this);
		bottomMask.setBackgroundColor(Color.parseColor("#70444444"));
		// Same height as the top mask; placed below the left mask, so it starts at the window's
		// bottom edge.
		RelativeLayout.LayoutParams params_bottom = new RelativeLayout.LayoutParams(screenWidth, contentHeight / 2 - (screenWidth - AppUtils3.dpToPx(this, 80.0F)) / 2);
		params_bottom.addRule(RelativeLayout.BELOW, 2);
		bottomMask.setLayoutParams(params_bottom);
		layout.addView(bottomMask);

		zoomImageView = (ZoomImageView) findViewById(R.id.zoom_image_view);
		final String imgPath = Consts.cameraDir + "avatar.jpg";
		// 0 means gallery. Any other value, including the default -1, is read as a camera capture
		// in the fixed file.
		final int bitmapType = getIntent().getIntExtra("bitmapType", -1);
		String bitmapUri = getIntent().getStringExtra("bitmapUrl");
		
		//因为该界面可以由图库/相机 (bitmapType的0/1决定)传过来，所以做两种情况的处理
		if (bitmapType == 0) {	//如果来自于图库
			// Decodes twice. The first pass, with inJustDecodeBounds, only reads the size, which
			// calculateInSampleSize uses against a 480 by 800 target before the real decode. The
			// stream is opened again because the first one has already been read.
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(bitmapUri)), null, opts);
				opts.inSampleSize = AppUtils2.calculateInSampleSize(opts, 480, 800);
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(bitmapUri)), null, opts);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}else{	//如果来自拍照
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// decodeFile returns null if the file is absent or unreadable.
			BitmapFactory.decodeFile(imgPath, opts);
			opts.inSampleSize = AppUtils2.calculateInSampleSize(opts, 480, 800);
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imgPath, opts);
		}
		
		// Both the uri and the camera path are passed; which one is used is left to ImageRotator.
		bitmap = ImageRotator.rotateBitmapByExif(this, bitmap, bitmapUri, imgPath);
		zoomImageView.setImageBitmap(bitmap);
		final Context host = this;
		Button acceptBtn = (Button) findViewById(R.id.camera_accept);
		acceptBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String path = Consts.cameraDir + "avatar.jpg";
				File img = new File(path);
				// Parent directories and an empty file are created first. An IOException here is
				// only printed, and saving still goes ahead.
				img.getParentFile().mkdirs();
				try {
					if (!img.isDirectory()) {
						img.createNewFile();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				//确认按钮被点击时，截取裁剪框内的图片并保存到文件
				zoomImageView.setDrawingCacheEnabled(true);
				// The cut rectangle is in the view's pixels: x at 42dp, y 2 px below the top mask,
				// side screenWidth minus 84dp, which lies just inside the unmasked square. With
				// the figures above: x 126, y 502, side 828.
				Bitmap tempBitmap = Bitmap.createBitmap(zoomImageView.getDrawingCache(), AppUtils3.dpToPx(host, 42.0F), contentHeight / 2 - (screenWidth - AppUtils3.dpToPx(host, 80.0F)) / 2 + 2, screenWidth - AppUtils3.dpToPx(host, 84.0F), screenWidth - AppUtils3.dpToPx(host, 84.0F));
				zoomImageView.setDrawingCacheEnabled(false);
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The crop is encoded in memory at full quality so that it can be decoded again
				// with a sample size.
				tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] proFixedPhoto = baos.toByteArray();
				
				//压缩为小图
				BitmapFactory.Options op = new BitmapFactory.Options();
				BitmapFactory.decodeStream(new ByteArrayInputStream(proFixedPhoto),null,op);

				op.inJustDecodeBounds = true;
				// Targets 300 by 300, so the saved avatar is a downsampled version of the crop.
				op.inSampleSize = AppUtils2.calculateInSampleSize(op, 300, 300);
				op.inJustDecodeBounds = false;
				Bitmap smallBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(proFixedPhoto),null,op);
				// If saving fails, no result is set and the screen stays open.
				boolean isSuccess = saveBitmapToFile(smallBitmap, img);
				if (isSuccess) {
					Intent intent = new Intent();

					Bundle b = new Bundle();
					// The caller gets back the file path and the same bitmapType it sent.
					intent.putExtra("avatar_path", path);
					intent.putExtra("bitmapType", bitmapType);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		
		((ImageView)findViewById(R.id.camera_rotate_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bitmap != null) {
					// setRotate replaces the matrix contents, so each tap turns the current image
					// by exactly 90 degrees, and four taps return it to its start. Filter true
					// smooths the resampling.
					rotateMatrix.setRotate(90.0F);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
					zoomImageView.setImageBitmap(bitmap);
				}
			}
		});
		
		((TextView)findViewById(R.id.camera_rotate_text)).setOnClickListener(new View.OnClickListener() {
			// Same rotation as the image button.
			@Override
			public void onClick(View v) {
				if(bitmap != null) {
					rotateMatrix.setRotate(90.0F);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
					zoomImageView.setImageBitmap(bitmap);
				}
			}
		});
	}

	/**
	 * 将bitmap保存到文件中
	 */
	private static boolean saveBitmapToFile(Bitmap bitmap, File file){
	// Writes JPEG at quality 80 over any existing file. Returns true only when compress, flush and
	// close all finish without throwing.
	boolean isSuccess=false;
	try {
		FileOutputStream fos=new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		fos.flush();
		fos.close();                        
		isSuccess=true;
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	return isSuccess;
	}

	@Override
	protected void onDestroy() {
		if (bitmap != null){
			// Frees the current bitmap's pixel memory before the activity is torn down.
			bitmap.recycle();
		}
		super.onDestroy();
	}
}
