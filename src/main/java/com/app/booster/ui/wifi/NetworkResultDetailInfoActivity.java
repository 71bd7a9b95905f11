/*
 * Shows a detailed report for a finished network speed measurement. onCreate reads the bandwidths,
 * speeds, units, latency, deviation and packet loss from the intent extras. populateResultViews
 * then fills the rating bar, face icon and key/value rows synchronously. Next, loadNetworkInfo
 * starts two asynchronous lookups: a local network scan that fills in the online-device count, run
 * only for network type 2, and an external IP request. Each info row is an included layout whose
 * tv_key and tv_value texts are set in place.
 */
package com.app.booster.ui.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.ApiClient;
import app.util.BandwidthFormatter;
import app.util.DisplayUtils;
import app.util.LanScanTask;
import app.util.NetworkUtils2;
import app.util.ScanResult2;
import app.util.ScoreProvider;
import app.util.StringDecoder;
import app.util.TaskCallback;
import app.util.ScanTask;
import app.util.BaseTask;
import app.util.WifiInfoHelper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkResultDetailInfoActivity extends BaseActivity {
    /**
     * The bandwidth values arrive as longs and feed both the score lookup and the transfer-time
     * rows; they default to 0 when the extra is missing.
     */
    private long downloadBandwidth;
    private String downloadSpeed;
    private String downloadUnit;
    private int latency;
    private String packetLoss;
    private String stdDev;
    private String uploadSpeed;
    private String uploadUnit;
    private long uploadBandwidth;

    private void loadNetworkInfo() {
        // The device scan runs only when WifiInfoHelper reports network type 2; otherwise the
        // online-devices row keeps its layout defaults.
        if (WifiInfoHelper.getNetworkType() == 2) {
            final View onlineDevicesView = findViewById(R.id.layout_online_devices);
            ((TextView) onlineDevicesView.findViewById(R.id.tv_key)).setText(R.string.online_devices);
            List<BaseTask> list = new ArrayList<>();
            // The task is built with step id 8, and onStepResult reacts only to that id.
            list.add(new LanScanTask(8));
            new ScanTask(list, new TaskCallback() {
                @Override
                public void onStepReset(int i) {
                }

                @Override
                public void onStepUpdate(int i, ScanResult2 result) {
                }

                @Override
                public void onStepResult(int i, final ScanResult2 result) {
                    if (i == 8) {
                        // The view update is posted to the main thread, whichever thread delivers
                        // the scan callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // result.data is cast to a raw List, and only its size is shown.
                                List devices = (List) result.data;
                                ((TextView) onlineDevicesView.findViewById(R.id.tv_value)).setText(String.valueOf(devices.size()));
                            }
                        });
                    }
                }

                @Override
                public void onStepStarted(int i) {
                }
            }).start();
        }

        ApiClient.getInstance().getRetrofit().getService().getExternalIp(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    View externalIpLayout = findViewById(R.id.layout_external_ip);
                    ((TextView) externalIpLayout.findViewById(R.id.tv_key)).setText(R.string.external_ip);
                    TextView textView = (TextView) externalIpLayout.findViewById(R.id.tv_value);
                    // Starts from a decoded default, which is shown when the response has no body.
                    String string = StringDecoder.decode("");
                    if (response.body() != null) {
                        // string() reads the whole body and may throw IOException, which is only
                        // logged; the value text then stays unchanged.
                        string = ((ResponseBody) response.body()).string();
                    }
                    textView.setText(string);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // On failure the key label is still set, and the value shows a decoded
                // placeholder.
                View externalIpLayout = findViewById(R.id.layout_external_ip);
                ((TextView) externalIpLayout.findViewById(R.id.tv_key)).setText(R.string.external_ip);
                TextView textView = (TextView) externalIpLayout.findViewById(R.id.tv_value);
                textView.setText(StringDecoder.decode(""));
            }
        });
    }

    private void populateResultViews() {
        findViewById(R.id.expandable_action_bar)
                .findViewById(R.id.back_btn)
                .setOnClickListener(view -> onBackClicked(view));

        ((TextView) findViewById(R.id.expandable_action_bar)
                .findViewById(R.id.title_text))
                .setText(R.string.network_detect);

        // Score item 3 rates the download bandwidth; a null score skips the rating bar, the face
        // and the percentage entirely.
        String score = ScoreProvider.getInstance().getScoreItem(3).getScore(this.downloadBandwidth);

        if (score != null) {
            int lastIndex = score.length() - 1;
            /*
            去掉末尾一个字符后解析为数字
             */
            int scoreValue = (int) Float.parseFloat(score.substring(0, lastIndex));
            // Low scores are stretched more: below 20 the score is doubled, below 40 it is
            // multiplied by 1.5, otherwise by 1.3, with the result truncated. For example, 30
            // gives 45 and 70 gives 91.
            int percent;
            if (scoreValue < 20) {
                percent = scoreValue * 2;
            } else {
                if (scoreValue < 40) {
                    percent = (int) (scoreValue * 1.5F);
                } else {
                    percent = (int) (scoreValue * 1.3F);
                }
            }

            int possibility = 98;

            // Any result of 100 or more is capped at 98; for example, 80 becomes 104 and then 98.
            if (percent >= 100) {
                percent = possibility;
            }
            // Exactly one level marker is shown and enlarged: 19 or less picks the sixth, 20 to 33
            // the fifth, 34 to 49 the fourth, 50 to 64 the third, 65 to 83 the second, and 84 or
            // more the first. A percent of 45 picks the fourth level.
            if (percent > 19) {
                if (percent < 2 * 17) {
                    findViewById(R.id.iv_fifth_level).setVisibility(View.VISIBLE);
                    setLevelBarSize(findViewById(R.id.iv_fifth_position));
                } else if (percent < 2 * 25) {
                    findViewById(R.id.iv_forth_level).setVisibility(View.VISIBLE);
                    setLevelBarSize(findViewById(R.id.iv_fourth_position));
                } else if (percent < 65) {
                    findViewById(R.id.iv_third_level).setVisibility(View.VISIBLE);
                    setLevelBarSize(findViewById(R.id.iv_third_position));
                } else if (percent < 42 * 2) {
                    findViewById(R.id.iv_second_level).setVisibility(View.VISIBLE);
                    setLevelBarSize(findViewById(R.id.iv_second_position));
                } else {
                    findViewById(R.id.iv_first_level).setVisibility(View.VISIBLE);
                    setLevelBarSize(findViewById(R.id.iv_first_position));
                }
            } else {
                findViewById(R.id.iv_sixth_level).setVisibility(View.VISIBLE);
                setLevelBarSize(findViewById(R.id.iv_sixth_position));
            }
            // The same capped percent drives both the face icon and the percentage label.
            setSmileFace(percent);
            ((TextView) findViewById(R.id.tv_top_percent)).setText(getString(R.string.percent_unit, percent));
        }

        //下载速度
        ((TextView) findViewById(R.id.tv_download_speed)).setText(TextUtils.isEmpty(downloadSpeed) ? getString(R.string.none_divider) : downloadSpeed + downloadUnit);
        /*
        上传速度
         */
        ((TextView) findViewById(R.id.tv_upload_speed)).setText(TextUtils.isEmpty(uploadSpeed) ? getString(R.string.none_divider) : uploadSpeed + uploadUnit);
        //延迟
        ((TextView) findViewById(R.id.tv_latency_num)).setText(getString(R.string.time_unit_million, String.valueOf(latency)));
        //标准差
        ((TextView) findViewById(R.id.tv_std_dev_num)).setText(getString(R.string.time_unit_million, stdDev));
        //丢包率
        ((TextView) findViewById(R.id.tv_packets_loss_num)).setText(packetLoss);

        View bantwidthView = findViewById(R.id.layout_bandwidth);
        ((TextView) bantwidthView.findViewById(R.id.tv_key)).setText(R.string.bandwidth);
        ((TextView) bantwidthView.findViewById(R.id.tv_value)).setText(BandwidthFormatter.formatBandwidth(this.downloadBandwidth));
        View ispView = findViewById(R.id.layout_isp);
        ((TextView) ispView.findViewById(R.id.tv_key)).setText(R.string.isp);
        ((TextView) ispView.findViewById(R.id.tv_value)).setText(NetworkUtils2.getIspName());

        View internalIpView = findViewById(R.id.layout_internal_ip);
        ((TextView) internalIpView.findViewById(R.id.tv_key)).setText(R.string.internal_ip);
        ((TextView) internalIpView.findViewById(R.id.tv_value)).setText(NetworkUtils2.getInternalIp(this));

        View download1GBView = findViewById(R.id.layout_download_1gb_video);
        ((TextView) download1GBView.findViewById(R.id.tv_key)).setText(R.string.download_1gb_video);
        // Estimated time for a 1-unit download at the measured download bandwidth, matching the
        // row's 1 GB label; the upload row below passes 5 units and the upload bandwidth.
        String value = BandwidthFormatter.formatTransfer(1L, downloadBandwidth, StringDecoder.decode(""));
        ((TextView) download1GBView.findViewById(R.id.tv_value)).setText(value);

        View send5MBFileView = findViewById(R.id.layout_send_5mb_file);
        ((TextView) send5MBFileView.findViewById(R.id.tv_key)).setText(R.string.send_5mb_file);
        String value2 = BandwidthFormatter.formatTransfer(5L, uploadBandwidth, StringDecoder.decode(""));
        ((TextView) send5MBFileView.findViewById(R.id.tv_value)).setText(value2);

        View signalStrengthView = findViewById(R.id.layout_signal_strength);
        ((TextView) signalStrengthView.findViewById(R.id.tv_key)).setText(R.string.signal_strength);
        ((TextView) signalStrengthView.findViewById(R.id.tv_value)).setText(NetworkUtils2.getSignalStrength());

        View channelInterferenceView = findViewById(R.id.layout_channel_interference);
        ((TextView) channelInterferenceView.findViewById(R.id.tv_key)).setText(R.string.channel_interference);
        ((TextView) channelInterferenceView.findViewById(R.id.tv_value)).setText(String.valueOf(WifiInfoHelper.getChannelInterference()));
    }


    /**
     * Target of the action bar's back button; unlike onBackPressed, it finishes without setting a
     * result code.
     */
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Three disjoint ranges pick the face: below 40 gives the lower face, 40 to 79 the middle
     * face, and 80 or more the smile; populateResultViews never passes more than 98.
     */
    private void setSmileFace(int progress) {
        ImageView imgSmile = (ImageView) findViewById(R.id.iv_smile);

        int value_less = 40;
        int value1 = 40;
        int value2 = 80;
        if (progress < value_less) {
            imgSmile.setBackgroundResource(R.drawable.ic_lower_face);
        }
        if (progress >= value1 && progress < value2) {
            imgSmile.setBackgroundResource(R.drawable.ic_middle_face);
        }
        if (progress >= value2) {
            imgSmile.setBackgroundResource(R.drawable.ic_smile_face);
        }
    }


    /**
     * Resizes the chosen level's position marker to 7 dp by 39 dp, converted to pixels for the
     * current screen density.
     */
    private void setLevelBarSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = DisplayUtils.dpToPx(this, 7.0f);
        layoutParams.width = DisplayUtils.dpToPx(this, 39.0f);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // The system back key reports this fixed result code to the launching activity before
        // finishing.
        setResult(39321);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_network_result_detail_info);
        /**
            设置状态栏的背景颜色。
         */
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        Intent intent = getIntent();
        // Each extra is read under a decoded key; missing strings come back null and missing
        // numbers as 0, and a null download or upload speed shows the none-divider text instead of
        // a value.
        this.downloadUnit = (intent.getStringExtra(StringDecoder.decode("")));
        this.downloadBandwidth = (intent.getLongExtra(StringDecoder.decode(""), 0));
        this.uploadBandwidth = (intent.getLongExtra(StringDecoder.decode(""), 0));
        this.downloadSpeed = (intent.getStringExtra(StringDecoder.decode("")));
        this.uploadUnit = (intent.getStringExtra(StringDecoder.decode("")));
        this.uploadSpeed = (intent.getStringExtra(StringDecoder.decode("")));
        this.latency = (intent.getIntExtra(StringDecoder.decode(""), 0));
        this.stdDev = (intent.getStringExtra(StringDecoder.decode("")));
        this.packetLoss = (intent.getStringExtra(StringDecoder.decode("")));
        // The synchronous report is drawn first; loadNetworkInfo then starts the asynchronous
        // lookups that fill the online-devices and external-IP rows later.
        populateResultViews();
        loadNetworkInfo();
    }
}
