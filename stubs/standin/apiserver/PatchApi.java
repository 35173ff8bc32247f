/*
 * Stand-in for the app's API server (see ApiServer): the hot-fix patch feed and the patch files. The feed answers
 * the newest patch published for the asking app version ("app_version"; none for a version without patches) in the
 * two forms the app's patch managers read: {hotfix_url, hotfix_version} (hotfix.HotFixManager) and {url, version}
 * (base.hotfix PatchManager). A patch file is a jar naming its app version and patch version, DES-encrypted under
 * the key hotfix.HotFixManager hands its decryptor (an empty key), as it decrypts it. It carries no signature (the
 * Nuwa generation checks none; Tinker's installer would refuse it as not signed as the app).
 */
package standin.apiserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class PatchApi extends Area {

    /** The newest patch version published for each app version. */
    static final Map<String, Integer> PATCHES = new LinkedHashMap<>();

    static {
        PATCHES.put("7.4.03", 2);
        PATCHES.put("7.5.0", 1);
    }

    static final String PATCH_URL = "http://sapi.shop.example/hotfix/patch/%s-%d.jar";

    @Override
    void register(ApiServer server) {
        server.path("/hotfix/app_android.html", (path, call) -> feed(call.required("app_version"), "hotfix_url", "hotfix_version"));
        for (String feed : new String[] {"/hotfix/app_android_v2.html", "/hotfix/shop_android.html"}) {
            server.path(feed, (path, call) -> feed(call.required("app_version"), "url", "version"));
        }
        server.content("/hotfix/patch/", (path, call) -> {
            String name = path.substring("/hotfix/patch/".length());
            int dash = name.lastIndexOf('-');
            if (dash < 0 || !name.endsWith(".jar")) {
                return null;
            }
            String appVersion = name.substring(0, dash);
            int version = ItemApi.number(name.substring(dash + 1, name.length() - 4));
            Integer newest = PATCHES.get(appVersion);
            if (newest == null || version < 1 || version > newest) {
                throw new Refused(ApiServer.ERR_BAD_PARAM, "补丁不存在");
            }
            return new Raw("application/java-archive", encrypt(patch(appVersion, version), ""));
        });
    }

    private static JsonObject feed(String appVersion, String urlField, String versionField) {
        JsonObject reply = new JsonObject();
        Integer newest = PATCHES.get(appVersion);
        if (newest != null) {
            reply.addProperty(urlField, String.format(PATCH_URL, appVersion, newest));
            reply.addProperty(versionField, newest);
        }
        return reply;
    }

    private static byte[] patch(String appVersion, int version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("patch.txt"));
            zip.write(("app_version=" + appVersion + "\npatch_version=" + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** DES under the key as the app's decryptors build it: the key text's first 8 bytes, zero-padded. */
    private static byte[] encrypt(byte[] plain, String keyText) {
        byte[] key = new byte[8];
        byte[] text = keyText.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(text, 0, key, 0, Math.min(8, text.length));
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            return cipher.doFinal(plain);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
