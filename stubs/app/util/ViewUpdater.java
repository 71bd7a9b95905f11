// Stands in for the olsspace ad SDK task (not on Maven) that app.util.DelayedView posts: it shows no ad.
package app.util;

public class ViewUpdater implements Runnable {

    public ViewUpdater(DelayedView view) {
    }

    @Override
    public void run() {
    }
}
