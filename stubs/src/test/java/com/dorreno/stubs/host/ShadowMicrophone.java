// The host's microphone, written for this project: a MediaRecorder that, when stopped, leaves in its
// output file the audio it took (silence at the encoder's bit rate for the time it recorded).
package com.dorreno.stubs.host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Unlike MediaRecorder, stop writes only zero bytes, elapsed ms × bit rate / 8000: 2000 ms at
 * 128000 gives 32000.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
    private long startedAt;

    @Override
    @Implementation
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        long bytes = (SystemClock.uptimeMillis() - startedAt) * getAudioEncodingBitRate() / 8000;
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(new byte[(int) bytes]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
