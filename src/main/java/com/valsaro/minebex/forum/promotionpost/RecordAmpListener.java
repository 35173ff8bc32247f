/*
 * Duration callback for a dialog recording: each tick writes the elapsed seconds into the owner's
 * time view, and at 60 or more it stops the recorder, keeps the returned duration and sets the
 * owner's limit flag.
 */
package com.valsaro.minebex.forum.promotionpost;

import com.valsaro.minebex.forum.voice.VoiceRecorder;

class RecordAmpListener implements VoiceRecorder.DurationListener {
    final RecordClickListener owner;

    RecordAmpListener(RecordClickListener recordClickListener) {
        this.owner = recordClickListener;
    }

    @Override
    public void onDurationChanged(int duration) {
        this.owner.timeView.setText(duration + "s");
        // 录音达到时长上限时自动停止
        if (duration >= 60) {
            this.owner.duration = this.owner.recordHelper.voiceRecorder.stopRecording();
            this.owner.limitReached = true;
        }
    }


}
