/*
 * Reads a file from the app's assets as UTF-8 text and returns it as one string, or an empty
 * string when opening or reading fails.
 */
package com.valsaro.minebex.hbautumn.util2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAsset(Context context, String file_name) {
        String str = "";
        try {
            InputStream is = context.getAssets().open(file_name);

            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    is, "UTF-8"));
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            // readLine drops line terminators and nothing is appended in their place, so the lines
            // are joined directly: "a\nb" comes back as "ab".
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            str = stringBuilder.toString();

        } catch (IOException e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }
}
