/* Stand-in for the iwangzha novel SDK's story page (SDK not available here): the page only says stories are
   unavailable; it has no web history to go back through. */
package iwangzha.com.novel;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.booster.R;

public class NovelAllFragment extends Fragment {
    public NovelAllFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView message = new TextView(inflater.getContext());
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.stub_novel_unavailable);
        return message;
    }

    public boolean canGoBack() {
        return false;
    }

    public void goBack() {
    }
}
