/*
 * Bottom playback bar that inflates its own layout, shows progress, album image, track and album
 * names and a play button, and routes taps. The host pushes state in through the setters and
 * registers a PlayActionListener. The play icon calls that listener, while the text block, album
 * image and list icon open AudioPlayerActivity with a flag saying whether to show the list. The
 * hosting context must be an Activity, because opening the player casts it.
 */
package com.valsaro.android.audio.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.android.audio.activity.AudioPlayerActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.PageNavigator;

/**
 * 播放音频-播放内容view
 */
public class AudioBottomView extends FrameLayout implements View.OnClickListener {

    private ProgressBar progressBar;
    private ImageView albumImage;
    private TextView audioNameText, albumNameText;
    private ImageView playIcon, playListIcon;
    /**
     * Field initializers run after the super constructor, so this holds the same Context that was
     * passed to the constructor.
     */
    private Context context = getContext();

    public AudioBottomView(@NonNull Context context) {
        this(context , null);
    }

    public AudioBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public AudioBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        // Inflates with attachToRoot true so the layout's views become children of this
        // FrameLayout, which the findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.audio_play_bottom_view , this , true);
        progressBar = findViewById(R.id.pb_play_progress);
        albumImage = findViewById(R.id.iv_album_img);
        audioNameText = findViewById(R.id.tv_audio_name);
        albumNameText = findViewById(R.id.tv_album_name);
        playIcon = findViewById(R.id.iv_play_icon);
        playListIcon = findViewById(R.id.iv_play_list);

        findViewById(R.id.ll_text_info_container).setOnClickListener(this);
        albumImage.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        playListIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_play_icon) {
            // With no listener registered, tapping play does nothing.
            if (playAction != null) {
                playAction.onPlay(getContext());
            }
        } else if (id == R.id.iv_play_list || id == R.id.ll_text_info_container || id == R.id.iv_album_img) {
            EventTracker.getInstance().trackEvent(context , "育儿圈_儿歌_儿歌详情页_底部播放条_播放详情点击" , null);
            Intent intent = new Intent(context, AudioPlayerActivity.class);
            // Only the play list icon sets need_show_list to true; the text block and album image
            // open the player with it false.
            intent.putExtra("need_show_list", id == R.id.iv_play_list);
            // Casts the stored context, so a non-Activity context throws ClassCastException here.
            PageNavigator.startActivityWithAnim2((Activity) context, intent);
        }
    }

    /**
     * 设置最大进度
     */
    public void setProgressMax(int max){
        // ProgressBar clamps progress into 0..max, so set the max first; with max 100,
        // setProgress(150) shows a full bar.
        progressBar.setMax(max);
    }

    /**
     * 设置进度条
     */
    public final void setProgress(int progress){
        progressBar.setProgress(progress);
    }

    /**
     * 设置专辑图片
     */
    public void setAudioImg(String url){
        // Loads the URL through ImageLoader with its defaults, then overrides the placeholder
        // before binding into the album view.
        ImageRequest audioLoadRequest = ImageLoader.with(context).load(url).applyDefaults();
        audioLoadRequest.placeholder = -2147483646;
        audioLoadRequest.into(albumImage);
    }

    /**
     * 设置音频名
     */
    public void setAudioName(String name){
        audioNameText.setText(name);
    }

    /**
     * 设置专辑名
     */
    public void setAlbumName(String name){
        albumNameText.setText(name);
    }

    /**
     * 设置播放按钮
     */
    public void setPlayIcon(@DrawableRes int drawable){
        playIcon.setImageResource(drawable);
    }

    /**
     * Null until setPlayAction is called; it is the only handler for the play icon.
     */
    private PlayActionListener playAction;

    public void setPlayAction(PlayActionListener playAction) {
        this.playAction = playAction;
    }

    public interface PlayActionListener{
        void onPlay(Context context);
    }
}
