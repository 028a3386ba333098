/*
 * Drives the surface lifecycle by hand under Robolectric. It fires surfaceCreated on the fake
 * holder, pushes one 100-byte preview frame through the controller and checks the encoder output.
 * Then surfaceDestroyed must leave the shared camera closed.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodec;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.fonogulf.doll_plus_new.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    @Test
    public void previewFramesAreEncodedWhileTheSurfaceLives() {
        VideoCallFrameActivity activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        var holder = shadowOf(VideoCallFrameActivity.surfaceView).getFakeSurfaceHolder();
        var callback = holder.getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        assertFalse(activity.findViewById(R.id.cameraSwitchButton).isShown());
        // A null camera argument works because onPreviewFrame never reads it.
        activity.cameraController.onPreviewFrame(new byte[100], null);
        var frame = new MediaCodec.BufferInfo();
        activity.encoder.dequeueOutputBuffer(frame, 0);
        activity.encoder.dequeueOutputBuffer(frame, 0);
        // Only the info written by the second dequeue is checked, and it must report the 100 bytes
        // fed in.
        assertEquals(100, frame.size);
        callback.surfaceDestroyed(holder);
        assertFalse(CameraController.isOpen());
    }
}
