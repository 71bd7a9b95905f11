/*
 * Single-method callback for a refresh request, given the RefreshLayout it concerns.
 */
package app.util;

import androidx.annotation.NonNull;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
