/*
 * Lets the user crop one image or a queue of images, choosing an aspect ratio and rotating in
 * steps of 90 degrees. onCreate reads the intent extras and starts loadImage, which loads a scaled
 * bitmap in the background into cropView. The rotate button turns that in-memory bitmap and adds
 * 90 to rotation. Accept maps the on-screen crop rectangle back onto the unrotated source file and
 * decodes that region from the original. It then writes the region to a temp JPEG with the
 * rotation stored as EXIF orientation. In multi-image mode each result is added to outputMap and
 * the next path is loaded, until the queue is empty.
 */
package com.valsaro.minebex.c2c.filtershow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.filtershow.util.ImageUtils;
import com.valsaro.minebex.c2c.filtershow.util.ExifHelper;
import com.valsaro.minebex.c2c.filtershow.views.CropImageView;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BitmapUtils2;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.TaskUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片裁剪界面
 */
@Router(bundleName = "C2C", value = {"bb/c2c/cover_crop", "bb/c2c/image_crop"}, isPublic = false)
public class ImageCropActivity extends BaseActivity implements View.OnClickListener {

	//裁剪控件
	CropImageView cropView;
	// Disabled on click while a crop is in progress and re-enabled after each successful load.
	ImageView acceptButton;
	//比例按钮们
	ImageView[] aspectButtons = new ImageView[3];
	//旋转按钮
	ImageView rotateButton;
	//原图路径
	String sourcePath = null;
	//多张图时的原图路径们
	List<String> sourcePaths = null;
	//原图
	Bitmap croppedBitmap;
	//图片当前旋转角度
	int rotation = 0;
	//裁剪图存放路径
	File outputFile = null;
	//多图裁剪时，原图和裁剪图的映射
	Map<String, String> outputMap = new HashMap<>();

	// A non-zero pair fixes the ratio and hides the ratio buttons; zero in either value leaves the
	// ratio to the user.
	int aspectX;
	int aspectY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useToolBarHelper(false);
		setContentView(R.layout.filtershow_activity_image_crop);
		cropView = (CropImageView) findViewById(R.id.crop_image_view);
		acceptButton = (ImageView) findViewById(R.id.camera_accept);
		acceptButton.setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);
		rotateButton = (ImageView) findViewById(R.id.iv_rotate);
		rotateButton.setOnClickListener(this);
		aspectButtons[0] = (ImageView) findViewById(R.id.iv_crop_1_1);
		aspectButtons[1] = (ImageView) findViewById(R.id.iv_crop_3_4);
		aspectButtons[2] = (ImageView) findViewById(R.id.iv_crop_4_3);
		aspectButtons[0].setSelected(true);
		aspectButtons[0].setOnClickListener(this);
		aspectButtons[1].setOnClickListener(this);
		aspectButtons[2].setOnClickListener(this);

		aspectX = getIntent().getIntExtra("crop_extra_aspectx", 0);
		aspectY = getIntent().getIntExtra("crop_extra_aspecty", 0);
		if (aspectX != 0 && aspectY != 0) {
			findViewById(R.id.crop_aspect).setVisibility(View.GONE);
			TextView title = (TextView) findViewById(R.id.crop_title);
			title.setVisibility(View.VISIBLE);
			title.setText(getIntent().getStringExtra("crop_extra_title"));
		}
		sourcePath = getIntent().getStringExtra("crop_extra_path");
		sourcePaths = getIntent().getStringArrayListExtra("crop_extra_path_array");
		// The first path becomes the current one, so sourcePaths from here on holds only the
		// images still waiting.
		if (sourcePaths != null && !sourcePaths.isEmpty()) {
			sourcePath = sourcePaths.remove(0);
		}
		try {
			loadImage();
		} catch (OutOfMemoryError e) {
			finish();
		}
	}

	/**
	 * 加载待裁剪图
	 */
	final void loadImage() {
		AppUtils3.executeTask(new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog();
			}

			@Override
			protected Object doInBackground(Object... objects) {
				// Each image gets a fresh, timestamp-named output file, and rotation is reset
				// because the newly loaded bitmap is unrotated.
				outputFile = new File(Consts.TEMP_IMAGE_DIR + "crop_" + System.currentTimeMillis() + ".jpg");
				rotation = 0;
				croppedBitmap = ImageUtils.loadScaledBitmap(mContext, sourcePath, false);
				return croppedBitmap;
			}

			@Override
			protected void onPostExecute(Object result) {
				Bitmap bitmap = (Bitmap) result;
				dismissLoadingDialog();
				if (bitmap == null) {
					ToastUtils.showShortToast("图片加载失败,请退出重试");
					aspectButtons[0].setEnabled(false);
					aspectButtons[1].setEnabled(false);
					aspectButtons[2].setEnabled(false);
					rotateButton.setEnabled(false);
					return;
				}
				if (cropView != null) {
					cropView.setImage(croppedBitmap);
					if (aspectX != 0 && aspectY != 0) {
						// The fixed ratio is applied 200 ms after the image is set, not at once.
						cropView.postDelayed(new Runnable() {
							@Override
							public void run() {
								cropView.setAspectRatio(aspectX, aspectY);
							}
						}, 200);
					}
				}
				acceptButton.setEnabled(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.camera_accept) {
			TaskUtils.executeOnThreadPool(new AsyncTask<Object, Object, Boolean>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					acceptButton.setEnabled(false);
					showLoadingDialog(null);
				}

				@Override
				protected Boolean doInBackground(Object[] params) {
					try {
						RectF crop = cropView.getCropRect();
						// The crop rectangle is in 0..1 fractions of the rotated view and is
						// mapped back to the unrotated source. rotation keeps growing, so the
						// angle is taken modulo 360. For example, at 90 the rectangle (0.1, 0.2,
						// 0.5, 0.6) becomes (0.2, 0.5, 0.6, 0.9).
						switch (rotation % 360) {
							case 90:
								crop = new RectF(crop.top, 1 - crop.right, crop.bottom, 1 - crop.left);
								break;
							case 180:
								crop = new RectF(1 - crop.right, 1 - crop.bottom, 1 - crop.left, 1 - crop.top);
								break;
							case 270:
								crop = new RectF(1 - crop.bottom, crop.left, 1 - crop.top, crop.right);
								break;
							default:
								break;
						}
						// The region is read from the original file, not from the scaled display
						// bitmap, so the crop keeps source resolution apart from sampling.
						BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(sourcePath, false);
						int width = decoder.getWidth();
						int height = decoder.getHeight();

						//step1 : decode rectangle from original bitmap
						Rect rc = new Rect((int) (width * crop.left), (int) (height * crop.top), (int) (width * crop.right), (int) (height * crop.bottom));
						BitmapFactory.Options option = new BitmapFactory.Options();
						// The sample size is computed from the whole source size, not from the
						// size of the cropped region.
						option.inSampleSize = BitmapUtils2.computeSampleSize(width, height, -1, 1000000);
						croppedBitmap = decoder.decodeRegion(rc, option);
					} catch (Exception e) {
						// After a failure the same mapping and decode are tried once more,
						// following a garbage collection request.
						e.printStackTrace();
						System.gc();
						try {
							RectF crop = cropView.getCropRect();
							switch (rotation % 360) {
								case 90:
									crop = new RectF(crop.top, 1 - crop.right, crop.bottom, 1 - crop.left);
									break;
								case 180:
									crop = new RectF(1 - crop.right, 1 - crop.bottom, 1 - crop.left, 1 - crop.top);
									break;
								case 270:
									crop = new RectF(1 - crop.bottom, crop.left, 1 - crop.top, crop.right);
									break;
								default:
									break;
							}
							BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(sourcePath, false);
							int width = decoder.getWidth();
							int height = decoder.getHeight();

							//step1 : decode rectangle from original bitmap
							Rect rc = new Rect((int) (width * crop.left), (int) (height * crop.top), (int) (width * crop.right), (int) (height * crop.bottom));
							BitmapFactory.Options option = new BitmapFactory.Options();
							option.inSampleSize = BitmapUtils2.computeSampleSize(width, height, -1, 1000000);
							croppedBitmap = decoder.decodeRegion(rc, option);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					if (croppedBitmap == null) {
						return false;
					}
					Logger.info("ImageCropActivity", "crop bitmap outWidth : " + croppedBitmap.getWidth() + " outheight : " + croppedBitmap.getHeight());
					if (!BitmapUtils2.saveBitmapToFile(croppedBitmap, outputFile)) {
						return false;
					}
					//把旋转角度写入裁剪图
					Bundle attributes = new Bundle();
					// The pixels stay unrotated; the user's rotation is recorded only as the EXIF
					// Orientation tag.
					attributes.putString("Orientation", ExifHelper.toExifOrientation(rotation % 360));
					return ExifHelper.writeAttributes(outputFile.getAbsolutePath(), attributes);
				}

				@Override
				protected void onPostExecute(Boolean aBoolean) {
					dismissLoadingDialog();
					if (aBoolean) {
						// A non-null sourcePaths means multi-image mode. Each source path maps to
						// its cropped file, and the map is returned once no paths remain.
						if (sourcePaths != null) {
							outputMap.put(sourcePath, outputFile.getAbsolutePath());
							if (sourcePaths.isEmpty()) {
								setResult(RESULT_OK, new Intent().putExtra("crop_extra_out_map", (Serializable) outputMap));
								finish();
							} else {
								sourcePath = sourcePaths.remove(0);
								loadImage();
							}
						} else {
							setResult(RESULT_OK, new Intent().putExtra("crop_extra_out", outputFile.getAbsolutePath()));
							finish();
						}
					} else {
						// On failure the activity stays on the current image and the result is not
						// set.
						ToastUtils.showShortToast("图片裁剪失败，请稍后重试");
					}
				}
			});
		} else if (viewId == R.id.close_btn) {
			finish();

		} else if (viewId == R.id.iv_crop_1_1) {
			selectAspectButton(R.id.iv_crop_1_1);
			cropView.setAspectRatio(1, 1);

		} else if (viewId == R.id.iv_crop_3_4) {
			selectAspectButton(R.id.iv_crop_3_4);
			cropView.setAspectRatio(3, 4);

		} else if (viewId == R.id.iv_crop_4_3) {
			selectAspectButton(R.id.iv_crop_4_3);
			cropView.setAspectRatio(4, 3);

		} else if (viewId == R.id.iv_rotate) {
			// Rotation turns the working bitmap itself. rotation is advanced only when a bitmap
			// exists, which keeps the angle used at accept in step with what is shown.
			TaskUtils.executeOnThreadPool(new AsyncTask<Object, Object, Bitmap>() {
				@Override
				protected void onPreExecute() {
					showLoadingDialog(null);
				}

				@Override
				protected void onPostExecute(Bitmap bitmap) {
					dismissLoadingDialog();
					if (croppedBitmap != null) {
						cropView.setImage(croppedBitmap);
						rotation += 90;
					}
				}

				@Override
				protected Bitmap doInBackground(Object[] objects) {
					croppedBitmap = BitmapUtils2.rotateBitmap(croppedBitmap, 90);
					return croppedBitmap;
				}
			});

		}
	}

	// Keeps exactly one ratio button selected, matching the given view id.
	private void selectAspectButton(int id) {
		for (ImageView button : aspectButtons) {
			if (button.getId() == id) {
				button.setSelected(true);
			} else {
				button.setSelected(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the working bitmap's pixels; croppedBitmap is nulled so later code sees it as
		// gone.
		if (croppedBitmap != null) {
			croppedBitmap.recycle();
			croppedBitmap = null;
		}
		cropView = null;
	}
}
