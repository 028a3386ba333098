/*
 * Ties a preview surface's lifetime to a camera and an encoder held by the owning video-call
 * activity. When the surface is created, it opens a camera if none is open, creates the encoder,
 * attaches it to the camera controller and starts the preview on the surface. A failure at any of
 * these steps finishes the activity. When the surface is destroyed, it stops the camera, then
 * stops and releases the encoder. The controller, encoder, camera id and surface view all live on
 * the activity, so this callback shares their state.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.fonogulf.doll_plus_new.R;

final class EncodingSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    EncodingSurfaceCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i("encodingCallback", "surfaceCreated");
        // An existing controller is reused only while a camera is open; otherwise a new controller
        // is built and the camera is opened and sized again.
        if (activity.cameraController == null || !CameraController.isOpen()) {
            activity.cameraController = new CameraController(activity.getApplicationContext());
            // Camera id 1 is preferred; without it, id 0 is used and the switch button is hidden.
            if (CameraController.hasCamera(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            if (!activity.cameraController.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.orientation)) {
                Log.e("Camera", "Failed to open camera");
                activity.finish();
                return;
            }
            if (!activity.cameraController.setPreviewSize(activity.width, activity.height)) {
                Log.e("Camera", "Failed to access camera");
                activity.finish();
                return;
            }
        }
        // A new encoder is created on every surface creation, even when the open camera was
        // reused.
        activity.encoder = activity.createEncoder();
        if (activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(activity.getApplicationContext(),
                    "Video not available! Encoder is null.",
                    Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            // The encoder is attached before the preview display is set and started; an exception
            // from any of these calls finishes the activity.
            activity.cameraController.setEncoder(activity.encoder);
            activity.cameraController.setPreviewDisplay(surfaceHolder);
            activity.cameraController.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Runs on every size or format change, keeping this surface view drawn on top of its
        // window.
        VideoCallFrameActivity.surfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try {
            // Either field may still be null if creation stopped early, so each is checked. The
            // camera is stopped before the encoder is stopped and released.
            if (activity.cameraController != null)
                activity.cameraController.stop();
            if (activity.encoder != null) {
                activity.encoder.stop();
                activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoCallFrameActivity.showError(activity, "");
        }
    }
}
