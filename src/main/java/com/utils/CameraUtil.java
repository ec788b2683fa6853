/*
 * Resolves an image URI to a local path in up to three steps. A file URI gives its own path. A
 * content URI is first asked for its data column. When that yields no readable file, the content
 * is copied into the cache directory. getPath fixes this order. queryDataColumn and copyToCache
 * each answer null instead of throwing, so a failure in one step falls through to the next or ends
 * in null.
 */
package com.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns an image URI from the system picker into a file path that BitmapFactory.decodeFile can
 * read.
 */
public class CameraUtil {

    /**
     * Handles file URIs and content URIs. When the provider gives no file path, the content is
     * copied into the app's cache directory and that copy's path is returned. Returns null when
     * nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String path = null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryDataColumn(context, uri);
        }
        // A data-column path is used only when this process can read it; otherwise the content is
        // copied instead.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        // Each copy gets a new cache file named by the current millisecond, and the copy stays
        // there after success.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Only a failed copy is removed, so no half-written file is returned or left behind.
            file.delete();
            return null;
        } finally {
            // Each stream is closed in its own try, so an error closing the input still lets the
            // output close.
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
