/*
 * Moves the progress bar's field j one step per run: up when k's ordinal is 0, down when it is 1.
 * While j stays between 0 and 100 it calls the listener n, redraws and posts p again after l
 * divided by 100 milliseconds, so with l at 3000 the delay is 30 ms.
 */
package app.util;

import com.olsspace.views.TTCircleProgressbar;

public class ProgressTicker implements Runnable {

    public final TTCircleProgressbar progressBar;

    public ProgressTicker(TTCircleProgressbar progressBar) {
        this.progressBar = progressBar;
    }

    @Override public void run() {
        progressBar.removeCallbacks(this);
        switch (progressBar.k.ordinal()) {
            case 0:
                progressBar.j += 1;
                break;
            case 1:
                progressBar.j -= 1;
                break;
        }

        // Once j leaves 0 to 100 it is clamped back, for example 101 becomes 100, and nothing is
        // posted again, so the ticking stops there.
        if (progressBar.j < 0 || progressBar.j > 100) {
            if (progressBar.j > 100) {
                progressBar.j = 100;
            } else if (progressBar.j < 0) {
                progressBar.j = 0;
            }
        } else {
            if (progressBar.n != null) {
                progressBar.n.onProgress(progressBar.o, progressBar.j);
            }
            progressBar.invalidate();
            progressBar.postDelayed(progressBar.p, progressBar.l / 100);
        }
    }
}
