/*
 * A tools tab fragment with two buttons, one opening the junk cleaning screen and one opening the
 * notification manager. The layout is inflated in onCreateView, which wires both buttons to the
 * fragment's single click handler, and a click guard drops taps that come too close together.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFCleanActivity;
import com.app.booster.activity.KuaiYiWFNotificationManagerActivity;

import app.util.ClickGuard;

/**
 * Use the {@link ToolsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ToolsFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = ToolsFragment.class.getSimpleName();

    private View rootView;

    /**
     * Takes no arguments and sets no bundle, so the fragment has no launch state to restore.
     */
    public static ToolsFragment newInstance() {
        ToolsFragment fragment = new ToolsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tools, container, false);
        // Must run after rootView is assigned, because the button lookups search inside it.
        initClickListeners();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void handleUri(Uri uri) {
    }

    private void initClickListeners() {
        RelativeLayout notificationView = rootView.findViewById(R.id.notification_clean_btn);
        RelativeLayout junkCleanBtn = rootView.findViewById(R.id.junk_clean_btn);
        notificationView.setOnClickListener(this);
        junkCleanBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before either screen is started.
        if (ClickGuard.isFastClick(v)) return;
        switch (v.getId()) {
            case R.id.junk_clean_btn:
                // getContext() supplies the host activity as the launch context.
                startActivity(new Intent(getContext(), KuaiYiWFCleanActivity.class));
                break;
            case R.id.notification_clean_btn:
                startActivity(new Intent(getContext(), KuaiYiWFNotificationManagerActivity.class));
                break;
        }
    }

    public interface UriCallback {
        void onUriSelected(Uri uri);
    }
}
