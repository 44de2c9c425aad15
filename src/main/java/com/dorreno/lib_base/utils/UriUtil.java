/*
 * Converts between files, media store entries and paths. fromFile gives a shareable Uri for a
 * file. getImageContentUri finds or creates a media store row for an image path. getPathForUri
 * reads a path back from a content Uri.
 */
package com.dorreno.lib_base.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.BaseApp;

import java.io.File;

/**
 * 文件与 Uri 的互相转换
 */
public class UriUtil {

    /** Android 7.0 起经 FileProvider 共享文件 */
    public static Uri fromFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority comes from SystemConfig.uriForFile. The file must lie under a path
            // that this provider exposes, otherwise FileProvider throws IllegalArgumentException.
            return FileProvider.getUriForFile(BaseApp.getInstance(), SystemConfig.uriForFile, file);
        }
        return Uri.fromFile(file);
    }

    /** 图片文件在媒体库中的 Uri，没有记录时插入一条 */
    public static Uri getImageContentUri(Context context, String filePath) {
        ContentResolver resolver = context.getContentResolver();
        // The lookup matches the DATA column exactly. Failures of this query are not caught here
        // and reach the caller.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        }
        // A file the media store does not know is inserted with only its path. A missing file
        // gives null.
        if (new File(filePath).exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /** Uri 对应的文件路径，取不到时为 Uri 的路径部分 */
    public static String getPathForUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                Logger.e("UriUtil", e);
            }
        }
        // For a content Uri, this fallback is the Uri's path segment, which need not be a real
        // file path.
        return uri.getPath();
    }
}
