/*
 * Turns a picked image Uri into a readable local file path. getFromMediaUri returns the path of a
 * file Uri, or of a Uri with no scheme, directly. For a content Uri it tries the media store's
 * DATA column. When that gives no existing file it falls back to copyToCache, which names the copy
 * through queryDisplayName. Query failures are logged rather than thrown, and null means no path
 * could be made.
 */
package com.dorreno.lib_base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片 Uri 转成本地文件路径
 */
public class PhotoRealUri {

    /**
     * file:// 直接取路径；content:// 先查媒体库的 DATA 列，查不到（如 FileProvider 的 Uri）时复制到缓存目录并返回副本路径；失败返回 null
     */
    public static String getFromMediaUri(Context context, ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Other schemes, such as http, give null.
            return null;
        }
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The file is checked because the column can be null or point at a missing file.
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            Logger.e("PhotoRealUri", "query DATA: " + e.getMessage());
        }
        return copyToCache(context, resolver, uri);
    }

    private static String copyToCache(Context context, ContentResolver resolver, Uri uri) {
        String name = queryDisplayName(resolver, uri);
        if (name == null || name.isEmpty()) {
            // Without a display name, the copy gets a jpg name based on the current time.
            name = "IMG_" + System.currentTimeMillis() + ".jpg";
        }
        File dir = new File(context.getCacheDir(), "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Copies with the same display name overwrite one another in cache/photo.
        File out = new File(dir, name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            // The data is copied in 8 KB chunks. Both streams close when the block ends, even on
            // failure.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            Logger.e("PhotoRealUri", "copy: " + e.getMessage());
            return null;
        }
    }

    private static String queryDisplayName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.e("PhotoRealUri", "query name: " + e.getMessage());
        }
        return null;
    }
}
