package app.util;

/**
 * States of the pull-to-refresh layout. Header and footer states come in pairs, header first, so a
 * state turns into its counterpart on the other side by moving one place.
 */
public enum RefreshState {
    None(0),
    PullDownToRefresh(1),
    PullUpToLoad(2),
    ReleaseToRefresh(1),
    ReleaseToLoad(2),
    Refreshing(1),
    Loading(2),
    RefreshFinish(1),
    LoadFinish(2);

    public final boolean isHeader;
    public final boolean isFooter;

    RefreshState(int role) {
        isHeader = role == 1;
        isFooter = role == 2;
    }

    public RefreshState toHeader() {
        return isFooter ? values()[ordinal() - 1] : this;
    }

    public RefreshState toFooter() {
        return isHeader ? values()[ordinal() + 1] : this;
    }
}
