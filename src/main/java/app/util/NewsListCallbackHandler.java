package app.util;

import com.app.booster.ui.hot.NewsListFragment;

/**
 * Runs when a news list has loaded a fresh first page: the list goes back to its top.
 */
public class NewsListCallbackHandler {
    public static void handle(NewsListFragment fragment) {
        if (fragment.getView() == null || fragment.layoutManager == null) {
            return;
        }
        fragment.userScrolling = false;
        fragment.atTop = true;
        fragment.layoutManager.scrollToPosition(0);
    }
}
