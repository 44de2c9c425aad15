// Stand-in for the Matisse media picker library (com.zhihu.matisse), written for this project.
// Picking is delegated to the platform picker (ACTION_GET_CONTENT).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** Application context remembered from the last from(...) call, used to resolve content Uris. */
    private static volatile Context sAppContext;
    /** Limit of the last picker launched; the platform picker itself cannot enforce it. */
    private static volatile int sMaxSelectable = Integer.MAX_VALUE;

    private final Activity activity;
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        Context context = activity != null ? activity : fragment.requireContext();
        sAppContext = context.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(null, fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    void startForResult(Intent intent, int requestCode, int maxSelectable) {
        sMaxSelectable = maxSelectable;
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The picked Uris (clip data items, else the data Uri), at most maxSelectable of them. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        // Reads the platform picker's clip data or data Uri, whereas Matisse's own activity
        // returns the selection as a Uri list extra.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) uris.add(uri);
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = sMaxSelectable;
        // Surplus picks are cut off after the fact, whereas Matisse's grid stops the user at the
        // limit while choosing.
        return uris.size() > max ? new ArrayList<>(uris.subList(0, max)) : uris;
    }

    /** File paths of the picked items; content that has no file is copied into the cache dir. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            String path = toPath(sAppContext, uri);
            if (path != null) paths.add(path);
        }
        return paths;
    }

    private static String toPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || context == null
                || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.substring(docId.indexOf(':') + 1);
                path = queryString(resolver, MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID + "=?", new String[]{id});
            }
        } else {
            path = queryString(resolver, uri, MediaStore.MediaColumns.DATA, null, null);
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // Copying into the cache happens only in this stub; Matisse hands back the path list its
        // own activity put in the result and copies nothing.
        File copy = copyToCache(context, uri);
        return copy != null ? copy.getAbsolutePath() : uri.getPath();
    }

    private static String queryString(ContentResolver resolver, Uri uri, String column,
                                      String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{column}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException ignored) {
            // The provider may not know the column.
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    private static File copyToCache(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String name = queryString(resolver, uri, OpenableColumns.DISPLAY_NAME, null, null);
        if (name == null || name.isEmpty()) name = "picked";
        File dir = new File(context.getCacheDir(), "matisse");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + name.replace('/', '_'));
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out;
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }
}
