/*
 * Implements a square image-upload slot widget and a group controller that chains several slots
 * into an ordered picker. Each UploadImageView shows or hides its children according to a State,
 * and its image and delete buttons forward to an ImageActionListener. UploadImageGroup installs
 * itself as that listener on every added slot. It starts camera or gallery activities with a
 * request code packing group, action and slot position, then decodes the result in
 * onActivityResult, uploads through ImageUploader and moves the next slot to Ready. Finished slots
 * stay packed at the front: removal shifts later slots down, and the URI and path lists stop at
 * the first unfinished slot.
 */
package com.valsaro.minebex.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model2.StringListHolder;
import com.valsaro.minebex.utils.BitmapUtils2;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriRouter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个上传图片的控件，可根据状态显示隐藏，显示加载中...，完成
 */
public class UploadImageView extends FrameLayout {

	/**
	 * Hidden shows only the bordered background, Ready the add placeholder, Uploading the current
	 * image with a spinner, and Done the image alone; OnlyDone draws like Done but drops the image
	 * click handler.
	 */
	public enum State {
		Hidden, Ready, Uploading, Done, OnlyDone;
	}

	private LinearLayout progressLayout;
	private ProgressBar progressBar;
	private CustomImageView mainImage;
	private CustomImageView deleteButton;

	private ImageActionListener listener;
	/**
	 * Written only by the show methods, so after initViews it is never null; OnlyDone is stored as
	 * Done.
	 */
	private State state;
	
	/**
	 * Filled by the group after a successful upload and copied along when slots shift; toImageInfo
	 * exports both only in Done state.
	 */
	private String uri;
	private String filePath;
	private Context context;


	public UploadImageView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * The layout must supply ll_progress, pb_upload and the CustomImageViews img_main and img_del,
	 * because initViews casts each lookup and then calls methods on them.
	 */
	protected void inflateLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_upload_image,
				this);
	}

	public UploadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		inflateLayout();

		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);

		progressBar = (ProgressBar) findViewById(R.id.pb_upload);
		mainImage = (CustomImageView) findViewById(R.id.img_main);

		deleteButton = (CustomImageView) findViewById(R.id.img_del);

		// Runs after the lookups because every show method touches the child views.
		setState(State.Hidden);

		mainImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(UploadImageView.this);
                }
            }
        });
		// Only Uploading and Done slots can be deleted; both ask for confirmation and then hand
		// off to onDelete, where the group chooses between cancelling and removing. Other states
		// throw only when logging is enabled and are otherwise ignored.
		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					if (getState() == State.Uploading) {
						showConfirmDialog(R.string.dialog_message_cancel_image,
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										listener.onDelete(UploadImageView.this);
									}
								});
					} else if (getState() == State.Done) {
						showConfirmDialog(R.string.dialog_message_remove_image,
                                new DialogInterface.OnClickListener() {
                                    
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        listener.onDelete(UploadImageView.this);
                                    }
                                });
					} else {
						if (Logger.enabled) {
							throw new RuntimeException("can not delete when state = " + getState());
						}
					}
				}
			}
		});

	}

	/**
	 * A null negative listener just dismisses the dialog; only the positive button runs the
	 * supplied action.
	 */
	private void showConfirmDialog(int msg, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.dialog_title_notice);
		builder.setMessage(msg);
		builder.setNegativeButton(R.string.dialog_btn_cancel, null);
		builder.setPositiveButton(R.string.dialog_btn_sure, listener);
		builder.show();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Replaces the height spec with the width as EXACTLY, so a slot measured 300 px wide is
		// laid out 300 px tall.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
	}

	private void showUploading() {
		state = State.Uploading;
		mainImage.setVisibility(View.VISIBLE);
		mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		progressBar.setVisibility(View.VISIBLE);

		deleteButton.setVisibility(View.GONE);
	}

	private void showDone() {
		state = State.Done;
		mainImage.setVisibility(View.VISIBLE);
		mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Clears the border background that showHidden sets.
		progressLayout.setBackgroundResource(0);
		progressBar.setVisibility(View.GONE);

		deleteButton.setVisibility(View.GONE);
	}
	
	private void showDoneReadOnly(){
        state = State.Done;
        mainImage.setVisibility(View.VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Differs from showDone only in detaching the image click handler, so the group never
        // receives onItemClick for this slot.
        mainImage.setOnClickListener(null);

        progressLayout.setBackgroundResource(0);
        progressBar.setVisibility(View.GONE);

        deleteButton.setVisibility(View.GONE);
	}

	private void showReady() {
		state = State.Ready;
        // Paired with setClickable(false) in showHidden, so only visible slots take touches.
        setClickable(true);

		mainImage.setImageResource(R.drawable.img_pic_add);
		mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mainImage.setVisibility(View.VISIBLE);

		progressLayout.setBackgroundResource(0);
		progressBar.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
	}

	private void showHidden() {
		state = State.Hidden;
        mainImage.setVisibility(View.GONE);

		progressBar.setVisibility(View.GONE);

		deleteButton.setVisibility(View.GONE);
		
		progressLayout.setBackgroundResource(R.drawable.bg_image_border);
        setClickable(false);
	}

	/**
	 * Despite the name, this only stores the ImageActionListener and leaves the View click
	 * listener alone; the group calls it in addView.
	 */
	public void setOnClickListener(ImageActionListener l) {
		this.listener = l;
	}
	
	public State getState() {
		return state;
	}
	
	public void setState(State newState) {
		switch (newState) {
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
            showDoneReadOnly();
            break;
        default:
            break;
        }
	}
	
	public void setImageUrl(String url){
	    ImageLoader.with(context).load(url).into(mainImage);
	}
	
	public void setImage(String imagePath) throws IOException {
	    // Decodes at the image view's current size and throws IOException, including
	    // FileNotFoundException, which onActivityResult catches to reset the slot.
	    setImage(BitmapUtils2.decodeBitmap(getContext(), imagePath, mainImage.getWidth(), mainImage.getHeight()));
	}
	
	public void setImage(UploadImageView other){
	    // The other slot's image must currently hold a BitmapDrawable; the cast fails otherwise.
	    setImage(((BitmapDrawable) other.mainImage.getDrawable()).getBitmap());
	    setUri(other.getUri());
	    setFilePath(other.getFilePath());
	}
	
	public void setImage(Bitmap bm) {
	    mainImage.setImageBitmap(bm);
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
	 * Slots that are not Done export their state with null path and URI.
	 */
	private ImageInfo toImageInfo(){
	    ImageInfo info = new ImageInfo();
	    info.state = state;
	    if(State.Done == state){
	        info.filePath = filePath;
	        info.uri = uri;
	    }
	    return info;
	}
	
	private void restoreInfo(ImageInfo info){
	    Logger.debug("mira", "restore image" + info);
	    // State is applied first so the matching show method runs; the path and URI are then
	    // overwritten, even with nulls.
	    setState(info.state);
	    this.filePath = info.filePath;
	    this.uri = info.uri;
	    if(state == State.Done){
	        // Bitmaps are not parcelled, so a restored Done slot reloads its picture from the
	        // uploaded URI.
	        ImageLoader.with(context).load(uri).into(mainImage);
	    }
	}
	
	public interface ImageActionListener {
		void onItemClick(UploadImageView view);
		void onDelete(UploadImageView view);
	}

	public interface CountListener{
	    /**
	     * Receives getUris().size(), the count of the leading run of Done slots.
	     */
	    void onCountChanged(int count);
	}
	
	public interface CaptureListener{
        /**
         * When set, it replaces the built-in camera intent and gets the group base and slot so it
         * can build its own request code.
         */
        void onCapture(Activity activity, int requestBase, int position);
}
	
	public static class UploadImageGroup {
		
		/**
		 * Top part of each request code; decodeGroup recovers it so several groups can share one
		 * activity.
		 */
		private int requestBase;
		/**
		 * List order is slot order; removal and the URI and path lists depend on it.
		 */
		private List<UploadImageView> views = new ArrayList<UploadImageView>(5);
		/**
		 * Created lazily on the first result and reused; each new upload replaces its callback.
		 */
		private ImageUploader uploader;
        private CountListener countListener;
        private CaptureListener captureListener;
		
		public UploadImageGroup(){
		}
		
		public void addView(UploadImageView view){
			view.setOnClickListener(itemListener);
			views.add(view);
		}
		
		public void setRequestBase(int base){
			this.requestBase = base;
		}

		/**
		 * Hides every slot from index count on; the first count slots keep their state.
		 */
		public void setVisibleCount(int count){
			for(int i = count; i < views.size(); i++){
				views.get(i).setState(State.Hidden);
			}
		}

		public UploadImageView getViewAt(int index){
			// Returns null when out of range, so a request code with a bad position would make
			// onActivityResult fail on the null view.
			if(index >= 0 && index < views.size()){
				return views.get(index);
			}else{
				return null;
			}
		}
		
		public void onActivityResult(int code, Intent data){
			boolean isPhoto = false;
			// Same temp file that the built-in camera intent writes to through EXTRA_OUTPUT.
			String filepath = Consts.TEMP_IMAGE_DIR + "upload.jpg";
			int action = decodeAction(code);
			// Only action 3 reads the path from the returned intent and is flagged as a photo;
			// every other action uses the temp file.
			if(action == 3){
				isPhoto = true;
				filepath = data.getDataString();
			}
			final UploadImageView view = getViewAt(decodePosition(code));
			try {
				view.setImage(filepath);
				// Set only after decoding succeeds; on failure the slot returns to Ready with a
				// toast and no upload starts.
				view.setState(State.Uploading);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				view.setState(State.Ready);
				ToastUtils.showToast(R.string.err_invalid_picture);
                return;
			} catch (IOException e) {
				e.printStackTrace();
				view.setState(State.Ready);
				ToastUtils.showToast(R.string.err_invalid_picture);
                return;
			}

			if (uploader == null) {
				uploader = new ImageUploader(view.getContext());
			}
			uploader.setCallback(new ImageUploader.ResultCallback() {

				@Override
				public void onError(String message) {
					ToastUtils.showToast(message);
					view.setState(State.Ready);
				}

				@Override
				public void onSuccess(String filepath, String uri) {
					view.setState(State.Done);
					view.setUri(uri);
					view.setFilePath(filepath);

					// Opens the next slot for picking unless this was the last one, keeping Done
					// slots contiguous at the front.
					int pos = views.indexOf(view);
					if (pos != views.size() - 1) {
						views.get(pos + 1).setState(State.Ready);
					}
					notifyCountChanged();
				}
			});
			uploader.uploadTrade(filepath, isPhoto);
		}

		/**
		 * Stops at the first slot that is not Done: with Done, Done, Ready, Done it returns two
		 * paths.
		 */
		public ArrayList<String> getFilePaths() {
			ArrayList<String> result = new ArrayList<String>();
			for(UploadImageView view : views){
				if(view.getState() == State.Done){
					result.add(view.getFilePath());
				}else{
					break;
				}
			}
			return result;
		}

		public ArrayList<String> getUris() {
			ArrayList<String> result = new ArrayList<String>();
			for(UploadImageView view : views){
				if(view.getState() == State.Done){
					result.add(view.getUri());
				}else{
					break;
				}
			}
			return result;
		}
		
		/**
		 * Base 5, action 2, position 3 gives 5203; the decoders return 5, (203)/100 = 2 and 5203 %
		 * 100 = 3. Positions must stay below 100 and actions below 10 to round-trip.
		 */
		public static int encodeRequest(int base, int action, int pos){
			return base * 1000 + action * 100 + pos;
		}
		
		public static int decodeGroup(int code){
			return code / 1000;
		}
		
		public static int decodeAction(int code){
			return (code % 1000) / 100;
		}
		
		public static int decodePosition(int code){
			return (code % 100);
		}

		private void openPreview(int pos, final Activity activity) {
			// The preview gets the current URI list and the tapped index; deletions come back as a
			// StringListHolder event.
			Intent intent = UriRouter.createViewIntent("minebex://delete_display_image");
			intent.putExtra("images", getUris());
			intent.putExtra("index", pos);
			IntentHelper.startActivityAnimZoomIn(activity, intent);

			// Guards against registering the same subscriber twice when the preview is opened
			// again.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		}

		/**
		 * Each URI removes the first slot holding it; since removal shifts slots, the inner search
		 * re-reads the list each time. The group unregisters after one event.
		 */
		public void onEventMainThread(StringListHolder holder) {
			for (String uri : holder.values) {
				for (UploadImageView view : views) {
					if (TextUtils.equals(uri, view.getUri())) {
						removeImage(view);
						break;
					}
				}
			}

			EventBus.getDefault().unregister(this);
		}

		/**
		 * Ready slots open the source picker and Done slots open the preview; Hidden and Uploading
		 * taps are ignored.
		 */
		private ImageActionListener itemListener = new ImageActionListener() {

			@Override
			public void onItemClick(UploadImageView view) {
				switch (view.getState()) {
				case Hidden:
				case Uploading:
					break;
				case Ready:
					// The slot's context must be an Activity, or this cast fails.
					showPickSourceDialog(views.indexOf(view), (Activity) view.getContext());
					break;
				case Done:
					openPreview(views.indexOf(view), (Activity) view.getContext());
					break;
				default:
					if (Logger.enabled) {
						throw new RuntimeException("invalid state");
					}
					break;
				}
			}

			@Override
			public void onDelete(UploadImageView view) {
				State state = view.getState();
				if (state == State.Done) {
					removeImage(view);
				} else if (state == State.Uploading) {
					cancelUpload(view);
				}
			}

		};

		/**
		 * Item 0 is the camera (action 1) and item 1 the gallery (action 2); both encode the slot
		 * position so onActivityResult can find it.
		 */
		private void showPickSourceDialog(final int pos, final Activity activity) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("选择图片");
			builder.setNegativeButton(activity.getString(R.string.dialog_btn_cancel), null);
			builder.setItems(new String[] { "照相", "本地图库" }, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                    case 0: {
                        if(captureListener != null){
                            captureListener.onCapture(activity, requestBase, pos);
                        }else{
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full-size image to this file, which
                            // onActivityResult then decodes.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Consts.TEMP_IMAGE_DIR, "upload.jpg")));
                            IntentHelper.startActivityForResult(activity, intent,
                                    encodeRequest(requestBase, 1, pos));
                        }
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        IntentHelper.startActivityForResult(activity, intent,
                                encodeRequest(requestBase, 2, pos));
                        break;
                    }
                    default:
                        break;
                    }
				}

			});
			builder.create().show();
		}

		/**
		 * Releasing the shared uploader stops the current upload before the slot is removed like a
		 * finished one.
		 */
		private void cancelUpload(UploadImageView view) {
			if(uploader != null){
				uploader.release();
			}
			removeImage(view);
		}

		/**
		 * Shifts each later slot's state, image, URI and path down by one until a Hidden slot is
		 * reached. Example: Done, Done, Ready, Hidden, Hidden with the first removed becomes Done
		 * (copied), Ready, Hidden, Hidden, Hidden.
		 */
		private void removeImage(UploadImageView view) {
			int pos = views.indexOf(view);
			if (pos != views.size() - 1) {
				for (int i = pos + 1; i < views.size(); i++) {
					UploadImageView next  = views.get(i);
					UploadImageView current  = views.get(i -1);
					current.setState(next.getState());
					if(next.getState() == State.Hidden){
						break;
					}
					// Ready slots show the placeholder and carry no data, so nothing is copied
					// from them.
					if (next.getState() != State.Ready) {
						current.setImage(next);
					}
				}

				// The loop never updates the last slot, so it is stepped back here: a full group
				// ends with a Ready slot, and a trailing Ready slot becomes Hidden.
				UploadImageView last = views.get(views.size() - 1);
                if (last.getState() == State.Ready) {
                    last.setState(State.Hidden);
                } else if (last.getState() == State.Done) {
                    last.setState(State.Ready);
                }
			} else {
				// The last slot has nothing after it, so it just reverts to the add placeholder.
				view.setState(State.Ready);
			}
			notifyCountChanged();
		}
		
		public void releaseUploader(){
			if(uploader != null){
				uploader.release();
			}
		}
		/**
		 * One entry per slot in list order, matching the indexing restoreState expects.
		 */
		public ArrayList<ImageInfo> getImageInfos(){
		    ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>(5);
		    
		    if(views != null){
		        for(UploadImageView view : views){
		            if(view != null){
		                infos.add(view.toImageInfo());
		            }
		        }
		    }
		    
		    return infos;
		}
		
		/**
		 * infos must have at least as many entries as there are slots; get throws otherwise.
		 */
		public void restoreState(ArrayList<ImageInfo> infos){
		    
		    if(views != null){
		        for(int i = 0; i < views.size(); i++){
		            UploadImageView view = views.get(i);
		            if(view != null){
		                ImageInfo info = infos.get(i);
		                if(info != null){
		                    view.restoreInfo(info);
		                }
		            }
		        }
		    }
		}
		
		private void notifyCountChanged(){
		    if(countListener != null){
		        countListener.onCountChanged(getUris().size());
		    }
		}
		

        public void setCountListener(CountListener countListener) {
            this.countListener = countListener;
        }

        public void setCaptureListener(CaptureListener listener) {
            this.captureListener = listener;
        }
	}
	
	/**
	 * Parcels a slot's state, local path and uploaded URI for saving and restoring the group.
	 */
	public static class ImageInfo implements Parcelable{
	     public State state;
	     public String filePath;
	     public String uri;
	     
	     @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        // The enum name is written so valueOf can read it back; the read order below must
	        // match this write order.
	        dest.writeString(state.toString());
	        dest.writeString(filePath);
	        dest.writeString(uri);
	    }

	    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator(){

            @Override
            public Object createFromParcel(Parcel source) {
                return readInfo(source);
            }

            @Override
            public Object[] newArray(int size) {
                return new ImageInfo[size];
            }

            public ImageInfo readInfo(Parcel in) {
                ImageInfo info = new ImageInfo();
                info.state = State.valueOf(in.readString());
                info.filePath = in.readString();
                info.uri = in.readString();
                return info;
            }

        };
        
        @Override
        public String toString() {
            return String.format("State:%s,FilePath:%s,Url:%s", state, filePath, uri);
        }
	}
}
