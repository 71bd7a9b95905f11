/* Stand-in for the iwangzha novel SDK's video player (not available here): plays nothing; v() releases it. */
package iwangzha.com.novel.video;

import android.content.Context;
import android.widget.FrameLayout;

public class NiceVideoPlayer extends FrameLayout {
    public NiceVideoPlayer(Context context) {
        super(context);
    }

    public void v() {
        removeAllViews();
    }
}
