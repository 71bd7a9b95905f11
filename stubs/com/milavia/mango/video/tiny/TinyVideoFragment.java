/* Stand-in for the mango video SDK's page (SDK not available here): it only says the video service is
   unavailable. */
package com.milavia.mango.video.tiny;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milavia.mango.video.R;

public class TinyVideoFragment extends Fragment {
    public TinyVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView message = new TextView(inflater.getContext());
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.stub_video_unavailable);
        return message;
    }
}
