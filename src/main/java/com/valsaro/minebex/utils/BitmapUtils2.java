/*
 * Static bitmap helpers: rotate or mirror a Bitmap, read a file's EXIF rotation, compute decode
 * sample sizes, decode a file or content uri scaled toward a size, and write a Bitmap as JPEG
 * through a temp file. compressAndSave chains decode at about 480x800, saveBitmapToFile and
 * recycle. decodeBitmap reaches the same two-pass decode and decodeWith path but decides from the
 * string's scheme whether it is a uri.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils2 {
    /**
     * Angle 0 returns the same instance, so a caller must not recycle the source if it may be the
     * result; 90 or 270 yields a new bitmap with width and height swapped.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        if(source == null)
            return null;
        if (angle == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * The -1 x scale mirrors about the origin and createBitmap shifts the result back, so the size
     * is unchanged; unlike rotateBitmap, b must be non-null.
     */
    public static Bitmap flipHorizontal(Bitmap b) {
        int w = b.getWidth();
        int h = b.getHeight();
        Matrix mtx = new Matrix();
        mtx.postScale(-1, 1); // 镜像水平翻转
        return Bitmap.createBitmap(b, 0, 0, w, h, mtx, true);
    }

    /**
     * 保存图片 bitmap 为文件 file
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null)
            return false;

        // The old target is removed first, because File.renameTo may refuse to replace an existing
        // file.
        if (file.exists()) {
            file.delete();
        }
        if (file.getParentFile() == null) {
            return false;
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // Writing into a temp file in the same directory keeps the rename on one file system.
        File tempFile = new File(file.getParentFile(), "temp_" + System.nanoTime());

        boolean succ = false;

        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(tempFile));
            succ = bitmap.compress(Bitmap.CompressFormat.JPEG, 98, out);
            out.flush();

            // 写入临时文件成功后再改名为目标文件
            if (succ && tempFile.renameTo(file)) {
                succ = true;
            } else {
                succ = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils2.closeQuietly(out);
        }

        return succ;
    }

    /**
     * 读取图片 exif 信息中的旋转角度 rotation degree
     */
    public static int readExifRotation(String filepath) {
        // Mirrored orientations and unreadable files both yield 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 通过 options 获取最合适的 sample size
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // reqHeight lands in the maxNumOfPixels slot, so it caps the total pixel count rather than
        // the height.
        return computeSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    /**
     * For example, an initial size of 3 rounds to 4, 5 rounds to 8, and 13 rounds to 16.
     */
    public static int computeSampleSize(int width, int height, int minSideLength,
                                        int maxNumOfPixels) {
        int initialSize = 0;
        initialSize = computeInitialSampleSize(width, height, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int computeInitialSampleSize(int w, int h, int minSideLength, int maxNumOfPixels) {

        // The smallest sample that keeps the pixel count within the cap: 4000x3000 with a cap of
        // 1,000,000 gives ceil(sqrt(12)) = 4; -1 means no cap.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt((double) w * h
                / (double) maxNumOfPixels));

        int upperBound = 0;
        // The largest sample that keeps both sides at least minSideLength: 4000x3000 with 500
        // gives min(8, 6) = 6; -1 means no side limit, capped at 128.
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            double min = Math.min(Math.floor((double) w / minSideLength),
                    Math.floor((double) h / minSideLength));
            upperBound = (int) min;
        }

        if (upperBound < lowerBound) {
            return lowerBound;
        }

        int initialSize = 0;
        // The side limit wins when given, otherwise the pixel cap; 4000x3000 with 500 and
        // 1,000,000 gives 6, which computeSampleSize rounds to 8.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }

        return initialSize;
    }

    /**
     * 压缩图片并保存为 JPEG 文件 dest：source 为 uri（isUri 为 true）或文件路径，解码时缩放到约 480x800
     */
    public static void compressAndSave(Context context, String source, String dest, boolean isUri) throws IOException {
        // decode throws rather than returning null, so bitmap is non-null below and is recycled
        // even when saving fails.
        Bitmap bitmap = decode(context, source, isUri, 480, 800);
        try {
            if (!saveBitmapToFile(bitmap, new File(dest))) {
                throw new IOException("can not save " + dest);
            }
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * 按目标宽高缩放解码图片，path 为文件路径或带 scheme 的 uri（content://、file://）；宽高不大于 0 时不缩放
     */
    public static Bitmap decodeBitmap(Context context, String path, int reqWidth, int reqHeight) throws IOException {
        boolean isUri = path != null && Uri.parse(path).getScheme() != null;
        return decode(context, path, isUri, reqWidth, reqHeight);
    }

    /**
     * 删除文件，目录连同其中的内容一起删除
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty directory.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Two passes: the first reads only the bounds, the second decodes with the largest power-of-two
     * sample that keeps both sides at least the requested size. A uri is opened again for the second
     * pass because the first one consumed its stream.
     */
    private static Bitmap decode(Context context, String source, boolean isUri, int reqWidth, int reqHeight) throws IOException {
        if (source == null) {
            throw new IOException("no image source");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeWith(context, source, isUri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("can not decode " + source);
        }
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Example: 3000x4000 with 480x800 requested gives 1500x2000, then 750x1000; at 375 the
            // width is too small, so the sample is 4.
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        // Left true, the second pass would again fill only the bounds and return no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decodeWith(context, source, isUri, options);
        if (bitmap == null) {
            throw new IOException("can not decode " + source);
        }
        return bitmap;
    }

    private static Bitmap decodeWith(Context context, String source, boolean isUri, BitmapFactory.Options options) throws IOException {
        if (!isUri) {
            return BitmapFactory.decodeFile(source, options);
        }
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(source));
        if (in == null) {
            throw new IOException("can not open " + source);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            IOUtils2.closeQuietly(in);
        }
    }
}
