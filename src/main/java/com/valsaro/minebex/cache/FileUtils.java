/*
 * File helpers built on java.io. They cover read, write, exists and delete operations for a
 * directory plus file name, stream copying, recursive directory clearing and locating the app's
 * external files directory. Most operations report failure by returning false or null and printing
 * the exception instead of throwing.
 */
package com.valsaro.minebex.cache;

import android.content.Context;
import android.os.Environment;

import com.valsaro.minebex.AppHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * Also true when the joined path names a directory.
     */
    public static boolean fileExists(String dirName, String fileName) {
        return new File(dirName + File.separator + fileName).exists();
    }

    /**
     * True only in the fully mounted state; read-only or removed storage gives false.
     */
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Joins the path the same way as fileExists; a missing file is ignored.
     */
    public static void deleteFileInDir(String dirName, String fileName) {
        File file = new File(dirName + File.separator + fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * A missing file gives a null stream, which makes readStream fail inside its try block and
     * return null.
     */
    public static String readFileText(String dirName, String fileName, String encoding) {
        InputStream in = openFileInDir(dirName, fileName);
        return readStream(in, encoding, false);
    }

    /**
     * Reads line by line. With appendCrlf false, line breaks are dropped, so "a\nb" becomes "ab";
     * with true, each line gets a trailing \n. Returns null on any exception, and closes the given
     * stream through the reader after a full read.
     */
    public static String readStream(InputStream fis, String encoding, boolean appendCrlf) {
        String content = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, encoding));
            StringBuilder builder = new StringBuilder();
            String text;
            do {
                text = reader.readLine();
                if (text != null) {
                    builder.append(text);
                    if (appendCrlf) {
                        builder.append("\n");
                    }
                }
            } while (text != null);
            content = builder.toString();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static boolean writeFileText(String content, String dirName, String fileName) {
        return FileUtils.writeStringToFile(content, "UTF-8", dirName, fileName);
    }

    /**
     * Returns false for any null argument or when the directory cannot be created. The write
     * replaces the whole file, and on an I/O failure the partial file is deleted before returning
     * false.
     */
    private static boolean writeStringToFile(String content, String encoding, String dirName, String fileName) {
        if (content == null || dirName == null || fileName == null) {
            return false;
        }
        File fileDir = new File(dirName);
        if (!ensureDir(fileDir))
            return false;
        File outputFile = new File(dirName + File.separator + fileName);
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(outputFile);
            out.write(content.getBytes(encoding));
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                outputFile.delete();
            } catch (Exception e2) {
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Copies one byte per read call until end of stream, then closes the input as well as the
     * output. On failure, the output file is removed and false is returned.
     */
    public static boolean writeStreamToFile(InputStream fis, String dirName, String fileName) {
        if (fis == null || dirName == null || fileName == null)
            return false;
        File fileDir = new File(dirName);
        if (!ensureDir(fileDir))
            return false;
        File outputFile = new File(dirName + File.separator + fileName);
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(outputFile);
            int next = -1;
            while (true) {
                next = fis.read();
                if (next != -1) {
                    out.write(next);
                    continue;
                }
                break;
            }
            fis.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                outputFile.delete();
            } catch (Exception e2) {
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Null counts as success, and an existing directory returns true untouched. Otherwise the
     * result is that of mkdirs, which also creates missing parents.
     */
    public static boolean ensureDir(File fileDir) {
        if (fileDir == null)
            return true;
        if (fileDir.exists() && fileDir.isDirectory())
            return true;
        return fileDir.mkdirs();
    }

    private static FileInputStream openFileInDir(String dirName, String fileName) {
        return FileUtils.openFile(dirName + File.separator + fileName);
    }

    /**
     * Null when the path does not exist or cannot be opened.
     */
    public static FileInputStream openFile(String file) {
        File ft = new File(file);
        if (ft.exists()) {
            try {
                return new FileInputStream(ft);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the part after the last forward slash: "/a/b.txt" gives "b.txt" and "/a/" gives an
     * empty string. A name with no slash, such as "b.txt", also gives an empty string, and null or
     * blank input gives null.
     */
    public static String getFileName(String pathname) {
        if (pathname == null || pathname.trim().equals("")) {
            return null;
        }
        int index = pathname.lastIndexOf("/");
        if (index < 0 || index >= pathname.length()) {
            return "";
        }
        return pathname.substring(index + 1);
    }

    /**
     * Recursive: subdirectories are emptied first so that their delete can succeed. An already
     * empty directory is deleted itself, but one that had contents is left in place, empty.
     */
    public static void clearDirectory(String path) {

        File dir = new File(path);

        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        if (dir.listFiles().length == 0) {
            dir.delete();
            return;
        } else {
            File[] files = dir.listFiles();
            int size = files.length;
            for (int i = 0; i < size; i++) {
                if (files[i].isDirectory()) {
                    clearDirectory(files[i].getAbsolutePath());
                }
                files[i].delete();
            }
        }

    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除目录及其中的全部内容
     */
    public static void deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            // clearDirectory leaves a non-empty directory behind, so the delete below removes the
            // now empty directory; a plain file goes straight to that delete.
            clearDirectory(dir.getAbsolutePath());
        }
        dir.delete();
    }

    /**
     * 删除应用的一个 SharedPreferences 文件，fileName 带 .xml 后缀
     */
    public static void deleteSharedPrefs(Context context, String fileName) {
        if (context == null || fileName == null) {
            return;
        }
        // Resolves the file inside shared_prefs under the app's data directory.
        File prefsFile = new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"), fileName);
        if (prefsFile.exists()) {
            prefsFile.delete();
        }
    }

    /**
     * The app's own directory on external storage: <external storage>/Android/data/<package>/files.
     */
    public static String getAppSdcardPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android" + File.separator + "data"
                + File.separator + AppHelper.getApplication().getPackageName() + File.separator + "files");
        // The mkdirs result is ignored, so the path is returned even when creation fails.
        ensureDir(dir);
        return dir.getAbsolutePath();
    }
}
