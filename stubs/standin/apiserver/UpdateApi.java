/*
 * Stand-in for the app's API server (see ApiServer): the update feed and the packages it offers. The feed
 * (/resource/check_update-android.html) names the newest release of the table below, with the changes of every
 * release newer than the asking client's (its "version_code" parameter, when it sends one); the package of a
 * release (/update/android/<code>.apk) is a zip that names the release, and is signed by no key, so the app's
 * check that a package is signed as the app refuses it.
 */
package standin.apiserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class UpdateApi extends Area {

    /** The releases, oldest first: version code, version name, what changed (a test may hold back the newer ones). */
    static Object[][] releases = {
            {462, "7.4.03", "首页频道改版"},
            {470, "7.5.0", "新增拼团提醒，购物车支持批量删除"},
    };

    static final String PACKAGE_URL = "http://sapi.mall.example/update/android/%d.apk";

    @Override
    void register(ApiServer server) {
        server.path("/resource/check_update-android.html", (path, call) -> feed(call.intParam("version_code", 0)));
        server.content("/update/android/", (path, call) -> {
            String name = path.substring("/update/android/".length());
            if (!name.matches("\\d+\\.apk")) {
                return null;
            }
            return new Raw("application/vnd.android.package-archive", pack(release(ItemApi.number(name.substring(0, name.length() - 4)))));
        });
    }

    private static Object[] release(int code) {
        for (Object[] release : releases) {
            if ((int) release[0] == code) {
                return release;
            }
        }
        throw new Refused(ApiServer.ERR_BAD_PARAM, "没有这个版本");
    }

    /** The newest release, its log listing the changes of each release newer than the client's. */
    private static JsonObject feed(int clientCode) {
        Object[] newest = releases[releases.length - 1];
        StringBuilder log = new StringBuilder();
        for (Object[] release : releases) {
            if ((int) release[0] > clientCode) {
                log.append(log.length() > 0 ? "\n" : "").append(release[1]).append("：").append(release[2]);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("code", (int) newest[0]);
        info.addProperty("version", (String) newest[1]);
        info.addProperty("update_title", "发现新版本 " + newest[1]);
        info.addProperty("update_log", log.toString());
        info.addProperty("download_url", String.format(PACKAGE_URL, (int) newest[0]));
        info.addProperty("confirm_desc", "立即更新");
        info.addProperty("cancel_desc", "以后再说");
        JsonObject reply = new JsonObject();
        reply.add("update_info", info);
        return reply;
    }

    /** A zip naming the release: no signature block, so no installer takes it as the app's. */
    private static byte[] pack(Object[] release) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("version_code=" + release[0] + "\nversion=" + release[1] + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
