/*
 * Shared helper for forum voice clips: it owns the VoiceRecorder behind the record dialog,
 * downloads audio into the voice cache directory and uploads finished recordings. Recording runs
 * through showRecordDialog, whose confirm handler eventually calls requestUploadParams; that
 * fetches upload parameters, and on success an UploadTask sends the pending file and notifies the
 * upload callback as it starts. Downloads run in a DownloadTask whose result goes to a listener
 * that fires once and is then cleared. A single instance is kept statically and tied to a weakly
 * held context.
 */
package com.valsaro.minebex.forum.promotionpost;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.netlibrary.BridgeHttpManager;
import com.minebex.android.bridge.netlibrary.BridgeNetRequest;
import com.minebex.android.bridge.netlibrary.BridgeRequestManager;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.IOUtils2;
import com.valsaro.minebex.forum.ForumVoiceCache;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.common.widget.DialogBuilder;
import com.valsaro.minebex.forum.voice.VoiceRecorder;
import com.valsaro.minebex.forum.voice.model.VoiceParamModel;
import com.valsaro.minebex.forum.voice.request.VoiceParamRequest;
import com.valsaro.minebex.forum.voice.request.VoiceUploadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 录音帮助类
 */

public class VoiceRecordHelper {
    /**
     * The parameter request in flight; a new one starts only once this is null or finished.
     */
    private VoiceParamRequest paramRequest;
    private static VoiceRecordHelper instance;
    /**
     * Static and weak so the singleton does not keep the context alive; once it is cleared,
     * getInstance builds a fresh helper.
     */
    private static WeakReference<Context> contextRef;
    /**
     * Package-visible so the dialog's click and duration listeners drive this same recorder.
     */
    VoiceRecorder voiceRecorder;
    // 发表 - 语音开始上传的回调
    public interface UploadCallback {
        void onUploadStart(String filePath, String uri);
    }

    // 文件下载回调
    public interface DownloadListener {
        void onSuccess(String filePaht, String url);

        void onFailure(String msg);
    }

    // 根据文件路径下载文件
    private class DownloadTask extends AsyncTask<Void, Integer, File> {
        private String url;
        private String savePath; // 保存的文件名

        public DownloadTask(String url, String savePath) {
            this.url = url;
            this.savePath = savePath;
        }

        @Override
        protected File doInBackground(Void... params) {
            // Stays null for an empty url, a missing or unsuccessful response, or a write error,
            // and onDownloaded reports null as a failure.
            File file = null;
            if (!TextUtils.isEmpty(url)) {
                // 网络请求
                BridgeNetRequest request = new BridgeNetRequest();
                request.url(url);
                BridgeHttpManager.MyResponse response = BridgeHttpManager.execute(request);
                // 获得返回文件流
                if (response != null && response.getResponse() != null && response.getResponse().isSuccessful()) {
                    try {
                        file = writeResponseToFile(response, savePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return file;
        }

        @Override
        protected void onPostExecute(File result) {
            onDownloaded(result);
        }

        protected void onDownloaded(File file) {
            // A cancelled task, or a listener that was already used or never set, means nothing is
            // reported.
            if (isCancelled() || downloadListener == null) {
                return;
            }
            if (file != null) {
                downloadListener.onSuccess(file.getAbsolutePath(), url);
            } else {
                downloadListener.onFailure("文件下载失败");
            }
            // Clearing the listener makes it fire at most once; a later download reports nothing
            // unless a new listener is set first.
            downloadListener = null;
        }
    }

    UploadCallback uploadCallback;
    private final String audioDir = ForumVoiceCache.voiceCachePath;
    private DownloadTask downloadTask;
    /**
     * Default listener that only shows a toast; it is replaced through setDownloadListener and,
     * like any listener here, dropped after its first result.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onSuccess(String filePaht, String url) {
            BridgeToastHelper.showToast("文件下载成功");
        }

        @Override
        public void onFailure(String msg) {
            BridgeToastHelper.showToast(msg);
        }
    };

    private VoiceRecordHelper(Context context) {
        contextRef = new WeakReference<Context>(context);
        voiceRecorder = new VoiceRecorder(context);
    }


    public static VoiceRecordHelper getInstance(Context context) {
        // A new helper with a new recorder is built when none exists or the remembered context has
        // been collected; otherwise the existing one is returned and the passed context is
        // ignored.
        if (instance == null || contextRef == null || contextRef.get() == null) {
            instance = new VoiceRecordHelper(context);
        }
        return instance;
    }

    // 音频文件是否缓存在本地
    public boolean isFileCached(String fileName) {
        return getFile(fileName).exists();
    }

    public String getFilePath(String fileName) {
        // For example the name clip.amr resolves to the cache directory plus /clip.amr, the same
        // place writeResponseToFile saves a download of that name, so isFileCached finds it.
        return audioDir + File.separator + fileName;
    }

    public File getFile(String fileName) {
        return new File(getFilePath(fileName));
    }

    // 根据url下载文件
    public void download(String url, String savePath) {
        // Only the latest task is kept, so cancelDownload can stop just that one.
        downloadTask = new DownloadTask(url, savePath);
        // Runs on the shared thread pool so downloads do not queue behind other AsyncTasks on the
        // default serial executor.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // 根据url下载文件同时添加回调
    public void downloadWithListener(String url, String savePath, DownloadListener listener) {
        // A null listener is ignored, so whatever listener is currently set, possibly none,
        // receives this result.
        setDownloadListener(listener);
        download(url, savePath);
    }

    // 调用录音框 - 用于发起录音
    public void showRecordDialog(final Context context) {
        final DialogBuilder dialogBuilder = new DialogBuilder();
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_content_voice_recording, null);
        final TextView timeView = (TextView) view.findViewById(R.id.tv_voice_recording_len);
        final View maxAmpView = view.findViewById(R.id.iv_max_amp);
        final View middleAmpView = view.findViewById(R.id.iv_middle_amp);
        final View smallAmpView = view.findViewById(R.id.iv_small_amp);
        // Closing the dialog calls cancelRecording on the shared recorder instead of uploading
        // anything.
        dialogBuilder.setCloseListener(new DialogBuilder.CloseListener() {
            @Override
            public void onClose() {
                if (voiceRecorder != null) {
                    voiceRecorder.cancelRecording();
                }
            }
        });
        // The listener is set on the shared recorder, so each new dialog replaces the previous
        // dialog's bar views.
        voiceRecorder.setAmplitudeListener(new VoiceRecorder.AmplitudeListener() {
            @Override
            public void onAmplitudeChanged(int amplitude) {
                Log.d("TreeHoleAudioHelper", "amp: " + amplitude);
                // Integer division maps the amplitude into quarter-steps of 100: 0-24 gives no
                // bars, 25-49 one, 50-74 two and 75-99 three; for example 60 gives 240 / 100 = 2.
                // Values of 100 or more give 4 or higher, which no case handles, so the bars keep
                // their last state.
                int ampStatus = 4 * (amplitude) / 100;
                Log.d("TreeHoleAudioHelper", "amp status: " + ampStatus);
                switch (ampStatus) {
                    case 0:
                        maxAmpView.setVisibility(View.INVISIBLE);
                        middleAmpView.setVisibility(View.INVISIBLE);
                        smallAmpView.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        maxAmpView.setVisibility(View.INVISIBLE);
                        middleAmpView.setVisibility(View.INVISIBLE);
                        smallAmpView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        maxAmpView.setVisibility(View.INVISIBLE);
                        middleAmpView.setVisibility(View.VISIBLE);
                        smallAmpView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        maxAmpView.setVisibility(View.VISIBLE);
                        middleAmpView.setVisibility(View.VISIBLE);
                        smallAmpView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // A fresh RecordClickListener per dialog, so its first-click and limit state start over
        // each time the dialog opens.
        dialogBuilder.setConfirm("开始录制", new RecordClickListener(this, dialogBuilder, timeView))
                .setContentView(view)
                .create()
                .show();
    }

    // 设置上传的回调
    public void setUploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    // 上传 - 异步类
    private class UploadTask extends AsyncTask<Void, Void, ForumBaseModel> {

        private VoiceParamModel paramModel;
        private File audioFile;

        public UploadTask(VoiceParamModel paramModel, File audioFile) {
            this.paramModel = paramModel;
            this.audioFile = audioFile;
        }

        @Override
        protected ForumBaseModel doInBackground(Void... params) {
            ForumBaseModel result = new ForumBaseModel();
            VoiceUploadRequest request = new VoiceUploadRequest(paramModel, audioFile);
            if (request.upload()) {
                result.mSuccess = true;
                Log.d("TreeHoleAudioHelper", "上传语音成功 url: " + paramModel.uri + " file: " + paramModel.file);
            } else {
                result.mSuccess = false;
                result.mMessage = "上传失败";
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the upload, so the callback receives the model's file
            // and uri before the upload has finished or succeeded.
            if (uploadCallback != null) {
                uploadCallback.onUploadStart(paramModel.file, paramModel.uri);
            }
        }
    }

    // 将下载到的文件数据流保存在本地
    private File writeResponseToFile(BridgeHttpManager.MyResponse response, String fileSavePath) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        FileOutputStream fos = null;
        File file;
        try {
            is = response.getResponse().body().byteStream();
            // The cache directory is created on demand, and fileSavePath is resolved inside it as
            // a plain name.
            File dir = new File(audioDir);
            if (!dir.exists()) {
                dir.mkdirs();// 创建文件夹
            }
            file = new File(dir, fileSavePath);
            fos = new FileOutputStream(file);
            int len = 0;
            // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
            while (-1 != (len = is.read(buf))) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            // Runs on success and on error, so the response body and both streams are released
            // even when the copy throws; the exception still propagates to doInBackground.
            response.getResponse().body().close();
            IOUtils2.closeQuietly(is);
            IOUtils2.closeQuietly(fos);
        }
        return file;
    }

    // ================ Callback 回调 ===================
    // 设置下载回调
    public void setDownloadListener(DownloadListener listener) {
        // Null is ignored, so the current listener is never cleared through this method.
        if (listener != null) {
            downloadListener = listener;
        }
    }

    // 释放
    public void release() {
        uploadCallback = null;
        // Dropping the static instance makes the next getInstance build a new helper with a new
        // recorder.
        instance = null;
        cancelDownload();
    }

    // 关闭下载
    public void cancelDownload() {
        if (downloadTask != null) {
            // cancel(true) may interrupt the background thread, and a cancelled AsyncTask skips
            // onPostExecute, so no listener is notified.
            downloadTask.cancel(true);
        }
    }

    /**
     * The recording that the next parameter response will upload; each accepted request overwrites
     * it.
     */
    private File pendingFile;
    private BridgeApiRequestListener<VoiceParamModel> paramListener = new ModelRequestListener() {

        @Override
        public void handleSuccess(BridgeBaseModel result) {
            // handleSuccess receives the base model type, so it is cast to VoiceParamModel before
            // uploading.
            startUpload((VoiceParamModel) result);
        }

        // 文件上传
        public void startUpload(VoiceParamModel paramModel) {
            // Uploads only if the file is still on disk when the parameters arrive.
            if (pendingFile != null && pendingFile.exists()) {
                new UploadTask(paramModel, pendingFile).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    };

    // 请求上传参数，成功后上传录音文件
    void requestUploadParams(File file, int duration) {
        // A call made while an earlier parameter request is still running is dropped, file
        // included.
        if (paramRequest == null || paramRequest.isFinish()) {
            Context context = contextRef.get();
            // Without a live context the request cannot be queued, so nothing happens.
            if (context != null) {
                pendingFile = file;
                paramRequest = new VoiceParamRequest();
                // Passes the recording length and the .amr extension into the request.
                paramRequest.putUpSign(duration, ".amr");
                paramRequest.setRequestListener(paramListener);
                BridgeRequestManager.addRequest(context, paramRequest);
            }
        }
    }

}
