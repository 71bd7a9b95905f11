/* Stand-in for the Tencent GDT ad SDK (com.qq.e, not available here): it never has a pending app to
   install or open, so its exit dialog is never shown (0 = nothing shown). */
package com.qq.e.comm.managers;

public final class GDTAdSdk {
    private static final GDTAdManager MANAGER = new GDTAdManager();

    private GDTAdSdk() {
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }

    public static class GDTAdManager {
        /** Returns how many apps the dialog lists; here none, and no dialog is shown. */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return 0;
        }
    }

    public interface GDTAppDialogClickListener {
        void onButtonClick(int which);
    }
}
