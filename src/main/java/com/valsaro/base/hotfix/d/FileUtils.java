/*
 * Provides the file helpers used by the patch flow: delete one file, copy a stream into a file,
 * create directories, open a file for reading and empty a directory tree. Most failures are
 * printed or turned into false or null returns rather than thrown.
 */
package com.valsaro.base.hotfix.d;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    public static void deleteFile(String path, String fileName) {
        // Does nothing when the file is absent.
        File file = new File(path + File.separator + fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns true only when the whole stream was copied. Null arguments or a directory that can't
     * be created give false, and a failed copy deletes the partial file. On success it closes
     * inputStream.
     */
    public static boolean writeStreamToFile(InputStream inputStream, String path, String fileName) {
        boolean isSuccess = false;
        if (inputStream != null && path != null && fileName != null) {
            if (ensureDirectory(new File(path))) {
                File file = new File(path + File.separator + fileName);
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    int i = -1;
                    // Reads and writes one byte per call until read returns -1.
                    do {
                        i = inputStream.read();
                        if (i != -1) {
                            fos.write(i);
                        }
                    } while (i != -1);
                    inputStream.close();
                    fos.flush();
                    fos.close();
                    isSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        file.delete();
                    } catch (Exception e1) {
                    }
                }
            }
        }
        return isSuccess;
    }

    public static boolean ensureDirectory(File dir) {
        // A null dir counts as success, while a plain file at that path makes mkdirs fail and
        // gives false.
        if (dir == null || (dir.exists() && dir.isDirectory())) {
            return true;
        } else {
            return dir.mkdirs();
        }
    }

    /**
     * 打开文件流
     */
    public static FileInputStream openFileStream(String filePath) {

        // Returns null for a missing path, which writeStreamToFile then rejects by returning
        // false.
        File file = new File(filePath);
        if(file.exists()){
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 删除文件夹
     */
    public static void deleteDirectory(String dirPath) {
        // Recurses into subdirectories before deleting them. A directory that had contents is left
        // in place and empty, while one that was already empty is removed itself.
        File file = new File(dirPath);
        if (file.exists() && file.isDirectory()) {
            if (file.listFiles().length == 0) {
                file.delete();
            } else {
                File[] filelist = file.listFiles();
                for (int i = 0; i < filelist.length; i++) {
                    if (filelist[i].isDirectory()) {
                        deleteDirectory(filelist[i].getAbsolutePath());
                    }
                    filelist[i].delete();
                }
            }
        }
    }
}
