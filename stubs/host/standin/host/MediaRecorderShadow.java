/*
 * Stand-in for the device's microphone behind MediaRecorder, as the host stand-in (Start) and the tests run the app
 * under Robolectric: Robolectric's recorder (ShadowMediaRecorder) keeps its settings and state but writes no file.
 * Like a device's, this one writes the recording to the output file the app set, in the format it set (AMR-NB or
 * AMR-WB: the format's header at start, then at stop one silent frame (no data) per 20 ms recorded). Other formats
 * are left as Robolectric's. Named in Start's tour and in robolectric.properties.
 */
package standin.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.Arrays;

@Implements(MediaRecorder.class)
public class MediaRecorderShadow extends ShadowMediaRecorder {

    /** An AMR frame header of frame type 15 (no data), quality bit set: a frame of silence. */
    private static final byte NO_DATA = 0x7C;

    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = Clock.systemUTC().millis();
        if (header() != null) {
            write(header().getBytes(StandardCharsets.US_ASCII), false);
        }
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        byte[] frames = new byte[(int) Math.max(1, (Clock.systemUTC().millis() - started) / 20)];
        Arrays.fill(frames, NO_DATA);
        if (header() != null) {
            write(frames, true);
        }
    }

    /** The header of the output format, or null for a format this microphone does not write. */
    private String header() {
        switch (getOutputFormat()) {
            case MediaRecorder.OutputFormat.AMR_NB:
                return "#!AMR\n";
            case MediaRecorder.OutputFormat.AMR_WB:
                return "#!AMR-WB\n";
            default:
                return null;
        }
    }

    private void write(byte[] bytes, boolean append) {
        if (getOutputPath() == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(getOutputPath(), append)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
