/*
 * Base for Wi-Fi result pages built on android.app.Fragment. Subclasses supply the page name, the
 * content loader and whether a refresh is needed. The base keeps the style and metadata provider
 * across recreation through the saved-instance Bundle, and loadOnce runs loadContent at most once
 * per instance.
 */
package com.app.booster.ui.wifi.result;

import android.app.Fragment;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.ResultPage;

import app.util.NetworkUtils2;
import app.util.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsResultPageFragment extends Fragment {

	public ResultPage.Style style;

	public ResultPage.MetaDataProvider metaDataProvider;

	private boolean loaded;

  public abstract boolean needsRefresh();

  /**
   * Reads metaDataProvider without a null check, so it must be set before this is called; a JSON
   * error is only logged.
   */
  public void reportPageData() {
	  try {
		  JSONObject jsonObject = new JSONObject();
		  jsonObject.put(StringDecoder.decode(""), NetworkUtils2.getNetworkType(BoostApplication.getInstance()));
		  jsonObject.put(StringDecoder.decode(""), metaDataProvider.scene.getKey());
		  jsonObject.put(StringDecoder.decode(""), metaDataProvider.source);
	  } catch (JSONException e) {
		  e.printStackTrace();
	  }
  }

	public abstract String getPageName();

	public void setStyle(ResultPage.Style style) {
		this.style = style;
	}

	public abstract void loadContent();

	public void loadOnce() {
		// The flag is set only after loadContent returns, so an exception there lets the next call
		// try again.
		if (!loaded) {
			loadContent();
			loaded = true;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Values are restored only on recreation. On a first creation, fields assigned before
		// onCreate are kept.
		if (savedInstanceState != null) {
			metaDataProvider = savedInstanceState.getParcelable(StringDecoder.decode(""));
			style = savedInstanceState.getParcelable(StringDecoder.decode(""));
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(StringDecoder.decode(""), metaDataProvider);
		outState.putParcelable(StringDecoder.decode(""), style);
	}
}
