// Stand-in for the Matisse media picker library (com.zhihu.matisse), written for this project.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/** Loads picker images into views; the platform picker used by this stand-in does not call it. */
public interface ImageEngine {
    /**
     * Matisse's version takes resizeX and resizeY and adds thumbnail and GIF loaders.
     */
    void loadImage(Context context, int resize, ImageView imageView, Uri uri);
}
