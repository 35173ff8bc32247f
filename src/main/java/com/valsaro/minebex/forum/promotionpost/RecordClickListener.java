/*
 * Confirm-button handler for one record dialog that works as a two-step toggle: a qualifying click
 * starts recording and remembers the output path, and the next click dismisses the dialog and
 * hands that file to the helper for upload. Its package-visible fields are shared with
 * RecordAmpListener, which may stop the recording first and leave the duration and limit flag here
 * for the finishing click.
 */
package com.valsaro.minebex.forum.promotionpost;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.forum.common.widget.DialogBuilder;
import com.valsaro.minebex.forum.b.StringHolder;

import de.greenrobot.event.EventBus;

import java.io.File;

class RecordClickListener implements DialogBuilder.ConfirmListener {
    String pendingPath;
    final DialogBuilder dialogBuilder;
    boolean firstClick;
    boolean limitReached;
    final VoiceRecordHelper recordHelper;
    int duration;
    final TextView timeView;

    RecordClickListener(VoiceRecordHelper recordHelper, DialogBuilder dialogBuilder, TextView textView) {
        this.recordHelper = recordHelper;
        this.dialogBuilder = dialogBuilder;
        this.timeView = textView;
        this.firstClick = true;
    }

    @Override
    public boolean onClick(View view) {
        this.dialogBuilder.setConfirmText("说好了");
        if (this.firstClick) {
            EventBus.getDefault().post(new StringHolder("开始录制"));
            this.firstClick = false;
        }
        // Recording starts only when nothing is running and the 60-second cap has not already
        // stopped it; any other click is the finishing click.
        if (!this.recordHelper.voiceRecorder.isRecording() && !this.limitReached) {
            this.recordHelper.voiceRecorder.setDurationListener(new RecordAmpListener(this));
            this.pendingPath = this.recordHelper.voiceRecorder.startRecording();
        } else {
            EventBus.getDefault().post(new StringHolder("说好了"));
            this.dialogBuilder.getDialog().dismiss();
            if (!TextUtils.isEmpty(this.pendingPath)) {
                File file = new File(this.pendingPath);
                if (file.exists()) {
                    // When the cap stopped the recorder, its duration was saved at that moment;
                    // otherwise stopRecording here both ends the recording and supplies the
                    // duration to upload.
                    if (this.limitReached) {
                        this.recordHelper.requestUploadParams(file, this.duration);
                    } else {
                        this.recordHelper.requestUploadParams(file, this.recordHelper.voiceRecorder.stopRecording());
                    }
                }
            }
        }
        return false;
    }
}
