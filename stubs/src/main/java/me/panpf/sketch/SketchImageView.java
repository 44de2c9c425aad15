// Stand-in for Sketch (me.panpf.sketch), written for this project: an ImageView whose displayImage(uri)
// loads the image with Glide instead of Sketch's own loader.
package me.panpf.sketch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SketchImageView extends ImageView {
    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns nothing; Sketch's version returns the DisplayRequest it starts.
     */
    public void displayImage(String uri) {
        Glide.with(getContext()).load(uri).into(this);
    }
}
