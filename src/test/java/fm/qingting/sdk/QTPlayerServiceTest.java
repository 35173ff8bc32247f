package fm.qingting.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.valsaro.minebex.message.Screens;

import fm.qingting.configuration.ConfigManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The app's player front binds the SDK's player service, whose player (on the native engine's stand-in) plays and reports. */
@RunWith(RobolectricTestRunner.class)
public class QTPlayerServiceTest {

    @Test
    public void aUrlPlaysThroughTheServiceAndPausesWithItsStatesReported() throws Exception {
        String url = "http://od.radio.example/m4a/601_1.m4a";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(95000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // the SDK's settings, as the player front's init reads them before the service it binds makes its player
        ConfigManager2.getInstance().init(app, "ALL");
        Screens.bindServices(QTPlayerService.class);
        QTPlayerAgent agent = QTPlayerAgent.getInstance();
        agent.init(app);
        List<Integer> states = new ArrayList<>();
        agent.setPlayStatusListener(states::add);

        agent.playUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agent.isPlaying());
        assertEquals(95, agent.getDuration());
        agent.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(agent.isPlaying());
        assertEquals(List.of(QTPlayerAgent.STATUS_PLAY, QTPlayerAgent.STATUS_PAUSE), states);
        agent.releaseInternalPlayer();
    }
}
