/*
 * Builds app-private file locations for captured images, downloads and recordings, and parses file
 * extensions. Each location method prefers the app's external files directory of the given type.
 * When that is unavailable it falls back to a folder of the same name under internal files, then
 * creates the folder if it is missing. Generated names use the current millisecond, so two calls
 * in the same millisecond return the same file.
 */
package com.dorreno.lib_base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /** 应用图片目录下一个以时间命名的新 jpg 文件 */
    public static File getOutputImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** 文件扩展名（不含点），没有时为空串 */
    public static String getFileExtends(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory: in "/a.b/file" the dot is at 3 and
        // the slash at 4, giving "". "x/p.JPG" gives "JPG", with case kept.
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }

    public static boolean extendIsImage(String ext) {
        // ext must not be null. The match ignores case, so "PNG" counts as an image.
        switch (ext.toLowerCase()) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return true;
            default:
                return false;
        }
    }

    /** 文件是否存在 */
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** 下载文件的保存目录：应用下载目录下按扩展名分的子目录（不存在时创建），返回绝对路径 */
    public static String createDir(Context context, String ext) {
        File root = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (root == null) {
            root = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // A null or empty extension goes to the "other" folder. Other extensions are lower-cased,
        // so "PDF" and "pdf" share one folder.
        File dir = new File(root, ext == null || ext.isEmpty() ? "other" : ext.toLowerCase());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** 录音输出文件：应用录音目录下一个以时间命名的新 m4a 文件 */
    public static File getOutRecordFile() {
        // Uses the application instance from BaseApp rather than a caller context.
        Context context = com.dorreno.lib_base.core.BaseApp.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_MUSIC);
        }
        dir = new File(dir, "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "REC_" + System.currentTimeMillis() + ".m4a");
    }
}
