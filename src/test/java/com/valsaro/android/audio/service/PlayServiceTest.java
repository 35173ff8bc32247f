/*
 * Tests PlayService as Robolectric builds it, with a playlist of three programs set before each
 * test. The tests call the service's index, next, previous and toggle methods and check the
 * indexes they return and the playing and paused state. Preferences are cleared first because the
 * play mode is read from them and their cache outlives a test. A program counts as playing only
 * once the main looper has run its posted work.
 */
package com.valsaro.android.audio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.valsaro.android.audio.model.BitrateInfo;
import com.valsaro.android.audio.model.MediaInfo;
import com.valsaro.android.audio.model.MediaItem;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The audio service's playlist and player state: wrapping, the play modes, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {
    private PlayService service;

    @Before
    public void serviceWithThreePrograms() {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh install: the app keeps its preferences (the play mode) in a static cache that outlives a test
        PreferenceUtils.getPreferences(app).edit().clear().commit();
        // the host's part: a device names its network (Robolectric's stands unnamed)
        for (NetworkInfo network : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", "MOBILE");
        }
        service = Robolectric.buildService(PlayService.class).create().get();
        List<MediaItem> programs = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            MediaItem item = new MediaItem();
            // Ids run from 60101 to 60103, so the first program's file path is audio/60101.m4a.
            item.program_id = 60100 + i;
            item.title = "program " + i;
            item.mediainfo = new MediaInfo();
            item.mediainfo.duration = 60;
            BitrateInfo bitrate = new BitrateInfo();
            bitrate.bitrate = 24;
            bitrate.file_path = "audio/" + item.program_id + ".m4a";
            item.mediainfo.bitrateInfos = new ArrayList<>(Collections.singletonList(bitrate));
            programs.add(item);
        }
        service.setPlaylist(programs);
    }

    @Test
    public void indexesWrapOnceAndNextFollowsThePlayMode() {
        // With three programs, -1 wraps to the last index (2) and 3 wraps to the first (0).
        assertEquals(2, service.playIndex(-1));
        assertEquals(0, service.playIndex(3));
        // The item becomes current only after the looper runs what playIndex posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("program 1", service.currentItem.title);

        // list loop: from the last program on to the first
        service.playIndex(2);
        // From index 2 in list loop, next returns 0 and previous from 0 returns 2.
        assertEquals(0, service.playNext());
        assertEquals(2, service.playPrevious());
        // single loop: next stays on the same program
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "qingting_play_mode", 2);
        // Mode 2 is written straight to the preference the service reads, so next from index 2
        // returns 2.
        assertEquals(2, service.playNext());

        service.setPlaylist(new ArrayList<MediaItem>());
        // With an empty playlist, no index can be chosen, so -1 is returned.
        assertEquals(-1, service.playIndex(0));
    }

    @Test
    public void aProgramPlaysOnceReadyPausesAndResumes() {
        service.playIndex(1);
        // The program plays only once the main looper has run its posted start.
        assertFalse(service.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());

        service.togglePlayPause();
        assertFalse(service.isPlaying());
        assertTrue(service.isPaused());

        // A second toggle resumes the same program (index 1, "program 2") rather than moving on.
        service.togglePlayPause();
        assertTrue(service.isPlaying());
        assertFalse(service.isPaused());
        assertEquals("program 2", service.currentItem.title);
    }
}
