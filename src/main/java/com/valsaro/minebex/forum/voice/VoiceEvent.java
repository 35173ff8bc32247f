/*
 * Message posted through EventBus by the voice player. It pairs one of the three STATE_ constants
 * with the bare name of the audio file it concerns. The static factories fix the type, so callers
 * pass only the name.
 */
package com.valsaro.minebex.forum.voice;

import com.valsaro.android.nuwa.Hack;

public class VoiceEvent {
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;

    private int type;
    private String fileName;

    public static VoiceEvent forPlay(String fileName) {
        return new VoiceEvent(STATE_PLAY, fileName);
    }

    public static VoiceEvent forPause(String fileName) {
        return new VoiceEvent(STATE_PAUSE, fileName);
    }

    public static VoiceEvent forStop(String fileName) {
        return new VoiceEvent(STATE_STOP, fileName);
    }

    /**
     * Any int is accepted as the type; only the three STATE_ values are produced by the factories.
     */
    public VoiceEvent(int type, String fileName) {
        this.type = type;
        this.fileName = fileName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }
}
