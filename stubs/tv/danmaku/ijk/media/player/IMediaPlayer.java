/* Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry serves: the player interface and its listeners. */
package tv.danmaku.ijk.media.player;

/**
 * Declares only a subset of ijkplayer's player interface: lifecycle calls, playback queries and
 * four listener types.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    void setDataSource(String path) throws java.io.IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void seekTo(long msec);

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setDisplay(android.view.SurfaceHolder sh);

    void reset();

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    void setAudioStreamType(int streamtype);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);
}
