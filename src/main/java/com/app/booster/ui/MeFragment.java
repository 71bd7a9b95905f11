/*
 * Builds the profile tab, which shows how many days have passed since a stored time and a running
 * cleaned-size total. Taps on five rows go to device status, settings, a feedback intent, a share
 * chooser or the about screen. onCreateView inflates the layout, and bindViews then fills in the
 * texts and registers this fragment as the listener for every row. onClick passes each tap through
 * a fast-click guard and then dispatches it by view id.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFAboutActivity;
import com.app.booster.activity.KuaiYiWFMenuActivity;
import com.app.booster.activity.KuaiYiWFMyDeviceStatusActivity;

import app.util.ClickGuard;
import app.util.PrefsStore2;
import app.util.SizeFormatter;
import app.util.StringDecoder;

public class MeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = MeFragment.class.getSimpleName();
    private View rootView;

    public interface UriCallback {
        void onUriReceived(Uri uri);
    }
    
    public MeFragment() {
        // Required empty public constructor
    }
    
    /**
     * Builds an intent from an action, a data URI and two extras, all taken from decoded
     * constants, and starts it from this fragment.
     */
    private void sendFeedback() {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(Uri.parse(StringDecoder.decode("")));
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        startActivity(intent);
    }

    /**
     * Reads both figures from PrefsStore2 every time the view is created, so the numbers change
     * when the fragment is recreated.
     */
    private void bindViews() {
        TextView beingWithUsForDaysText = rootView.findViewById(R.id.being_with_us_for_days);
        String tips = getResources().getString(R.string.thanks_for_you_being_with_us);
        long installTime = PrefsStore2.getInstance().getLastLoginTime();
        // Divides the elapsed milliseconds by 86,400,000, truncates, and adds one so the first day
        // counts as day 1. For example, 36 hours elapsed gives 1 + 1 = 2.
        int days = (int) ((System.currentTimeMillis() - installTime) / (1000 * 24 * 3600)) + 1;
        // Html.fromHtml lets markup in the string resource render in the text view.
        beingWithUsForDaysText.setText(Html.fromHtml(String.format(tips, days + StringDecoder.decode(""))));

        TextView weHaveHelpedSaveForText = rootView.findViewById(R.id.we_have_helped_save_space);
        String save = getResources().getString(R.string.we_have_helped_save_for);
        long b = PrefsStore2.getInstance().getTotalCleanedSize();
        // When no total has been stored yet, a value between 10000 and 20000 is drawn and saved,
        // so later visits show the same figure. MemBoostActivity.completeBoost adds to this same
        // total.
        if (b == 0) {
            b = (long) (10000 + (10000 * Math.random()));
            PrefsStore2.getInstance().setTotalCleanedSize(b);
        }
        weHaveHelpedSaveForText.setText(Html.fromHtml(String.format(save, SizeFormatter.format(b))));

        RelativeLayout myDeviceStatus = rootView.findViewById(R.id.my_device_status);
        myDeviceStatus.setOnClickListener(this);
        LinearLayout settingTV = rootView.findViewById(R.id.setting_btn);
        settingTV.setOnClickListener(this);
        LinearLayout feedbackTV = rootView.findViewById(R.id.feedback_btn);
        feedbackTV.setOnClickListener(this);
        LinearLayout shareTV = rootView.findViewById(R.id.share_btn);
        shareTV.setOnClickListener(this);
        LinearLayout aboutTV = rootView.findViewById(R.id.about_btn);
        aboutTV.setOnClickListener(this);
    }

    /**
     * Needs no arguments, so the bundle is left empty.
     */
    public static MeFragment newInstance() {
        return new MeFragment();
    }

    private void shareApp() {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));
        // Puts the app's package name into the share_content resource through String.format.
        // getActivity() is only non-null while the fragment is attached.
        String shareContent = String.format(getResources().getString(R.string.share_content), getActivity().getPackageName());
        intent.putExtra(StringDecoder.decode(""), shareContent);
        startActivity(Intent.createChooser(intent, StringDecoder.decode("")));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as coming too fast after an earlier one are dropped before
        // any navigation happens.
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        // Ids not listed here are ignored; each listed id matches one view registered in
        // bindViews.
        switch (v.getId()) {
            case R.id.my_device_status:
                startActivity(new Intent(getContext(), KuaiYiWFMyDeviceStatusActivity.class));
                break;
            case R.id.setting_btn:
                startActivity(new Intent(getContext(), KuaiYiWFMenuActivity.class));
                break;
            case R.id.feedback_btn:
                sendFeedback();
                break;
            case R.id.share_btn:
                shareApp();
                break;
            case R.id.about_btn:
                startActivity(new Intent(getContext(), KuaiYiWFAboutActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be assigned before bindViews, because every lookup there goes through it.
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onUriChanged(Uri uri) {
    }
}
