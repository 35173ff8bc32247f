/*
 * Lays out a long forum post as a vertical stack of child views built from a list of MomentItem
 * entries. setItems removes the old children and clears the video list. It then walks the items in
 * order and, by each item's type string, adds a text section, a list block, an image, a video
 * player or a divider. Child items of a section or list are merged into one TextView, with links
 * turned into clickable spans. Clicks on links, images and play buttons go to listener fields that
 * are read at click time, so a listener set after setItems still receives them.
 */
package com.valsaro.minebex.forum.longment;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.longment.ImageItem;
import com.valsaro.minebex.forum.longment.LinkItem;
import com.valsaro.minebex.forum.longment.ListItem;
import com.valsaro.minebex.forum.longment.MomentItem;
import com.valsaro.minebex.forum.longment.SectionItem;
import com.valsaro.minebex.forum.longment.VideoItem;
import com.valsaro.minebex.forum.util.image.ImageViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.videosdk.core.PlayerSession;
import com.valsaro.videosdk.widget.MediaController;
import com.valsaro.videosdk.widget.VideoLayout;

import java.util.ArrayList;
import java.util.List;

public class LongMomentShowView extends LinearLayout {


    private int itemCount = 0;
    private LayoutInflater inflater;

    /**
     * Every VideoLayout built since the last setItems call; setItems empties it before adding new
     * blocks.
     */
    private List<VideoLayout> videoLayouts = new ArrayList<>();

    private VideoClickListener videoClickListener = null;
    private LinkClickListener linkClickListener = null;
    private ImageClickListener imageClickListener = null;
    public ProductClickListener productClickListener = null;

    public LongMomentShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public void setLinkClickListener(LinkClickListener l) {
        linkClickListener = l;
    }

    public void setImageClickListener(ImageClickListener l) {
        imageClickListener = l;
    }

    public void setVideoClickListener(VideoClickListener l) {
        videoClickListener = l;
    }

    public LongMomentShowView(Context context) {
        this(context, null);
    }

    /**
     * Sets vertical stacking and full-width, content-height layout params on this view, and caches
     * the inflater that every block builder uses.
     */
    public LongMomentShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflater = LayoutInflater.from(context);
    }

    /**
     * Order matters: old child views and the video list are dropped before the new items are
     * added, so repeated calls replace the content instead of appending to it.
     */
    public void setItems(List<MomentItem> items) {
        removeAllViews();
        clearVideoLayouts();
        addItems(items);
    }

    private void clearVideoLayouts() {

        videoLayouts.clear();
    }

    private void addItems(List<MomentItem> items) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            addItem(items.get(i));
        }
    }

    /**
     * Dispatches on the type string and casts to the matching subclass, so an item whose type does
     * not match its class throws ClassCastException. An unknown type adds no view. For example, an
     * item with type "image" is read as an ImageItem, and its content string is the URL that gets
     * loaded.
     */
    private void addItem(MomentItem item) {

        if ("list".equals(item.type)) {
            addListBlock(((ListItem) item).items);
        } else if ("section".equals(item.type)) {
            addSectionBlock(((SectionItem) item).items);
        } else if ("image".equals(item.type)) {
            addImageBlock(((ImageItem) item).url,
                    ((ImageItem) item).uri,
                    ((ImageItem) item).content);
        } else if ("video".equals(item.type)) {
            addVideoBlock(((VideoItem) item).thumbImage,
                    ((VideoItem) item).videoId,
                    ((VideoItem) item).createTime,
                    ((VideoItem) item).playCount,
                    ((VideoItem) item).clipShareUrl,
                    ((VideoItem) item).clipEmbeddedUrl);
        } else if ("devision".equals(item.type)) {
            addDivider();
        }
    }


    /**
     * A section is one TextView, tagged "text", that is cleared and then filled with the section's
     * child items.
     */
    private void addSectionBlock(List<MomentItem> items) {
        TextView text = (TextView) inflater.inflate(R.layout.shequ_moment_sectionshow_layout, null);
        text.setText("");
        text.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        text.setTag("text");
        addView(text);
        appendTextItems(text, items);

    }


    /**
     * The list block is added to this view before its inner TextView is filled, and its text comes
     * from the same appender that sections use.
     */
    private void addListBlock(List<MomentItem> items) {
        RelativeLayout listBlock = (RelativeLayout) inflater.inflate(R.layout.shequ_moment_listshow_layout, null);
        listBlock.setTag("list");
        addView(listBlock);
        TextView tvListText = (TextView) listBlock.findViewById(R.id.moment_tv_list);
        tvListText.setText("");
        appendTextItems(tvListText, items);
    }

    /**
     * Appends child items in order to one TextView. Text and gif items add their content string,
     * link items add their text as a span that is clickable over its whole length, and any other
     * type is skipped. A null list leaves the view empty.
     */
    private void appendTextItems(TextView tv, List<MomentItem> items) {
        int size;
        MomentItem item;
        if (items != null) {
            size = items.size();
            for (int i = 0; i < size; i++) {
                item = items.get(i);
                if ("text".equals(item.type)) {
                    tv.append(item.content);
                } else if ("link".equals(item.type)) {
                    final LinkItem linkItem = (LinkItem) item;
                    SpannableString span = new SpannableString(linkItem.text);
                    span.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (linkClickListener != null) {
                                linkClickListener.onLinkClick(widget, linkItem);
                            }
                        }
                    }, 0, linkItem.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan;
                    // without it the link text shows but does not respond.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.append(span);
                } else if ("gif".equals(item.type)) {

                    tv.append(item.content);

                }
            }
        }
    }

    /**
     * Loads the image from the item's content string, passed here as imageUrl, into a
     * DataImageView whose close button is hidden.
     */
    private void addImageBlock(String url, String uri, final String imageUrl) {

        RelativeLayout imageBlock = (RelativeLayout) inflater.inflate(R.layout.shequ_moment_image_layout, null);
        imageBlock.setTag("image");
        final DataImageView imageEdit = (DataImageView) imageBlock.findViewById(R.id.moment_iv_edit);

        addView(imageBlock);

        imageBlock.findViewById(R.id.moment_iv_close).setVisibility(View.GONE);
        // The image is as wide as the screen less a 24f margin converted by dp2px. Its height is
        // set to 0 before ImageViewHelper.applyImageSize receives the view and URL.
        imageEdit.getLayoutParams().width = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(getContext(), 24f);
        imageEdit.getLayoutParams().height = 0;


        ImageViewHelper.applyImageSize(imageEdit, imageUrl);

        ImageLoader.with(getContext().getApplicationContext())
                .load(imageUrl).applyDefaultOptions().into(imageEdit);


        imageEdit.setClickable(true);
        imageEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageClickListener != null) {
                    // Reports the same URL that was loaded, not the url or uri arguments.
                    imageClickListener.onImageClick(v, imageUrl);
                }

            }
        });
    }


    /**
     * Builds a square player whose side is the screen width less the same 24f margin used for
     * images, records it in videoLayouts and wires its play button. The Context must be an
     * Activity, because initPlayer is handed a cast of it; the play bundle carries the play count
     * and creation time strings.
     */
    private void addVideoBlock(String thumbImage, final String mVideoId, String createTime,
                               String playCount, String clipShareUrl, String clipEmbeddedUrl) {
        RelativeLayout videoBlock = (RelativeLayout) inflater.inflate(
                R.layout.shequ_moment_video_layout, null);
        videoBlock.setTag("video");
        addView(videoBlock);
        // 初始化视频布局
        final VideoLayout videoLayout = (VideoLayout) videoBlock
                .findViewById(R.id.moment_video_view);
        videoLayouts.add(videoLayout);
        int height = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(getContext(), 24f);
        videoLayout.setLayoutParams(new RelativeLayout.LayoutParams(height, height));
        // 隐藏切换全屏按钮
        try {
            // Any exception while hiding the full-screen button, such as a missing controller
            // view, is swallowed, so the block is still built.
            MediaController controller = (MediaController) videoLayout
                    .findViewById(R.id.bbvideo_media_controller);
            controller.setChgScreenBtnVisibility(View.INVISIBLE);
        } catch (Exception e) {

        }
        // 初始化视频布局
        videoLayout.initPlayer((Activity) getContext(),
                PlayerSession.buildPlayBundle(playCount, createTime, false));
        // 播放按钮点击事件
        videoLayout.setOnPlayBtnOnClick(new VideoLayout.PlayButtonClickListener() {
            @Override
            public void onClick() {
                // Playback is started before the listener is told, so onVideoPlay runs after
                // startPlay has been called.
                videoLayout.startPlay();

                if (videoClickListener != null) {
                    videoClickListener.onVideoPlay();
                }
            }
        });
    }

    /**
     * Adds a divider view tagged "devision" and returns it; addItem ignores the returned view.
     */
    private RelativeLayout addDivider() {

        RelativeLayout divider = (RelativeLayout) inflater.inflate(
                R.layout.shequ_moment_carve_layout, null);
        divider.setTag("devision");
        addView(divider);

        return divider;
    }

    public void setOnProductClickListener(ProductClickListener l) {
        this.productClickListener = l;
    }


    public interface ProductClickListener {

    }


    public interface ImageClickListener {

        /**
         * Receives the tapped view and the image URL that was loaded into it.
         */
        void onImageClick(View v, String imageUrl);
    }

    public interface VideoClickListener {
        /**
         * Called after playback has been started from the play button.
         */
        public void onVideoPlay();
    }


    public interface LinkClickListener {
        /**
         * Receives the TextView holding the span and the LinkItem whose text was tapped.
         */
        void onLinkClick(View v, LinkItem linkItem);
    }

}
