package com.ralvirix.generica.home;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the device's video recording in tests: Robolectric's recorder, which on stop
 * leaves in its output file the video the test places (Robolectric's own writes nothing).
 */
@Implements(MediaRecorder.class)
public class RecorderWithVideo extends ShadowMediaRecorder {

    static byte[] video = new byte[0];

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(video);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
