/* Stand-in for the iwangzha novel SDK (not available here): a() is the application context the SDK was
   initialised with; the SDK is never initialised here, so there is none (null). */
package iwangzha.com.novel.manager;

import android.content.Context;

public final class NovelSdk {
    private NovelSdk() {
    }

    public static Context a() {
        return null;
    }
}
