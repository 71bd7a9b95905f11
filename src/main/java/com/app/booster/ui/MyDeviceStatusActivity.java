/*
 * Device status screen that fills one layout with CPU, RAM and storage usage bars, build and root
 * info, camera resolution, screen size and density, multi-touch and sensor support. onCreate sets
 * the layout and status bar color, reads an ad-source extra, then calls setupViews, which runs
 * each show and get method once in a fixed order. getStorageParams depends on storageStats having
 * been filled by showStorageUsage earlier in that order. All three usage bars follow one rule:
 * below 50 percent they use the cpu_usage drawable, otherwise memory_usage. Values come from the
 * DeviceInfo2 and DeviceMonitor singletons, read once at creation.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import java.util.Map;

import app.util.AppManager;
import app.util.CameraUtils;
import app.util.DebugConfig;
import app.util.DeviceInfo2;
import app.util.DeviceMonitor;
import app.util.BitmapUtils;
import app.util.DisplayUtils;
import app.util.SizeFormatter;
import app.util.StringDecoder;

public class MyDeviceStatusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key that onCreate reads into adSource; callers can pass an int under it, and it
     * defaults to 0.
     */
    public static final String ADKEY = StringDecoder.decode("");
    private static final String logTag = MyDeviceStatusActivity.class.getSimpleName();
    /**
     * Filled only by showStorageUsage when the storage-state check passes. Indexes are used as
     * total [0], available [1] and used [2]; when the check fails it stays null, which
     * getStorageParams tests for.
     */
    private long[] storageStats;
    private ImageView backButton;
    private int adSource = 0;

    /**
     * Returns the navigation bar height in pixels, looked up by resource name, or 0 when the first
     * lookup finds no resource. showScreenInfo adds the result to the screen height.
     */
    public static int getnavigationHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        if (resourceId != 0) {
            resourceId = context.getResources().getIdentifier(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""));
            Log.d(logTag, StringDecoder.decode("") + resourceId);
            Log.d(logTag, StringDecoder.decode("") + context.getResources().getDimensionPixelSize(resourceId));
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void showCpuUsage() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.cpu_progress);
        TextView cpuUsageText = (TextView) findViewById(R.id.cpu_usage);

        // The sampling rate is scaled to a percent and truncated. For example, 0.437 becomes 43,
        // which is below 50 and gets the cpu_usage drawable; at 50 or more the bar switches to
        // memory_usage.
        int cpuUsage = (int) (DeviceMonitor.getInstance().getSamplingRate() * 100);

        if (cpuUsage < 50) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
        } else {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
        }

        progressBar.setProgress(cpuUsage);

        // The same integer percent is shown as text, followed by a decoded suffix.
        cpuUsageText.setText(cpuUsage + StringDecoder.decode(""));
    }

    private void showCpuHardware() {

        LinearLayout cpuHardwareLayout = (LinearLayout) findViewById(R.id.cpu_hardware_layout);
        TextView cpuHardwareText = (TextView) findViewById(R.id.cpu_hardware);
        TextView cpuModelText = (TextView) findViewById(R.id.cpu_model);
        TextView cpuCoreCountText = (TextView) findViewById(R.id.cpu_cores);
        TextView cpuFrequencyText = (TextView) findViewById(R.id.cpu_frequency);
        Log.d(logTag, StringDecoder.decode("") + DeviceInfo2.getInstance(BoostApplication.getInstance()).readProcInfo() + StringDecoder.decode("") + DeviceInfo2.getInstance(BoostApplication.getInstance()).readCpuInfo() + StringDecoder.decode("") + DeviceInfo2.getInstance(BoostApplication.getInstance()).getCpuTemp() + StringDecoder.decode("") + DeviceInfo2.getInstance(BoostApplication.getInstance()).getSystemProperty());
        // Model, core count and hardware are all read from this proc-info map.
        Map<String, String> map = DeviceInfo2.getInstance(BoostApplication.getInstance()).readProcInfo();
        cpuModelText.setText(map.get(StringDecoder.decode("")));
        cpuCoreCountText.setText(map.get(StringDecoder.decode("")) + StringDecoder.decode(""));
        if (DebugConfig.enabled) {
            Log.d(logTag, StringDecoder.decode("") + map.get(StringDecoder.decode("")));
        }
        // TextUtils.isEmpty is true for a null or empty entry, so the hardware row is hidden
        // whether the key is missing or blank.
        if (!TextUtils.isEmpty(map.get(StringDecoder.decode("")))) {
            cpuHardwareText.setText(map.get(StringDecoder.decode("")));
        } else {
            cpuHardwareLayout.setVisibility(View.GONE);
        }

        // Filled from getCpuTemp; the map is not used for this row.
        cpuFrequencyText.setText(DeviceInfo2.getInstance(BoostApplication.getInstance()).getCpuTemp());
    }

    /**
     * Integer division truncates at each step. For example, 1,572,864 bytes gives 1536 KB and then
     * 1 MB, and anything under one MB shows as 0.
     */
    private long bytesToMb(long bytes) {
        return (long) ((bytes / 1024) / 1024);
    }

    /**
     * The IMEI row is always hidden here. Camera rows are filled only when the permission named by
     * the decoded string is granted; otherwise both camera rows are hidden.
     */
    private void showDeviceInfo() {
        TextView phoneBrandText = (TextView) findViewById(R.id.phone_brand);
        TextView androidVersionText = (TextView) findViewById(R.id.android_version);
        TextView rootStateText = (TextView) findViewById(R.id.root_state);
        TextView buildNumberText = (TextView) findViewById(R.id.firmware);
        String model = Build.MODEL;
        String brand = Build.MANUFACTURER;
        String androidVersion = Build.VERSION.RELEASE;
        String buildNumber = Build.DISPLAY;
        boolean debugEnabled = DebugConfig.enabled;

        LinearLayout imeiLayout = (LinearLayout) findViewById(R.id.imei_layout);
        imeiLayout.setVisibility(View.GONE);

        androidVersionText.setText(StringDecoder.decode("") + androidVersion);
        // Manufacturer in upper case, then a space and the model; for example manufacturer "abc"
        // with model "Z9" reads "ABC Z9".
        phoneBrandText.setText(brand.toUpperCase() + " " + model);
        buildNumberText.setText(buildNumber);

        if (DeviceInfo2.getInstance(BoostApplication.getInstance()).isRooted()) {
            rootStateText.setText(getString(R.string.rooted));
        } else {
            rootStateText.setText(getString(R.string.not_rooted));
        }

        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            getCameraPixels();
        } else {
            View backCameraLayout = findViewById(R.id.back_camera_layout);
            View frontCameraLayout = findViewById(R.id.front_camera_layout);
            backCameraLayout.setVisibility(View.GONE);
            frontCameraLayout.setVisibility(View.GONE);
        }


    }

    private void showScreenInfo() {
        TextView resolutionText = (TextView) findViewById(R.id.screen_resolution);
        TextView densityText = (TextView) findViewById(R.id.screen_density);
        String dpiText = getString(R.string.screen_resolution_data);
        // Despite the variable's name this is a height: the usable screen height plus the
        // navigation bar height. For example, 2200 + 144 = 2344, passed as the second format
        // argument after the width.
        int widthPixels = DisplayUtils.getScreenHeight() + getnavigationHeight(this);
        resolutionText.setText(String.format(dpiText, "" + DisplayUtils.getScreenWidth(this), "" + widthPixels));
        densityText.setText(DisplayUtils.getScreenDensity() + StringDecoder.decode(""));
    }

    /**
     * Each row calls hasSensor once for its sensor type and shows either the supported or the
     * not_supported string.
     */
    private void showSensorSupport() {
        TextView accelerometerSensor = (TextView) findViewById(R.id.accelerometer_sensor);
        TextView magneticFieldSensor = (TextView) findViewById(R.id.magnetic_field_sensor);
        TextView orientationSensor = (TextView) findViewById(R.id.orientation_sensor);
        TextView gyroscopeSensor = (TextView) findViewById(R.id.gyroscope_sensor);
        TextView lightSensor = (TextView) findViewById(R.id.light_sensor);
        TextView proximitySensor = (TextView) findViewById(R.id.distance_sensor);
        TextView temperatureSensor = (TextView) findViewById(R.id.temperature_sensor);

        // Determine the availability of each corresponding sensor in turn (equipped/not equipped)
        if (DeviceInfo2.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_ACCELEROMETER)) {
            accelerometerSensor.setText(getString(R.string.supported));
        } else {
            accelerometerSensor.setText(getString(R.string.not_supported));
        }

        if (DeviceInfo2.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_MAGNETIC_FIELD)) {
            magneticFieldSensor.setText(getString(R.string.supported));
        } else {
            magneticFieldSensor.setText(getString(R.string.not_supported));
        }

        if (DeviceInfo2.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_ORIENTATION)) {
            orientationSensor.setText(getString(R.string.supported));
        } else {
            orientationSensor.setText(getString(R.string.not_supported));
        }

        if (DeviceInfo2.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_GYROSCOPE)) {
            gyroscopeSensor.setText(getString(R.string.supported));
        } else {
            gyroscopeSensor.setText(getString(R.string.not_supported));
        }

        if (DeviceInfo2.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_LIGHT)) {
            lightSensor.setText(getString(R.string.supported));
        } else {
            lightSensor.setText(getString(R.string.not_supported));
        }

        if (DeviceInfo2.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_TEMPERATURE)) {
            temperatureSensor.setText(getString(R.string.supported));
        } else {
            temperatureSensor.setText(getString(R.string.not_supported));
        }
    }

    /**
     * Order matters here, because showStorageUsage is the only place storageStats is set and it
     * must run before getStorageParams. The Lottie animation starts playing as soon as the views
     * are set up.
     */
    private void setupViews() {
        ((ImageView) findViewById(R.id.main_title_left_button)).setOnClickListener(this);
        ((LottieAnimationView) findViewById(R.id.optimize_animation)).playAnimation();
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.optimize_ad_container);
        showCpuUsage();
        showRamUsage();
        showStorageUsage();
        showDeviceInfo();
        showCpuHardware();
        getStorageParams();
        showScreenInfo();
        isSupportMultipleTouch();
        showSensorSupport();

    }

    /**
     * Used memory is total minus available, and both are formatted by SizeFormatter for the text.
     * The bar instead uses getMemoryUsage scaled to a truncated percent; for example, 0.62 gives
     * 62 and the memory_usage drawable.
     */
    private void showRamUsage() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.ram_progress);
        TextView ramUsageText = (TextView) findViewById(R.id.ram_usage);
        String usageText = getString(R.string.ram_usage);
        long totalMemory = DeviceInfo2.getInstance(BoostApplication.getInstance()).getTotalMemory();
        long usedMemory = totalMemory - DeviceInfo2.getInstance(BoostApplication.getInstance()).getAvailableMemory();
        String totalMemoryText = SizeFormatter.formatSize(totalMemory);
        String usedMemoryText = String.format(usageText, SizeFormatter.formatSize(usedMemory), totalMemoryText);
        int memoryUsage = (int) (DeviceInfo2.getInstance(BoostApplication.getInstance()).getMemoryUsage() * 100);

        ramUsageText.setText(usedMemoryText);

        if (memoryUsage < 50) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
        } else {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
        }
        progressBar.setProgress(memoryUsage);
    }

    private void showStorageUsage() {
        String sdcardState = Environment.getExternalStorageState();
        // Continues only when the external storage state equals the decoded state name. Otherwise
        // the storage row is hidden and storageStats stays null.
        if (sdcardState.equals(StringDecoder.decode(""))) {
            storageStats = DeviceInfo2.getInstance(BoostApplication.getInstance()).getStorageInfo();
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.storage_progress);
            TextView storageUsageText = (TextView) findViewById(R.id.storage_usage);
            String usageText = getString(R.string.storage_usage);
            String usedStorageText = String.format(usageText, SizeFormatter.formatSize(storageStats[2]), SizeFormatter.formatSize(storageStats[0]));
            // Float division gives the used fraction. For example, 20 GB used of 32 GB is 0.625,
            // shown as 62 and drawn with memory_usage since it is not below 50.
            float storageUsage = (float) storageStats[2] / storageStats[0];
            storageUsageText.setText(usedStorageText);
            if ((int) (storageUsage * 100) < 50) {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
            } else {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
            }
            progressBar.setProgress((int) (storageUsage * 100));
            if (DebugConfig.enabled) {
                Log.d(logTag, StringDecoder.decode("") + storageStats[0] + StringDecoder.decode("") + storageStats[1] + StringDecoder.decode("") + storageStats[2]);
            }
        } else {
            RelativeLayout storageLayout = (RelativeLayout) findViewById(R.id.storage_layout);
            storageLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the slide used in startActivity, applied right after finishing.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    /**
     * 获取摄像头像素信息
     */
    public void getCameraPixels() {
        TextView backCameraPixels = (TextView) findViewById(R.id.back_camera_pixel);
        TextView frontCameraPixels = (TextView) findViewById(R.id.front_camera_pixel);
        // Each camera row is filled only when the id from CameraUtils equals the matching facing
        // constant. Otherwise that row is hidden.
        if (CameraUtils.getBackCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            backCameraPixels.setText(CameraUtils.getPixelInfo(Camera.CameraInfo.CAMERA_FACING_BACK));
        } else {
            LinearLayout backCameraLayout = (LinearLayout) findViewById(R.id.back_camera_layout);
            backCameraLayout.setVisibility(View.GONE);
        }
        if (CameraUtils.getFrontCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            frontCameraPixels.setText(CameraUtils.getPixelInfo(Camera.CameraInfo.CAMERA_FACING_FRONT));
        } else {
            LinearLayout frontCameraLayout = (LinearLayout) findViewById(R.id.front_camera_layout);
            frontCameraLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the RAM line from two truncated MB values, available first, then total with a decoded
     * suffix. When storageStats is null it returns before touching the ROM and SD lines. Otherwise
     * both lines show the same available-of-total string built from storageStats[1] and [0].
     */
    public void getStorageParams() {
        TextView ramSpaceText = (TextView) findViewById(R.id.ram_space);
        TextView romSpaceText = (TextView) findViewById(R.id.rom_space);
        TextView sdSpaceText = (TextView) findViewById(R.id.sd_space);
        long totalMemory = bytesToMb(DeviceInfo2.getInstance(BoostApplication.getInstance()).getTotalMemory());
        long availableMemory = bytesToMb(DeviceInfo2.getInstance(BoostApplication.getInstance()).getAvailableMemory());
        ramSpaceText.setText(String.format(getString(R.string.ram_use), "" + availableMemory, totalMemory + StringDecoder.decode("")));
        if (storageStats == null) {
            return;
        }
        long totalStorage = bytesToMb(storageStats[0]);
        long availableStorage = bytesToMb(storageStats[1]);
        String use_storage = String.format(getString(R.string.rom_use), "" + availableStorage, totalStorage + StringDecoder.decode(""));
        romSpaceText.setText(use_storage);
        sdSpaceText.setText(use_storage);
    }

    /**
     * Returns nothing; it only sets the multi-touch label from DeviceInfo2.hasPackageFeature for
     * this context.
     */
    public void isSupportMultipleTouch() {
        TextView multipleTouchText = (TextView) findViewById(R.id.screen_multi_touch);
        if (DeviceInfo2.getInstance(BoostApplication.getInstance()).hasPackageFeature(this)) {
            multipleTouchText.setText(getString(R.string.supported));
        } else {
            multipleTouchText.setText(getString(R.string.not_supported));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's left button is handled; it goes through the overridden finish, so
        // the back slide plays.
        switch (view.getId()) {

            case R.id.main_title_left_button:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.applyTaskIcon(this);

        setContentView(R.layout.activity_optimize);

        // setStatusBarColor needs API 21, hence the version check; the bar gets a darkened brand
        // color.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().setStatusBarColor(BitmapUtils.darkenColor(getResources().getColor(R.color.color_FF4278F8)));
        }
        Intent intent = getIntent();
        // A missing intent or missing extra leaves adSource at 0.
        if (intent != null) {
            adSource = intent.getIntExtra(ADKEY, 0);
        }
        // Runs after setContentView so every findViewById in the show methods finds the
        // activity_optimize views.
        setupViews();
    }

    @Override
    public void startActivity(Intent intent) {
        // Forward navigation plays the right-enter, left-exit slide; only the one-argument
        // overload is overridden in this class.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
