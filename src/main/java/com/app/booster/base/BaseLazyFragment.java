package com.app.booster.base;

/**
 * A fragment that loads its content the first time it is resumed (pager pages resume only
 * when shown), then gets a hook on each later resume.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean lazyLoaded;

    /** First time the page is shown. */
    public void onLazyLoad() {
    }

    /** Each time the page is shown, after the first load. */
    public void onResumeLazy() {
    }

    /** Each time the page is shown. */
    public void onResumeVisible() {
    }

    /** The page is first shown, or became visible again after being hidden. */
    public void onVisibleUpdate() {
    }

    @Override
    public String getPageName() {
        return simpleName;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
            onVisibleUpdate();
        }
        onResumeLazy();
        onResumeVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && lazyLoaded) {
            onVisibleUpdate();
        }
    }
}
