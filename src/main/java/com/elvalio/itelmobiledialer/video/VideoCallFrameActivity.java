/*
 * Shows the video-call surface and builds the H.264 encoder that camera frames are fed into.
 * onCreate inflates the layout, keeps the SurfaceView in a static field and registers an
 * EncodingSurfaceCallback bound to this activity on its holder.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.fonogulf.doll_plus_new.R;

public class VideoCallFrameActivity extends Activity {
    static SurfaceView surfaceView;
    static int cameraId;
    static int orientation = 90;
    CameraController cameraController;
    MediaCodec encoder;
    /**
     * The encoder frame size, in pixels.
     */
    int width = 320, height = 240;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(new EncodingSurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            // For YUV420 at 12 bits per pixel, one 320x240 frame is 320*240*3/2 = 115200 bytes.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 500000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
            // One key frame per second, so at 15 fps that is every 15th frame.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            // Without an input surface, frames arrive through input buffers, as in
            // CameraController.onPreviewFrame.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            // Any failure here, such as no AVC encoder or a rejected format, yields null instead
            // of an exception.
            return null;
        }
    }

    static void showError(Activity activity, String message) {
        Toast.makeText(activity, "Video error. " + message, Toast.LENGTH_LONG).show();
    }
}
