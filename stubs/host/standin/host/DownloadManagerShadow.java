/*
 * Stand-in for the device's download manager under the Start host: Robolectric's (ShadowDownloadManager) only records
 * a request. Like a device's, this one also fetches the request's URI (through the JVM's proxy, the stand-in server),
 * writes it to the request's destination, sets the status and size the app's query reads, and sends DOWNLOAD_COMPLETE
 * with the download's id. Tests keep Robolectric's.
 */
package standin.host;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@Implements(DownloadManager.class)
public class DownloadManagerShadow extends ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest shadow = Shadows.shadowOf(request);
        Application app = RuntimeEnvironment.getApplication();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = shadow.getDestination() != null ? new File(shadow.getDestination().getPath())
                    : new File(app.getCacheDir(), "download-" + id);
            String outcome;
            try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
                file.getParentFile().mkdirs();
                long size = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                shadow.setTotalSize(size);
                shadow.setBytesSoFar(size);
                shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                outcome = size + " bytes to " + file;
            } catch (IOException e) {
                shadow.setStatus(DownloadManager.STATUS_FAILED);
                outcome = "failed: " + e;
            }
            String done = outcome;
            main.post(() -> {
                System.out.println("    download " + id + " of " + shadow.getUri() + ": " + done);
                app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            });
        }, "download " + id).start();
        return id;
    }
}
