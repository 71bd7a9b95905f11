/*
 * A base fragment for the app's pages. Subclasses supply a page name. onResume and onPause report
 * the page start and end to MobclickAgent under the fragment's tag, and the lifecycle points are
 * written to Logger2. On resume the page name is also recorded through EventReporter, but only
 * when the host activity's simple class name equals a decoded name. onDetach resets ClickGuard.
 */
package com.app.booster.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import app.util.ClickGuard;
import app.util.Logger2;
import app.util.StringDecoder;
import app.util.EventReporter;
import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment extends Fragment {

    public static final String PAGE_EVENT_ID = StringDecoder.decode("");
    public static final String PAGE_EVENT_KEY = StringDecoder.decode("");

    /**
     * Taken from the runtime subclass when the fragment is constructed.
     */
    public final String simpleName = getClass().getSimpleName();

    public abstract String getPageName();

    public void logViewEvent() {
        Logger2.log(StringDecoder.decode(""), getClass().getSimpleName() + StringDecoder.decode(""));
    }

    public void logPageStatistic() {
        Logger2.log(StringDecoder.decode(""), getClass().getSimpleName() + StringDecoder.decode(""));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ClickGuard.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshPageState();
        // Paired with onPageStart in onResume through the same tag.
        MobclickAgent.onPageEnd(getTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPageState();
        MobclickAgent.onPageStart(getTag());
        Logger2.log(StringDecoder.decode(""), getClass().getSimpleName() + StringDecoder.decode(""));
        // getActivity is taken as non-null, since a fragment is attached while it is resumed.
        if(getActivity().getClass().getSimpleName().equals(StringDecoder.decode(""))) {
                EventReporter.getInstance(getActivity().getApplicationContext()).recordValue(StringDecoder.decode (""), getPageName());

        }
    }

    private void refreshPageState() {
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.log(StringDecoder.decode(""), getClass().getSimpleName() + StringDecoder.decode(""));
    }

}
