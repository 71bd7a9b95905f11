/*
 * Fragment with a single notification-clean row, which opens KuaiYiWFNotificationManagerActivity,
 * plus an auto-refreshing ad view. The ad is requested when the view is created and again on each
 * resume, paused in onPause, and destroyed by its decoded key when the view is torn down, so it
 * follows the fragment's view lifecycle.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFNotificationManagerActivity;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseFragment;

import app.util.AdLoader;
import app.util.BitmapUtils;
import app.util.StringDecoder;

public class MoreToolsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView; onPause and onResume both use it and both run only after the view
     * exists.
     */
    private AutoRefreshAdView adView;


    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_clean_btn:
                startActivity(new Intent(getActivity(), KuaiYiWFNotificationManagerActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_more_tools, container, false);
        // The top view gets a darkened version of the brand color, the same darkening
        // MyDeviceStatusActivity applies to its status bar.
        view.findViewById(R.id.view).setBackgroundColor(BitmapUtils.darkenColor(getResources().getColor(R.color.color_FF4278F8)));
        adView = (AutoRefreshAdView) view.findViewById(R.id.ad_view);

        RelativeLayout notificationManager = (RelativeLayout) view.findViewById(R.id.notification_clean_btn);
        notificationManager.setOnClickListener(this);
        //请求广告
        AdLoader.getInstance().requestAdNoCallback(getActivity(), StringDecoder.decode(""), adView, StringDecoder.decode(""), true);
        return view;
    }

    @Override
    public void onDestroyView() {
        AdLoader.getInstance();
        // Releases the ad by the same decoded key before super tears the view down.
        AdLoader.destroyAd(StringDecoder.decode(""));
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the ad view while the fragment is not in front; onResume requests it again.
        adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same request as in onCreateView, differing only in the final flag: true there, false
        // here.
        AdLoader.getInstance().requestAdNoCallback(getActivity(), StringDecoder.decode(""), adView, StringDecoder.decode(""), false);
    }
}
