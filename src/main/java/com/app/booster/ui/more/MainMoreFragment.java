/*
 * A fragment whose view is a list of entries, each opening another tool screen. onCreateView
 * inflates the binding and gives each of the five entries a click listener that starts the
 * matching activity through open. getPageName reports the simple class name, and onBackPressed
 * always returns false.
 */
package com.app.booster.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.booster.activity.KuaiYiWFAppManagerActivity;
import com.app.booster.activity.KuaiYiWFBatterySaverActivity;
import com.app.booster.activity.KuaiYiWFImageRecoveryActivity;
import com.app.booster.activity.KuaiYiWFScanAntivirusActivity;
import com.app.booster.activity.KuaiYiWFSimilarImagefilterActivity;
import com.app.booster.base.BaseFragment;

import app.util.FragmentMainMoreBinding;

/**
 * The "featured" tab: a list of the app's other tools.
 */
public class MainMoreFragment extends BaseFragment {
    private FragmentMainMoreBinding binding;

    /**
     * Takes no arguments, so the new fragment needs no Bundle.
     */
    public static MainMoreFragment newInstance() {
        return new MainMoreFragment();
    }

    @Override
    public String getPageName() {
        return MainMoreFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentMainMoreBinding.inflate(inflater, container, false);
        binding.moreAppManager.setOnClickListener(v -> open(KuaiYiWFAppManagerActivity.class));
        binding.moreBatterySaver.setOnClickListener(v -> open(KuaiYiWFBatterySaverActivity.class));
        binding.moreSimilarImage.setOnClickListener(v -> open(KuaiYiWFSimilarImagefilterActivity.class));
        binding.moreImageRecovery.setOnClickListener(v -> open(KuaiYiWFImageRecoveryActivity.class));
        binding.moreAntivirus.setOnClickListener(v -> open(KuaiYiWFScanAntivirusActivity.class));
        return binding.getRoot();
    }

    private void open(Class<?> screen) {
        // requireContext throws IllegalStateException when the fragment is not attached to a
        // context.
        startActivity(new Intent(requireContext(), screen));
    }

    /** The tab has no inner pages, so back is left to the activity. */
    public boolean onBackPressed() {
        return false;
    }
}
