// Stand-in for the Luban image compression library (top.zibin.luban), written for this project.
// Files above ignoreBy KB are downsampled (long side near 1280 px) and re-encoded as JPEG 80.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Luban {
    private static final int TARGET_LONG_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    private final Context context;
    private File source;
    private int ignoreByKb = 100;
    private OnRenameListener renameListener;
    private String targetDir;
    private OnCompressListener compressListener;

    private Luban(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    /**
     * Each call replaces the source, so one launch compresses a single file, whereas the library's
     * builder adds every loaded file to a list and calls onSuccess once for each.
     */
    public Luban load(File file) {
        this.source = file;
        return this;
    }

    /** Files of at most this many KB are passed back unchanged. */
    public Luban ignoreBy(int sizeKb) {
        this.ignoreByKb = sizeKb;
        return this;
    }

    public Luban setRenameListener(OnRenameListener listener) {
        this.renameListener = listener;
        return this;
    }

    public Luban setTargetDir(String dir) {
        this.targetDir = dir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.compressListener = listener;
        return this;
    }

    /** Compresses on a background thread; listener callbacks run on the main thread. */
    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        final OnCompressListener listener = compressListener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                File result = null;
                Throwable error = null;
                try {
                    result = compress();
                } catch (Throwable t) {
                    error = t;
                }
                final File file = result;
                final Throwable err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        if (err != null) listener.onError(err);
                        else listener.onSuccess(file);
                    }
                });
            }
        }, "Luban").start();
    }

    private File compress() throws IOException {
        if (source == null || !source.isFile()) {
            throw new IOException("Source file does not exist: " + source);
        }
        if (source.length() <= ignoreByKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("Not a decodable image: " + source);
        }
        int sample = 1;
        while (longSide / (sample * 2) >= TARGET_LONG_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The bitmap is re-encoded as decoded, with no turn for the JPEG's EXIF orientation,
        // whereas the library rotates JPEG sources by that tag before writing.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Could not decode image: " + source);
        }
        File dir = TextUtils.isEmpty(targetDir) ? context.getCacheDir() : new File(targetDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Could not create target dir: " + dir);
        }
        String name = renameListener != null ? renameListener.rename(source.getAbsolutePath()) : null;
        if (TextUtils.isEmpty(name)) {
            name = System.currentTimeMillis() + ".jpg";
        }
        File out = new File(dir, name);
        OutputStream os = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os)) {
                throw new IOException("Could not encode JPEG: " + out);
            }
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }
}
