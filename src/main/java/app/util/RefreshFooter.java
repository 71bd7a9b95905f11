package app.util;

/**
 * The component shown below the content while it is pulled up.
 */
public interface RefreshFooter extends RefreshComponent {
    boolean setNoMoreData(boolean noMoreData);
}
