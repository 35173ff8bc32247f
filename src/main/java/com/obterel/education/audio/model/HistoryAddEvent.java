/*
 * Reply model for the play-history add call, whose two task counts start at -1.
 */
package com.obterel.education.audio.model;

import com.valsaro.android.net.model.BaseModel;

/**
 * 添加历史记录event
 */
public class HistoryAddEvent extends BaseModel {

    public int audio_task_count = -1;
    public int video_task_count = -1;
}
