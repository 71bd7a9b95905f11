/*
 * Reports time spent in the home video fragment. onResume stores a start time, and records a value
 * only for one named host activity. onPause sends the elapsed whole seconds as a JSON event, and
 * newInstance just builds an instance with no arguments.
 */
package com.app.booster.ui;

import com.milavia.mango.video.home.VideoFragment;

import app.util.StringDecoder;
import app.util.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeVideoFragment extends VideoFragment {
    private long startTime;

    public static CustomizeVideoFragment newInstance() {
        return new CustomizeVideoFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            long sendTime = System.currentTimeMillis();
            // Truncating division to seconds; 999 ms reports 0.
            long result = (sendTime - startTime) / 1000L;
            JSONObject message = new JSONObject();
            message.put(StringDecoder.decode(""), result);
            // The event is built only if JSONObject.put succeeds; a JSONException skips sending.
            EventReporter.getInstance(getActivity().getApplicationContext()).sendEvent(StringDecoder.decode(""), message);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        String activity = getActivity().getClass().getSimpleName();
        if (activity.equals(StringDecoder.decode(""))) {
            EventReporter.getInstance(getActivity().getApplicationContext()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }
}
