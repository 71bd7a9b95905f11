/*
 * Answers camera questions through the deprecated android.hardware.Camera API: whether a front or
 * back camera exists, and the largest picture size in megapixels. Both scan cameras
 * 0..getNumberOfCameras()-1 and compare each one's facing.
 */
package app.util;

import android.hardware.Camera;

import java.util.List;
import java.util.Locale;

/**
 * Camera facts for the device-status screen.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {

    /**
     * Returns the facing constant that was asked for as soon as any camera matches it, otherwise
     * -1.
     */
    private static int findFacing(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return facing;
            }
        }
        return -1;
    }

    /** CAMERA_FACING_BACK when the device has a back camera, else -1. */
    public static int getBackCameraId() {
        return findFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** CAMERA_FACING_FRONT when the device has a front camera, else -1. */
    public static int getFrontCameraId() {
        return findFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /** The largest picture size of the camera facing that way, in megapixels, e.g. "12.0 MP". */
    public static String getPixelInfo(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing != facing) {
                continue;
            }
            Camera camera = null;
            try {
                // Opening the camera fails with a RuntimeException when the camera is busy or
                // missing; that case returns "", and the finally block still releases any camera
                // that was opened.
                camera = Camera.open(i);
                List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
                // The largest width*height is kept as a long. A null size list leaves it at 0,
                // which gives "0.0 MP".
                long max = 0;
                if (sizes != null) {
                    for (Camera.Size size : sizes) {
                        max = Math.max(max, (long) size.width * size.height);
                    }
                }
                // Only the first camera with that facing is measured. For example, 4000x3000 gives
                // 12000000, which prints as "12.0 MP", with Locale.ENGLISH keeping the dot as the
                // separator.
                return String.format(Locale.ENGLISH, "%.1f MP", max / 1000000f);
            } catch (RuntimeException e) {
                return "";
            } finally {
                if (camera != null) {
                    camera.release();
                }
            }
        }
        return "";
    }
}
