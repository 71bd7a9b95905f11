package com.app.booster.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;

import com.app.booster.app.BoostApplication;

import app.util.TorchTracker;
import app.util.PrefsStore2;
import app.util.StringDecoder;

public class FlashLightService extends Service {
    private static final String tag = StringDecoder.decode("");
    private Camera camera = null;
    private boolean torchOn;
    private CameraManager cameraManager;
    private Context appContext;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cameraManager = (CameraManager) getSystemService(StringDecoder.decode(""));
        torchOn = false;

        appContext = BoostApplication.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final int sdkVersion = Build.VERSION.SDK_INT;

        if (torchOn) {
            if (sdkVersion >= Build.VERSION_CODES.M) {
                try {
                    cameraManager.setTorchMode(StringDecoder.decode(""), false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }

        } else {
            if (sdkVersion >= Build.VERSION_CODES.M) {
                try {
                    cameraManager.setTorchMode(StringDecoder.decode(""), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                FeatureInfo[] features = getPackageManager().getSystemAvailableFeatures();
                for (FeatureInfo featureInfo : features) {
                    if (StringDecoder.decode("").equals(featureInfo.name)) {
                        if (camera == null) {
                            camera = Camera.open();
                        } else {
                            torchOn = true;
                        }
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFlashMode(StringDecoder.decode(""));
                        camera.setParameters(parameters);
                        camera.startPreview();
                    }
                }
            }

        }

        torchOn = !torchOn;

        PrefsStore2.getInstance().setAdShown(torchOn);
        TorchTracker.getInstance().flush();


        return super.onStartCommand(intent, flags, startId);
    }

}
