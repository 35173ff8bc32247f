/*
 * Shows one image slot as a square frame whose child views are switched by setState between the
 * Hidden, Ready, Uploading and Done looks. Taps on the picture or on the empty-slot area, and
 * confirmed taps on the delete icon, go to a single UploadImageListener, such as the one
 * UploadImageManager.addImage sets. The slot also holds the uploaded URL and file path. It can
 * take over another slot's picture and data when slots are shifted, and it saves or restores
 * itself through ImageInfo.
 */
package com.valsaro.minebex.aftersale.uploadimage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minebex.android.hbview.dialog.HBDialog;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.BitmapUtils2;
import com.valsaro.minebex.utils.ImageRotator;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.views.CustomImageView;

import java.io.IOException;

public class UploadImageView extends FrameLayout {
    /**
     * Null until setOnClickListener is called. Every click handler checks it, so a slot with no
     * listener ignores taps.
     */
    UploadImageListener listener;
    private ProgressBar progressBar;
    private ImageView mainImage;
    private CustomImageView deleteImage;
    private LinearLayout progressLayout;
    private RelativeLayout readyContainer;
    private TextView tipText;
    private TextView subTipText;
    /**
     * 0 means no del_icon attribute was given, so the layout's own icon is kept.
     */
    private int deleteIconRes;
    private String tip;
    private String subTip;
    private Context context;
    /**
     * Written only by setState; OnlyDone is stored as Done.
     */
    private UploadStatus status;
    /**
     * The uploaded image URL. getUris and the EventBus removal match slots by it.
     */
    private String uri;
    /**
     * The path the uploader reports on success.
     */
    private String filePath;

    public UploadImageView(Context context) {
        this(context, null);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Reads tip, sub_tip and del_icon from XML. Recycling in finally releases the TypedArray
        // even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UploadImageView, 0, 0);
        try {
            // 得到xml文件中的属性值
            tip = a.getString(R.styleable.UploadImageView_tip);
            subTip = a.getString(R.styleable.UploadImageView_sub_tip);
            deleteIconRes = a.getResourceId(R.styleable.UploadImageView_del_icon, 0);
        } finally {
            a.recycle();
        }

        // Inflating into this frame makes the layout's views children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_upload_image_view, this);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        readyContainer = (RelativeLayout) findViewById(R.id.rl_upload_img_ready_container);
        progressBar = (ProgressBar) findViewById(R.id.pb_upload);
        mainImage = (ImageView) findViewById(R.id.img_main);
        deleteImage = (CustomImageView) findViewById(R.id.img_del);
        tipText = (TextView) findViewById(R.id.upload_img_tip);
        subTipText = (TextView) findViewById(R.id.upload_img_sub_tip);

        // Every slot starts Hidden until setState or restoreImageInfo shows it.
        setState(UploadStatus.Hidden);

        if (!TextUtils.isEmpty(tip)) {
            tipText.setText(tip);
        }
        if (!TextUtils.isEmpty(subTip)) {
            subTipText.setText(subTip);
        }
        if (deleteIconRes != 0) {
            deleteImage.setImageResource(deleteIconRes);
        }

        // The picture and the empty-slot area both forward to onImageClick, and the listener
        // decides by state what a tap means.
        mainImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(UploadImageView.this);
                }
            }
        });
        readyContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(UploadImageView.this);
                }
            }
        });
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Deleting during an upload and after an upload each ask for confirmation with
                    // their own message. The listener is called only on the positive button.
                    if (getState() == UploadStatus.Uploading) {
                        HBDialog.Builder dialog = new HBDialog.Builder(getContext());
                        dialog.setTitle(R.string.dialog_title_notice);
                        dialog.setMessage(R.string.dialog_message_cancel_image);
                        dialog.setNegativeButton(R.string.dialog_btn_cancel, null);
                        dialog.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int whichButton) {
                                listener.onImageDelete(UploadImageView.this);
                            }
                        });
                        int color = ContextCompat.getColor(getContext(), R.color.trade_main_color);
                        dialog.setTitleColor(color);
                        dialog.setPositiveButtonColor(color);
                        dialog.setNegativeButtonColor(color);
                        dialog.show();
                    } else if (getState() == UploadStatus.Done) {
                        HBDialog.Builder dialog = new HBDialog.Builder(getContext());
                        dialog.setTitle(R.string.dialog_title_notice);
                        dialog.setMessage(R.string.dialog_message_remove_image);
                        dialog.setNegativeButton(R.string.dialog_btn_cancel, null);
                        dialog.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int whichButton) {
                                listener.onImageDelete(UploadImageView.this);
                            }
                        });
                        int color = ContextCompat.getColor(getContext(), R.color.trade_main_color);
                        dialog.setTitleColor(color);
                        dialog.setPositiveButtonColor(color);
                        dialog.setNegativeButtonColor(color);
                        dialog.show();
                    } else {
                        // In other states setState hides the icon, so a tap here is unexpected; it
                        // throws only when logging is on.
                        if(Logger.enabled) throw new RuntimeException("can not delete when state = " + getState());
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced by the width as EXACTLY, which makes the slot square: a
        // width of 240px measures 240 by 240.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int hightMeasureSpec2 = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, hightMeasureSpec2);
    }

    public void setOnClickListener(UploadImageListener listener) {
        this.listener = listener;
    }

    public UploadStatus getState() {
        return status;
    }

    /**
     * Each case sets the visibility of the children it needs. status must be non-null, because a
     * switch on a null enum throws NullPointerException.
     */
    public void setState(UploadStatus status) {
        switch (status) {
            case Hidden:
                this.status = UploadStatus.Hidden;
                mainImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                deleteImage.setVisibility(View.GONE);
                progressLayout.setBackgroundResource(R.drawable.bg_image_border);
                setClickable(false);
                // INVISIBLE rather than GONE keeps the slot's place in the row.
                setVisibility(View.INVISIBLE);
                break;
            case Ready:
                this.status = UploadStatus.Ready;
                setClickable(true);
                setVisibility(View.VISIBLE);
                // A Ready slot shows the dotted placeholder in place of any earlier picture.
                mainImage.setImageResource(R.drawable.upload_img_dot_line);
                mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mainImage.setVisibility(View.VISIBLE);
                progressLayout.setBackgroundResource(0);
                progressBar.setVisibility(View.GONE);
                deleteImage.setVisibility(View.GONE);
                readyContainer.setVisibility(View.VISIBLE);
                break;
            // Uploading leaves clickability, visibility and the progress background as the
            // previous state set them.
            case Uploading:
                this.status = UploadStatus.Uploading;
                mainImage.setVisibility(View.VISIBLE);
                mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                progressBar.setVisibility(View.VISIBLE);
                deleteImage.setVisibility(View.GONE);
                readyContainer.setVisibility(View.GONE);
                break;
            case Done:
                this.status = UploadStatus.Done;
                mainImage.setVisibility(View.VISIBLE);
                mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                progressLayout.setBackgroundResource(0);
                progressBar.setVisibility(View.GONE);
                deleteImage.setVisibility(View.VISIBLE);
                readyContainer.setVisibility(View.GONE);
                break;
            // OnlyDone looks like Done and reports Done, but it removes the picture's click
            // listener. Tapping the picture then no longer reaches onImageClick, while the delete
            // icon still works.
            case OnlyDone:
                this.status = UploadStatus.Done;
                mainImage.setVisibility(View.VISIBLE);
                mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mainImage.setOnClickListener(null);
                progressLayout.setBackgroundResource(0);
                progressBar.setVisibility(View.GONE);
                deleteImage.setVisibility(View.VISIBLE);
                readyContainer.setVisibility(View.GONE);
                break;
        }
    }

    public void setImageUrl(String url) {
        // Loads a remote image into the picture without changing state, uri or filePath.
        ImageLoader.with(context).load(url).into(mainImage);
    }

    /**
     * The bitmap is decoded for mainImage's current size. isUri decides whether filePath goes to
     * rotateBitmapByExif's third argument or its fourth.
     */
    public final void setImageFromPath(String filePath, boolean isUri) throws IOException {
        // An IOException thrown here reaches the caller; handleResult then resets the slot to
        // Ready.
        Bitmap bitmap = BitmapUtils2.decodeBitmap(getContext(),
                filePath, mainImage.getWidth(), mainImage.getHeight());
        if (isUri) {
            setImage(ImageRotator.rotateBitmapByExif(getContext(), bitmap, filePath, null));
        } else {
            setImage(ImageRotator.rotateBitmapByExif(getContext(), bitmap, null, filePath));
        }
    }

    public void setImage(UploadImageView val) {
        // Copies another slot's picture, reusing its Bitmap when it is a BitmapDrawable, along
        // with its uri and filePath. The state is not copied; removeImage sets it separately.
        Drawable drawable = val.mainImage.getDrawable();
        if(drawable instanceof BitmapDrawable){
            setImage(((BitmapDrawable) drawable).getBitmap());
        } else {
            setImage(drawable);
        }
        setUri(val.getUri());
        setFilePath(val.getFilePath());
    }

    public void setImage(Bitmap bitmap) {
        // CENTER_CROP is set again after each image change so the picture fills the square.
        mainImage.setImageBitmap(bitmap);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setImage(Drawable drawable) {
        mainImage.setImageDrawable(drawable);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final ImageInfo toImageInfo() {
        // Only Done slots save filePath and url; all others save just their status.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.status = status;
        if (UploadStatus.Done == status) {
            imageInfo.filePath = filePath;
            imageInfo.url = uri;
        }
        return imageInfo;
    }

    public final void restoreImageInfo(ImageInfo info) {
        Logger.debug("sam", "restore image" + info);
        // The state is applied first so the views match it. A Done slot then reloads its picture
        // from url, because ImageInfo carries no bitmap.
        setState(info.status);
        filePath = info.filePath;
        uri = info.url;
        if (status == UploadStatus.Done) {
            ImageLoader.with(context).load(uri).into(mainImage);
        }
    }

    public interface UploadImageListener {
        /**
         * Both methods receive the slot itself, so the owner can find its index.
         */
        void onImageClick(UploadImageView view);

        void onImageDelete(UploadImageView view);
    }
}
