/*
 * A square, tappable image slot that moves through the UploadStatus states. setState picks one
 * show method, which decides which of the placeholder, image, progress bar and delete icon are
 * visible and records the state. Tip texts and the delete icon come from XML attributes that the
 * constructor reads. Taps on the image or placeholder, and deletes the user confirms, go to a
 * single UploadImageListener, which decides what happens; the view itself sends nothing. The file
 * path and URI are stored beside the image and can be saved to and restored from an ImageInfo.
 */
package com.valsaro.minebex.life.module.rating.uploadimage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.BitmapUtils2;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.io.IOException;

public class UploadImageView extends FrameLayout {
    /**
     * Only the show methods assign this, and showOnlyDone records Done, so getState returns one of
     * four values and never OnlyDone.
     */
    private UploadStatus state;
    private LinearLayout progressContainer;
    private LinearLayout readyContainer;
    private ProgressBar progressBar;
    private ImageView mainImage;
    private CustomImageView deleteImage;
    private TextView tipText;
    private TextView subTipText;
    private String tip;
    private String subTip;
    /**
     * 0 means the del_icon attribute was not given, and then applyTips keeps the icon from the
     * layout.
     */
    private int deleteIconRes;
    private UploadImageListener listener;
    private Context context;
    /**
     * Remote address of the uploaded image; toImageInfo copies it only when state is Done.
     */
    private String uri;
    private String filePath;

    public UploadImageView(Context context) {
        this(context, null);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are read before initViews, because applyTips inside initViews needs tip,
     * subTip and deleteIconRes.
     */
    public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UploadImageView, 0, 0);

        try {
            tip = a.getString(R.styleable.UploadImageView_tip);
            subTip = a.getString(R.styleable.UploadImageView_sub_tip);
            deleteIconRes = a.getResourceId(R.styleable.UploadImageView_del_icon, 0);
        } finally {
            // The finally block recycles the TypedArray even when reading an attribute throws.
            a.recycle();
        }

        initViews();
    }

    /**
     * Cancel only closes the dialog; only the positive button runs the given listener.
     */
    private void showConfirmDialog(int messageId, DialogInterface.OnClickListener listener) {
        com.minebex.android.hbview.dialog.CommonDialog.Builder builder = new com.minebex.android.hbview.dialog.CommonDialog.Builder(getContext());
        builder.setTitle(R.string.dialog_title_notice);
        builder.setMessage(messageId);
        builder.setNegativeButton(R.string.dialog_btn_cancel, null);
        builder.setPositiveButton(R.string.dialog_btn_sure, listener);
        builder.show();
    }

    /**
     * Inflates into this view itself. An override must supply the same ids, because initViews
     * looks them up right after this call.
     */
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.life_layout_upload_image_view, this);
    }

    private void initViews() {
        inflateLayout();
        progressContainer = (LinearLayout) findViewById(R.id.ll_progress);
        readyContainer = (LinearLayout) findViewById(R.id.ll_upload_img_ready_container);
        progressBar = (ProgressBar) findViewById(R.id.pb_upload);
        // The cast requires img_main in the layout to be a SelectableRoundedImageView.
        mainImage = (SelectableRoundedImageView) findViewById(R.id.img_main);
        deleteImage = (CustomImageView) findViewById(R.id.img_del);
        tipText = (TextView) findViewById(R.id.upload_img_tip);
        subTipText = (TextView) findViewById(R.id.upload_img_sub_tip);
        // The view starts GONE and unclickable until a caller sets another state.
        setState(UploadStatus.Hidden);
        applyTips();
        // Taps on the image and on the ready placeholder both report onImageClick; showOnlyDone
        // later removes the image listener.
        mainImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                if (listener != null) {
                    listener.onImageClick(UploadImageView.this);
                }
            }
        });
        readyContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                if (listener != null) {
                    listener.onImageClick(UploadImageView.this);
                }
            }
        });
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                if (listener != null) {
                    // Removing during an upload and removing a finished image both ask first, with
                    // different messages, and the listener does the actual removal. A slot set to
                    // OnlyDone is stored as Done, so it also takes the Done branch.
                    if (getState() == UploadStatus.Uploading) {
                        showConfirmDialog(R.string.dialog_message_cancel_image, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Logger.log("Dialog onclick eventinject:" + dialogInterface + "; i:" + i);
                                listener.onImageRemove(UploadImageView.this);
                            }
                        });
                    } else if (getState() == UploadStatus.Done) {
                        showConfirmDialog(R.string.dialog_message_remove_image, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Logger.log("Dialog onclick eventinject:" + dialogInterface + "; i:" + i);
                                listener.onImageRemove(UploadImageView.this);
                            }
                        });
                    } else if (com.valsaro.minebex.utils.Logger.debugBuild) {
                        throw new RuntimeException("can not delete when state = " + getState());
                    }
                }
            }
        });
    }

    /**
     * An empty or missing tip hides its TextView with GONE, so it takes up no space.
     */
    private void applyTips() {
        if (!TextUtils.isEmpty(tip)) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(tip);
        } else {
            tipText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subTip)) {
            subTipText.setVisibility(View.VISIBLE);
            subTipText.setText(subTip);
        } else {
            subTipText.setVisibility(View.GONE);
        }

        if (deleteIconRes != 0) {
            deleteImage.setImageResource(deleteIconRes);
        }
    }

    /**
     * Empty text is ignored and the previous sub tip stays. Visibility is not changed, so a sub
     * tip that applyTips hid stays hidden.
     */
    public void setSubTip(String text) {
        if (!TextUtils.isEmpty(text)) {
            subTipText.setText(text);
        }
    }

    /**
     * Forces the height to match the given width so the view is square; a spec of width 300 px
     * measures as 300x300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

    /**
     * Shows the image with the progress bar over it, and hides both the delete icon and the
     * placeholder.
     */
    private void showUploading() {
        state = UploadStatus.Uploading;
        mainImage.setVisibility(View.VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        progressBar.setVisibility(View.VISIBLE);
        deleteImage.setVisibility(View.GONE);
        readyContainer.setVisibility(View.GONE);
    }

    private void showDone() {
        state = UploadStatus.Done;
        mainImage.setVisibility(View.VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Clears the border background that showHidden put on progressContainer.
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(View.GONE);
        deleteImage.setVisibility(View.VISIBLE);
        readyContainer.setVisibility(View.GONE);
    }

    /**
     * Same as showDone, but it also removes the image tap listener. Later states do not add the
     * listener back.
     */
    private void showOnlyDone() {
        state = UploadStatus.Done;
        mainImage.setVisibility(View.VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainImage.setOnClickListener(null);
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(View.GONE);
        deleteImage.setVisibility(View.VISIBLE);
        readyContainer.setVisibility(View.GONE);
    }

    /**
     * Makes the whole view visible and clickable again after showHidden. It shows a placeholder
     * drawable together with the ready container.
     */
    private void showReady() {
        state = UploadStatus.Ready;
        setClickable(true);
        setVisibility(VISIBLE);
        mainImage.setImageResource(R.drawable.life_rating_upload_img_bianguang);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainImage.setVisibility(View.VISIBLE);
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(View.GONE);
        deleteImage.setVisibility(View.GONE);
        readyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole view and makes it unclickable; readyContainer keeps whatever visibility it
     * had.
     */
    private void showHidden() {
        state = UploadStatus.Hidden;
        mainImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        deleteImage.setVisibility(View.GONE);
        progressContainer.setBackgroundResource(R.drawable.bg_image_border);
        setClickable(false);
        setVisibility(View.GONE);
    }

    /**
     * An overload that takes UploadImageListener, kept separate from View.setOnClickListener. The
     * listener receives both taps and remove requests.
     */
    public void setOnClickListener(UploadImageListener listener) {
        this.listener = listener;
    }

    public UploadStatus getState() {
        return state;
    }

    /**
     * Switching on a null state throws NullPointerException.
     */
    public void setState(UploadStatus state) {
        switch (state) {
            case Hidden:
                showHidden();
                break;
            case Ready:
                showReady();
                break;
            case Uploading:
                showUploading();
                break;
            case Done:
                showDone();
                break;
            case OnlyDone:
                showOnlyDone();
                break;
        }
    }

    /**
     * Loads through ImageLoader; state, uri and filePath are left unchanged.
     */
    public void setImageUrl(String url) {
        ImageLoader.with(context).load(url).into(mainImage);
    }

    /**
     * Decodes at mainImage's current width and height, which are zero before the view has been
     * laid out.
     */
    public void setImage(String imagePath) throws IOException {
        Bitmap bitmap = BitmapUtils2.decodeBitmap(getContext(), imagePath, mainImage.getWidth(), mainImage.getHeight());
        setImage(bitmap);
    }

    /**
     * Copies another slot's displayed bitmap, uri and file path. The source drawable must be a
     * BitmapDrawable, otherwise the cast throws ClassCastException.
     */
    public void setImage(UploadImageView source) {
        setImage(((BitmapDrawable) (source.mainImage.getDrawable())).getBitmap());
        setUri(source.getUri());
        setFilePath(source.getFilePath());
    }

    public void setImage(Bitmap bitmap) {
        mainImage.setImageBitmap(bitmap);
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

    /**
     * For any state other than Done, only the status is saved and filePath and url stay null.
     */
    public ImageInfo toImageInfo() {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.state = state;
        if (UploadStatus.Done == state) {
            imageInfo.filePath = filePath;
            imageInfo.url = uri;
        }
        return imageInfo;
    }

    /**
     * setState runs first so the view shows the saved state. The image is reloaded from url only
     * if the resulting state is Done, which includes a saved OnlyDone.
     */
    public void restoreFromInfo(ImageInfo imageInfo) {
        Logger.d("jdoe", "restore image" + imageInfo);
        setState(imageInfo.state);
        this.filePath = imageInfo.filePath;
        this.uri = imageInfo.url;
        if (state == UploadStatus.Done) {
            ImageLoader.with(context).load(uri).into(mainImage);
        }
    }

    /**
     * Callbacks for the owner: a tap on the image or placeholder, and a remove the user confirmed
     * in the dialog.
     */
    public interface UploadImageListener {
        void onImageClick(UploadImageView sender);

        void onImageRemove(UploadImageView sender);
    }
}
