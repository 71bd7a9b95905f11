/*
 * Result page with a single card: it inflates its own layout, looks up the
 * SingleCardResultPageLayout once the view exists, never asks for a refresh and reports a decoded
 * page name.
 */
package com.app.booster.ui.wifi.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.view.SingleCardResultPageLayout;

import app.util.StringDecoder;

public class SingleCardResultPageFragment extends AbsResultPageFragment {

	private SingleCardResultPageLayout resultLayout;

	private long shownAt;

	@Override
	public boolean needsRefresh() {
		return false;
	}

	@Override
	public String getPageName() {
		return StringDecoder.decode("");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.ds_fragment_single_result_page, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		resultLayout = view.findViewById(R.id.result_page);
	}

	@Override
	public void loadContent() {
	}

	private void setUpCard() {
	}
}
