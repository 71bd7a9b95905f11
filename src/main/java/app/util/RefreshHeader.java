package app.util;

/**
 * The component shown above the content while it is pulled down.
 */
public interface RefreshHeader extends RefreshComponent {
}
