/*
 * Plays a one-shot SVGA animation from an asset file over a FrameLayout. showSVGA creates a
 * full-size SVGAImageView, decodes the named asset, and starts playback when decoding completes.
 * When the single loop finishes, the view removes itself from the container.
 */
package com.dorreno.lib_common.manager;

import android.content.Context;
import android.widget.FrameLayout;

import com.dorreno.lib_base.utils.Logger;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SVGAManager {

    private static final String TAG = "SVGAManager";

    /**
     * Asset file names to pass as showSVGA's file argument.
     */
    public interface SvgaSource {
        String svga01 = "01.svga";
        String svga02 = "02.svga";
        String svga03 = "03.svga";
        String svga04 = "04.svga";
        String svga05 = "05.svga";

        String svga06 = "06.svga";
        String svga07 = "07.svga";
        String svga08 = "08.svga";
        String svga09 = "09.svga";
        String svga10 = "10.svga";

        String svga11 = "11.svga";
        String svga12 = "12.svga";
        String svga13 = "13.svga";
        String svga14 = "14.svga";
        String svga15 = "15.svga";

        String svga16 = "16.svga";
        String svga17 = "17.svga";
        String svga18 = "18.svga";
    }


    public static void showSVGA(Context context, FrameLayout container, String file) {
        if (context != null && container != null) {
            final SVGAImageView imageView = new SVGAImageView(context);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            imageView.setClearsAfterStop(true);
            // With one loop, playback ends after a single pass, and onFinished then takes the view
            // out of the container.
            imageView.setLoops(1);
            imageView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    container.removeView(imageView);
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }
            });

            SVGAParser svgaParser = new SVGAParser(context);
            svgaParser.decodeFromAssets(file, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                }

                // On a decode error nothing is played.
                @Override
                public void onError() {

                }
            });

            // When the container's top child is already an SVGAImageView, the new view is not
            // added. An empty container gives null for index -1, so the view is added.
            if (container.getChildAt(container.getChildCount() - 1) instanceof SVGAImageView) {
                return;
            }
            container.addView(imageView);

        } else {
            Logger.e(TAG, "context或container不能为空");
        }
    }

}
