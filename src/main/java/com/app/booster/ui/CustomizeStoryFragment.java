/*
 * Wraps the novel library's fragment to report how long it stays on screen. onResume stores a
 * start time and records one of two values, chosen by the host activity's simple name and the
 * visible flag. onPause sends the elapsed whole seconds as a JSON event, but only while visible is
 * false. The host changes that flag through setVisible.
 */
package com.app.booster.ui;

import android.os.Bundle;

import iwangzha.com.novel.NovelAllFragment;

import app.util.StringDecoder;
import app.util.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeStoryFragment extends NovelAllFragment {
    private boolean visible = true;
    private long startTime;

    public static CustomizeStoryFragment newInstance(String objectId) {
        Bundle args = new Bundle();
        // Stores two string arguments: an empty string under the first key and objectId under the
        // second.
        args.putString(StringDecoder.decode(""), "");
        args.putString(StringDecoder.decode(""), objectId);
        CustomizeStoryFragment fragment = new CustomizeStoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!visible) {
            try {
                long sendTime = System.currentTimeMillis();
                // Integer division truncates, so 2999 ms reports 2 seconds.
                long result = (sendTime - startTime) / 1000L;
                JSONObject message = new JSONObject();
                message.put(StringDecoder.decode(""), result);
                EventReporter.getInstance(getActivity().getApplicationContext()).sendEvent(StringDecoder.decode(""), message);
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        String activity = getActivity().getClass().getSimpleName();
        // The first value is recorded only when the host matches the given name and visible is
        // false; every other case records the second value.
        if (activity.equals(StringDecoder.decode("")) && !visible) {
            EventReporter.getInstance(getActivity().getApplicationContext()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            EventReporter.getInstance(getActivity().getApplicationContext()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }
}
