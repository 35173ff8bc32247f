/*
 * Static helpers for the IM SDK: a clock offset added to device time, saving preferences, reading
 * image bounds, turning a string into a stream, hashing a file with MD5 and a shared Gson. The
 * offset and the Gson are static state. The offset is zero until setTimeOff is called. getGson and
 * toJson share one Gson that is built on first use.
 */
package com.valsaro.im.xmppsdk.util;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class IMUtils {
    private static long sTimeOffset;
    private static Gson mGson;

    public static void setTimeOff(long timeOff) {
        sTimeOffset = timeOff;
    }

    public static long getDeviceTime() {
        // The offset is in seconds and is converted to milliseconds. An offset of 30 adds 30000 ms
        // to the current time, and a negative offset moves it back.
        return System.currentTimeMillis() + sTimeOffset * 1000;
    }

    public static void apply(SharedPreferences.Editor editor) {
        // apply() exists from API 9 and writes asynchronously; below that level, commit() writes
        // synchronously.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static int[] getImageWidthAndHeight(String path) {
        int[] imageXY = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // try to decode without allocating memory
            options.inJustDecodeBounds = true;
            // Only the bounds are decoded, no bitmap. The result is {width, height}. Null is
            // returned only when an exception escapes this call.
            NBSBitmapFactoryInstrumentation.decodeFile(path, options);
            options.inJustDecodeBounds = false;

            int x = options.outWidth;
            int y = options.outHeight;

            imageXY[0] = x;
            imageXY[1] = y;
            return imageXY;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    } // end getImageWidthAndHeight

    public static InputStream StringToInputStream(String str, String charset) {
        InputStream is = null;
        // String 转换成 InputStream
        try {
            is = new ByteArrayInputStream(str.getBytes(charset));
            // Closing a ByteArrayInputStream has no effect, so the stream returned is still
            // readable. An unsupported charset returns null.
            is.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    public static String getMd5ByFile(File file) throws FileNotFoundException {
        String value = null;
        FileInputStream in = new FileInputStream(file);
        try {
            // The whole file is mapped read-only and fed to the digest in one update. If opening
            // the file fails, FileNotFoundException propagates. Other failures return null.
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            // toString(16) drops leading zeros, so a digest that starts with byte 0x0f gives 31
            // hex characters instead of 32.
            value = bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static Gson getGson() {
        // Built once: it writes null fields, leaves HTML characters unescaped and includes only
        // fields marked @Expose.
        if (mGson == null) {
            mGson = new GsonBuilder()
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }
        return mGson;
    }

    public static String toJson(Object src) {
        if (mGson == null) {
            mGson = getGson();
        }
        // Uses the shared instance through the instrumentation wrapper, so only @Expose fields are
        // serialized.
        return NBSGsonInstrumentation.toJson(mGson, src);
    }
}
