/*
 * Wraps one Android camera held in a static field, shared by all instances, and feeds each preview
 * frame into a MediaCodec encoder's input queue. Calls run in order: openCamera, optionally
 * setPreviewSize, setEncoder, setPreviewDisplay, startPreview, then stop, which releases and
 * clears the camera.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraController implements Camera.PreviewCallback {
    /**
     * Static, so isOpen sees a camera opened through any instance, and a later openCamera replaces
     * the reference.
     */
    private static Camera camera;
    private MediaCodec encoder;

    public CameraController(Context context) {
    }

    public static boolean isOpen() {
        return camera != null;
    }

    public static boolean hasCamera(int id) {
        // Ids are zero-based, so id 1 needs at least two cameras.
        return id < Camera.getNumberOfCameras();
    }

    public boolean openCamera(int id, int orientation) {
        try {
            camera = Camera.open(id);
            camera.setDisplayOrientation(orientation);
            return true;
        } catch (RuntimeException e) {
            // The assignment happens only after Camera.open returns, so a failed open leaves any
            // earlier static reference in place.
            return false;
        }
    }

    public boolean setPreviewSize(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        // Only an exact listed size passes: 320x240 is refused when the camera lists just 640x480.
        if (!parameters.getSupportedPreviewSizes().contains(camera.new Size(width, height)))
            return false;
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        return true;
    }

    public void setEncoder(MediaCodec encoder) {
        this.encoder = encoder;
    }

    public void setPreviewDisplay(SurfaceHolder surfaceHolder) throws IOException {
        camera.setPreviewDisplay(surfaceHolder);
    }

    public void startPreview() {
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void stop() {
        camera.stopPreview();
        camera.release();
        // Clearing the reference makes isOpen report false after release.
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A timeout of 0 means no waiting, so when no input buffer is free the index is negative
        // and the frame is dropped.
        int index = encoder.dequeueInputBuffer(0);
        if (index >= 0) {
            encoder.getInputBuffer(index).put(data);
            // The presentation time is in microseconds, from nanoTime divided by 1000.
            encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
        }
    }
}
