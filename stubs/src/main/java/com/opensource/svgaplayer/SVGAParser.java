// Stand-in for SVGAPlayer (com.opensource.svgaplayer), written for this project: checks that the asset
// exists and reports an SVGAVideoEntity (or onError) later on the main thread; nothing is decoded.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /**
     * Only opens and closes the asset to see that it exists; SVGAPlayer's parser reads and decodes
     * the file into its frames.
     */
    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        boolean found = false;
        if (context != null && name != null) {
            try {
                InputStream in = context.getAssets().open(name);
                in.close();
                found = true;
            } catch (IOException ignored) {
                // missing asset: reported as onError below
            }
        }
        if (callback == null) return;
        final boolean ok = found;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onComplete(new SVGAVideoEntity(name));
                } else {
                    callback.onError();
                }
            }
        });
    }
}
