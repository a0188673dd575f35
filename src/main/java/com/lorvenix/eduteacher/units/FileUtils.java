/*
 * Reads and writes images and finds storage paths. Directory lookups prefer the app's external
 * folders and fall back to internal ones when external storage is not available. A gallery image
 * is decoded in two passes to cap its size, and a Uri is mapped to a file path through the
 * MediaStore DATA column. A Bitmap is written as a JPEG into the "/cache" subfolder that
 * getFilePath builds.
 */
package com.lorvenix.eduteacher.units;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /** 相册图片解码后的最大边长 */
    private static final int MAX_BITMAP_SIZE = 800;

    /**
     * 下载 apk 的目录：优先外部缓存目录（安装程序要能读到）
     */
    public static String getAppCacheDir(Context ctx) {
        File dir = ctx.getExternalCacheDir();
        if (dir == null) {
            dir = ctx.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 按 Uri 读取图片并按比例缩小
     */
    public static Bitmap getBitmapFormUri(Context ctx, Uri uri) throws IOException {
        ContentResolver resolver = ctx.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image header to fill outWidth and outHeight; it allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        InputStream input = resolver.openInputStream(uri);
        if (input == null) {
            throw new IOException("cannot open " + uri);
        }
        BitmapFactory.decodeStream(input, null, options);
        input.close();

        int sample = 1;
        int max = Math.max(options.outWidth, options.outHeight);
        // The sample doubles until the longer side divided by it fits within MAX_BITMAP_SIZE. For
        // 3000x2000, 3000/2 = 1500 is too big, but 3000/4 = 750 fits, so sample is 4 and the
        // result is about 750x500. If the header could not be read, outWidth is -1 and sample
        // stays 1.
        while (max / sample > MAX_BITMAP_SIZE) {
            sample *= 2;
        }
        // New options clear inJustDecodeBounds, so the second pass really decodes pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The first stream was used up and closed by the bounds pass, so the Uri is opened again.
        input = resolver.openInputStream(uri);
        if (input == null) {
            throw new IOException("cannot open " + uri);
        }
        // decodeStream returns null if the data is not a decodable image, and that null is passed
        // back to the caller.
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }

    /**
     * file 或 content Uri 转真实路径，取不到时返回 null
     */
    public static String uriToFilePath(Context ctx, Uri uri) {
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String path = null;
            // Returns null when the query gives no cursor, the DATA column is absent, or there are
            // no rows; otherwise it returns the first row's path.
            Cursor cursor = ctx.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(index);
                }
                cursor.close();
            }
            return path;
        }
        return null;
    }

    /**
     * 应用文件目录 + sub，目录不存在时创建
     */
    public static String getFilePath(Context ctx, String sub) {
        File base = ctx.getExternalFilesDir(null);
        if (base == null) {
            base = ctx.getFilesDir();
        }
        // sub is joined as text with no separator added, so it must start with "/". For example,
        // "/cache" gives <base>/cache.
        File dir = new File(base.getAbsolutePath() + sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 把图片压缩成 JPEG 文件（name.jpg，放在 /cache 下），失败返回 null
     */
    public static File compressImage(Context ctx, String name, Bitmap bitmap) {
        // A file with the same name in that folder is overwritten.
        File file = new File(getFilePath(ctx, "/cache"), name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Uses JPEG quality 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
