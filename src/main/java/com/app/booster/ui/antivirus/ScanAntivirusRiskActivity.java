/*
 * Merges the two risk lists passed in the intent into one list, then shows its size and its
 * entries. Pressing Fix runs a timed fix pass: startFix inflates the fix panel and drives a
 * 0-to-100 animator. The animator moves the progress bar and names the risk that matches the
 * current percent. When it ends, onFixed zeroes a stored count, posts a VirusEvent to EventBus,
 * opens the result screen with the number of risks, and closes this one.
 */
package com.app.booster.ui.antivirus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFAntivirusResultActivity;
import com.app.booster.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.util.FixAntivirusBinding;
import app.util.PrefsHelper;
import app.util.RiskItem;
import app.util.RiskListAdapter;
import app.util.StringDecoder;
import app.util.VirusEvent;

/**
 * The risks the antivirus scan found (privacy and network lists); "Fix" runs the fix pass over
 * them, clears the stored risk count, tells the home screen and shows the result.
 */
public class ScanAntivirusRiskActivity extends BaseActivity {
    private static final long FIX_DURATION_MS = 2500;
    private final List<RiskItem> risks = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_antivirus_risk);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_E7482C));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(R.string.antivirus_scan);
        ArrayList<RiskItem> privacyRisks = (ArrayList<RiskItem>) getIntent().getSerializableExtra(StringDecoder.decode(""));
        ArrayList<RiskItem> netRisks = (ArrayList<RiskItem>) getIntent().getSerializableExtra(StringDecoder.decode(""));
        if (privacyRisks != null) {
            risks.addAll(privacyRisks);
        }
        // A reference check: if both extras yield the same list instance, it is added only once.
        if (netRisks != null && netRisks != privacyRisks) {
            risks.addAll(netRisks);
        }
        ((TextView) findViewById(R.id.tv_risk_count)).setText(getString(R.string.risk_found, risks.size()));
        ((RecyclerView) findViewById(R.id.rv_risk)).setAdapter(new RiskListAdapter(this, risks));
        findViewById(R.id.btn_fix).setOnClickListener(v -> startFix());
    }

    private void startFix() {
        ViewGroup container = findViewById(R.id.fix_container);
        container.setVisibility(View.VISIBLE);
        FixAntivirusBinding binding = FixAntivirusBinding.inflate(getLayoutInflater(), container, true);
        // Always runs for FIX_DURATION_MS, however many risks there are.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(FIX_DURATION_MS);
        animator.addUpdateListener(animation -> {
            int percent = (Integer) animation.getAnimatedValue();
            binding.progressBar.setProgress(percent);
            binding.percentText.setText(String.valueOf(percent));
            if (!risks.isEmpty()) {
                // Maps the percent to a list index. With 5 risks, 50% gives 50*5/100 = 2. 100%
                // gives 5, which the min clamps to the last index, 4.
                binding.contentText.setText(risks.get(Math.min(risks.size() - 1, percent * risks.size() / 100)).name);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onFixed();
            }
        });
        animator.start();
    }

    private void onFixed() {
        // The animator still ends after the user has backed out. In that case this skips the store
        // write, the event and the result screen.
        if (isFinishing()) {
            return;
        }
        PrefsHelper.getInstance().putInt(StringDecoder.decode(""), 0);
        EventBus.getDefault().post(new VirusEvent(false));
        Intent intent = new Intent(this, KuaiYiWFAntivirusResultActivity.class);
        // Passes the number of risks in the list, the same figure shown in the count text.
        intent.putExtra(StringDecoder.decode(""), risks.size());
        startActivity(intent);
        finish();
    }
}
